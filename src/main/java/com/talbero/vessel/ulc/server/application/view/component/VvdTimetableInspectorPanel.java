/*
 * Shows a scrollable, single-column inspector of fifteen timetable fields for one visit record.
 * createComponent fetches the values once, then getPaneLeft lays out each field in the same order
 * as fetchValues lists them. It then appends the flex fields of the timetable group and wraps the
 * result in a scroll pane. The two-argument constructor registers that group from the supplied
 * flex fields, and the one-argument constructor registers none.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCScrollPane;

import java.io.Serializable;

public class VvdTimetableInspectorPanel extends AbstractInspectorPanel {

	/**
	 * Key of the record whose timetable is shown; it is read only by fetchValues when the
	 * component is built.
	 */
	private Serializable _vvdPrimaryKey;
	
	//************************************************************************
    // Construction

	public VvdTimetableInspectorPanel(Serializable inVvdPrimaryKey) {
		super();
		_vvdPrimaryKey = inVvdPrimaryKey;
	}
	
	public VvdTimetableInspectorPanel(Serializable inVvdPrimaryKey, ValueHolder inFlexFields) {
		super();
		_vvdPrimaryKey = inVvdPrimaryKey;
		// Only one group is needed here, so the group key is passed directly and not in a set, as
		// the details panel does.
		setFlexFieldsByGroup(inFlexFields, ArgoPropertyKeys.FIELD_GROUP_TIMETABLE);
	}

	public String getInspectorName() {
		return ViewHelper.getTranslation(VesselPropertyKeys.VVD_TIMETABLE);
	} 
	
	//************************************************************************
    // Construction

    protected ULCComponent createComponent() {
    	// The values are fetched once per build and handed to getPaneLeft, which reads each of the
    	// fifteen fields from them.
    	ValueHolder values = fetchValues();
    	
    	ULCBoxPane upperPane = new ULCBoxPane(false);
    	// The box pane holds a single child; BOX_EXPAND_EXPAND lets that child grow with the
    	// inspector.
    	upperPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneLeft(values));
    	return upperPane;
    }
	
	//************************************************************************
    // Data
	
    private ValueHolder fetchValues() {
    	MetafieldIdList fields = new MetafieldIdList();
    	fields.add(VesselField.VVD_PUBLISHED_ETA);
    	fields.add(VesselField.VVD_PUBLISHED_ETD);
    	fields.add(VesselField.VVD_TIME_EMPTY_PICKUP);
    	fields.add(VesselField.VVD_TIME_BEGIN_RECEIVE);
    	fields.add(VesselField.VVD_TIME_CARGO_CUTOFF);
    	fields.add(VesselField.VVD_TIME_HAZ_CUTOFF);
    	fields.add(VesselField.VVD_TIME_REEFER_CUTOFF);
    	fields.add(VesselField.VVD_TIME_LABOR_ON_BOARD);
    	fields.add(VesselField.VVD_TIME_LABOR_OFF_BOARD);
    	fields.add(VesselField.VVD_TIME_OFF_PORT_ARRIVE);
    	fields.add(VesselField.VVD_TIME_OFF_PORT_DEPART);
    	fields.add(VesselField.VVD_TIME_PILOT_ON_BOARD);
    	fields.add(VesselField.VVD_TIME_PILOT_OFF_BOARD);
    	fields.add(VesselField.VVD_TIME_START_WORK);
    	fields.add(VesselField.VVD_TIME_END_WORK);
    	// Loads the fifteen listed fields of the "VesselVisitDetails" record named by
    	// _vvdPrimaryKey; getPaneLeft expects every field it places to be in this list.
    	final ValueHolder values = ViewHelper.getEntityFieldValues("VesselVisitDetails", _vvdPrimaryKey, fields, false);
    	return values;
    }

    private ULCComponent getPaneLeft(ValueHolder inValues) {
    	String title = ViewHelper.getTranslation(VesselPropertyKeys.VVD_TIMETABLE);
    	// Passes false where the details panel's column builders pass true.
    	SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, false);
    	pb.addFieldToPane(VesselField.VVD_PUBLISHED_ETA, inValues);
    	pb.addFieldToPane(VesselField.VVD_PUBLISHED_ETD, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_EMPTY_PICKUP, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_BEGIN_RECEIVE, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_CARGO_CUTOFF, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_HAZ_CUTOFF, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_REEFER_CUTOFF, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_LABOR_ON_BOARD, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_LABOR_OFF_BOARD, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_OFF_PORT_ARRIVE, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_OFF_PORT_DEPART, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_PILOT_ON_BOARD, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_PILOT_OFF_BOARD, inValues);
    	pb.addFieldToPane(VesselField.VVD_TIME_START_WORK, inValues);
    	// Unlike the details columns, no filler row follows the fixed fields before the flex
    	// fields.
    	pb.addFieldToPane(VesselField.VVD_TIME_END_WORK, inValues);
    	// Add flex fields pane
    	setFlexFieldPane(pb);
    	// setFlexFieldPane just above must run first so the timetable flex fields are added to
    	// this builder's pane.
    	addFlexFields(getFlexFieldsByGroup(ArgoPropertyKeys.FIELD_GROUP_TIMETABLE));
    	// The builder's component is wrapped in a scroll pane, so the fifteen rows plus any flex
    	// fields can scroll when the inspector is shorter than the list.
    	return new ULCScrollPane(pb.getComponent());
    }
    
}
