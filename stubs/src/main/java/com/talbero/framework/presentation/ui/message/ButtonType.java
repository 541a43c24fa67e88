// Stand-in for the platform class com.talbero.framework.presentation.ui.message.ButtonType.
package com.talbero.framework.presentation.ui.message;

public class ButtonType {
}
