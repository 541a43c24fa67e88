// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.message.OptionDialog.
package com.talbero.framework.ulc.server.application.view.message;

/**
 * The desktop's dialogs: the same as the presentation ones.
 */
public class OptionDialog extends com.talbero.framework.presentation.ui.message.OptionDialog {

    protected OptionDialog() {
    }
}
