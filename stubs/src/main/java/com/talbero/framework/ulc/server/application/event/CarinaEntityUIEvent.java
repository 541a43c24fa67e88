// Stand-in for the platform class com.talbero.framework.ulc.server.application.event.CarinaEntityUIEvent.
package com.talbero.framework.ulc.server.application.event;

import com.talbero.framework.presentation.util.UserAction;

import java.io.Serializable;

/**
 * An entity event as the rich UI publishes it.
 */
public class CarinaEntityUIEvent extends EntityUiEvent {

    public CarinaEntityUIEvent(Object inSource, UserAction inAction, String inEntityName, Serializable[] inPrimaryKeys) {
        super(inSource, inAction, inEntityName, inPrimaryKeys);
    }
}
