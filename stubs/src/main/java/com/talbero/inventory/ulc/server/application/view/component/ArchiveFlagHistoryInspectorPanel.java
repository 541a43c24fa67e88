// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.ArchiveFlagHistoryInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

public class ArchiveFlagHistoryInspectorPanel {
}
