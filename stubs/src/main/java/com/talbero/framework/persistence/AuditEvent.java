// Stand-in for the platform class com.talbero.framework.persistence.AuditEvent.
package com.talbero.framework.persistence;

import com.talbero.framework.portal.FieldChanges;

import java.io.Serializable;
import java.util.Date;

/** One audited change: when, by whom, what kind of change, on which entity, with its field changes. */
public class AuditEvent implements Serializable {

    private final Date _time;
    private final String _userId;
    private final int _eventType;
    private final Object _source;
    private final Object _entity;
    private final FieldChanges _fieldChanges;

    public AuditEvent(Date inTime, String inUserId, int inEventType, Object inSource, Object inEntity, FieldChanges inFieldChanges) {
        _time = inTime;
        _userId = inUserId;
        _eventType = inEventType;
        _source = inSource;
        _entity = inEntity;
        _fieldChanges = inFieldChanges;
    }
}
