// Stand-in for the platform class com.talbero.framework.presentation.ui.IFormUiProcessor.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.util.internationalization.PropertyKey;

/**
 * Shows and hides a form's window and its status line.
 */
public interface IFormUiProcessor {

    void hideWindow(IFormController inController);

    void setStatusBarMessage(PropertyKey inMessage);
}
