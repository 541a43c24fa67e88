// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent.
package com.talbero.framework.ulc.server.application.view.form.widget.event;

import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;

import java.util.EventObject;

/**
 * A form widget's value changed.
 */
public class FormValueEvent extends EventObject {

    public FormValueEvent(IFormWidget inWidget) {
        super(inWidget);
    }

    public IFormWidget getFormWidget() {
        return (IFormWidget) getSource();
    }

    public Object getValue() {
        return getFormWidget().getValue();
    }
}
