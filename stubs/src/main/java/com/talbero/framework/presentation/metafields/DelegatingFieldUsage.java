// Stand-in for the platform class com.talbero.framework.presentation.metafields.DelegatingFieldUsage.
package com.talbero.framework.presentation.metafields;

import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.util.DisplayMode;

/**
 * A field usage that answers through another one; subclasses override what differs.
 */
public class DelegatingFieldUsage implements FieldUsage {

    private final FieldUsage _delegate;

    public DelegatingFieldUsage(FieldUsage inDelegate) {
        _delegate = inDelegate;
    }

    public MetafieldId getMetafieldId() {
        return _delegate.getMetafieldId();
    }

    public String getLabelKey() {
        return _delegate.getLabelKey();
    }

    public boolean isRequired() {
        return _delegate.isRequired();
    }

    public boolean isEditable() {
        return _delegate.isEditable();
    }

    public DisplayMode getDisplayMode() {
        return _delegate.getDisplayMode();
    }

    public String getWidgetImagePath() {
        return _delegate.getWidgetImagePath();
    }

    public GuiWidgetType getWidgetType() {
        return _delegate.getWidgetType();
    }

    public Object getAttribute(String inName) {
        return _delegate.getAttribute(inName);
    }

    public void setAttribute(String inName, Object inValue) {
        _delegate.setAttribute(inName, inValue);
    }
}
