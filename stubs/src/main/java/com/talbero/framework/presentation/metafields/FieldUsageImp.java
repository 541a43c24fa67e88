// Stand-in for the platform class com.talbero.framework.presentation.metafields.FieldUsageImp.
package com.talbero.framework.presentation.metafields;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.util.DisplayMode;

import java.util.HashMap;
import java.util.Map;

public class FieldUsageImp implements FieldUsage {

    private final MetafieldId _metafieldId;
    private String _labelKey;
    private boolean _required;
    private boolean _editable = true;
    private final Map<String, Object> _attributes = new HashMap<String, Object>();

    public FieldUsageImp(MetafieldId inMetafieldId) {
        _metafieldId = inMetafieldId;
    }

    public MetafieldId getMetafieldId() {
        return _metafieldId;
    }

    public String getLabelKey() {
        return _labelKey;
    }

    public void setLabelKey(String inLabelKey) {
        _labelKey = inLabelKey;
    }

    public boolean isRequired() {
        return _required;
    }

    public void setRequired(boolean inRequired) {
        _required = inRequired;
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean inEditable) {
        _editable = inEditable;
    }

    public DisplayMode getDisplayMode() {
        return _editable ? DisplayMode.EDIT : DisplayMode.VIEW_ONLY;
    }

    public String getWidgetImagePath() {
        return (String) _attributes.get("widgetImagePath");
    }

    public GuiWidgetType getWidgetType() {
        GuiWidgetEntry entry = Roastery.getMetafieldDictionary().findGuiWidgetEntry(_metafieldId);
        return entry == null ? null : entry.getWidgetType();
    }

    public Object getAttribute(String inName) {
        return _attributes.get(inName);
    }

    public void setAttribute(String inName, Object inValue) {
        _attributes.put(inName, inValue);
    }
}
