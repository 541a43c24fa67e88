// Stand-in for the platform class com.talbero.argo.zk.controller.ArgoDefaultTableController.
package com.talbero.argo.zk.controller;

/**
 * The controller of an argo table page.
 */
public class ArgoDefaultTableController {
}
