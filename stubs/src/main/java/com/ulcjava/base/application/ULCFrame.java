// Stand-in for the platform class com.ulcjava.base.application.ULCFrame.
package com.ulcjava.base.application;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A main window (a Swing JFrame).
 */
public class ULCFrame extends ULCRootPane {

    public ULCFrame(String inTitle) {
        super(new JFrame(inTitle));
        ((JFrame) getWindow()).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    public void setTitle(String inTitle) {
        ((JFrame) getWindow()).setTitle(inTitle);
    }

    public String getTitle() {
        return ((JFrame) getWindow()).getTitle();
    }
}
