// Stand-in for the platform class com.talbero.services.business.event.EventManagerPea.
package com.talbero.services.business.event;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.services.ServicesField;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** Keeps service events as persistent Event rows. */
public class EventManagerPea implements EventManager {

    public Event recordEvent(IEventType inEventType, FieldChanges inFieldChanges, String inNote, Entity inEntity) {
        return recordEvent(inEventType, inNote, null, null, inEntity, inFieldChanges, null);
    }

    public Event recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Entity inEntity,
                             FieldChanges inFieldChanges, Date inEventTime) {
        Event event = new Event();
        event.setFieldValue(ServicesField.EVNT_EVENT_TYPE,
                EventType.findOrCreateEventType(inEventType.getId(), inEventType.getId(), Event.logicalEntityOf(inEntity)));
        event.setFieldValue(ServicesField.EVNT_APPLIED_TO_CLASS, Event.logicalEntityOf(inEntity));
        Serializable key = inEntity.getPrimaryKey();
        event.setFieldValue(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, key == null ? null : Long.valueOf(key.toString()));
        Date now = new Date();
        event.setFieldValue(ServicesField.EVNT_APPLIED_DATE, inEventTime == null ? now : inEventTime);
        event.setFieldValue(ServicesField.EVNT_CREATED, now);
        event.setFieldValue(ServicesField.EVNT_NOTE, inNote);
        event.setFieldValue(ServicesField.EVNT_QUANTITY, inQuantity);
        event.setFieldValue(ServicesField.EVNT_QUANTITY_UNIT, inQuantityUnit);
        event.recordFieldChanges(inFieldChanges);
        // recorded in the scope of the user: the thread's facility and complex
        event.setFieldValue(MetafieldIdFactory.valueOf("evntFacility"), ContextHelper.getThreadFacility());
        event.setFieldValue(MetafieldIdFactory.valueOf("evntComplex"), ContextHelper.getThreadComplex());
        HibernateApi.getInstance().save(event);
        return event;
    }

    public List<Event> getEventHistory(Entity inEntity) {
        return HibernateApi.getInstance().findEntitiesByDomainQuery(historyQuery(inEntity));
    }

    public List<Event> getEventHistory(EventType inEventType, Entity inEntity) {
        DomainQuery dq = historyQuery(inEntity).addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_EVENT_TYPE, inEventType.getEvnttypeGkey()));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    public Event getFirstEventByType(EventType inEventType, Entity inEntity) {
        if (inEventType == null) {
            return null;
        }
        List<Event> events = getEventHistory(inEventType, inEntity);
        return events.isEmpty() ? null : events.get(0);
    }

    public void updateEventBillingExtractBatchId(Serializable inEventGkey, Long inBatchId) {
        Event event = Event.hydrate(inEventGkey);
        event.setEvntBillingExtractBatchId(inBatchId);
    }

    private static DomainQuery historyQuery(Entity inEntity) {
        Serializable key = inEntity.getPrimaryKey();
        return QueryUtils.createDomainQuery("Event")
                .addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_CLASS, Event.logicalEntityOf(inEntity)))
                .addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, key == null ? null : Long.valueOf(key.toString())))
                .addDqOrdering(Ordering.asc(ServicesField.EVNT_APPLIED_DATE))
                .addDqOrdering(Ordering.asc(ServicesField.EVNT_GKEY));
    }
}
