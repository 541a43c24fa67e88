// Stand-in for the platform class com.talbero.framework.presentation.ui.message.ButtonTypes.
package com.talbero.framework.presentation.ui.message;

public class ButtonTypes {
}
