/*
 * Table controller for chargeable marine events that groups its popup menu under "bill". It offers
 * three correction actions (the event itself, its dates and its flex fields) and a cancel action.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

public class ChargeableMarineEventTableViewController extends ArgoDefaultVariformTableViewController {

    public ChargeableMarineEventTableViewController(String inTableVariformId) {
        super(inTableVariformId);
    }

    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DOUBLE_CLICK);
        // The four actions share this list, so each appears in the context menu and the drop-down
        // button pane, with nothing bound to double-click.
        tableLocations = new TableLocation.TableLocationList();
        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
        addRegisteredActionElement(ArgoUserActions.VSL_CORRECT_CHG_MARINE_EVENT, tableLocations);
        addRegisteredActionElement(ArgoUserActions.VSL_CORRECT_CHG_MARINE_EVENT_DATES, tableLocations);
        addRegisteredActionElement(ArgoUserActions.VSL_CORRECT_CHG_MARINE_EVENT_FLEX_FIELD, tableLocations);
        addRegisteredActionElement(ArgoUserActions.VSL_CANCEL_MARINE_EVENT, tableLocations);
    }

    protected String getPopupMenuGroupCategory() {
        return "bill";
    }
}
