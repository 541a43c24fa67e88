// Stand-in for the platform class com.ulcjava.base.development.DevelopmentRunner.
package com.ulcjava.base.development;

import com.ulcjava.base.application.AbstractApplication;
import com.ulcjava.base.application.ULCRootPane;

import javax.swing.SwingUtilities;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Launcher: {@code DevelopmentRunner <application class name>} makes the application, calls its
 * start() on the Swing event thread and shows every window it made that is not shown yet. When
 * the last window closes, the application is stopped and the process ends.
 */
public final class DevelopmentRunner {

    private DevelopmentRunner() {
    }

    public static void main(String[] inArgs) throws Exception {
        if (inArgs.length < 1) {
            System.err.println("usage: DevelopmentRunner <application class name>");
            System.exit(2);
        }
        run(inArgs[0]);
    }

    /** Starts the named application and shows its windows; returns the application. */
    public static AbstractApplication run(String inApplicationClassName) throws Exception {
        final AbstractApplication app = (AbstractApplication) Class.forName(inApplicationClassName).getDeclaredConstructor().newInstance();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                app.start();
                for (ULCRootPane window : ULCRootPane.getWindows()) {
                    if (!window.isVisible()) {
                        window.setVisible(true);
                    }
                    window.getWindow().addWindowListener(new WindowAdapter() {
                        public void windowClosed(WindowEvent inEvent) {
                            if (ULCRootPane.getWindows().isEmpty()) {
                                app.stop();
                                System.exit(0);
                            }
                        }
                    });
                }
            }
        });
        return app;
    }
}
