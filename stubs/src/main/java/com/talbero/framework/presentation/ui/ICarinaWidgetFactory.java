// Stand-in for the platform class com.talbero.framework.presentation.ui.ICarinaWidgetFactory.
package com.talbero.framework.presentation.ui;

public interface ICarinaWidgetFactory {
}
