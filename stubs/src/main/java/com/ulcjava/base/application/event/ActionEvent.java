// Stand-in for the platform class com.ulcjava.base.application.event.ActionEvent.
package com.ulcjava.base.application.event;

import java.util.EventObject;

/**
 * An action on a widget, such as a button press.
 */
public class ActionEvent extends EventObject {

    private final String _actionCommand;

    public ActionEvent(Object inSource, String inActionCommand) {
        super(inSource);
        _actionCommand = inActionCommand;
    }

    public String getActionCommand() {
        return _actionCommand;
    }
}
