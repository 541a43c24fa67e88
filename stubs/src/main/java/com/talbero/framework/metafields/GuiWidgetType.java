// Stand-in for the platform class com.talbero.framework.metafields.GuiWidgetType.
package com.talbero.framework.metafields;

/**
 * The kind of widget that edits a field.
 */
public enum GuiWidgetType {
    TEXT, CHECKBOX, COMBOBOX, DATE, LOV
}
