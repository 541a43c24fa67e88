// Stand-in for the platform class com.talbero.security.authorization.PrivilegeFactory.
package com.talbero.security.authorization;

import com.talbero.framework.portal.UserContext;

public class PrivilegeFactory {

    private PrivilegeFactory() {
    }

    public static IPrivilege valueOf(final String inPrivilegeId) {
        return new IPrivilege() {
            public String getPrivilegeId() {
                return inPrivilegeId;
            }

            public boolean isAllowed(UserContext inUserContext) {
                return IDecisionManager.BySessionAuthorities.holds(inUserContext, inPrivilegeId);
            }

            public boolean equals(Object inObject) {
                return inObject instanceof IPrivilege && inPrivilegeId.equals(((IPrivilege) inObject).getPrivilegeId());
            }

            public int hashCode() {
                return inPrivilegeId.hashCode();
            }

            public String toString() {
                return inPrivilegeId;
            }
        };
    }
}
