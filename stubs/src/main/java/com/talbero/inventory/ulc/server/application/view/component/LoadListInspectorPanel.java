// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.LoadListInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

public class LoadListInspectorPanel {
}
