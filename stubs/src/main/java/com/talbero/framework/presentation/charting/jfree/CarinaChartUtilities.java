// Stand-in for the platform class com.talbero.framework.presentation.charting.jfree.CarinaChartUtilities.
package com.talbero.framework.presentation.charting.jfree;

public class CarinaChartUtilities {
}
