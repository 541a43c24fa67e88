/*
 * Shows the three temperature values of one archived discharge-list line in a single titled pane:
 * required, minimum limit and maximum limit. createComponent fetches only those fields for the key
 * given at construction and builds one row per value. Each value passes through TempFormat before
 * display. The bordered pane is then placed in a vertical box.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.util.TempFormat;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

import java.io.Serializable;

public class ArchiveLineDischargeListReeferInspectorPanel extends AbstractInspectorPanel {

    /**
     * Key of the archived discharge-list line; it is set only by the constructor.
     */
    private Serializable _arLodlGkey;

    public ArchiveLineDischargeListReeferInspectorPanel(Serializable inGkey) {
        _arLodlGkey = inGkey;
    }

    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.LODL_REEFER_INSPECTOR_TITLE);
    }

    protected ULCComponent createComponent() {

        // Values are fetched again on every createComponent call, so a rebuild shows current data.
        ValueHolder currentValues = fetchValues();
        ULCContainer requirementsPane = createRequirementsPane(currentValues);

        ULCBoxPane totalpane = new ULCBoxPane(true);
        totalpane.add(ULCBoxPane.BOX_EXPAND_EXPAND, requirementsPane);

        return totalpane;
    }

    private ValueHolder fetchValues() {

        // Only the three temperature fields are requested. They must match the fields that
        // getReeferDetailsLeft formats.
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(VesselArchiveField.AR_LINEDL_TEMP_REQUIRED_C);
        fields.add(VesselArchiveField.AR_LINEDL_TEMP_LIMIT_MIN_C);
        fields.add(VesselArchiveField.AR_LINEDL_TEMP_LIMIT_MAX_C);
        ValueHolder values = ViewHelper.getEntityFieldValues("ArchiveLineDischargeList", _arLodlGkey, fields, true);
        return values;
    }


    private ULCContainer createRequirementsPane(ValueHolder inCurrentValues) {
        // A box of one column and one row holding the detail rows before the border is applied.
        ULCBoxPane upperPane = new ULCBoxPane(1, 1);

        upperPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getReeferDetailsLeft(inCurrentValues));

        ULCContainer upperComponent = ViewHelper.createTitledBorderPane(upperPane, VesselPropertyKeys.LODL_REEFER_INSPECTOR_TITLE);
        return upperComponent;
    }

    private ULCComponent getReeferDetailsLeft(ValueHolder inValues) {
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(null, false);

        // Rows appear in call order: required, then minimum, then maximum.
        addTempFieldToPane(pb, VesselArchiveField.AR_LINEDL_TEMP_REQUIRED_C, inValues);
        addTempFieldToPane(pb, VesselArchiveField.AR_LINEDL_TEMP_LIMIT_MIN_C, inValues);
        addTempFieldToPane(pb, VesselArchiveField.AR_LINEDL_TEMP_LIMIT_MAX_C, inValues);

        // The filler row follows the last temperature row.
        pb.addFillerRow();

        return pb.getComponent();
    }

    // temperatures are shown in the user's temperature format rather than raw values
    private void addTempFieldToPane(SimpleInspectorPaneBuilder inPb, MetafieldId inMetafieldId, ValueHolder inValues) {
        // The fetched value must be a Double or null, or the cast throws ClassCastException.
        // TempFormat receives both the field id and the number.
        String value = TempFormat.get(inMetafieldId, (Double) inValues.getFieldValue(inMetafieldId));
        // The already-formatted string is passed in place of the holder, so the pane shows
        // TempFormat's text rather than the stored number.
        inPb.addFieldToPane(inMetafieldId, value, true, true);
    }

}
