// Stand-in for the platform class com.talbero.framework.web.context.StandAloneTestWebRequestContext.
package com.talbero.framework.web.context;

/**
 * A web request context for tests run outside a server, named by the user id; a test gives the
 * user context by overriding getUserContext or setting it.
 */
public class StandAloneTestWebRequestContext extends WebRequestContext {

    private final String _userId;

    public StandAloneTestWebRequestContext(String inUserId) {
        super(null);
        _userId = inUserId;
    }

    public String getUserId() {
        return _userId;
    }
}
