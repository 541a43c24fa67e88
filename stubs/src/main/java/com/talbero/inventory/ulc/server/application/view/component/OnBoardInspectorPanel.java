// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.OnBoardInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

public class OnBoardInspectorPanel {
}
