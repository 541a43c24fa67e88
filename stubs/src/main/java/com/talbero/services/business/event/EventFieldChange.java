// Stand-in for the platform class com.talbero.services.business.event.EventFieldChange.
package com.talbero.services.business.event;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class EventFieldChange extends HibernatingEntity {

    private Long evntfcGkey;

    public Serializable getPrimaryKey() {
        return evntfcGkey;
    }

    public Long getEvntfcGkey() {
        return evntfcGkey;
    }

    protected void setEvntfcGkey(Long inEvntfcGkey) {
        evntfcGkey = inEvntfcGkey;
    }

    private String evntfcMetafieldId;
    private Object evntfcNewVal;
    private Object evntfcPrevVal;
    private Object newVal;

    public String getEvntfcMetafieldId() {
        return evntfcMetafieldId;
    }

    public Object getEvntfcNewVal() {
        return evntfcNewVal;
    }

    public Object getEvntfcPrevVal() {
        return evntfcPrevVal;
    }

    public static Object getFieldNewValueForEvent(Serializable inSerializable, Object inObject) {
        // TODO
        return null;
    }

    public Object getNewVal() {
        return newVal;
    }
}
