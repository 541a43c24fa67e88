/*
 * Builds an inspector for one archived vessel visit, identified by the primary key it is given.
 * defineFields lists the archive fields and obtainFreshValues loads them into _values in one call.
 * The title, the clipboard string, the panes and the operational check all read that holder, so
 * they need the list to be defined and loaded first. fillPanes lays out three panes: a ship icon
 * with the outbound voyage, the visit identifiers plus flex fields, and the facility status plus
 * flex fields. createSubPanels adds the tab panels and leaves out the late-arrival and berthing
 * ones when the facility is marked non-operational.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ArgoArchiveField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.view.IconFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.ulc.server.application.view.component.ArchiveEventHistoryInspectorPanel;
import com.talbero.inventory.ulc.server.application.view.component.ArchiveFlagHistoryInspectorPanel;
import com.talbero.inventory.ulc.server.application.view.component.ArchiveLoadListInspectorPanel;
import com.talbero.inventory.ulc.server.application.view.component.ArchiveVVOnBoardInspectorPanel;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitArchiveField;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveLateArrivalInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveVesselItineraryInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveVesselOnBoardChartInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveVvdBerthingsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveVvdDetailsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveVvdLinesInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveVvdTimetableInspectorPanel;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.ULCIcon;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * archive vessel inspector controller
 */
public class ArchiveVvdInspectorViewController extends AbstractArgoInspectorViewController
{
	/**
	 * Primary key of the archived visit, kept for the life of the inspector; it also drives the
	 * flex field lookups and getFieldValue.
	 */
	private Serializable _arVvdPrimaryKey;

	private MetafieldIdList _fields;
	/**
	 * Holds the values for the ids in _fields as loaded by obtainFreshValues; it is null until
	 * that method has run.
	 */
	private ValueHolder _values;

	/**
	 * Creates a new instance
	 * @param inArVvdPrimaryKey stored PrimaryKey
	 */
	public ArchiveVvdInspectorViewController(Serializable inArVvdPrimaryKey)
	{
		_arVvdPrimaryKey = inArVvdPrimaryKey;
		// VSLA002 is also the id that isGrantedBySecurity checks actions against.
		_view = new ArgoInspectorView("VSLA002");
	}

	/**
	 * {@inheritDoc}
	 */
	@Nullable
	@Override
	protected String getTitle()
	{
		return ViewHelper.getTranslation(VesselPropertyKeys.ARCHIVED_VESSEL_INSPECTOR_SPECIFIC_TITLE,
				new Object[]{_values.getFieldValue(VesselVisitArchiveField.AR_VVD_ID)});
	}

	@Override
	protected void configureInspectorView() {
		super.configureInspectorView();
		// String.valueOf turns a missing visit id into the text "null" instead of throwing.
		setClipboardCopyString(String.valueOf(_values.getFieldValue(VesselVisitArchiveField.AR_VVD_ID)));
	}

	/**
	 * Defines the fields that we will inspect
	 */
	@Override
	protected void defineFields()
	{
		// A new list is made on each call, so running defineFields again does not duplicate
		// entries.
		_fields = new MetafieldIdList();

		addField(VesselVisitArchiveField.AR_VVD_ID);
		addField(VesselVisitArchiveField.AR_VVD_BIZU_ID);
		addField(VesselVisitArchiveField.AR_VVD_SERVICE_ID);
		// Loaded with the others but shown in no pane.
		addField(VesselVisitArchiveField.AR_VVD_GKEY);
		addField(VesselVisitArchiveField.AR_VVD_COMPLEX);
		addField(VesselVisitArchiveField.AR_VVD_FACILITY_ID);
		// Read only by isOperationalFacility; no pane displays it.
		addField(VesselVisitArchiveField.AR_VVD_FACILITY_IS_NON_OPERATIONAL);

		addField(VesselVisitArchiveField.AR_VVD_IB_VYG_NBR);
		addField(VesselVisitArchiveField.AR_VVD_OB_VYG_NBR);
		addField(VesselVisitArchiveField.AR_VVD_OUT_CALL_NUMBER);

		addField(VesselVisitArchiveField.AR_VVD_ESTMC_LOAD);
		addField(VesselVisitArchiveField.AR_VVD_ESTMC_DISCHARGE);
		addField(VesselVisitArchiveField.AR_VVD_ESTMC_RESTOW);
		addField(VesselVisitArchiveField.AR_VVD_ESTMC_SHIFT);

		addField(VesselVisitArchiveField.AR_VVD_ESTMC_BBKLOAD);
		addField(VesselVisitArchiveField.AR_VVD_ESTMC_BBKDISCH);

		addField(VesselVisitArchiveField.AR_VVD_ITINERARY);
		addField(VesselVisitArchiveField.AR_VVD_E_T_A);
		addField(VesselVisitArchiveField.AR_VVD_E_T_D);
		addField(VesselVisitArchiveField.AR_VVD_PUBLISHED_ETA);
		addField(VesselVisitArchiveField.AR_VVD_PUBLISHED_ETD);

		addField(VesselVisitArchiveField.AR_VVD_TIME_BEGIN_RECEIVE);
		addField(VesselVisitArchiveField.AR_VVD_TIME_CARGO_CUTOFF);
		addField(VesselVisitArchiveField.AR_VVD_TIME_HAZ_CUTOFF);
		addField(VesselVisitArchiveField.AR_VVD_TIME_REEFER_CUTOFF);

		addField(VesselVisitArchiveField.AR_VVD_TIME_LABOR_ON_BOARD);
		addField(VesselVisitArchiveField.AR_VVD_TIME_LABOR_OFF_BOARD);
		addField(VesselVisitArchiveField.AR_VVD_TIME_OFF_PORT_ARRIVE);
		addField(VesselVisitArchiveField.AR_VVD_TIME_OFF_PORT_DEPART);
		addField(VesselVisitArchiveField.AR_VVD_TIME_PILOT_ON_BOARD);
		addField(VesselVisitArchiveField.AR_VVD_TIME_PILOT_OFF_BOARD);
		addField(VesselVisitArchiveField.AR_VVD_TIME_START_WORK);
		addField(VesselVisitArchiveField.AR_VVD_TIME_END_WORK);
	}
	private void addField(MetafieldId inField) {
		_fields.add(inField);
	}

