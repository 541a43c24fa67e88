// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.panel.TabLayoutPanel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCTabbedPane;

import java.util.ArrayList;
import java.util.List;

/**
 * Panels on tabs, in the order added.
 */
public class TabLayoutPanel extends AbstractLayoutPanel {

    private final List<TabPanel> _tabs = new ArrayList<TabPanel>();

    public void addTab(TabPanel inTab) {
        _tabs.add(inTab);
    }

    protected ULCComponent getContent() {
        ULCTabbedPane pane = new ULCTabbedPane();
        for (TabPanel tab : _tabs) {
            pane.addTab(ViewHelper.getTranslation(tab.getTitle()), tab.getPanel().getComponent());
        }
        return pane;
    }
}
