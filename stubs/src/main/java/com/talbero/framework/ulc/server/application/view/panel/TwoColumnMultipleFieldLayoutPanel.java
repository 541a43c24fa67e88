// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;

import java.util.Map;

/**
 * Fields in two columns of label and widget; each column fills its own rows, and a field spanning
 * both columns starts a row below both. A field without a widget in the map is skipped.
 */
public class TwoColumnMultipleFieldLayoutPanel extends AbstractLayoutPanel {

    private final Map _widgets;
    private final ULCBoxPane _pane = new ULCBoxPane(4, 0);
    private int _leftRow;
    private int _rightRow;

    public TwoColumnMultipleFieldLayoutPanel(Map inWidgets) {
        _widgets = inWidgets;
    }

    private IFormWidget widget(MetafieldId inId) {
        return _widgets == null ? null : (IFormWidget) _widgets.get(inId);
    }

    public void addLeftFieldAndLabel(MetafieldId inId) {
        IFormWidget widget = widget(inId);
        if (widget != null) {
            place(0, _leftRow++, widget.getLabel(), widget.getComponent());
        }
    }

    public void addRightFieldAndLabel(MetafieldId inId) {
        IFormWidget widget = widget(inId);
        if (widget != null) {
            place(2, _rightRow++, widget.getLabel(), widget.getComponent());
        }
    }

    /** Adds the field on the right with the given label and component (the widget's own when null). */
    public void addRightFieldAndLabel(MetafieldId inId, ULCLabel inLabel, ULCComponent inComponent) {
        IFormWidget widget = widget(inId);
        if (widget != null || (inLabel != null && inComponent != null)) {
            place(2, _rightRow++, inLabel != null ? inLabel : widget.getLabel(), inComponent != null ? inComponent : widget.getComponent());
        }
    }

    public void addSpanBothColumnsFieldAndLabel(MetafieldId inId) {
        IFormWidget widget = widget(inId);
        if (widget != null) {
            int row = Math.max(_leftRow, _rightRow);
            _pane.addComponent(0, row, ULCBoxPane.BOX_LEFT_CENTER, widget.getLabel());
            _pane.addComponent(1, row, 3, 1, ULCBoxPane.BOX_EXPAND_CENTER, widget.getComponent());
            _leftRow = row + 1;
            _rightRow = row + 1;
        }
    }

    private void place(int inColumn, int inRow, ULCLabel inLabel, ULCComponent inComponent) {
        _pane.addComponent(inColumn, inRow, ULCBoxPane.BOX_LEFT_CENTER, inLabel);
        _pane.addComponent(inColumn + 1, inRow, ULCBoxPane.BOX_EXPAND_CENTER, inComponent);
    }

    protected ULCComponent getContent() {
        return _pane;
    }
}
