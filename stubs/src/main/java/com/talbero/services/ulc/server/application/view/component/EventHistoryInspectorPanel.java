// Stand-in for the platform class com.talbero.services.ulc.server.application.view.component.EventHistoryInspectorPanel.
package com.talbero.services.ulc.server.application.view.component;

public class EventHistoryInspectorPanel {
}
