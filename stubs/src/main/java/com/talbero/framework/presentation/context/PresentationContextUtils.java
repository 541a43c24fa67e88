// Stand-in for the platform class com.talbero.framework.presentation.context.PresentationContextUtils.
package com.talbero.framework.presentation.context;

public final class PresentationContextUtils {

    private static final ThreadLocalRequestContextManager MANAGER = new ThreadLocalRequestContextManager();

    private PresentationContextUtils() {
    }

    public static ThreadLocalRequestContextManager getRequestContextManager() {
        return MANAGER;
    }

    public static RequestContext getRequestContext() {
        return MANAGER.getContext();
    }
}
