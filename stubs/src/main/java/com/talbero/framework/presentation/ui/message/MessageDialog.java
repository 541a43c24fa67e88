// Stand-in for the platform class com.talbero.framework.presentation.ui.message.MessageDialog.
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.internationalization.PropertyKey;

import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;

/**
 * Shows the messages of a violation or message collector, headed by a preface, in a dialog.
 */
public class MessageDialog {

    protected MessageDialog() {
    }

    public static void showMessageDialog(Object inMessages, PropertyKey inPreface, PropertyKey inTitle) {
        String text = (inPreface == null ? "" : FrameworkPresentationUtils.getTranslation(inPreface) + "\n") + inMessages;
        String title = inTitle == null ? "" : FrameworkPresentationUtils.getTranslation(inTitle);
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(title + ": " + text);
        } else {
            JOptionPane.showMessageDialog(null, text, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
