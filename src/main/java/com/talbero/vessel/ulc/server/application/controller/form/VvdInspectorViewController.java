/*
 * Builds the inspector window for one vessel visit, identified by the primary key given to the
 * constructor. defineFields lists the visit fields to load, and obtainFreshValues fetches them
 * into _values. fillPanes then draws three panes from those values: a vessel header with an icon
 * that depends on the vessel type, the voyage and manifest fields with their flex fields, and a
 * status pane whose time fields depend on arrival and departure. Sub-panels and action menu items
 * are added according to user privileges and whether the facility is operational. The title, pane,
 * sub-panel and menu methods all read _values, so obtainFreshValues must have run before any of
 * them.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.component.EdiInboundBatchInspectorPanel;
import com.talbero.argo.ulc.server.application.view.component.EdiOutboundBatchInspectorPanel;
import com.talbero.argo.ulc.server.application.view.component.FlagHistoryInspectorPanel;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.view.ColorHelper;
import com.talbero.framework.ulc.server.application.view.IconFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.ulc.server.application.view.component.LoadListInspectorPanel;
import com.talbero.inventory.ulc.server.application.view.component.OnBoardInspectorPanel;
import com.talbero.inventory.ulc.server.application.view.component.VesselVisitCargoLotInspectorPanel;
import com.talbero.services.ulc.server.application.view.component.EventHistoryInspectorPanel;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.ulc.server.application.controller.VesselUiEntityCommandProvider;
import com.talbero.vessel.ulc.server.application.view.component.BkgUnitDiscrepancyInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.CraneInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LateArrivalInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineDischargeListDiscrepancyInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineLoadListDiscrepancyInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineStatsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.VesselItineraryInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.VesselOnBoardChartInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.VvdBerthingsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.VvdDetailsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.VvdLinesInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.VvdTimetableInspectorPanel;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.ULCIcon;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class VvdInspectorViewController extends AbstractArgoInspectorViewController {


    /**
     * Stores the key used for every lookup and sub-panel. The view id "VSL015" is the same id used
     * for the security check in isGrantedBySecurity.
     */
    public VvdInspectorViewController(final Serializable inVvdPrimaryKey) {
        _vvdPrimaryKey = inVvdPrimaryKey;
        _view = new ArgoInspectorView("VSL015");
    }

    /**
     * Reads VVD_ID from _values, so the values must already be loaded when the title is requested.
     */
    protected String getTitle() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VESSEL_INSPECTOR_SPECIFIC_TITLE,
                new Object[] {_values.getFieldValue(VesselVisitField.VVD_ID)});
    }

    @Override
    protected void configureInspectorView() {
        super.configureInspectorView();
        // String.valueOf turns a missing id into the text "null" rather than failing.
        setClipboardCopyString(String.valueOf(_values.getFieldValue(VesselVisitField.VVD_ID)));
    }

    protected void defineFields() {
        // A new list is built on each call, so calling this again does not duplicate entries. Only
        // fields listed here are fetched by obtainFreshValues. Any field read elsewhere must be
        // listed, such as VVD_FACILITY_IS_NON_OPERATIONAL for isOperationalFacility and
        // VVD_VESSEL_TYPE for the header icon.
        _fields = new MetafieldIdList();

        addField(VesselVisitField.VVD_ID);
        addField(VesselVisitField.VVD_VESSEL_NAME);
        addField(VesselVisitField.VVD_LINE_OP);
        addField(VesselVisitField.VVD_SERVICE_ID);
        addField(VesselVisitField.VVD_VISIT_PHASE);
        addField(VesselVisitField.VVD_GKEY);
        addField(VesselVisitField.VVD_VISIT_NBR);
        addField(VesselVisitField.VVD_COMPLEX);
        addField(VesselVisitField.VVD_FACILITY_ID);
        addField(VesselVisitField.VVD_FACILITY_IS_NON_OPERATIONAL);
        addField(VesselVisitField.VVD_NEXT_FACILITY_ID);
        addField(VesselVisitField.VVD_CLASSIFICATION);
        addField(VesselVisitField.VVD_IB_VYG_NBR);
        addField(VesselVisitField.VVD_OB_VYG_NBR);
        addField(VesselVisitField.VVD_OUT_CALL_NUMBER);
        addField(VesselVisitField.VVD_EXPORT_MNFT_DATE);
        addField(VesselVisitField.VVD_EXPORT_MNFT_NBR);
        addField(VesselVisitField.VVD_IMPORT_MNFT_DATE);
        addField(VesselVisitField.VVD_IMPORT_MNFT_NBR);

        addField(VesselVisitField.VVD_ESTMC_LOAD);
        addField(VesselVisitField.VVD_ESTMC_DISCHARGE);
        addField(VesselVisitField.VVD_ESTMC_RESTOW);
        addField(VesselVisitField.VVD_ESTMC_SHIFT);
        addField(VesselVisitField.VVD_ESTMC_BBKLOAD);
        addField(VesselVisitField.VVD_ESTMC_BBKDISCH);

        addField(VesselVisitField.VVD_ITINERARY);

        addField(VesselVisitField.VVD_E_T_A);
        addField(VesselVisitField.VVD_E_T_D);
        addField(VesselVisitField.VVD_A_T_A);
        addField(VesselVisitField.VVD_A_T_D);

        // Fields from VesselField and VesselBizMetafield go into the same list as the
        // VesselVisitField ones and are fetched in the same request.
        addField(VesselField.VVD_PUBLISHED_ETA);
        addField(VesselField.VVD_PUBLISHED_ETD);

        addField(VesselField.VVD_TIME_EMPTY_PICKUP);
        addField(VesselField.VVD_TIME_BEGIN_RECEIVE);
        addField(VesselField.VVD_TIME_CARGO_CUTOFF);
        addField(VesselField.VVD_TIME_HAZ_CUTOFF);
        addField(VesselField.VVD_TIME_REEFER_CUTOFF);
        addField(VesselField.VVD_TIME_LABOR_ON_BOARD);
        addField(VesselField.VVD_TIME_LABOR_OFF_BOARD);
        addField(VesselField.VVD_TIME_OFF_PORT_ARRIVE);
        addField(VesselField.VVD_TIME_OFF_PORT_DEPART);
        addField(VesselField.VVD_TIME_PILOT_ON_BOARD);
        addField(VesselField.VVD_TIME_PILOT_OFF_BOARD);
        addField(VesselField.VVD_TIME_START_WORK);
        addField(VesselField.VVD_TIME_END_WORK);
        addField(VesselVisitField.VVD_VESSEL_TYPE);

        // fillStatusPane casts this value to Double, so it must load as a Double or null.
        addField(VesselBizMetafield.TRANSIT_STATUS);
    }

    private void addField(MetafieldId inField) {
        _fields.add(inField);
    }

    protected void fillPanes() {
        // Clears the old content first, so a refresh does not append a second copy of each field.
        // The panes are indexed 0 for vessel, 1 for visit and 2 for status.
        _view.clearPanes();        
        fillVesselPane();
        fillVisitPane();
        fillStatusPane();
    }

    private void fillVesselPane() {

        _view.setPaneTitle(0, VesselPropertyKeys.VVD_VESSEL);
        // The generic ship icon is the default and stays when the type is null or is none of the
        // six types checked below.
        ULCIcon icon = IconFactory.getIcon("/images/ship.xp.gif");
        // The cast requires the loaded value to be a VesselTypeEnum or null.
        VesselTypeEnum vsltype = (VesselTypeEnum)_values.getFieldValue(VesselVisitField.VVD_VESSEL_TYPE);

        // Each check replaces the icon on a match. For example, TANKER ends with
        // vessel_tanker.png, while any unlisted type keeps the ship icon.
        if (vsltype!=null) {
            if(VesselTypeEnum.BARGE.equals(vsltype)) {
                icon = IconFactory.getIcon("/images/vessel/vessel_barge.png");
            }
            if(VesselTypeEnum.RORO.equals(vsltype)) {
                icon = IconFactory.getIcon("/images/vessel/vessel_roro.png");
            }
            if(VesselTypeEnum.BULK.equals(vsltype)) {
                icon = IconFactory.getIcon("/images/vessel/vessel_bulk.png");
            }
            if(VesselTypeEnum.BBULK.equals(vsltype)) {
                icon = IconFactory.getIcon("/images/vessel/vessel_break_bulk.png");
            }
            if(VesselTypeEnum.PSNGR.equals(vsltype)) {
                icon = IconFactory.getIcon("/images/vessel/vessel_passenger.png");
            }
            if(VesselTypeEnum.TANKER.equals(vsltype)) {
                icon = IconFactory.getIcon("/images/vessel/vessel_tanker.png");
            }
        }

        ULCLabel iconLabel = new ULCLabel(icon);

        // String concatenation prints missing values as "null". A vessel named X with no outbound
        // voyage shows "X vyg null".
        _view.addCenteredString(0, _values.getFieldValue(VesselVisitField.VVD_VESSEL_NAME) + " vyg " + _values.getFieldValue(VesselVisitField.VVD_OB_VYG_NBR));
        _view.addComponent(0, 2, ULCBoxPane.BOX_CENTER_TOP, iconLabel);
        // The filler row takes up the remaining space below the header and icon.
        _view.addFillerRow(0);
    }

    private void fillVisitPane() {
        _view.setPaneTitle(1, VesselPropertyKeys.VVD_VISIT);
        _view.addFieldToPane(1, VesselVisitField.VVD_ID, _values, true);
        _view.addFieldToPane(1, VesselVisitField.VVD_SERVICE_ID, _values, true);
        _view.addFieldToPane(1, VesselVisitField.VVD_LINE_OP, _values, true);
        _view.addFieldToPane(1, VesselVisitField.VVD_IB_VYG_NBR, _values, true);
        _view.addFieldToPane(1, VesselVisitField.VVD_OB_VYG_NBR, _values, true);
        _view.addFieldToPane(1, VesselVisitField.VVD_EXPORT_MNFT_DATE, _values, true, false);
        _view.addFieldToPane(1, VesselVisitField.VVD_IMPORT_MNFT_DATE, _values, true, false);
        _view.addFieldToPane(1, VesselVisitField.VVD_EXPORT_MNFT_NBR, _values, true, false);
        _view.addFieldToPane(1, VesselVisitField.VVD_IMPORT_MNFT_NBR, _values, true, false);

        // Appends the flex fields of the visit-voyage group for this visit into pane 1. It uses
        // the same "VSL005" and entity name as getAllFlexFieldsFromDB.
        _view.addFlexFieldsByGroup("VSL005", "VesselVisitDetails", _vvdPrimaryKey, 1, ArgoPropertyKeys.FIELD_GROUP_VISITVOYAGE);

        _view.addFillerRow(1);
    }


    private void fillStatusPane() {
        _view.setPaneTitle(2, VesselPropertyKeys.VVD_STATUS);

        addRight(VesselVisitField.VVD_VISIT_PHASE);
        addRight(VesselVisitField.VVD_FACILITY_ID);
        // The next facility is shown only when it has a value, so no blank row appears for it.
        if (_values.getFieldValue(VesselVisitField.VVD_NEXT_FACILITY_ID) != null) {
            addRight(VesselVisitField.VVD_NEXT_FACILITY_ID);
        }
        // Before arrival show ETA/ETD, while at the facility ATA/ETD, after departure ATA/ATD
        if (isIncoming()) {
            // Only a missing ATA selects this branch. A visit with no ATA but an ATD still shows
            // ETA and ETD.
            addRight(VesselVisitField.VVD_E_T_A);
            addRight(VesselVisitField.VVD_E_T_D);
        } else if (isAtFacility()) {
            // Reached when ATA is set and ATD is missing.
            addRight(VesselVisitField.VVD_A_T_A);
            addRight(VesselVisitField.VVD_E_T_D);
        } else {
            // Reached when both ATA and ATD are set.
            addRight(VesselVisitField.VVD_A_T_A);
            addRight(VesselVisitField.VVD_A_T_D);
        }

        addRight(VesselVisitField.VVD_CLASSIFICATION);
        // Status flex fields are placed after classification and before the transit status row.
        _view.addFlexFieldsByGroup("VSL005", "VesselVisitDetails", _vvdPrimaryKey, 2, ArgoPropertyKeys.FIELD_GROUP_STATUS);
        // addFieldToPane may return no label, which is why the colouring below is guarded by a
        // null check.
        ULCLabel transitStatusLabel = _view.addFieldToPane(2, VesselBizMetafield.TRANSIT_STATUS, _values, true, false);
        Double transitStatus = (Double) _values.getFieldValue(VesselBizMetafield.TRANSIT_STATUS);
        if (transitStatusLabel != null) {
            // A negative value is shown in the error colour, and anything else in green. For
            // example, -2.0 is red, while 0.0 and a missing value are green.
            if (transitStatus != null && transitStatus < 0) {
                transitStatusLabel.setForeground(ViewHelper.ERROR_COLOR);
            } else {
                transitStatusLabel.setForeground(ColorHelper.convertColorFromArbitraryString("green"));
            }
        }

        _view.addFillerRow(2);

    }

    /**
     * A visit counts as incoming purely because its ATA is missing, whatever the other times hold.
     */
    private boolean isIncoming() {
        return _values.getFieldValue(VesselVisitField.VVD_A_T_A) == null;
    }

    /**
     * Together with isIncoming, this splits visits into three cases: no ATA, ATA without ATD, and
     * both.
     */
    private boolean isAtFacility() {
        return _values.getFieldValue(VesselVisitField.VVD_A_T_A) != null && _values.getFieldValue(VesselVisitField.VVD_A_T_D) == null;
    }

    /**
     * Every status row goes to pane 2 through the four-argument overload.
     */
    private void addRight(MetafieldId inField) {
        _view.addFieldToPane(2, inField, _values, true);
    }

    protected void createSubPanels() {
        // The user context is read once and reused for every privilege check below.
        final UserContext uc = UlcRequestContextFactory.currentUlcRequestContext().getUserContext();
        // Flex fields are fetched once and shared by the details and timetable panels. The value
        // is null when there is no key.
        final ValueHolder flexFields = getAllFlexFieldsFromDB();
        // The operational flag gates the late-arrival, crane and line-statistics panels.
        boolean isOperational = isOperationalFacility();

		// Sub-panels are added in call order. Those not guarded by a condition are always added,
		// whatever the privileges.
		addSubPanel(new VvdLinesInspectorPanel(_vvdPrimaryKey));
		addSubPanel(new VvdDetailsInspectorPanel(_vvdPrimaryKey, flexFields));
		addSubPanel(new OnBoardInspectorPanel(_vvdPrimaryKey));
        addSubPanel(new VesselOnBoardChartInspectorPanel(_vvdPrimaryKey));
		addSubPanel(new LoadListInspectorPanel(_vvdPrimaryKey));

        if(isOperational) {
		  addSubPanel(new LateArrivalInspectorPanel(_vvdPrimaryKey));
        }

		addSubPanel(new VesselItineraryInspectorPanel(_vvdPrimaryKey, VesselPropertyKeys.PORT_ROTATION));
		addSubPanel(new VvdTimetableInspectorPanel(_vvdPrimaryKey, flexFields));
        addSubPanel(new VvdBerthingsInspectorPanel(_vvdPrimaryKey));


        // A single privilege controls both the inbound and the outbound EDI panels.
        if (ArgoPrivs.INSPECT_VVD_EDI.isAllowed(uc)) {
            addSubPanel(new EdiInboundBatchInspectorPanel(_vvdPrimaryKey, "VesselVisitDetails"));

            addSubPanel(new EdiOutboundBatchInspectorPanel(_vvdPrimaryKey, "VesselVisitDetails"));
		}


        // The crane panel needs both the privilege and an operational facility. A privileged user
        // at a non-operational facility does not get it.
        if (ArgoPrivs.INSPECT_VVD_CRANE_STATS.isAllowed(uc)  && isOperational) {
            addSubPanel(new CraneInspectorPanel(_vvdPrimaryKey));
        }

        if (ArgoPrivs.INSPECT_VVD_LINE_STATS.isAllowed(uc) && isOperational) {
            addSubPanel(new LineStatsInspectorPanel(_vvdPrimaryKey));
        }

		// Flag history, event history and the booking-unit discrepancy panel have no privilege
		// check.
		addSubPanel(new FlagHistoryInspectorPanel(_vvdPrimaryKey, "VesselVisitDetails"));
		addSubPanel(new EventHistoryInspectorPanel(_vvdPrimaryKey, "VesselVisitDetails"));

        addSubPanel(new BkgUnitDiscrepancyInspectorPanel(_vvdPrimaryKey));

        // Each list-discrepancy panel and the cargo-lot panel has its own privilege, checked
        // separately.
        if (ArgoPrivs.INSPECT_LOADLIST_UNIT_DISCREPANCY.isAllowed(uc)) {
            addSubPanel(new LineLoadListDiscrepancyInspectorPanel(_vvdPrimaryKey));
        }
        if (ArgoPrivs.INSPECT_DISCHARGELIST_UNIT_DISCREPANCY.isAllowed(uc)) {
            addSubPanel(new LineDischargeListDiscrepancyInspectorPanel(_vvdPrimaryKey));
        }
        if (ArgoPrivs.INSPECT_VVD_CARGO_LOTS.isAllowed(uc)) {
            addSubPanel(new VesselVisitCargoLotInspectorPanel(_vvdPrimaryKey, "VesselVisitDetails"));
        }

    }

    private boolean isOperationalFacility() {
        // A missing flag counts as operational. Here true gives false, while false or null gives
        // true.
        Boolean isNonOperationalFacility = (Boolean) _values.getFieldValue(VesselVisitField.VVD_FACILITY_IS_NON_OPERATIONAL);
        boolean isOperational = isNonOperationalFacility != null ? !isNonOperationalFacility : true;
        return isOperational;
    }

    protected void obtainFreshValues() {
        // Replaces _values entirely with the fields listed in _fields for this key, so
        // defineFields must have run first.
        _values = ViewHelper.getEntityFieldValues("VesselVisitDetails", _vvdPrimaryKey, _fields, false);
    }

    @SuppressWarnings({"unchecked"})
    protected void createActionsMenuItems() {
        boolean isOperational = isOperationalFacility();

        final List vvActions = VesselUiEntityCommandProvider.getVvActions(isOperational);
        Iterator iterator = vvActions.iterator();
        while (iterator.hasNext()) {
            UserAction userAction = (UserAction) iterator.next();
            boolean isGranted = isGrantedBySecurity(userAction);
            if(isGranted) {
                addToActionsMenu(userAction);
            }
        }
    }

    /**
     * Grants are checked against "VSL015", the same id the view was created with.
     */
    protected boolean isGrantedBySecurity(UserAction inAction) {
        return ControllerHelper.isGrantedBySecurity(inAction, "VSL015");
    }

    /**
     * Binds each menu action to this visit's entity name and primary key. The first argument is
     * passed as null.
     */
    protected void addToActionsMenu(UserAction inUserAction) {
        addToActionsMenu(null, inUserAction, "VesselVisitDetails", _vvdPrimaryKey);
    }

    private ValueHolder getAllFlexFieldsFromDB() {
        // Without a key there is nothing to fetch, and the sub-panels receive null.
        if (_vvdPrimaryKey == null) {
            return null;
        }

        final ValueObject flexFields = getFlexFields("VSL005", "VesselVisitDetails", _vvdPrimaryKey);
        // Removes the primary key from the fetched values, so the holder passed to the sub-panels
        // carries only the flex values.
        flexFields.unsetFieldValue(MetafieldId.PRIMARY_KEY);
        return flexFields;
    }

    /**
     * Set once in the constructor and passed to every lookup, flex-field query, sub-panel and menu
     * action.
     */
    private Serializable _vvdPrimaryKey;
    /**
     * Built by defineFields and used only as the fetch list in obtainFreshValues.
     */
    private MetafieldIdList _fields;
    /**
     * Replaced on each obtainFreshValues call, and null until the first one.
     */
    private ValueHolder _values;
}
