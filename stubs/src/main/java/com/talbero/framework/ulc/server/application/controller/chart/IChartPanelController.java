// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.chart.IChartPanelController.
package com.talbero.framework.ulc.server.application.controller.chart;

public interface IChartPanelController {
}
