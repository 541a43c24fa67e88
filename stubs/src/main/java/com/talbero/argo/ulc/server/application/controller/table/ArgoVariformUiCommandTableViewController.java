// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;

/**
 * A variform table opened by a UI command.
 */
public class ArgoVariformUiCommandTableViewController extends VariformTableViewController {
}
