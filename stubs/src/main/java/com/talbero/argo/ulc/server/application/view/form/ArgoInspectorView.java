// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView.
package com.talbero.argo.ulc.server.application.view.form;

/**
 * The view of an argo inspector.
 */
public class ArgoInspectorView {
}
