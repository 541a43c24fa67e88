// Stand-in for the platform class com.talbero.framework.presentation.ui.ICarinaChart.
package com.talbero.framework.presentation.ui;

public interface ICarinaChart {

    /** The component that draws the chart, or null. */
    Object getComponent();
}
