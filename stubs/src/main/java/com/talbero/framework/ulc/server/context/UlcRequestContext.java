// Stand-in for the platform class com.talbero.framework.ulc.server.context.UlcRequestContext.
package com.talbero.framework.ulc.server.context;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.context.IRichUiRequestContext;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.ulc.server.application.event.IUiEventManager;
import com.talbero.framework.ulc.server.application.event.UiEventManager;

/**
 * The request context of a desktop session; it carries the session's UI event manager.
 */
public class UlcRequestContext extends RequestContext implements IRichUiRequestContext {

    private final IUiEventManager _uiEventManager = new UiEventManager();

    public UlcRequestContext(UserContext inUserContext) {
        super(inUserContext);
    }

    public IUiEventManager getUiEventManager() {
        return _uiEventManager;
    }
}
