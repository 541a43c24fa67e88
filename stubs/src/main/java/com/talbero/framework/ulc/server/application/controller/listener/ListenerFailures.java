// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.listener.ListenerFailures.
package com.talbero.framework.ulc.server.application.controller.listener;

import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;

/**
 * Shows a listener's failure to the user (rethrows it when there is no screen).
 */
final class ListenerFailures {

    private ListenerFailures() {
    }

    static void report(RuntimeException inFailure) {
        if (GraphicsEnvironment.isHeadless()) {
            throw inFailure;
        }
        JOptionPane.showMessageDialog(null, String.valueOf(inFailure.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
    }
}
