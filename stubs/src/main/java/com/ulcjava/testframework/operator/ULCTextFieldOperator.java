// Stand-in for the platform class com.ulcjava.testframework.operator.ULCTextFieldOperator.
package com.ulcjava.testframework.operator;

import javax.swing.text.JTextComponent;

/**
 * Drives a text field: typing ends with Enter, as a user's would.
 */
public class ULCTextFieldOperator extends ULCComponentOperator {

    public ULCTextFieldOperator(JTextComponent inTextField) {
        super(inTextField);
    }

    public String getText() {
        return ((JTextComponent) getSource()).getText();
    }

    public void setText(String inText) {
        JTextComponent field = (JTextComponent) getSource();
        field.setText(inText);
        if (field instanceof javax.swing.JTextField) {
            ((javax.swing.JTextField) field).postActionEvent();
        }
    }
}
