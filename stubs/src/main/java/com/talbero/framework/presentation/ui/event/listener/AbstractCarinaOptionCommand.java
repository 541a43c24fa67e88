// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.message.ButtonType;

/**
 * What runs when the user picked a button of an option dialog.
 */
public abstract class AbstractCarinaOptionCommand {

    public void execute(ButtonType inOption) {
        try {
            safeExecute(inOption);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    protected abstract void safeExecute(ButtonType inOption);
}
