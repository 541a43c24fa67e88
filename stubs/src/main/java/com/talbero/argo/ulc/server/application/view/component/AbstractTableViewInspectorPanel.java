// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.AbstractTableViewInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;

/**
 * An inspector panel showing a table.
 */
public abstract class AbstractTableViewInspectorPanel extends AbstractInspectorPanel {
}
