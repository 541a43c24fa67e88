// Stand-in for the platform class com.talbero.framework.ulc.server.context.UlcRequestContextFactory.
package com.talbero.framework.ulc.server.context;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.security.authentication.context.ISecurityContext;
import com.talbero.security.authentication.context.ISecurityContextManager;
import org.springframework.security.context.SecurityContextHolder;

/**
 * Makes the request context of a desktop session and registers it as the current request context.
 * The session's requests run on the thread that sets it (the launcher's event thread), which then
 * carries the security context of the user's signed-in session (none for a user not signed in).
 */
public class UlcRequestContextFactory implements IUlcRequestContextFactory {

    private static final UlcRequestContextFactory INSTANCE = new UlcRequestContextFactory();

    private UlcRequestContext _context;

    public static IUlcRequestContextFactory getUlcRequestContextFactory() {
        return INSTANCE;
    }

    /** The current desktop request context, or null when no session context was set. */
    public static UlcRequestContext currentUlcRequestContext() {
        RequestContext context = PresentationContextUtils.getRequestContext();
        return context instanceof UlcRequestContext ? (UlcRequestContext) context : INSTANCE._context;
    }

    public synchronized void setRequestContextInitParameters(UserContext inUserContext) {
        _context = new UlcRequestContext(inUserContext);
        PresentationContextUtils.getRequestContextManager().setContext(_context);
        ISecurityContext secure = inUserContext == null ? null
                : ((ISecurityContextManager) Roastery.getBean("securityContextManager")).getSecureContext(inUserContext.getSecuritySessionId());
        if (secure != null) {
            SecurityContextHolder.setContext(secure);
        } else {
            SecurityContextHolder.clearContext();
        }
    }

    public synchronized UlcRequestContext getRequestContext() {
        return _context;
    }
}
