// Stand-in for the platform class com.talbero.framework.presentation.ui.IFormController.
package com.talbero.framework.presentation.ui;

import java.io.Serializable;

public interface IFormController {

    Serializable getEntityGkey();

    Object getAttribute(String inName);

    IFormUiProcessor getFormUiProcessor();

    /** Closes the form's window. */
    void closeForm();
}
