// Stand-in for the platform class com.talbero.services.business.api.EventManager.
package com.talbero.services.business.api;

import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** Records service events against entities and reads them back (bean "eventManager"). */
public interface EventManager {

    Event recordEvent(IEventType inEventType, FieldChanges inFieldChanges, String inNote, Entity inEntity);

    Event recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit, Entity inEntity,
                      FieldChanges inFieldChanges, Date inEventTime);

    /** The entity's events, oldest first. */
    List<Event> getEventHistory(Entity inEntity);

    /** The entity's events of the type, oldest first. */
    List<Event> getEventHistory(EventType inEventType, Entity inEntity);

    /** Marks the event as extracted for billing in the batch. */
    void updateEventBillingExtractBatchId(Serializable inEventGkey, Long inBatchId);

    /** The entity's oldest event of the type, or null. */
    Event getFirstEventByType(EventType inEventType, Entity inEntity);
}
