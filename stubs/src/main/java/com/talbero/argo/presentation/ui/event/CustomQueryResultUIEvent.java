// Stand-in for the platform class com.talbero.argo.presentation.ui.event.CustomQueryResultUIEvent.
package com.talbero.argo.presentation.ui.event;

import com.talbero.framework.presentation.context.IRichUiRequestContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.event.EntityUiEvent;
import com.talbero.framework.ulc.server.application.event.IUiEventManager;

import java.io.Serializable;

/**
 * Tells the open screens that the rows of a custom query result must be read again.
 */
public class CustomQueryResultUIEvent extends EntityUiEvent {

    public static final String ENTITY_NAME = "CustomQueryResult";

    public CustomQueryResultUIEvent(Object inSource) {
        super(inSource, FrameworkUserActions.REFRESH, ENTITY_NAME, new Serializable[0]);
    }

    /** Publishes the event where the request has a rich-UI event manager; elsewhere no screen listens. */
    public static void sendEvent(Object inSource) {
        RequestContext rc = PresentationContextUtils.getRequestContext();
        if (rc instanceof IRichUiRequestContext) {
            IUiEventManager manager = ((IRichUiRequestContext) rc).getUiEventManager();
            if (manager != null) {
                manager.publishEvent(new CustomQueryResultUIEvent(inSource));
            }
        }
    }
}
