// Stand-in for the platform class org.jfreechart.ExtendedStackedBarRenderer.
package org.jfreechart;

import org.jfree.chart.renderer.category.StackedBarRenderer;

/**
 * The stacked bar renderer the charts use; callers set its labels and tool tips.
 */
public class ExtendedStackedBarRenderer extends StackedBarRenderer {
}
