/*
 * Shows the goods side of one line load list entry: cargo fields, out-of-gauge dimensions and a
 * nested hazards inspector. createComponent reads every needed field in one call to fetchValues,
 * builds the general pane from those values, and points the hazards panel at the hazards key read
 * in that same fetch. The hazards panel is kept in a field across component rebuilds and released
 * in dispose, so createComponent and dispose share that state.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.ulc.server.application.view.component.HazardsInspectorPanel;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

import java.io.Serializable;

public class LineLoadListGoodsInspectorPanel extends AbstractInspectorPanel {

    /**
     * Entity key of the LineLoadList row being inspected; the no-argument constructor leaves it
     * null, and fetchValues passes it on as it is.
     */
    private Serializable _lollGkey;
    /**
     * Created on the first createComponent call and reused on later calls; dispose sets it back to
     * null, so the next build after a dispose creates a fresh one.
     */
    private HazardsInspectorPanel _hazardsInspectorPanel;

    public LineLoadListGoodsInspectorPanel() {
    }

    public LineLoadListGoodsInspectorPanel(Serializable inLollGkey) {
        _lollGkey = inLollGkey;
    }

    @Override
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.LOLL_CONTENTS_EDIT_TAB_LABEL);
    }

    @Override
    protected ULCComponent createComponent() {
        ValueHolder currentValues = fetchValues();

        // Taken from the same fetch as the displayed fields, so the hazards panel shows the same
        // entry whose cargo and dimensions appear beside it.
        Serializable hazardsGkey = (Serializable) currentValues.getFieldValue(VesselVisitField.LINELL_HAZARDS_GKEY);

        ULCContainer generalPane = createGeneralPane(currentValues);

        // A rebuild re-targets the existing panel with setPrimaryKey and refresh instead of
        // creating a second one, so at most one hazards panel is held and later disposed.
        if (_hazardsInspectorPanel == null) {
            _hazardsInspectorPanel = new HazardsInspectorPanel(hazardsGkey);
        } else {
            _hazardsInspectorPanel.setPrimaryKey(hazardsGkey);
            _hazardsInspectorPanel.refresh();
        }


        String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_HAZARD_PANE_LABEL);
        ULCComponent hazardsPane = ViewHelper.createTitledBorderPane(_hazardsInspectorPanel.getComponent(), title);

        ULCBoxPane inspectorPane = new ULCBoxPane(true);
        // Stacked vertically: the general pane takes the top, while the hazards pane may expand in
        // both directions to fill the rest.
        inspectorPane.add(ULCBoxPane.BOX_EXPAND_TOP, generalPane);
        inspectorPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, hazardsPane);

        return inspectorPane;
    }

    private ValueHolder fetchValues() {
        // Every field that buildCargoPane, buildOogPane or createComponent later reads must be
        // requested here, since the panes read only from the values this method returns.
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(VesselVisitField.LINELL_COMMODITY_ID);
        fields.add(VesselVisitField.LINELL_CONSIGNEE_BZU_ID);
        fields.add(VesselVisitField.LINELL_HAZARDS_GKEY);
        fields.add(VesselField.LINELL_OOG_BACK_CM);
        fields.add(VesselField.LINELL_OOG_TOP_CM);
        fields.add(VesselField.LINELL_OOG_FRONT_CM);
        fields.add(VesselField.LINELL_OOG_LEFT_CM);
        fields.add(VesselField.LINELL_OOG_RIGHT_CM);

        ValueHolder values = ViewHelper.getEntityFieldValues("LineLoadList", _lollGkey, fields, true);
        return values;
    }

    private ULCContainer createGeneralPane(ValueHolder inCurrentValues) {
        ULCBoxPane generalInspectorPanel = new ULCBoxPane(false);

        // Cargo and out-of-gauge panes sit side by side in a horizontal box, each allowed to
        // expand.
        generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildCargoPane(inCurrentValues));
        generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildOogPane(inCurrentValues));

        return generalInspectorPanel;
    }


    private ULCComponent buildCargoPane(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_COMMODITY_PANE_LABEL);
        SimpleInspectorPaneBuilder cargoPane = new SimpleInspectorPaneBuilder(title, true);

        cargoPane.addFieldToPane(VesselVisitField.LINELL_COMMODITY_ID, inValues);
        cargoPane.addFieldToPane(VesselVisitField.LINELL_CONSIGNEE_BZU_ID, inValues);

        return cargoPane.getComponent();
    }

    private ULCComponent buildOogPane(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_OOG_PANE_LABEL);
        SimpleInspectorPaneBuilder oogPane = new SimpleInspectorPaneBuilder(title, true);

        // Display order is back, front, left, right, top, which differs from the fetch order; only
        // the order of these calls affects the screen.
        oogPane.addFieldToPane(VesselField.LINELL_OOG_BACK_CM, inValues);
        oogPane.addFieldToPane(VesselField.LINELL_OOG_FRONT_CM, inValues);
        oogPane.addFieldToPane(VesselField.LINELL_OOG_LEFT_CM, inValues);
        oogPane.addFieldToPane(VesselField.LINELL_OOG_RIGHT_CM, inValues);
        oogPane.addFieldToPane(VesselField.LINELL_OOG_TOP_CM, inValues);

        return oogPane.getComponent();
    }


    @Override
    public void dispose() {
        // The null check lets dispose run before any component was built, and a second dispose
        // skips this block because the field was cleared; super.dispose runs last either way.
        if (_hazardsInspectorPanel != null) {
            _hazardsInspectorPanel.dispose();
            _hazardsInspectorPanel = null;
        }

        super.dispose();
    }
}
