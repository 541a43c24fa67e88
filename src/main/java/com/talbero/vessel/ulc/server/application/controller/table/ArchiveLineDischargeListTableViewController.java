/*
 * Table controller for archived line discharge list rows, with popup menus grouped under "UnitEdi"
 * and clipboard copies taking the container id column.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.vessel.VesselArchiveField;

public class ArchiveLineDischargeListTableViewController extends ArgoDefaultVariformTableViewController {

    public ArchiveLineDischargeListTableViewController(String inTableVariformId) {
        super(inTableVariformId);
    }

    protected String getPopupMenuGroupCategory() {
        return "UnitEdi";
    }

    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);
        // Update and view are removed from double-click only. The archive detail inspection is
        // registered for both double-click and the context menu, so double-clicking opens the
        // inspection.
        removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
        removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);
        addRegisteredActionElement(ArgoUserActions.VSL_INSPECT_ARCHIVE_LODL_DETAILS, tableLocations);
    }

    protected MetafieldId getClipboardCopyMetafieldId() {
        return VesselArchiveField.AR_LINEDL_CTR_ID;
    }

}
