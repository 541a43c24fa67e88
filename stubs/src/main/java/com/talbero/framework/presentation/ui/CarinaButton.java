// Stand-in for the platform class com.talbero.framework.presentation.ui.CarinaButton.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A form button; a press hands a CarinaUIEvent to its listeners in the order added. An
 * inoperable button ignores presses.
 */
public class CarinaButton {

    private final ULCButton _button;
    private final List<ICarinaEventListener> _listeners = new ArrayList<ICarinaEventListener>();
    private boolean _inoperable;

    public CarinaButton(String inLabel) {
        _button = new ULCButton(inLabel);
        _button.addActionListener(new IActionListener() {
            public void actionPerformed(ActionEvent inEvent) {
                press();
            }
        });
    }

    /** Runs the listeners as a press would. */
    public void press() {
        if (_inoperable) {
            return;
        }
        CarinaUIEvent event = new CarinaUIEvent(this);
        for (ICarinaEventListener listener : new ArrayList<ICarinaEventListener>(_listeners)) {
            listener.actionPerformed(event);
        }
    }

    public ULCButton getButton() {
        return _button;
    }

    public void addListener(ICarinaEventListener inListener) {
        _listeners.add(inListener);
    }

    public List<ICarinaEventListener> getListeners() {
        return _listeners;
    }

    public void removeAllListeners() {
        _listeners.clear();
    }

    public void setEnabled(boolean inEnabled) {
        _button.setEnabled(inEnabled);
    }

    public void setInoperable(Boolean inInoperable) {
        _inoperable = Boolean.TRUE.equals(inInoperable);
    }

    public void setLabelPropertyKey(PropertyKey inLabel) {
        setLabel(FrameworkPresentationUtils.getTranslation(inLabel));
    }

    public void setLabel(String inLabel) {
        _button.setText(inLabel);
    }
}
