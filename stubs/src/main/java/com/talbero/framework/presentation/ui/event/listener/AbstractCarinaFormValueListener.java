// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;

public abstract class AbstractCarinaFormValueListener implements ICarinaFormValueListener {

    public void valueChanged(CarinaFormValueEvent inEvent) {
        try {
            safeValueChanged(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    protected abstract void safeValueChanged(CarinaFormValueEvent inEvent);
}
