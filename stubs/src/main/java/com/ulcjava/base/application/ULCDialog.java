// Stand-in for the platform class com.ulcjava.base.application.ULCDialog.
package com.ulcjava.base.application;

import javax.swing.JDialog;
import javax.swing.WindowConstants;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

/**
 * A dialog window (a Swing JDialog), modeless unless set modal.
 */
public class ULCDialog extends ULCRootPane {

    public ULCDialog(ULCRootPane inOwner, String inTitle, boolean inModal) {
        // In a headless JVM this stub makes no dialog window, unlike ULC, which shows dialogs on
        // the client.
        super(GraphicsEnvironment.isHeadless() ? null : inOwner == null || inOwner.getWindow() == null ? new JDialog((Frame) null, inTitle, inModal)
                : new JDialog(inOwner.getWindow(), inTitle, inModal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS));
        setTitle(inTitle);
        if (getWindow() != null) {
            ((JDialog) getWindow()).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }
    }

    public void setTitle(String inTitle) {
        super.setTitle(inTitle);
        if (getWindow() != null) {
            ((JDialog) getWindow()).setTitle(inTitle);
        }
    }
}
