// Stand-in for the platform class com.ulcjava.base.application.ULCScrollPane.
package com.ulcjava.base.application;

import javax.swing.JScrollPane;

/**
 * A scrolling view over one child (a Swing JScrollPane).
 */
public class ULCScrollPane extends ULCContainer {

    public ULCScrollPane() {
        super(new JScrollPane());
    }

    public ULCScrollPane(ULCComponent inView) {
        this();
        add(inView);
    }

    /** A scroll pane whose viewport starts at the given size. */
    public ULCScrollPane(int inWidth, int inHeight) {
        this();
        getPeer().setPreferredSize(new java.awt.Dimension(inWidth, inHeight));
    }

    public void add(ULCComponent inView) {
        ((JScrollPane) getPeer()).setViewportView(inView == null ? null : inView.getPeer());
    }
}
