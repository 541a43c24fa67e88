// Stand-in for the platform class com.talbero.security.authorization.IDecisionManager.
package com.talbero.security.authorization;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.security.authentication.context.ISecurityContext;
import com.talbero.security.authentication.context.ISecurityContextManager;
import com.talbero.security.authorization.securable.ISecurableObject;
import org.springframework.security.Authentication;
import org.springframework.security.GrantedAuthority;

/**
 * Decides whether a user may use a securable object.
 */
public interface IDecisionManager {

    boolean isAllowed(UserContext inUserContext, ISecurableObject inObject, Object inContext);

    /**
     * The bean roleDecisionManager: work without a signed-in session (the system's own work) may do
     * anything; a session's user may do what its authorities name.
     */
    class BySessionAuthorities implements IDecisionManager {

        public boolean isAllowed(UserContext inUserContext, ISecurableObject inObject, Object inContext) {
            return holds(inUserContext, String.valueOf(inObject));
        }

        public static boolean holds(UserContext inUserContext, String inAuthority) {
            if (inUserContext == null || inUserContext.getSecuritySessionId() == null) {
                return true;
            }
            ISecurityContextManager manager = (ISecurityContextManager) Roastery.getBean("securityContextManager");
            ISecurityContext context = manager.getSecureContext(inUserContext.getSecuritySessionId());
            Authentication authentication = context == null ? null : context.getAuthentication();
            GrantedAuthority[] authorities = authentication == null ? null : authentication.getAuthorities();
            for (int i = 0; authorities != null && i < authorities.length; i++) {
                if (inAuthority.equals(authorities[i].getAuthority())) {
                    return true;
                }
            }
            return false;
        }
    }
}
