// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.AbstractCustomQueryResultChildTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

/**
 * A child table filled from a custom query result.
 */
public abstract class AbstractCustomQueryResultChildTableViewController extends ArgoDefaultVariformChildTableViewController {
}
