// Stand-in for the platform class com.talbero.framework.ulc.server.extension.ULCLinkLabel.
package com.talbero.framework.ulc.server.extension;

import com.ulcjava.base.application.ULCButton;

import javax.swing.JButton;
import java.awt.Color;
import java.awt.Cursor;

/**
 * A text that looks like a link and acts like a button.
 */
public class ULCLinkLabel extends ULCButton {

    public ULCLinkLabel(String inText) {
        super("<html><u>" + (inText == null ? "" : inText) + "</u></html>");
        JButton button = (JButton) getPeer();
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setForeground(Color.BLUE);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
