// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController.
package com.talbero.framework.ulc.server.application.controller.table;

/**
 * The usual variform table.
 */
public class DefaultVariformTableViewController extends VariformTableViewController {

    public DefaultVariformTableViewController(String inTableVariformId) {
        super(inTableVariformId);
    }
}
