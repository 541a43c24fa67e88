// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener.
package com.talbero.framework.ulc.server.application.view.form.widget.event;

import java.util.EventListener;

public interface IFormValueListener extends EventListener {

    void valueChanged(FormValueEvent inEvent);
}
