// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.SafeRunner.
package com.talbero.framework.presentation.ui.event.listener;

import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;

/**
 * Reports a listener's failure to the user (a message dialog, the trace on the error output)
 * instead of letting it escape into the widget that fired the event; without a screen it is
 * rethrown.
 */
public final class SafeRunner {

    private SafeRunner() {
    }

    public static void report(RuntimeException inFailure) {
        if (GraphicsEnvironment.isHeadless()) {
            throw inFailure;
        }
        inFailure.printStackTrace();
        JOptionPane.showMessageDialog(null, String.valueOf(inFailure.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
    }
}
