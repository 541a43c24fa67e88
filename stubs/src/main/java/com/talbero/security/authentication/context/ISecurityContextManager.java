// Stand-in for the platform class com.talbero.security.authentication.context.ISecurityContextManager.
package com.talbero.security.authentication.context;

import com.talbero.security.apiobj.SecuritySessionID;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The security contexts of the signed-in sessions.
 */
public interface ISecurityContextManager {

    ISecurityContext getSecureContext(SecuritySessionID inSessionId);

    void putSecureContext(SecuritySessionID inSessionId, ISecurityContext inContext);

    /** The bean securityContextManager: sessions held in memory. */
    class InMemory implements ISecurityContextManager {

        private final Map<SecuritySessionID, ISecurityContext> _contexts = new ConcurrentHashMap<SecuritySessionID, ISecurityContext>();

        public ISecurityContext getSecureContext(SecuritySessionID inSessionId) {
            return inSessionId == null ? null : _contexts.get(inSessionId);
        }

        public void putSecureContext(SecuritySessionID inSessionId, ISecurityContext inContext) {
            _contexts.put(inSessionId, inContext);
        }
    }
}
