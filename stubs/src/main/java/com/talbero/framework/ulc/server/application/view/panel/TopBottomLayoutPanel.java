// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.panel.TopBottomLayoutPanel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

/**
 * One panel above another.
 */
public class TopBottomLayoutPanel extends AbstractLayoutPanel {

    private AbstractLayoutPanel _top;
    private AbstractLayoutPanel _bottom;

    public void setTopPanel(AbstractLayoutPanel inPanel) {
        _top = inPanel;
    }

    public void setBottomPanel(AbstractLayoutPanel inPanel) {
        _bottom = inPanel;
    }

    protected ULCComponent getContent() {
        ULCBoxPane pane = new ULCBoxPane(1, 2);
        if (_top != null) {
            pane.addComponent(0, 0, ULCBoxPane.BOX_EXPAND_TOP, _top.getComponent());
        }
        if (_bottom != null) {
            pane.addComponent(0, 1, ULCBoxPane.BOX_EXPAND_EXPAND, _bottom.getComponent());
        }
        return pane;
    }
}
