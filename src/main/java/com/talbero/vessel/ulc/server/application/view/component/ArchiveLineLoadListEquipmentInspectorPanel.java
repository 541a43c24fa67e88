/*
 * Shows equipment ownership and seal numbers for one archived load-list line in two titled panes.
 * createComponent first calls fetchValues, which stores the fetched fields in _values. getPaneTop
 * and getPaneBottom then read that field, so they give correct results only after fetchValues has
 * run. The two panes stack in a one-column box, which is wrapped in an outer single-cell box.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;

public class ArchiveLineLoadListEquipmentInspectorPanel extends AbstractInspectorPanel {
    private Serializable _arLollGkey;
    /**
     * Holder shared by the pane builders. It is null until the first createComponent call and is
     * replaced on each later call.
     */
    private ValueHolder _values;

    public ArchiveLineLoadListEquipmentInspectorPanel(Serializable inArLollGkey) {
        _arLollGkey = inArLollGkey;
    }

    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.LOLL_PRIMARY_EQUIPMENT_EDIT_TAB_LABEL);
    }

    protected ULCComponent createComponent() {
        // Must run before getPaneTop and getPaneBottom, because both read _values instead of
        // taking the holder as an argument.
        fetchValues();

        // One column and two rows, so the ownership pane sits above the seals pane.
        ULCBoxPane boxPane = new ULCBoxPane(1, 2);
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneTop());
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneBottom());

        ULCBoxPane inspectorPane = new ULCBoxPane(1, 1);
        inspectorPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, boxPane);
        return inspectorPane;
    }

    private void fetchValues() {
        MetafieldIdList fields = new MetafieldIdList();
        // The list covers exactly the six fields read by the two pane builders.
        fields.add(VesselArchiveField.AR_LINELL_SPECIAL_STOW_ID);
        fields.add(VesselArchiveField.AR_LINELL_CTR_OPERATOR_ID);
        fields.add(VesselArchiveField.AR_LINELL_SEAL_NBR1);
        fields.add(VesselArchiveField.AR_LINELL_SEAL_NBR2);
        fields.add(VesselArchiveField.AR_LINELL_SEAL_NBR3);
        fields.add(VesselArchiveField.AR_LINELL_SEAL_NBR4);
        _values = ViewHelper.getEntityFieldValues("ArchiveLineLoadList", _arLollGkey, fields, true);
    }

    private ULCComponent getPaneTop() {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_EQUIPMENT_OWNERSHIP_PANE_LABEL);
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
        // Operator is shown before special stow, the reverse of the fetch order; rows follow these
        // calls.
        pb.addFieldToPane(VesselArchiveField.AR_LINELL_CTR_OPERATOR_ID, _values);
        pb.addFieldToPane(VesselArchiveField.AR_LINELL_SPECIAL_STOW_ID, _values);
        pb.addFillerRow();

        return pb.getComponent();
    }

    private ULCComponent getPaneBottom() {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_SEALS_PANE_LABEL);
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
        // All four seal numbers are shown in order, one row each.
        pb.addFieldToPane(VesselArchiveField.AR_LINELL_SEAL_NBR1, _values);
        pb.addFieldToPane(VesselArchiveField.AR_LINELL_SEAL_NBR2, _values);
        pb.addFieldToPane(VesselArchiveField.AR_LINELL_SEAL_NBR3, _values);
        pb.addFieldToPane(VesselArchiveField.AR_LINELL_SEAL_NBR4, _values);
        // The filler row follows the fourth seal row.
        pb.addFillerRow();

        return pb.getComponent();
    }
}
