// Stand-in for the platform class com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder.
package com.talbero.community.ulc.server.application.view;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCFiller;
import com.ulcjava.base.application.ULCLabel;

import javax.swing.SwingConstants;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds an inspector pane of label and value rows, two columns wide, optionally framed by a
 * titled border. A field's label is its translation, else its field id.
 */
public class SimpleInspectorPaneBuilder {

    private static final int COLUMNS = 2;

    private final String _title;
    private final boolean _bordered;
    private final ULCBoxPane _pane = new ULCBoxPane(COLUMNS, 0);

    public SimpleInspectorPaneBuilder(String inTitle, boolean inBordered) {
        _title = inTitle;
        _bordered = inBordered;
    }

    /** A row of the field's label and its value among the values. */
    public void addFieldToPane(MetafieldId inField, ValueHolder inValues) {
        addFieldToPane(inField, format(inValues == null ? null : inValues.getFieldValue(inField)), true, true);
    }

    /** A row of the field's label (when asked for) and the given text. */
    public void addFieldToPane(MetafieldId inField, String inValue, boolean inShowLabel, boolean inShowEmpty) {
        if (inValue == null && !inShowEmpty) {
            return;
        }
        _pane.add(ULCBoxPane.BOX_LEFT_TOP, new ULCLabel(inShowLabel ? labelOf(inField) : ""));
        _pane.add(ULCBoxPane.BOX_EXPAND_TOP, new ULCLabel(inValue == null ? "" : inValue));
    }

    /** A row of the text, centred across both columns. */
    public void addCenteredString(String inText) {
        ULCLabel label = new ULCLabel(inText);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        _pane.add(COLUMNS, ULCBoxPane.BOX_EXPAND_TOP, label);
    }

    /** The component spanning the given number of columns. */
    public void addComponent(int inSpan, int inAlignment, ULCComponent inComponent) {
        _pane.add(inSpan, inAlignment, inComponent);
    }

    /** An empty row that takes up the remaining height. */
    public void addFillerRow() {
        _pane.add(COLUMNS, ULCBoxPane.BOX_EXPAND_EXPAND, new ULCFiller(0, 0));
    }

    public ULCComponent getComponent() {
        if (_bordered && _title != null) {
            return ViewHelper.createTitledBorderPane(_pane, _title);
        }
        return _pane;
    }

    private static String labelOf(MetafieldId inField) {
        String id = inField.getFieldId();
        return ViewHelper.getTranslation(PropertyKeyFactory.keyWithFormat(id, id));
    }

    private static String format(Object inValue) {
        if (inValue == null) {
            return null;
        }
        if (inValue instanceof AtomizedEnum) {
            return ((AtomizedEnum) inValue).getKey();
        }
        if (inValue instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date) inValue);
        }
        return String.valueOf(inValue);
    }
}
