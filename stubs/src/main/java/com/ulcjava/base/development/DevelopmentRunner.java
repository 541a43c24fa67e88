// Stand-in for the platform class com.ulcjava.base.development.DevelopmentRunner.
package com.ulcjava.base.development;

import com.ulcjava.base.application.AbstractApplication;
import com.ulcjava.base.application.ULCRootPane;

import javax.swing.SwingUtilities;

/**
 * Launcher: {@code DevelopmentRunner <application class name>} makes the application, calls its
 * start() on the Swing event thread and shows every window it made that is not shown yet.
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
        final AbstractApplication app = (AbstractApplication) Class.forName(inApplicationClassName).newInstance();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                app.start();
                for (ULCRootPane window : ULCRootPane.getWindows()) {
                    if (!window.isVisible()) {
                        window.setVisible(true);
                    }
                }
            }
        });
        return app;
    }
}
