// Stand-in for the platform class com.talbero.framework.presentation.charting.jfree.ChartDataConverter.
package com.talbero.framework.presentation.charting.jfree;

public class ChartDataConverter {
}
