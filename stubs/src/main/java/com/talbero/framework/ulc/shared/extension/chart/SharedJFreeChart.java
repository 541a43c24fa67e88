// Stand-in for the platform class com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart.
package com.talbero.framework.ulc.shared.extension.chart;

public class SharedJFreeChart {
}
