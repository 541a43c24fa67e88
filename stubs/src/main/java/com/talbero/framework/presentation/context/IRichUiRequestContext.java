// Stand-in for the platform class com.talbero.framework.presentation.context.IRichUiRequestContext.
package com.talbero.framework.presentation.context;

import com.talbero.framework.ulc.server.application.event.IUiEventManager;

public interface IRichUiRequestContext {

    IUiEventManager getUiEventManager();
}
