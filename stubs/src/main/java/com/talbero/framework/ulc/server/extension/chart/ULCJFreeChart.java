// Stand-in for the platform class com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart.
package com.talbero.framework.ulc.server.extension.chart;

import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.util.Dimension;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * A chart as a widget (a chart panel of the given size).
 */
public class ULCJFreeChart extends ULCComponent {

    protected ULCJFreeChart(JFreeChart inChart, Dimension inSize) {
        super(new ChartPanel(inChart));
        getPeer().setPreferredSize(new java.awt.Dimension(inSize.getWidth(), inSize.getHeight()));
    }

    public static ULCJFreeChart create(JFreeChart inChart, Dimension inSize) {
        return new ULCJFreeChart(inChart, inSize);
    }
}
