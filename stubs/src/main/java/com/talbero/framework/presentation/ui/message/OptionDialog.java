// Stand-in for the platform class com.talbero.framework.presentation.ui.message.OptionDialog.
package com.talbero.framework.presentation.ui.message;

public class OptionDialog {
}
