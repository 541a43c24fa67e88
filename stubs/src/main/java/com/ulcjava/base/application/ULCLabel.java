// Stand-in for the platform class com.ulcjava.base.application.ULCLabel.
package com.ulcjava.base.application;

import com.ulcjava.base.application.util.ULCIcon;

import javax.swing.JLabel;

/**
 * A text and/or icon label (a Swing JLabel).
 */
public class ULCLabel extends ULCComponent {

    public ULCLabel() {
        super(new JLabel());
    }

    public ULCLabel(String inText) {
        this();
        setText(inText);
    }

    public ULCLabel(ULCIcon inIcon) {
        this();
        setIcon(inIcon);
    }

    private JLabel label() {
        return (JLabel) getPeer();
    }

    public String getText() {
        return label().getText();
    }

    public void setText(String inText) {
        label().setText(inText);
    }

    public void setIcon(ULCIcon inIcon) {
        label().setIcon(inIcon == null ? null : inIcon.getImageIcon());
    }

    public void setHorizontalAlignment(int inAlignment) {
        label().setHorizontalAlignment(inAlignment);
    }
}
