/*
 * Shows the required, minimum and maximum temperatures of one archived line load list record.
 * createComponent fetches the three values and turns each one into display text through
 * TempFormat. It lays the rows out under a titled border inside a vertical box.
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

public class ArchiveLineLoadListReeferInspectorPanel extends AbstractInspectorPanel {
    private Serializable _arLollGkey;

    /**
     * This is the only constructor, so every instance gets its record key at creation.
     */
    public ArchiveLineLoadListReeferInspectorPanel(Serializable inGkey) {
        _arLollGkey = inGkey;
    }

    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.LOLL_REEFER_INSPECTOR_TITLE);
    }

    protected ULCComponent createComponent() {
        ValueHolder currentValues = fetchValues();

        ULCContainer requirementsPane = createRequirementsPane(currentValues);

        ULCBoxPane totalpane = new ULCBoxPane(true);
        totalpane.add(ULCBoxPane.BOX_EXPAND_EXPAND, requirementsPane);
        return totalpane;
    }

    private ValueHolder fetchValues() {
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(VesselArchiveField.AR_LINELL_TEMP_REQUIRED_C);
        fields.add(VesselArchiveField.AR_LINELL_TEMP_LIMIT_MIN_C);
        fields.add(VesselArchiveField.AR_LINELL_TEMP_LIMIT_MAX_C);

        ValueHolder values = ViewHelper.getEntityFieldValues("ArchiveLineLoadList", _arLollGkey, fields, true);
        return values;

    }

    /**
     * A box pane of one column and one row holds the details pane, which is then wrapped in a
     * titled border labelled with the reefer inspector title.
     */
    private ULCContainer createRequirementsPane(ValueHolder inCurrentValues) {
        ULCBoxPane upperPane = new ULCBoxPane(1, 1);
        upperPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getReeferDetailsLeft(inCurrentValues));

        ULCContainer upperComponent = ViewHelper.createTitledBorderPane(upperPane, VesselPropertyKeys.LOLL_REEFER_INSPECTOR_TITLE);

        return upperComponent;
    }

    private ULCComponent getReeferDetailsLeft(ValueHolder inValues) {
        // No title is given here, because the titled border added in createRequirementsPane labels
        // the pane.
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(null, false);

        addTempFieldToPane(pb, VesselArchiveField.AR_LINELL_TEMP_REQUIRED_C, inValues);
        addTempFieldToPane(pb, VesselArchiveField.AR_LINELL_TEMP_LIMIT_MIN_C, inValues);
        addTempFieldToPane(pb, VesselArchiveField.AR_LINELL_TEMP_LIMIT_MAX_C, inValues);
        pb.addFillerRow();
        return pb.getComponent();
    }

    /**
     * Formats the raw value before adding it, so the builder receives a ready-made string rather
     * than the ValueHolder.
     */
    private void addTempFieldToPane(SimpleInspectorPaneBuilder inPb, MetafieldId inMetafieldId, ValueHolder inValues) {
        // The stored value is cast to Double, so a value of another type throws
        // ClassCastException, while a null is handed to TempFormat as is.
        String value = TempFormat.get(inMetafieldId, (Double) inValues.getFieldValue(inMetafieldId));
        inPb.addFieldToPane(inMetafieldId, value, true, true);
    }

}
