// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView.
package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.presentation.util.UserAction;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;

/**
 * A drawn form: the laid-out widgets and a row of buttons.
 */
public interface IMetafieldFormView {

    IMetafieldForm getForm();

    ULCComponent getComponent();

    /** The button of the action, made on first call. */
    ULCButton getButton(UserAction inAction);
}
