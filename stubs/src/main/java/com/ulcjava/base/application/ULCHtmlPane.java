// Stand-in for the platform class com.ulcjava.base.application.ULCHtmlPane.
package com.ulcjava.base.application;

import javax.swing.JEditorPane;

/**
 * A read-only pane that renders HTML text (a Swing JEditorPane).
 */
public class ULCHtmlPane extends ULCComponent {

    public ULCHtmlPane() {
        super(new JEditorPane("text/html", ""));
        ((JEditorPane) getPeer()).setEditable(false);
    }

    public void setText(String inText) {
        ((JEditorPane) getPeer()).setText(inText);
    }

    public String getText() {
        return ((JEditorPane) getPeer()).getText();
    }
}
