// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.panel.SingleFieldLayoutPanel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

/**
 * One field's widget filling the panel.
 */
public class SingleFieldLayoutPanel extends AbstractLayoutPanel {

    private final Map _widgets;
    private final ULCBoxPane _pane = new ULCBoxPane(1, 1);

    public SingleFieldLayoutPanel(Map inWidgets) {
        _widgets = inWidgets;
    }

    public void setFieldWithoutLabel(MetafieldId inId) {
        IFormWidget widget = _widgets == null ? null : (IFormWidget) _widgets.get(inId);
        _pane.removeAll();
        if (widget != null) {
            _pane.add(ULCBoxPane.BOX_EXPAND_EXPAND, widget.getComponent());
        }
    }

    protected ULCComponent getContent() {
        return _pane;
    }
}
