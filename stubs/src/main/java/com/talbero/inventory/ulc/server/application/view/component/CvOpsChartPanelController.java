// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.CvOpsChartPanelController.
package com.talbero.inventory.ulc.server.application.view.component;

public class CvOpsChartPanelController {
    private Object panel;

    public Object getPanel() {
        return panel;
    }
}
