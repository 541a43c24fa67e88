// Stand-in for the platform class com.talbero.framework.presentation.ui.ICarinaWidget.
package com.talbero.framework.presentation.ui;

public interface ICarinaWidget {
}
