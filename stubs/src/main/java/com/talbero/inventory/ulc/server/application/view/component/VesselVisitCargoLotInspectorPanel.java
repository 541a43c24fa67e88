// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.VesselVisitCargoLotInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

public class VesselVisitCargoLotInspectorPanel {
}
