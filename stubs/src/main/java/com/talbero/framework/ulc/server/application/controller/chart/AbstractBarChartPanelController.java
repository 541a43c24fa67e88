// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.chart.AbstractBarChartPanelController.
package com.talbero.framework.ulc.server.application.controller.chart;

public abstract class AbstractBarChartPanelController {
}
