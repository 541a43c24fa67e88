// Stand-in for the platform class com.talbero.security.authorization.IPrivilege.
package com.talbero.security.authorization;

import com.talbero.framework.portal.UserContext;

/**
 * A right to do something.
 */
public interface IPrivilege {

    String getPrivilegeId();

    /** Whether the user holds the privilege (see IDecisionManager.BySessionAuthorities). */
    boolean isAllowed(UserContext inUserContext);
}
