// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel.
package com.talbero.argo.ulc.server.application.controller.form;

/**
 * Base of the panels an inspector shows.
 */
public abstract class AbstractInspectorPanel {
}
