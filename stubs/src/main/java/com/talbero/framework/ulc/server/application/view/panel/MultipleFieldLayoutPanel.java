// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

/**
 * Fields one per row, label left and widget right. A field without a widget in the map is skipped.
 */
public class MultipleFieldLayoutPanel extends AbstractLayoutPanel {

    private final Map _widgets;
    private final ULCBoxPane _pane = new ULCBoxPane(2, 0);
    private int _row;

    public MultipleFieldLayoutPanel(Map inWidgets) {
        _widgets = inWidgets;
    }

    public void addFieldAndLabel(MetafieldId inId) {
        IFormWidget widget = _widgets == null ? null : (IFormWidget) _widgets.get(inId);
        if (widget != null) {
            _pane.addComponent(0, _row, ULCBoxPane.BOX_LEFT_CENTER, widget.getLabel());
            _pane.addComponent(1, _row, ULCBoxPane.BOX_EXPAND_CENTER, widget.getComponent());
            _row++;
        }
    }

    protected ULCComponent getContent() {
        return _pane;
    }
}
