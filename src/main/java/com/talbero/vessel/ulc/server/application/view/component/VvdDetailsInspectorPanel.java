/*
 * Shows a two-column inspector of visit-detail fields for one record, which is identified by the
 * primary key held from construction. createComponent fetches all values once and passes the same
 * ValueHolder to both column builders. Each builder lays out its fixed fields, a filler row, then
 * the flex fields of its own group. The two-argument constructor sorts the supplied flex fields
 * into the estimates and miscellaneous groups, which the left and right columns read later.
 * fetchValues lists the same thirteen fields the two builders place, so a field added to a column
 * belongs in that list as well.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class VvdDetailsInspectorPanel extends AbstractInspectorPanel {

	/**
	 * Key of the record whose fields are shown; both constructors store it, and it is read only
	 * when createComponent calls fetchValues.
	 */
	private Serializable _vvdPrimaryKey;
	
	//************************************************************************
    // Construction

	public VvdDetailsInspectorPanel(Serializable inVvdPrimaryKey) {
		// Registers no flex-field groups here, unlike the two-argument constructor below.
		super();
		_vvdPrimaryKey = inVvdPrimaryKey;
	}
	
	public VvdDetailsInspectorPanel(Serializable inVvdPrimaryKey, ValueHolder inFlexFields) {
		super();
		_vvdPrimaryKey = inVvdPrimaryKey;
		// Both group keys go into one set so a single setFlexFieldsByGroup call covers both
		// columns; the left column later asks for the estimates group and the right column for the
		// miscellaneous group.
		Set<PropertyKey> groupSet = new HashSet<PropertyKey>();
		groupSet.add(ArgoPropertyKeys.FIELD_GROUP_ESTIMATES);
		groupSet.add(ArgoPropertyKeys.FIELD_GROUP_MISCELLANEOUS);
		setFlexFieldsByGroup(inFlexFields, groupSet);
	}

	public String getInspectorName() {
		return ViewHelper.getTranslation(VesselPropertyKeys.VVD_DETAILS);
	} 
	
	//************************************************************************
    // Construction

    protected ULCComponent createComponent() {
    	// One lookup serves both columns: six estimate fields on the left plus seven on the right
    	// make thirteen values.
    	ValueHolder values = fetchValues();
    	// Build pane - only one, contains two panels
    	ULCBoxPane lowerPane = new ULCBoxPane(2, 1);
    	// The estimates column is added first and the miscellaneous column second, into a pane
    	// built with the arguments 2 and 1.
    	lowerPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneLowerLeft(values));
    	lowerPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneLowerRight(values));
    	return lowerPane;
    }
    
    private ULCComponent getPaneLowerLeft(ValueHolder inValues) {
    	String title = ViewHelper.getTranslation(VesselPropertyKeys.VVD_ESTIMATES);
    	// The title is translated before the builder is made, so the section header follows the
    	// user's locale.
    	SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
    	pb.addFieldToPane(VesselVisitField.VVD_ESTMC_LOAD, inValues);
    	pb.addFieldToPane(VesselVisitField.VVD_ESTMC_DISCHARGE, inValues);
    	pb.addFieldToPane(VesselVisitField.VVD_ESTMC_RESTOW, inValues);
    	pb.addFieldToPane(VesselVisitField.VVD_ESTMC_SHIFT, inValues);
    	pb.addFieldToPane(VesselVisitField.VVD_ESTMC_BBKLOAD, inValues);
    	pb.addFieldToPane(VesselVisitField.VVD_ESTMC_BBKDISCH, inValues);
    	pb.addFillerRow();
		// Add flex fields pane
    	setFlexFieldPane(pb);
    	// The setFlexFieldPane call just above points the inherited flex pane at this builder, so
    	// these estimates flex fields land in the left column; the right column repoints it before
    	// adding its own group, so this order must be kept.
    	addFlexFields(getFlexFieldsByGroup(ArgoPropertyKeys.FIELD_GROUP_ESTIMATES));
    	// The component is taken only after the flex fields are added, so it includes them.
    	return pb.getComponent();
    }
    
    private ULCComponent getPaneLowerRight(ValueHolder inValues) {
    	String title = ViewHelper.getTranslation(VesselPropertyKeys.VVD_MISCELLANEOUS);
    	SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
    	pb.addFieldToPane(VesselField.VVD_IN_VESSEL_CAPTAIN, inValues);
    	pb.addFieldToPane(VesselField.VVD_OUT_VESSEL_CAPTAIN, inValues);
    	pb.addFieldToPane(VesselField.VVD_IN_CUSTOMS_VOY_NBR, inValues);
    	pb.addFieldToPane(VesselField.VVD_OUT_CUSTOMS_VOY_NBR, inValues);
    	pb.addFieldToPane(VesselField.VVD_STACKING_STRATEGY, inValues);
    	pb.addFieldToPane(VesselField.VVD_IS_COMMON_CARRIER, inValues);
    	pb.addFieldToPane(VesselField.VVD_IS_DRAY_OFF, inValues);
    	pb.addFillerRow();
		// Add flex fields pane
    	setFlexFieldPane(pb);
    	// Same order as the left column: the flex pane is set to this builder first, so the
    	// miscellaneous group lands here and not in the estimates column.
    	addFlexFields(getFlexFieldsByGroup(ArgoPropertyKeys.FIELD_GROUP_MISCELLANEOUS));
    	return pb.getComponent();
    }
	
	//************************************************************************
    // Data

    private ValueHolder fetchValues() {
    	MetafieldIdList fields = new MetafieldIdList();
    	fields.add(VesselVisitField.VVD_ESTMC_LOAD);
    	fields.add(VesselVisitField.VVD_ESTMC_DISCHARGE);
    	fields.add(VesselVisitField.VVD_ESTMC_RESTOW);
    	fields.add(VesselVisitField.VVD_ESTMC_SHIFT);
    	fields.add(VesselVisitField.VVD_ESTMC_BBKLOAD);
    	fields.add(VesselVisitField.VVD_ESTMC_BBKDISCH);

    	fields.add(VesselField.VVD_IN_VESSEL_CAPTAIN);
    	fields.add(VesselField.VVD_OUT_VESSEL_CAPTAIN);
    	fields.add(VesselField.VVD_IN_CUSTOMS_VOY_NBR);
    	fields.add(VesselField.VVD_OUT_CUSTOMS_VOY_NBR);
    	fields.add(VesselField.VVD_STACKING_STRATEGY);
    	fields.add(VesselField.VVD_IS_COMMON_CARRIER);
    	fields.add(VesselField.VVD_IS_DRAY_OFF);
    	// Loads the listed fields of the single "VesselVisitDetails" record named by
    	// _vvdPrimaryKey; the list mixes VesselVisitField and VesselField ids, and both column
    	// builders read from this one result.
    	final ValueHolder values = ViewHelper.getEntityFieldValues("VesselVisitDetails", _vvdPrimaryKey, fields, false);
    	return values;
    }
}
