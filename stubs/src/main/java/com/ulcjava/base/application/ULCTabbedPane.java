// Stand-in for the platform class com.ulcjava.base.application.ULCTabbedPane.
package com.ulcjava.base.application;

import javax.swing.JTabbedPane;

/**
 * A pane of titled tabs (a Swing JTabbedPane).
 */
public class ULCTabbedPane extends ULCContainer {

    public ULCTabbedPane() {
        super(new JTabbedPane());
    }

    public void addTab(String inTitle, ULCComponent inComponent) {
        addChild(inComponent, null);
        JTabbedPane tabs = (JTabbedPane) getPeer();
        tabs.setTitleAt(tabs.indexOfComponent(inComponent.getPeer()), inTitle);
    }

    public int getSelectedIndex() {
        return ((JTabbedPane) getPeer()).getSelectedIndex();
    }

    public void setSelectedIndex(int inIndex) {
        ((JTabbedPane) getPeer()).setSelectedIndex(inIndex);
    }
}
