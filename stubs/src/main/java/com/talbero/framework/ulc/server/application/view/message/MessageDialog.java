// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.message.MessageDialog.
package com.talbero.framework.ulc.server.application.view.message;

/**
 * The desktop's dialogs: the same as the presentation ones.
 */
public class MessageDialog extends com.talbero.framework.presentation.ui.message.MessageDialog {

    protected MessageDialog() {
    }
}
