// Stand-in for the platform class com.talbero.framework.metafields.GuiWidgetEntry.
package com.talbero.framework.metafields;

import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;

import java.io.Serializable;

/**
 * How a field is edited: its widget and, for a list of values, the key of that list.
 */
public class GuiWidgetEntry implements Serializable {

    private final MetafieldId _metafieldId;
    private final GuiWidgetType _widgetType;
    private final LovKey _lovKey;

    public GuiWidgetEntry(MetafieldId inMetafieldId, GuiWidgetType inWidgetType, String inLovKey) {
        _metafieldId = inMetafieldId;
        _widgetType = inWidgetType;
        _lovKey = inLovKey == null ? null : LovKeyFactory.valueOf(inLovKey);
    }

    public MetafieldId getMetafieldId() {
        return _metafieldId;
    }

    public GuiWidgetType getWidgetType() {
        return _widgetType;
    }

    public LovKey getLovKey() {
        return _lovKey;
    }
}
