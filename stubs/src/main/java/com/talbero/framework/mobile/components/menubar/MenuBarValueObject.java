// Stand-in for the platform class com.talbero.framework.mobile.components.menubar.MenuBarValueObject.
package com.talbero.framework.mobile.components.menubar;

/**
 * An entry of a mobile page's title or menu bar: its id and label (the id until set).
 */
public class MenuBarValueObject {

    private final String _id;
    private String _label;

    protected MenuBarValueObject(String inId) {
        _id = inId;
        _label = inId;
    }

    public static MenuBarValueObject createMenuBarValueObject(String inId) {
        return new MenuBarValueObject(inId);
    }

    public String getId() {
        return _id;
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String inLabel) {
        _label = inLabel;
    }
}
