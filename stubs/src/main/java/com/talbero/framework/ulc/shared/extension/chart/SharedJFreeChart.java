// Stand-in for the platform class com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart.
package com.talbero.framework.ulc.shared.extension.chart;

import com.ulcjava.base.application.util.Color;

public final class SharedJFreeChart {

    private SharedJFreeChart() {
    }

    /** The ULC colour as an AWT colour (null stays null). */
    public static java.awt.Color convertColor(Color inColor) {
        return inColor == null ? null : inColor.toAwt();
    }
}
