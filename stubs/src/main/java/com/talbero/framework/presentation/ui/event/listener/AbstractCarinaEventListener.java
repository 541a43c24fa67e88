// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;

public abstract class AbstractCarinaEventListener implements ICarinaEventListener {

    public void actionPerformed(CarinaUIEvent inEvent) {
        try {
            safeActionPerformed(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    protected abstract void safeActionPerformed(CarinaUIEvent inEvent);
}
