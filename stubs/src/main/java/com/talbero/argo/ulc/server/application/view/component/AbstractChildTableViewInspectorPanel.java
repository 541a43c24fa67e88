// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;

/**
 * An inspector panel showing a child table of an entity.
 */
public abstract class AbstractChildTableViewInspectorPanel extends AbstractInspectorPanel {
}
