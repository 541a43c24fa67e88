// Stand-in for the platform class com.talbero.framework.presentation.ui.FormUiProcessor.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCRootPane;

/**
 * Hides the window a form controller is shown in (its attribute "window").
 */
public class FormUiProcessor implements IFormUiProcessor {

    public void hideWindow(IFormController inController) {
        Object window = inController.getAttribute("window");
        if (window instanceof ULCRootPane) {
            ((ULCRootPane) window).dispose();
        }
    }

    public void setStatusBarMessage(PropertyKey inMessage) {
        FrameworkPresentationUtils.setStatusBarMessage(inMessage);
    }
}
