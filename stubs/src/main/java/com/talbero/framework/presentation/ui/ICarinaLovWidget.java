// Stand-in for the platform class com.talbero.framework.presentation.ui.ICarinaLovWidget.
package com.talbero.framework.presentation.ui;

public interface ICarinaLovWidget {
}
