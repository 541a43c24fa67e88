// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;

/**
 * The argo table view controller of a variform table.
 */
public class ArgoDefaultVariformTableViewController extends DefaultVariformTableViewController {
}
