/*
 * Table controller for archived vessel visits that groups its popup menu under "Vessel". It
 * replaces update and view on double-click with an inspection of the archived visit, which is
 * offered in the context menu as well.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

public class ArchiveVesselVisitTableViewController extends ArgoDefaultVariformTableViewController {

    public ArchiveVesselVisitTableViewController(String inTableVariformId) {
        super(inTableVariformId);
    }

    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);
        // Update and view are removed only from the double-click location, and the inspection
        // action is then registered for both locations.
        removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
        removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);
        addRegisteredActionElement(ArgoUserActions.VSL_INSPECT_ARCHIVED_VESSEL_VISIT, tableLocations);
    }

    protected String getPopupMenuGroupCategory() {
        return "Vessel";
    }
}
