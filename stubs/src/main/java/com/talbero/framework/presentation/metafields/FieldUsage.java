// Stand-in for the platform class com.talbero.framework.presentation.metafields.FieldUsage.
package com.talbero.framework.presentation.metafields;

import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.util.DisplayMode;

/**
 * One field of a form: its metafield, label, whether it is required or editable, and free
 * attributes.
 */
public interface FieldUsage {

    MetafieldId getMetafieldId();

    /** The property key of the label, or null. */
    String getLabelKey();

    boolean isRequired();

    boolean isEditable();

    /** VIEW_ONLY for a read-only field, EDIT otherwise. */
    DisplayMode getDisplayMode();

    /** The class-path path of the image the widget shows, or null. */
    String getWidgetImagePath();

    /** The kind of widget the metafield dictionary gives the field, or null. */
    GuiWidgetType getWidgetType();

    Object getAttribute(String inName);

    void setAttribute(String inName, Object inValue);
}
