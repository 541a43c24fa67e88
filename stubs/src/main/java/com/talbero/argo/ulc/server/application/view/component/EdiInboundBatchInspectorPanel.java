// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.EdiInboundBatchInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;

/**
 * An inspector panel of inbound EDI batches.
 */
public class EdiInboundBatchInspectorPanel extends AbstractInspectorPanel {
}
