// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.message.MessageDialog.
package com.talbero.framework.ulc.server.application.view.message;

public class MessageDialog {
}
