// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.MetafieldFormView.
package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * A form drawn as its laid-out widgets above a row of action buttons.
 */
public class MetafieldFormView implements IMetafieldFormView {

    private final IMetafieldForm _form;
    private final ULCBorderLayoutPane _component = new ULCBorderLayoutPane();
    private final ULCBoxPane _buttons = new ULCBoxPane(false);
    private final Map<UserAction, ULCButton> _buttonByAction = new HashMap<UserAction, ULCButton>();

    public MetafieldFormView(IMetafieldForm inForm) {
        _form = inForm;
        _component.add(_buttons, ULCBorderLayoutPane.SOUTH);
    }

    public IMetafieldForm getForm() {
        return _form;
    }

    /** Puts the laid-out widgets in the middle of the view. */
    public void setContent(ULCComponent inContent) {
        _component.add(inContent, ULCBorderLayoutPane.CENTER);
    }

    public ULCComponent getComponent() {
        return _component;
    }

    public ULCButton getButton(UserAction inAction) {
        ULCButton button = _buttonByAction.get(inAction);
        if (button == null) {
            button = new ULCButton(ViewHelper.getTranslation(inAction.getText()));
            button.setName(inAction.getName());
            _buttonByAction.put(inAction, button);
            _buttons.add(button);
        }
        return button;
    }
}
