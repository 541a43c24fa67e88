// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.panel.ComponentWrapperLayoutPanel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.ulcjava.base.application.ULCComponent;

/**
 * A ready-made component used as a layout panel.
 */
public class ComponentWrapperLayoutPanel extends AbstractLayoutPanel {

    private final ULCComponent _component;

    public ComponentWrapperLayoutPanel(ULCComponent inComponent) {
        _component = inComponent;
    }

    protected ULCComponent getContent() {
        return _component;
    }
}
