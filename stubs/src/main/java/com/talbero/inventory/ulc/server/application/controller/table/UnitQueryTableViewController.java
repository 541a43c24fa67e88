// Stand-in for the platform class com.talbero.inventory.ulc.server.application.controller.table.UnitQueryTableViewController.
package com.talbero.inventory.ulc.server.application.controller.table;

import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;

/** A table of unit facility visits, as the table definition describes them; subclasses narrow the query. */
public class UnitQueryTableViewController extends VariformTableViewController {

    public UnitQueryTableViewController(String inTableVariformId) {
        super(inTableVariformId);
    }
}
