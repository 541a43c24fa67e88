// Stand-in for the platform class com.talbero.argo.portal.context.ArgoUserContextProvider.
package com.talbero.argo.portal.context;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;

/**
 * Bean "userContextProvider": hands out user contexts.
 */
public class ArgoUserContextProvider {

    public UserContext getSystemUserContext() {
        return UserContextUtils.getSystemUserContext();
    }
}
