// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.ArchiveLoadListInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

public class ArchiveLoadListInspectorPanel {
}
