// Stand-in for the platform class com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart.
package com.talbero.framework.ulc.server.extension.chart;

public class ULCJFreeChart {
}
