/*
 * Shows the cargo, out-of-gauge and hazard data of one archived line load list record.
 * createComponent fetches eight fields in one call and builds a commodity pane and an out-of-gauge
 * pane side by side, placed above a hazards panel. The hazards panel is a separate inspector,
 * keyed by the hazards key read from the fetched values. It is kept between createComponent calls
 * and released in dispose.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.InventoryArchiveField;
import com.talbero.inventory.ulc.server.application.view.component.HazardsInspectorPanel;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitArchiveField;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

import java.io.Serializable;

public class ArchiveLineLoadListGoodsInspectorPanel extends AbstractInspectorPanel {

    private Serializable _arLollGkey;

    /**
     * Created on the first createComponent call and reused on later ones; dispose releases it and
     * sets it back to null.
     */
    private HazardsInspectorPanel _hazardsInspectorPanel;

    /**
     * Leaves _arLollGkey null; there is no setter, so fetchValues would pass a null key.
     */
    public ArchiveLineLoadListGoodsInspectorPanel() {
    }

    public ArchiveLineLoadListGoodsInspectorPanel(Serializable inArLollGkey) {
        super();
        _arLollGkey = inArLollGkey;
    }

    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.LOLL_CONTENTS_EDIT_TAB_LABEL);
    }

    protected ULCComponent createComponent() {
        ValueHolder currentValues = fetchValues();

        // The hazards key comes from the fetched values, so AR_LINELL_HAZARDS_GKEY must stay in
        // fetchValues. It is read through VesselVisitArchiveField, while the other fields use
        // VesselArchiveField, and a value that is not Serializable makes this cast throw
        // ClassCastException.
        Serializable hazardsGkey = (Serializable) currentValues.getFieldValue(VesselVisitArchiveField.AR_LINELL_HAZARDS_GKEY);

        ULCContainer generalPane = createGeneralPane(currentValues);

        // The first call builds the hazards panel for this key. Later calls point the existing
        // panel at the newly read key and refresh it instead of creating another one.
        if (_hazardsInspectorPanel == null) {
            _hazardsInspectorPanel = new HazardsInspectorPanel(hazardsGkey,
                    "INVA004",
                    InventoryArchiveField.AR_HZRDI_HAZARDS);
        } else {
            _hazardsInspectorPanel.setPrimaryKey(hazardsGkey);
            _hazardsInspectorPanel.refresh();
        }
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_HAZARD_PANE_LABEL);
        ULCComponent hazardsPane = ViewHelper.createTitledBorderPane(_hazardsInspectorPanel.getComponent(), title);

        // Vertical box: the general pane fills the width and sits at the top (BOX_EXPAND_TOP),
        // while the hazards pane expands in both directions (BOX_EXPAND_EXPAND).
        ULCBoxPane inspectorPane = new ULCBoxPane(true);
        inspectorPane.add(ULCBoxPane.BOX_EXPAND_TOP, generalPane);
        inspectorPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, hazardsPane);

        return inspectorPane;
    }

    /**
     * Eight fields: commodity, consignee, the hazards key and five out-of-gauge sizes. The hazards
     * key is used only in createComponent and never becomes a row.
     */
    private ValueHolder fetchValues() {
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(VesselArchiveField.AR_LINELL_COMMODITY_ID);
        fields.add(VesselArchiveField.AR_LINELL_CONSIGNEE_BZU_ID);
        fields.add(VesselVisitArchiveField.AR_LINELL_HAZARDS_GKEY);
        fields.add(VesselArchiveField.AR_LINELL_OOG_BACK_CM);
        fields.add(VesselArchiveField.AR_LINELL_OOG_TOP_CM);
        fields.add(VesselArchiveField.AR_LINELL_OOG_FRONT_CM);
        fields.add(VesselArchiveField.AR_LINELL_OOG_LEFT_CM);
        fields.add(VesselArchiveField.AR_LINELL_OOG_RIGHT_CM);
        ValueHolder values = ViewHelper.getEntityFieldValues("ArchiveLineLoadList", _arLollGkey, fields, true);
        return values;
    }

    private ULCContainer createGeneralPane(ValueHolder inCurrentValues) {
        // ULCBoxPane(false) lays the cargo and out-of-gauge panes out side by side, unlike the
        // vertical box in createComponent.
        ULCBoxPane generalInspectorPanel = new ULCBoxPane(false);
        generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildCargoPane(inCurrentValues));
        generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildOogPane(inCurrentValues));

        return generalInspectorPanel;
    }

    private ULCComponent buildCargoPane(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_COMMODITY_PANE_LABEL);
        SimpleInspectorPaneBuilder cargoPane = new SimpleInspectorPaneBuilder(title, true);

        cargoPane.addFieldToPane(VesselArchiveField.AR_LINELL_COMMODITY_ID, inValues);
        cargoPane.addFieldToPane(VesselArchiveField.AR_LINELL_CONSIGNEE_BZU_ID, inValues);
        return cargoPane.getComponent();
    }

    /**
     * Rows appear as back, front, left, right, top. The fetch order in fetchValues differs, so the
     * display order is set only here.
     */
    private ULCComponent buildOogPane(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_OOG_PANE_LABEL);
        SimpleInspectorPaneBuilder oogPane = new SimpleInspectorPaneBuilder(title, true);

        oogPane.addFieldToPane(VesselArchiveField.AR_LINELL_OOG_BACK_CM, inValues);
        oogPane.addFieldToPane(VesselArchiveField.AR_LINELL_OOG_FRONT_CM, inValues);
        oogPane.addFieldToPane(VesselArchiveField.AR_LINELL_OOG_LEFT_CM, inValues);
        oogPane.addFieldToPane(VesselArchiveField.AR_LINELL_OOG_RIGHT_CM, inValues);
        oogPane.addFieldToPane(VesselArchiveField.AR_LINELL_OOG_TOP_CM, inValues);
        return oogPane.getComponent();
    }

    @Override
    public void dispose() {
        // The nested hazards panel is disposed before the parent's dispose and the field is
        // cleared. A later createComponent then builds a new panel instead of reusing a disposed
        // one.
        if (_hazardsInspectorPanel != null) {
            _hazardsInspectorPanel.dispose();
            _hazardsInspectorPanel = null;
        }
        super.dispose();
    }
}
