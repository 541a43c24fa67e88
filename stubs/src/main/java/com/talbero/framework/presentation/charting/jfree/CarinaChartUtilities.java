// Stand-in for the platform class com.talbero.framework.presentation.charting.jfree.CarinaChartUtilities.
package com.talbero.framework.presentation.charting.jfree;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class CarinaChartUtilities {

    private CarinaChartUtilities() {
    }

    /** The chart drawn at the given size, as JPEG bytes. */
    public static byte[] converToImageByteArrayForJpeg(JFreeChart inChart, int inWidth, int inHeight) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ChartUtilities.writeChartAsJPEG(out, inChart, inWidth, inHeight);
        } catch (IOException e) {
            throw new IllegalStateException("cannot draw the chart", e);
        }
        return out.toByteArray();
    }
}
