// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.EdiOutboundBatchInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;

/**
 * An inspector panel of outbound EDI batches.
 */
public class EdiOutboundBatchInspectorPanel extends AbstractInspectorPanel {
}
