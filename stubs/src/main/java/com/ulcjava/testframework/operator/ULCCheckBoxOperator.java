// Stand-in for the platform class com.ulcjava.testframework.operator.ULCCheckBoxOperator.
package com.ulcjava.testframework.operator;

import javax.swing.JCheckBox;

/**
 * Drives a check box.
 */
public class ULCCheckBoxOperator extends ULCAbstractButtonOperator {

    public ULCCheckBoxOperator(JCheckBox inCheckBox) {
        super(inCheckBox);
    }

    public boolean isSelected() {
        return ((JCheckBox) getSource()).isSelected();
    }

    /** Clicks the box when its state differs from the one wanted. */
    public void setSelected(boolean inSelected) {
        if (isSelected() != inSelected) {
            push();
        }
    }
}
