// Stand-in for the platform class com.talbero.framework.portal.context.UserContextUtils.
package com.talbero.framework.portal.context;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.scope.ScopeCoordinates;

import java.io.Serializable;

public class UserContextUtils {

    public static final String SYSTEM_USER_ID = "-system-";
    public static final String GUEST_USER_ID = "-guest-";

    private UserContextUtils() {
    }

    public static UserContext createUserContext(Serializable inUserGkey, String inUserId, ScopeCoordinates inScope) {
        return new UserContext(inUserGkey, inUserId, inScope);
    }

    /** A context of no user at the top (global) scope. */
    public static UserContext createGuestContext() {
        return new UserContext(null, GUEST_USER_ID, new ScopeCoordinates(new Serializable[0]));
    }

    public static UserContext getSystemUserContext() {
        return getSystemUserContext(new ScopeCoordinates(new Serializable[0]));
    }

    public static UserContext getSystemUserContext(ScopeCoordinates inScope) {
        return new UserContext(null, SYSTEM_USER_ID, inScope);
    }
}
