// Stand-in for the platform class com.talbero.framework.ulc.server.application.event.EntityUiEvent.
package com.talbero.framework.ulc.server.application.event;

import com.talbero.framework.presentation.util.UserAction;

import java.io.Serializable;
import java.util.EventObject;

/**
 * An action was taken on entities: the action, the entity name and the primary keys.
 */
public class EntityUiEvent extends EventObject {

    private final UserAction _action;
    private final String _entityName;
    private final Serializable[] _primaryKeys;

    public EntityUiEvent(Object inSource, UserAction inAction, String inEntityName, Serializable[] inPrimaryKeys) {
        super(inSource);
        _action = inAction;
        _entityName = inEntityName;
        _primaryKeys = inPrimaryKeys;
    }

    public UserAction getAction() {
        return _action;
    }

    public String getEntityName() {
        return _entityName;
    }

    public Serializable[] getPrimaryKeys() {
        return _primaryKeys;
    }
}
