// Stand-in for the platform class com.ulcjava.testframework.operator.ULCAbstractButtonOperator.
package com.ulcjava.testframework.operator;

import javax.swing.AbstractButton;

/**
 * Drives a button: push() clicks it.
 */
public class ULCAbstractButtonOperator extends ULCComponentOperator {

    public ULCAbstractButtonOperator(AbstractButton inButton) {
        super(inButton);
    }

    public String getText() {
        return ((AbstractButton) getSource()).getText();
    }

    public void push() {
        ((AbstractButton) getSource()).doClick();
    }
}
