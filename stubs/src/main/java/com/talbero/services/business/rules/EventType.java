// Stand-in for the platform class com.talbero.services.business.rules.EventType.
package com.talbero.services.business.rules;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class EventType extends HibernatingEntity {

    private Long evnttypeGkey;

    public Serializable getPrimaryKey() {
        return evnttypeGkey;
    }

    public Long getEvnttypeGkey() {
        return evnttypeGkey;
    }

    protected void setEvnttypeGkey(Long inEvnttypeGkey) {
        evnttypeGkey = inEvnttypeGkey;
    }

    public static EventType findEventType(String inString) {
        // TODO
        return null;
    }
}