	/**
	 *{@inheritDoc}
	 */
	protected void fillPanes()
	{
		// Clears existing pane content before the three panes are refilled.
		_view.clearPanes();

		fillVesselPane();

		fillVisitPane();

		fillStatusPane();
	}

	/**
	 * Add the vessel icon pane
	 */
	private void fillVesselPane()
	{
		ULCIcon icon;
		ULCLabel iconLabel;

		// The Vessel pane
		_view.setPaneTitle(0, VesselPropertyKeys.VVD_VESSEL);

		// Go get the appropriate vessel icon
		icon = IconFactory.getIcon("/images/ship.xp.gif");
		iconLabel = new ULCLabel(icon);

		// Add the outbound voyage number
		_view.addCenteredString(0, " vyg " + _values.getFieldValue(VesselVisitArchiveField.AR_VVD_OB_VYG_NBR));

		// Add the image
		_view.addComponent(0, 2, ULCBoxPane.BOX_CENTER_TOP, iconLabel);

		// Add a filler to force top packing
		_view.addFillerRow(0);

	}

	/**
	 * Add the visit pane
	 */
	private void fillVisitPane()
	{
		// The Visit pane
		_view.setPaneTitle(1, VesselPropertyKeys.VVD_VISIT);
		_view.addFieldToPane(1, VesselVisitArchiveField.AR_VVD_ID, _values, true);
		_view.addFieldToPane(1, VesselVisitArchiveField.AR_VVD_SERVICE_ID, _values, true);
		_view.addFieldToPane(1, VesselVisitArchiveField.AR_VVD_BIZU_ID, _values, true);
		_view.addFieldToPane(1, VesselVisitArchiveField.AR_VVD_IB_VYG_NBR, _values, true);
		_view.addFieldToPane(1, VesselVisitArchiveField.AR_VVD_OB_VYG_NBR, _values, true);

		// Appends the VSLA001 flex fields of the visit-voyage group under the fixed identifiers in
		// pane 1.
		_view.addFlexFieldsByGroup("VSLA001", "ArchiveVesselVisitDetails", _arVvdPrimaryKey, 1, ArgoPropertyKeys.FIELD_GROUP_VISITVOYAGE);
		_view.addFillerRow(1);
	}
	/**
	 * Add a status pane
	 */
	private void fillStatusPane()
	{
		// The Status pane
		_view.setPaneTitle(2, VesselPropertyKeys.VVD_STATUS);
		// Only the facility id is a fixed row here; the rest of pane 2 comes from the status flex
		// group.
		addRight(VesselVisitArchiveField.AR_VVD_FACILITY_ID);
		_view.addFlexFieldsByGroup("VSLA001", "ArchiveVesselVisitDetails", _arVvdPrimaryKey, 2, ArgoPropertyKeys.FIELD_GROUP_STATUS);
		_view.addFillerRow(2);
	}

	private void addRight(MetafieldId inField) {_view.addFieldToPane(2, inField, _values, true);}

