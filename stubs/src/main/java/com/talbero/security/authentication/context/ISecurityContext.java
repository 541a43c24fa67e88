// Stand-in for the platform class com.talbero.security.authentication.context.ISecurityContext.
package com.talbero.security.authentication.context;

import com.talbero.framework.portal.UserContext;
import org.springframework.security.context.SecurityContext;

/**
 * The security context of a signed-in session, with its user context.
 */
public interface ISecurityContext extends SecurityContext {

    UserContext getUserContext();
}
