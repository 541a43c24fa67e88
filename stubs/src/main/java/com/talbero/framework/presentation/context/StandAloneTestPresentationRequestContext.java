// Stand-in for the platform class com.talbero.framework.presentation.context.StandAloneTestPresentationRequestContext.
package com.talbero.framework.presentation.context;

/**
 * A request context for tests run outside a session, named by the user id; the test sets its user
 * context.
 */
public class StandAloneTestPresentationRequestContext extends RequestContext {

    private final Object _userId;

    public StandAloneTestPresentationRequestContext(Object inUserId) {
        super(null);
        _userId = inUserId;
    }

    public Object getUserId() {
        return _userId;
    }
}