	/**
	 * {@inheritDoc}
	 */
	protected void createSubPanels()
	{
		// Fetched once and shared by the details and timetable panels; it is null when there is no
		// primary key.
		ValueHolder flexFields = getAllFlexFieldsFromDB();

		// Computed once so that both conditional panels below follow the same decision.
		boolean isOperational = isOperationalFacility();
			addSubPanel(new ArchiveVvdLinesInspectorPanel(_arVvdPrimaryKey));
			addSubPanel(new ArchiveVvdDetailsInspectorPanel(_arVvdPrimaryKey, flexFields));
			addSubPanel(new ArchiveVVOnBoardInspectorPanel(_arVvdPrimaryKey));
			addSubPanel(new ArchiveVesselOnBoardChartInspectorPanel(_arVvdPrimaryKey));
			addSubPanel(new ArchiveLoadListInspectorPanel(_arVvdPrimaryKey));
			if (isOperational) {
				// Keyed by the original visit gkey, which is not in _fields, so it is read through
				// getFieldValue rather than from _values.
				addSubPanel(new ArchiveLateArrivalInspectorPanel((Serializable) getFieldValue(ArgoArchiveField.AR_CVD_ORIGINAL_GKEY)));
			}
			addSubPanel(new ArchiveVesselItineraryInspectorPanel(_arVvdPrimaryKey, VesselPropertyKeys.PORT_ROTATION));
			addSubPanel(new ArchiveVvdTimetableInspectorPanel(_arVvdPrimaryKey, flexFields));
			if (isOperational) {
		addSubPanel(new ArchiveVvdBerthingsInspectorPanel(_arVvdPrimaryKey));
		}
			// The flag history is given the archive primary key, while the event history below is
			// given the original gkey; both get the visit id and the VV logical entity name.
			addSubPanel(new ArchiveFlagHistoryInspectorPanel((String)getFieldValue(VesselVisitArchiveField.AR_VVD_ID), _arVvdPrimaryKey, "INVA011", LogicalEntityEnum.VV.getName()));
			addSubPanel(new ArchiveEventHistoryInspectorPanel((String)getFieldValue(VesselVisitArchiveField.AR_VVD_ID), (Serializable) getFieldValue(ArgoArchiveField.AR_CVD_ORIGINAL_GKEY),"INVA010", LogicalEntityEnum.VV.getName()));
	}

	@Nullable
	public Object getFieldValue(MetafieldId inMfid) {
		// Reads from the archived entity by key instead of from _values, so it can serve fields
		// outside _fields, such as the original gkey.
		return ViewHelper.getEntityFieldValue("ArchiveVesselVisitDetails", _arVvdPrimaryKey, inMfid);
	}

	/**
	 * determine operational facility
	 * @return if facility operational
	 */
	private boolean isOperationalFacility() {
		Boolean isNonOperationalFacility = (Boolean) _values.getFieldValue(VesselVisitArchiveField.AR_VVD_FACILITY_IS_NON_OPERATIONAL);
		 // A null flag counts as operational. Only an explicit true makes the facility
		 // non-operational: null gives true, false gives true, and true gives false.
		 boolean isOperational = isNonOperationalFacility == null || !isNonOperationalFacility;
		return isOperational;
	}

	@Override
	protected void obtainFreshValues() {
		_values = ViewHelper.getEntityFieldValues("ArchiveVesselVisitDetails", _arVvdPrimaryKey, _fields, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createActionsMenuItems()
	{
		// No action items are built; the actions button is disabled instead.
		_view.getActionsButton().setEnabled(false);
	}

	/**
	 *{@inheritDoc}
	 */
	@Override
	protected boolean isGrantedBySecurity(final UserAction inAction)
	{
		return ControllerHelper.isGrantedBySecurity(inAction, "VSLA002");
	}

	/**
	 * add action to menu item
	 * @param inUserAction UserAction
	 */
	@Override
	protected void addToActionsMenu(final UserAction inUserAction)
	{
		// Binds each action to the archived visit entity and its primary key.
		addToActionsMenu(null, inUserAction, "ArchiveVesselVisitDetails", _arVvdPrimaryKey);
	}

	/**
	 * helper method
	 * @return ValueHolder with flex fields
	 */
	@Nullable
	private ValueHolder getAllFlexFieldsFromDB() {
		ValueObject flexFields;
		// Without a key there is nothing to look up, so the details and timetable panels receive
		// null.
		if (_arVvdPrimaryKey == null) {
			return null;
		}
		//get all flex fields, without the primary key
		flexFields = getFlexFields("VSLA001", "ArchiveVesselVisitDetails", _arVvdPrimaryKey);
		flexFields.unsetFieldValue(MetafieldId.PRIMARY_KEY);
		return flexFields;
	}
}
