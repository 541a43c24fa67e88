// Stand-in for the platform class com.talbero.framework.presentation.ui.message.MessageDialog.
package com.talbero.framework.presentation.ui.message;

public class MessageDialog {
}
