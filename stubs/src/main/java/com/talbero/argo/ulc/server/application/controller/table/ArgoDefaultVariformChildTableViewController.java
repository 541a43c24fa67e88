// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;

/**
 * The argo controller of a child table in a form.
 */
public class ArgoDefaultVariformChildTableViewController extends DefaultVariformChildTableViewController {
}
