/*
 * Adapts the generic events table to vessel visit events. It changes two superclass decisions:
 * which user actions are allowed, and which key the events are looked up by.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.presentation.view.EventsViewUiTableManager;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;

/**
 * VesselEventsViewUiTableManager
 * <p/>
 * Custom view table manager class for Vessel Visit Events View table form.
 */
@SuppressWarnings({"unused", "serial"})
public class VesselEventsViewUiTableManager extends EventsViewUiTableManager {
    public VesselEventsViewUiTableManager() {
        super();
    }

    @Override
    public boolean isGrantedBySecurity(UserAction inAction) {
        // VIEW is always refused here. UPDATE depends on the current user holding the edit vessel
        // event history privilege. Any other action is left to the superclass.
        if (FrameworkUserActions.VIEW.equals(inAction)) {
            return false;
        } else if (FrameworkUserActions.UPDATE.equals(inAction)) {
            return ArgoPrivs.EDIT_VESSEL_EVENT_HISTORY.isAllowed(FrameworkPresentationUtils.getUserContext());
        } else {
            return super.isGrantedBySecurity(inAction);
        }
    }

    @Override
    public Serializable getMasterPrimaryKey() {
        // The superclass key is looked up in VesselVisitDetails, and that entity's VVD_GKEY value
        // becomes the master key.
        Serializable entityGkey = super.getMasterPrimaryKey();
        return (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", entityGkey, VesselVisitField.VVD_GKEY);
    }
}
