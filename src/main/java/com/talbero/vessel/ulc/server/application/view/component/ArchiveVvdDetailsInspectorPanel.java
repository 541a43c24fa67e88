/*
 * Builds a details inspector for an archived vessel visit with two side-by-side panes, one for
 * estimates and one for miscellaneous fields. createComponent first reads all thirteen fields in
 * one lookup, and each pane builder then takes its values from that shared holder. When flex
 * fields are given, the second constructor keeps the estimates and miscellaneous groups, and each
 * pane adds its own group after making itself the flex-field target, so that call order matters.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitArchiveField;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Creates the Vessel Visit Details Inspector pane
 *
 */
@SuppressWarnings("unused")
public class ArchiveVvdDetailsInspectorPanel extends AbstractInspectorPanel {

    /**
     * Without flex fields only the key is stored and no flex-field groups are set.
     */
    public ArchiveVvdDetailsInspectorPanel(Serializable inArVvdPrimaryKey) {
        _arVvdPrimaryKey = inArVvdPrimaryKey;
    }

    public ArchiveVvdDetailsInspectorPanel(Serializable inArVvdPrimaryKey, ValueHolder inFlexFields) {
        _arVvdPrimaryKey = inArVvdPrimaryKey;
        // Only these two groups are kept, so that each pane can later pull out its own group.
        Set<PropertyKey> groupSet = new HashSet<PropertyKey>();
        groupSet.add(ArgoPropertyKeys.FIELD_GROUP_ESTIMATES);
        groupSet.add(ArgoPropertyKeys.FIELD_GROUP_MISCELLANEOUS);
        setFlexFieldsByGroup(inFlexFields, groupSet);
    }

    @Nullable
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VVD_DETAILS);
    }

    protected ULCComponent createComponent() {
        // One fetch serves both panes; every field a pane adds must be in fetchValues' list.
        ValueHolder values = fetchValues();

        // Two columns and one row: estimates on the left, miscellaneous on the right.
        ULCBoxPane lowerPane = new ULCBoxPane(2, 1);
        lowerPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneLowerLeft(values));
        lowerPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneLowerRight(values));
        return lowerPane;
    }

    private ULCComponent getPaneLowerLeft(ValueHolder inValues) {
        String title =  ViewHelper.getTranslation(VesselPropertyKeys.VVD_ESTIMATES);
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_ESTMC_LOAD, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_ESTMC_DISCHARGE, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_ESTMC_RESTOW, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_ESTMC_SHIFT, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_ESTMC_BBKLOAD, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_ESTMC_BBKDISCH, inValues);
        // The filler row is added after the six fixed fields and before the flex fields.
        pb.addFillerRow();
        // Points flex-field output at this builder before the estimates group is added; the right
        // pane repeats this with its own builder, so the target changes between the two panes.
        setFlexFieldPane(pb);
        addFlexFields(getFlexFieldsByGroup(ArgoPropertyKeys.FIELD_GROUP_ESTIMATES));
        return pb.getComponent();
    }

    private ULCComponent getPaneLowerRight(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.VVD_MISCELLANEOUS);
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_IN_VESSEL_CAPTAIN, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_OUT_VESSEL_CAPTAIN, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_IN_CUSTOMS_VOY_NBR, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_OUT_CUSTOMS_VOY_NBR, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_STACKING_STRATEGY, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_IS_COMMON_CARRIER, inValues);
        pb.addFieldToPane(VesselVisitArchiveField.AR_VVD_IS_DRAY_OFF, inValues);
        pb.addFillerRow();
        setFlexFieldPane(pb);
        // Runs after setFlexFieldPane above, so this group lands in the right pane rather than the
        // left.
        addFlexFields(getFlexFieldsByGroup(ArgoPropertyKeys.FIELD_GROUP_MISCELLANEOUS));
        return pb.getComponent();
    }

    /**
     * The list must cover the fields both panes add; a field added to a pane but left out here
     * would be read from a holder that lacks it.
     */
    private ValueHolder fetchValues() {
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(VesselVisitArchiveField.AR_VVD_ESTMC_LOAD);
        fields.add(VesselVisitArchiveField.AR_VVD_ESTMC_DISCHARGE);
        fields.add(VesselVisitArchiveField.AR_VVD_ESTMC_RESTOW);
        fields.add(VesselVisitArchiveField.AR_VVD_ESTMC_SHIFT);
        fields.add(VesselVisitArchiveField.AR_VVD_ESTMC_BBKLOAD);
        fields.add(VesselVisitArchiveField.AR_VVD_ESTMC_BBKDISCH);
        fields.add(VesselVisitArchiveField.AR_VVD_IN_VESSEL_CAPTAIN);
        fields.add(VesselVisitArchiveField.AR_VVD_OUT_VESSEL_CAPTAIN);
        fields.add(VesselVisitArchiveField.AR_VVD_IN_CUSTOMS_VOY_NBR);
        fields.add(VesselVisitArchiveField.AR_VVD_OUT_CUSTOMS_VOY_NBR);
        fields.add(VesselVisitArchiveField.AR_VVD_STACKING_STRATEGY);
        fields.add(VesselVisitArchiveField.AR_VVD_IS_COMMON_CARRIER);
        fields.add(VesselVisitArchiveField.AR_VVD_IS_DRAY_OFF);
        // Reads the listed fields of the ArchiveVesselVisitDetails entity for the stored key; the
        // last argument is passed as false.
        ValueHolder values = ViewHelper.getEntityFieldValues("ArchiveVesselVisitDetails", _arVvdPrimaryKey, fields, false);
        return values;
    }

    private Serializable _arVvdPrimaryKey;

}
