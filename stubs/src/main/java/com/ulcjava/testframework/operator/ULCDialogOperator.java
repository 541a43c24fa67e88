// Stand-in for the platform class com.ulcjava.testframework.operator.ULCDialogOperator.
package com.ulcjava.testframework.operator;

import java.awt.Dialog;

/**
 * Drives a dialog.
 */
public class ULCDialogOperator extends ULCComponentOperator {

    public ULCDialogOperator(Dialog inDialog) {
        super(inDialog);
    }

    public String getTitle() {
        return ((Dialog) getSource()).getTitle();
    }

    public void close() {
        ((Dialog) getSource()).dispose();
    }
}
