// Stand-in for the platform class com.talbero.framework.presentation.security.SecurableActionElement.
package com.talbero.framework.presentation.security;

import com.talbero.framework.presentation.util.UserAction;
import com.talbero.security.authorization.securable.ISecurableObject;

/**
 * A user action (within an optional parent element) as an object access decisions are made on.
 */
public class SecurableActionElement implements ISecurableObject {

    private final UserAction _action;
    private final Object _parent;

    protected SecurableActionElement(UserAction inAction, Object inParent) {
        _action = inAction;
        _parent = inParent;
    }

    public static SecurableActionElement valueOf(UserAction inAction, Object inParent) {
        return new SecurableActionElement(inAction, inParent);
    }

    public UserAction getAction() {
        return _action;
    }

    public Object getParent() {
        return _parent;
    }

    public String toString() {
        return _parent == null ? _action.getName() : _parent + "/" + _action.getName();
    }
}
