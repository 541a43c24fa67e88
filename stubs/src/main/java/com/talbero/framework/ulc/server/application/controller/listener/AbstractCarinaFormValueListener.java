// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener.
package com.talbero.framework.ulc.server.application.controller.listener;

import com.talbero.framework.presentation.ui.event.listener.SafeRunner;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener;

/**
 * A form value listener whose work runs in safeValueChanged; a failure is shown to the user.
 */
public abstract class AbstractCarinaFormValueListener implements IFormValueListener {

    public void valueChanged(FormValueEvent inEvent) {
        try {
            safeValueChanged(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    protected abstract void safeValueChanged(FormValueEvent inEvent);
}
