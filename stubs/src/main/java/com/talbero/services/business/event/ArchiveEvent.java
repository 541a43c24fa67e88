// Stand-in for the platform class com.talbero.services.business.event.ArchiveEvent.
package com.talbero.services.business.event;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class ArchiveEvent extends HibernatingEntity {

    private Long arevntGkey;

    public Serializable getPrimaryKey() {
        return arevntGkey;
    }

    public Long getArevntGkey() {
        return arevntGkey;
    }

    protected void setArevntGkey(Long inArevntGkey) {
        arevntGkey = inArevntGkey;
    }

    public Object copyFrom(Event inEvent) {
        // TODO
        return null;
    }
}
