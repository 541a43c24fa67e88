/*
 * Shows the timetable of an archived vessel visit as one scrollable pane of fourteen time fields.
 * createComponent reads all fields once for the stored key, then getPaneLeft lays them out in the
 * same order and makes the builder the flex-field target. The two-argument constructor keeps only
 * the timetable group of the given flex fields.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitArchiveField;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCScrollPane;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * Creates VesselVisitTimeTable inspector panel
 *
 */
@SuppressWarnings("unused")
public class ArchiveVvdTimetableInspectorPanel extends AbstractInspectorPanel {

    /**
     * With this constructor only the key is stored and no flex-field group is set.
     */
    public ArchiveVvdTimetableInspectorPanel(Serializable inVvdPrimaryKey) {
        _arVvdPrimaryKey = inVvdPrimaryKey;
    }

    public ArchiveVvdTimetableInspectorPanel(Serializable inArVvdPrimaryKey, ValueHolder inFlexFields) {
        _arVvdPrimaryKey = inArVvdPrimaryKey;
        // Only the timetable group is kept from the given flex fields.
        setFlexFieldsByGroup(inFlexFields, ArgoPropertyKeys.FIELD_GROUP_TIMETABLE);
    }

    @Nullable
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VVD_TIMETABLE);
    }

    protected ULCComponent createComponent() {
        ValueHolder values = fetchValues();
        // Holds the single timetable pane, which expands both ways.
        ULCBoxPane upperPane = new ULCBoxPane(false);
        upperPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneLeft(values));
        return upperPane;
    }

    /**
     * This list must cover each field getPaneLeft adds, since the pane reads its values only from
     * this holder.
     */
    private ValueHolder fetchValues() {
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(VesselVisitArchiveField.AR_VVD_PUBLISHED_ETA);
        fields.add(VesselVisitArchiveField.AR_VVD_PUBLISHED_ETD);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_BEGIN_RECEIVE);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_CARGO_CUTOFF);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_HAZ_CUTOFF);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_REEFER_CUTOFF);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_LABOR_ON_BOARD);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_LABOR_OFF_BOARD);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_OFF_PORT_ARRIVE);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_OFF_PORT_DEPART);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_PILOT_ON_BOARD);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_PILOT_OFF_BOARD);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_START_WORK);
        fields.add(VesselVisitArchiveField.AR_VVD_TIME_END_WORK);

        // Same entity name as the details panel, so both panels read from the same archived visit
        // record; the last argument is passed as false.
        ValueHolder values = ViewHelper.getEntityFieldValues("ArchiveVesselVisitDetails", _arVvdPrimaryKey, fields, false);
        return values;
    }

    private ULCComponent getPaneLeft(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.VVD_TIMETABLE);
        // Unlike the details panes, this builder gets false as its second argument, and no filler
        // row is added after the fields.
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, false);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_PUBLISHED_ETA, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_PUBLISHED_ETD, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_BEGIN_RECEIVE, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_CARGO_CUTOFF, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_HAZ_CUTOFF, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_REEFER_CUTOFF, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_LABOR_ON_BOARD, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_LABOR_OFF_BOARD, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_OFF_PORT_ARRIVE, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_OFF_PORT_DEPART, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_PILOT_ON_BOARD, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_PILOT_OFF_BOARD, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_START_WORK, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_TIME_END_WORK, inValues);
        // Makes this builder the flex-field target once all fourteen fixed fields have been added.
        setFlexFieldPane(pb);

        // The scroll pane keeps all fourteen rows reachable when the inspector is shorter than the
        // form.
        return new ULCScrollPane(pb.getComponent());
    }

    private Serializable _arVvdPrimaryKey;

}
