// Stand-in for the platform class com.ulcjava.base.application.ULCDialog.
package com.ulcjava.base.application;

import javax.swing.JDialog;
import javax.swing.WindowConstants;
import java.awt.Frame;

/**
 * A dialog window (a Swing JDialog), modeless unless set modal.
 */
public class ULCDialog extends ULCRootPane {

    public ULCDialog(ULCRootPane inOwner, String inTitle, boolean inModal) {
        super(inOwner == null ? new JDialog((Frame) null, inTitle, inModal)
                : new JDialog(inOwner.getWindow(), inTitle, inModal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS));
        ((JDialog) getWindow()).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    public void setTitle(String inTitle) {
        ((JDialog) getWindow()).setTitle(inTitle);
    }

    public String getTitle() {
        return ((JDialog) getWindow()).getTitle();
    }
}
