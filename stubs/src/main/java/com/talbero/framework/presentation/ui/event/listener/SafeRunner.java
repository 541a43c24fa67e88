// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.SafeRunner.
package com.talbero.framework.presentation.ui.event.listener;

import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;

/**
 * Runs a listener's work so that a failure is reported to the user instead of escaping into the
 * widget that fired the event.
 */
public final class SafeRunner {

    private SafeRunner() {
    }

    public static void report(RuntimeException inFailure) {
        if (GraphicsEnvironment.isHeadless()) {
            throw inFailure;
        }
        JOptionPane.showMessageDialog(null, String.valueOf(inFailure.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
    }
}
