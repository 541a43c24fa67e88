// Stand-in for the platform class org.jfreechart.ExtendedStackedBarRenderer.
package org.jfreechart;

public class ExtendedStackedBarRenderer {
}
