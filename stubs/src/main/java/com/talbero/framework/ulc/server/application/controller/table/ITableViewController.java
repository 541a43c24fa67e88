// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.table.ITableViewController.
package com.talbero.framework.ulc.server.application.controller.table;

public interface ITableViewController {
}
