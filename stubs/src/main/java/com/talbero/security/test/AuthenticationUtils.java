// Stand-in for the platform class com.talbero.security.test.AuthenticationUtils.
package com.talbero.security.test;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.security.apiobj.SecuritySessionID;
import com.talbero.security.authentication.context.DefaultSecureContext;
import com.talbero.security.authentication.context.ISecurityContextManager;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

import java.util.UUID;

/**
 * Opens sessions for test users. There is no user store here: the session holds the credentials
 * given and no authorities.
 */
public class AuthenticationUtils {

    private AuthenticationUtils() {
    }

    /** A user context with a new session (registered with the bean securityContextManager). */
    public static UserContext getAuthenticatedUserContext(String inUserId, String inPassword, ScopeCoordinates inScope) {
        UserContext uc = UserContextUtils.createUserContext(null, inUserId, inScope);
        SecuritySessionID sid = new SecuritySessionID(UUID.randomUUID().toString());
        uc.setSecuritySessionId(sid);
        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(inUserId, inPassword, new GrantedAuthority[0]);
        ((ISecurityContextManager) Roastery.getBean("securityContextManager")).putSecureContext(sid, new DefaultSecureContext(token, uc));
        return uc;
    }
}
