// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.panel.LeftRightLayoutPanel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

/**
 * Two panels side by side.
 */
public class LeftRightLayoutPanel extends AbstractLayoutPanel {

    private AbstractLayoutPanel _left;
    private AbstractLayoutPanel _right;

    public void setLeftPanel(AbstractLayoutPanel inPanel) {
        _left = inPanel;
    }

    public void setRightPanel(AbstractLayoutPanel inPanel) {
        _right = inPanel;
    }

    protected ULCComponent getContent() {
        ULCBoxPane pane = new ULCBoxPane(2, 1);
        if (_left != null) {
            pane.addComponent(0, 0, ULCBoxPane.BOX_EXPAND_EXPAND, _left.getComponent());
        }
        if (_right != null) {
            pane.addComponent(1, 0, ULCBoxPane.BOX_EXPAND_EXPAND, _right.getComponent());
        }
        return pane;
    }
}
