// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.FlagHistoryInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;

/**
 * An inspector panel of the flags history of an entity.
 */
public class FlagHistoryInspectorPanel extends AbstractInspectorPanel {
}
