// Stand-in for the platform class com.talbero.framework.presentation.context.ThreadLocalRequestContextManager.
package com.talbero.framework.presentation.context;

/**
 * Holds the request context of the running thread; a thread that set none (such as the Swing event
 * thread of a desktop session) sees the context set last.
 */
public class ThreadLocalRequestContextManager {

    private final ThreadLocal<RequestContext> _context = new ThreadLocal<RequestContext>();
    private volatile RequestContext _lastContext;

    public void setContext(RequestContext inContext) {
        _context.set(inContext);
        _lastContext = inContext;
    }

    public RequestContext getContext() {
        RequestContext context = _context.get();
        return context != null ? context : _lastContext;
    }

    public void clearContext() {
        _context.remove();
    }
}
