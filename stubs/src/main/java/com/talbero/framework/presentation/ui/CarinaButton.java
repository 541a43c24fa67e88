// Stand-in for the platform class com.talbero.framework.presentation.ui.CarinaButton.
package com.talbero.framework.presentation.ui;

public class CarinaButton {
}
