// Stand-in for the platform class com.talbero.argo.presentation.ui.inspector.ArgoInspectorListener.
package com.talbero.argo.presentation.ui.inspector;

/**
 * Listens to UI events for an inspector.
 */
public class ArgoInspectorListener {
}
