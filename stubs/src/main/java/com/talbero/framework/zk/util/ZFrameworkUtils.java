// Stand-in for the platform class com.talbero.framework.zk.util.ZFrameworkUtils.
package com.talbero.framework.zk.util;

import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;

public final class ZFrameworkUtils {

    private ZFrameworkUtils() {
    }

    /** A request context of the system user, made the current one. */
    public static RequestContext createZkGlobalRequestContext() {
        RequestContext context = new RequestContext(UserContextUtils.getSystemUserContext());
        PresentationContextUtils.getRequestContextManager().setContext(context);
        return context;
    }
}
