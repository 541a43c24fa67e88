// Stand-in for the platform class com.talbero.framework.presentation.variforms.FormAction.
package com.talbero.framework.presentation.variforms;

/**
 * What a form is opened for.
 */
public final class FormAction {

    public static final FormAction CREATE = new FormAction("CREATE");
    public static final FormAction UPDATE = new FormAction("UPDATE");
    public static final FormAction VIEW = new FormAction("VIEW");
    public static final FormAction DELETE = new FormAction("DELETE");

    private final String _name;

    private FormAction(String inName) {
        _name = inName;
    }

    public String getName() {
        return _name;
    }

    public String toString() {
        return _name;
    }
}
