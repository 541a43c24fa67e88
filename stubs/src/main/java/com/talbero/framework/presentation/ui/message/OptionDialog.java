// Stand-in for the platform class com.talbero.framework.presentation.ui.message.OptionDialog.
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.util.internationalization.PropertyKey;

import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;

/**
 * Modal message and question dialogs (Swing option panes). The button the user picked is handed to
 * the option command. Without a screen the message is printed and the first button is taken.
 */
public class OptionDialog {

    protected OptionDialog() {
    }

    public static void showQuestion(PropertyKey inMessage, PropertyKey inTitle, ButtonTypes inButtons, AbstractCarinaOptionCommand inCommand) {
        show(inMessage, null, inTitle, JOptionPane.QUESTION_MESSAGE, inButtons, inCommand);
    }

    public static void showMessage(PropertyKey inMessage, PropertyKey inTitle, String inIconType, ButtonTypes inButtons,
                                   AbstractCarinaOptionCommand inCommand) {
        show(inMessage, null, inTitle, messageType(inIconType), inButtons, inCommand);
    }

    /** As showMessage; the owner (the asking form) is not needed to place the dialog. */
    public static void showMessage(Object inOwner, PropertyKey inMessage, PropertyKey inTitle, String inIconType, ButtonTypes inButtons,
                                   AbstractCarinaOptionCommand inCommand) {
        showMessage(inMessage, inTitle, inIconType, inButtons, inCommand);
    }

    public static void showError(PropertyKey inMessage, PropertyKey inTitle) {
        show(inMessage, null, inTitle, JOptionPane.ERROR_MESSAGE, ButtonTypes.OK, null);
    }

    public static void showError(PropertyKey inMessage, Object[] inArgs, PropertyKey inTitle) {
        show(inMessage, inArgs, inTitle, JOptionPane.ERROR_MESSAGE, ButtonTypes.OK, null);
    }

    public static void showError(PropertyKey inMessage, PropertyKey inTitle, ButtonTypes inButtons, AbstractCarinaOptionCommand inCommand) {
        show(inMessage, null, inTitle, JOptionPane.ERROR_MESSAGE, inButtons, inCommand);
    }

    public static void showInformation(PropertyKey inMessage, PropertyKey inTitle) {
        show(inMessage, null, inTitle, JOptionPane.INFORMATION_MESSAGE, ButtonTypes.OK, null);
    }

    public static void showInformation(PropertyKey inMessage, PropertyKey inTitle, ButtonTypes inButtons, AbstractCarinaOptionCommand inCommand) {
        show(inMessage, null, inTitle, JOptionPane.INFORMATION_MESSAGE, inButtons, inCommand);
    }

    public static void showWarning(PropertyKey inMessage, PropertyKey inTitle) {
        show(inMessage, null, inTitle, JOptionPane.WARNING_MESSAGE, ButtonTypes.OK, null);
    }

    public static void showWarning(PropertyKey inMessage, Object[] inArgs, PropertyKey inTitle) {
        show(inMessage, inArgs, inTitle, JOptionPane.WARNING_MESSAGE, ButtonTypes.OK, null);
    }

    private static int messageType(String inIconType) {
        if ("errorMessage".equals(inIconType)) {
            return JOptionPane.ERROR_MESSAGE;
        }
        if ("warningMessage".equals(inIconType)) {
            return JOptionPane.WARNING_MESSAGE;
        }
        return "questionMessage".equals(inIconType) ? JOptionPane.QUESTION_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
    }

    private static void show(PropertyKey inMessage, Object[] inArgs, PropertyKey inTitle, int inType, ButtonTypes inButtons,
                             AbstractCarinaOptionCommand inCommand) {
        String message = FrameworkPresentationUtils.getTranslation(inMessage, inArgs);
        String title = inTitle == null ? "" : FrameworkPresentationUtils.getTranslation(inTitle);
        ButtonType[] buttons = inButtons.getButtons();
        int picked = 0;
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(title + ": " + message);
        } else {
            String[] labels = new String[buttons.length];
            for (int i = 0; i < buttons.length; i++) {
                labels[i] = FrameworkPresentationUtils.getTranslation(buttons[i].getLabel());
            }
            picked = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, inType, null, labels, labels[0]);
        }
        if (inCommand != null && picked >= 0) {
            inCommand.execute(buttons[picked]);
        }
    }
}
