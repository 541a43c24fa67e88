// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaActionListener.
package com.talbero.framework.ulc.server.application.controller.listener;

import com.talbero.framework.presentation.ui.event.listener.SafeRunner;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

/**
 * An action listener whose work runs in safeActionPerformed; a failure is shown to the user.
 */
public abstract class AbstractCarinaActionListener implements IActionListener {

    public void actionPerformed(ActionEvent inEvent) {
        try {
            safeActionPerformed(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    public abstract void safeActionPerformed(ActionEvent inEvent);
}
