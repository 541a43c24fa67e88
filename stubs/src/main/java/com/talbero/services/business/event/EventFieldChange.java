// Stand-in for the platform class com.talbero.services.business.event.EventFieldChange.
package com.talbero.services.business.event;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.AtomizedEnum;

import java.io.Serializable;

/** One field change an event recorded: the field and its previous and new values as text. */
public class EventFieldChange extends HibernatingEntity {

    private Long evntfcGkey;
    private Event evntfcEvent;
    private String evntfcMetafieldId;
    private String evntfcPrevVal;
    private String evntfcNewVal;

    public EventFieldChange() {
    }

    public EventFieldChange(Event inEvent, MetafieldId inField, Object inPrevVal, Object inNewVal) {
        evntfcEvent = inEvent;
        evntfcMetafieldId = inField.getFieldId();
        evntfcPrevVal = asText(inPrevVal);
        evntfcNewVal = asText(inNewVal);
    }

    public Serializable getPrimaryKey() {
        return evntfcGkey;
    }

    public Long getEvntfcGkey() {
        return evntfcGkey;
    }

    protected void setEvntfcGkey(Long inValue) {
        evntfcGkey = inValue;
    }

    public Event getEvntfcEvent() {
        return evntfcEvent;
    }

    protected void setEvntfcEvent(Event inValue) {
        evntfcEvent = inValue;
    }

    public String getEvntfcMetafieldId() {
        return evntfcMetafieldId;
    }

    protected void setEvntfcMetafieldId(String inValue) {
        evntfcMetafieldId = inValue;
    }

    public String getEvntfcPrevVal() {
        return evntfcPrevVal;
    }

    protected void setEvntfcPrevVal(String inValue) {
        evntfcPrevVal = inValue;
    }

    public String getEvntfcNewVal() {
        return evntfcNewVal;
    }

    protected void setEvntfcNewVal(String inValue) {
        evntfcNewVal = inValue;
    }

    public String getNewVal() {
        return evntfcNewVal;
    }

    public String getPrevVal() {
        return evntfcPrevVal;
    }

    /** The new value the event with the given key recorded for the field, or null. */
    public static String getFieldNewValueForEvent(Serializable inEventGkey, MetafieldId inField) {
        DomainQuery dq = QueryUtils.createDomainQuery("EventFieldChange")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("evntfcEvent"), inEventGkey))
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("evntfcMetafieldId"), inField.getFieldId()));
        EventFieldChange change = (EventFieldChange) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        return change == null ? null : change.getEvntfcNewVal();
    }

    /** An enum value by its key, an entity by its primary key, anything else as its text. */
    static String asText(Object inValue) {
        if (inValue == null) {
            return null;
        }
        if (inValue instanceof AtomizedEnum) {
            return ((AtomizedEnum) inValue).getKey();
        }
        if (inValue instanceof Entity) {
            return String.valueOf(((Entity) inValue).getPrimaryKey());
        }
        return String.valueOf(inValue);
    }
}
