// Stand-in for the platform class com.talbero.security.authentication.context.DefaultSecureContext.
package com.talbero.security.authentication.context;

import com.talbero.framework.portal.UserContext;
import org.springframework.security.Authentication;

public class DefaultSecureContext implements ISecurityContext {

    private Authentication _authentication;
    private final UserContext _userContext;

    public DefaultSecureContext(Authentication inAuthentication, UserContext inUserContext) {
        _authentication = inAuthentication;
        _userContext = inUserContext;
    }

    public Authentication getAuthentication() {
        return _authentication;
    }

    public void setAuthentication(Authentication inAuthentication) {
        _authentication = inAuthentication;
    }

    public UserContext getUserContext() {
        return _userContext;
    }
}
