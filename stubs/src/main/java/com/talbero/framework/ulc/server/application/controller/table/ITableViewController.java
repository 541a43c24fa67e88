// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.table.ITableViewController.
package com.talbero.framework.ulc.server.application.controller.table;

import com.ulcjava.base.application.ULCComponent;

public interface ITableViewController {

    /** The drawn table with its action buttons, made on first call. */
    ULCComponent getComponent();

    /** Runs the table's query again. */
    void refresh();
}
