// Stand-in for the platform class com.ulcjava.testframework.operator.ULCFrameOperator.
package com.ulcjava.testframework.operator;

import java.awt.Frame;

/**
 * Drives a main window.
 */
public class ULCFrameOperator extends ULCComponentOperator {

    public ULCFrameOperator(Frame inFrame) {
        super(inFrame);
    }

    public String getTitle() {
        return ((Frame) getSource()).getTitle();
    }

    public void close() {
        ((Frame) getSource()).dispose();
    }
}
