// Stand-in for the platform class com.talbero.framework.ulc.server.context.IUlcRequestContextFactory.
package com.talbero.framework.ulc.server.context;

import com.talbero.framework.portal.UserContext;

public interface IUlcRequestContextFactory {

    /** Makes the session's request context for the given user and makes it the current one. */
    void setRequestContextInitParameters(UserContext inUserContext);

    UlcRequestContext getRequestContext();
}
