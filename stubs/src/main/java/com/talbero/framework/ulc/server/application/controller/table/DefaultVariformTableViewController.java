// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController.
package com.talbero.framework.ulc.server.application.controller.table;

public class DefaultVariformTableViewController {
}
