// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.panel.TabPanel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.util.internationalization.PropertyKey;

/**
 * One tab: its title key and its panel.
 */
public class TabPanel {

    private final PropertyKey _title;
    private final AbstractLayoutPanel _panel;

    public TabPanel(PropertyKey inTitle, AbstractLayoutPanel inPanel) {
        _title = inTitle;
        _panel = inPanel;
    }

    public PropertyKey getTitle() {
        return _title;
    }

    public AbstractLayoutPanel getPanel() {
        return _panel;
    }
}
