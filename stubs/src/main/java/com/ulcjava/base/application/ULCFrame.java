// Stand-in for the platform class com.ulcjava.base.application.ULCFrame.
package com.ulcjava.base.application;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A main window (a Swing JFrame).
 */
public class ULCFrame extends ULCRootPane {

    public ULCFrame(String inTitle) {
        // Headless JVM: no frame here, unlike ULC, which shows it client-side.
        super(GraphicsEnvironment.isHeadless() ? null : new JFrame(inTitle));
        setTitle(inTitle);
        if (getWindow() != null) {
            ((JFrame) getWindow()).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }
    }

    public void setTitle(String inTitle) {
        super.setTitle(inTitle);
        if (getWindow() != null) {
            ((JFrame) getWindow()).setTitle(inTitle);
        }
    }
}
