/*
 * Shows the temperature settings of one line load list entry in a single titled pane.
 * createComponent fetches the required, minimum and maximum temperatures through fetchValues, then
 * createRequirementsPane and getReeferDetailsLeft lay them out. addTempFieldToPane turns each raw
 * value into display text with TempFormat before adding it, so the pane shows formatted strings,
 * not numbers.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.util.TempFormat;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

import java.io.Serializable;

public class LineLoadListReeferInspectorPanel extends AbstractInspectorPanel {

    private Serializable _lollGkey;

    public LineLoadListReeferInspectorPanel(Serializable inGkey) {
        _lollGkey = inGkey;
    }

    @Override
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.LOLL_REEFER_INSPECTOR_TITLE);
    }

    @Override
    protected ULCComponent createComponent() {
        ValueHolder currentValues = fetchValues();

        ULCContainer requirementsPane = createRequirementsPane(currentValues);

        // The outer box pane holds only the requirements pane and lets it expand in both
        // directions.
        ULCBoxPane totalpane = new ULCBoxPane(true);
        totalpane.add(ULCBoxPane.BOX_EXPAND_EXPAND, requirementsPane);

        return totalpane;
    }

    private ValueHolder fetchValues() {
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(VesselField.LINELL_TEMP_REQUIRED_C);
        fields.add(VesselField.LINELL_TEMP_LIMIT_MIN_C);
        fields.add(VesselField.LINELL_TEMP_LIMIT_MAX_C);

        ValueHolder values = ViewHelper.getEntityFieldValues("LineLoadList", _lollGkey, fields, true);
        return values;
    }

    private ULCContainer createRequirementsPane(ValueHolder inCurrentValues) {
        // One-cell box pane that wraps the field list so it can be given a titled border.
        ULCBoxPane upperPane = new ULCBoxPane(1, 1);
        upperPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getReeferDetailsLeft(inCurrentValues));

        ULCContainer upperComponent = ViewHelper.createTitledBorderPane(upperPane, VesselPropertyKeys.LOLL_REEFER_INSPECTOR_TITLE);
        return upperComponent;
    }

    private ULCComponent getReeferDetailsLeft(ValueHolder inValues) {
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(null, false);
        addTempFieldToPane(pb, VesselField.LINELL_TEMP_REQUIRED_C, inValues);
        addTempFieldToPane(pb, VesselField.LINELL_TEMP_LIMIT_MIN_C, inValues);
        addTempFieldToPane(pb, VesselField.LINELL_TEMP_LIMIT_MAX_C, inValues);
        pb.addFillerRow();
        return pb.getComponent();
    }

    private void addTempFieldToPane(SimpleInspectorPaneBuilder inPb, MetafieldId inMetafieldId, ValueHolder inValues) {

        // The raw value is cast to Double, so each of the three fields must hold a Double or null;
        // TempFormat receives the field id together with the value.
        String value = TempFormat.get(inMetafieldId, (Double) inValues.getFieldValue(inMetafieldId));

        final boolean likePage = true;

        // The pane gets the already formatted text rather than the ValueHolder, which is how the
        // TempFormat result reaches the screen.
        inPb.addFieldToPane(inMetafieldId, value, likePage, true);
    }

}
