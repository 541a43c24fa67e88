// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.chart.IChartPanelController.
package com.talbero.framework.ulc.server.application.controller.chart;

import com.talbero.framework.ulc.server.application.view.panel.AbstractLayoutPanel;
import com.talbero.framework.util.internationalization.PropertyKey;

public interface IChartPanelController {

    String getId();

    PropertyKey getName();

    PropertyKey getDescription();

    /** The panel drawing the chart, made from fresh data on each call. */
    AbstractLayoutPanel getChartPanel();
}
