// Stand-in for the platform class com.talbero.framework.presentation.util.FrameworkUserActions.
package com.talbero.framework.presentation.util;

/**
 * The framework's own user actions.
 */
public final class FrameworkUserActions {

    public static final UserAction CREATE = new UserAction("CREATE");
    public static final UserAction UPDATE = new UserAction("UPDATE");
    public static final UserAction VIEW = new UserAction("VIEW");
    public static final UserAction DELETE = new UserAction("DELETE");
    public static final UserAction SAVE = new UserAction("SAVE");
    public static final UserAction CANCEL = new UserAction("CANCEL");
    public static final UserAction EXECUTE = new UserAction("EXECUTE");
    public static final UserAction REFRESH = new UserAction("REFRESH");
    public static final UserAction SELECT_ACTION = new UserAction("SELECT_ACTION");

    private FrameworkUserActions() {
    }
}
