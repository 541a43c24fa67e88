// Stand-in for the platform class com.talbero.argo.business.pea.ServicesManagerPea.
package com.talbero.argo.business.pea;

import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.services.ServicesField;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.Flag;
import com.talbero.services.business.rules.FlagType;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Records events and holds against entities (bean servicesManager): an event is saved as an Event
 * through the bean eventManager, a hold as a Flag of the flag type with the hold's id (made as a
 * hold when there is none), and both are read back from the database.
 */
public class ServicesManagerPea implements ServicesManager {

    public IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit,
                              Serviceable inEntity) {
        return recordEvent(inEventType, inNote, inQuantity, inQuantityUnit, inEntity, null, null);
    }

    public IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit,
                              Serviceable inEntity, FieldChanges inFieldChanges) {
        return recordEvent(inEventType, inNote, inQuantity, inQuantityUnit, inEntity, inFieldChanges, null);
    }

    public IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit,
                              Serviceable inEntity, FieldChanges inFieldChanges, Date inEventTime) {
        return eventManager().recordEvent(inEventType, inNote, inQuantity, inQuantityUnit, (Entity) inEntity, inFieldChanges, inEventTime);
    }

    public List getEventHistory(Serviceable inEntity) {
        return eventManager().getEventHistory((Entity) inEntity);
    }

    public IEvent getMostRecentEvent(IEventType inEventType, Serviceable inEntity) {
        EventType type = EventType.findEventType(inEventType.getId());
        List<Event> events = type == null ? null : eventManager().getEventHistory(type, (Entity) inEntity);
        return events == null || events.isEmpty() ? null : events.get(events.size() - 1);
    }

    public boolean hasEventTypeBeenRecorded(IEventType inEventType, Serviceable inEntity) {
        return getMostRecentEvent(inEventType, inEntity) != null;
    }

    public void applyHold(String inHoldId, Serviceable inEntity, String inReferenceId, String inNote, Date inTime) {
        Entity entity = (Entity) inEntity;
        FlagType type = FlagType.findFlagType(inHoldId);
        if (type == null) {
            type = FlagType.findOrCreateFlagType(inHoldId, inHoldId, FlagPurposeEnum.HOLD, false, Event.logicalEntityOf(entity));
        }
        Flag flag = new Flag();
        flag.setFieldValue(MetafieldIdFactory.valueOf("flagFlagType"), type);
        flag.setFieldValue(ServicesField.FLAG_APPLIED_TO_CLASS, Event.logicalEntityOf(entity));
        flag.setFieldValue(ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY, entity.getPrimaryKey());
        flag.setFieldValue(MetafieldIdFactory.valueOf("flagReferenceId"), inReferenceId);
        flag.setFieldValue(MetafieldIdFactory.valueOf("flagNote"), inNote);
        flag.setFieldValue(MetafieldIdFactory.valueOf("flagAppliedDate"), inTime == null ? new Date() : inTime);
        HibernateApi.getInstance().save(flag);
    }

    /** The holds in force on the entity: the flags put on it. */
    public Collection getImpedimentsForEntity(LogicalEntity inEntity) {
        return Flag.findAllFlagsForEntity((Entity) inEntity);
    }

    /** Deletes the entity's events (with their field changes) and flags. */
    public void purgeEventAndFlagHistory(Serviceable inEntity) {
        HibernateApi.getInstance().delete(getEventHistory(inEntity));
        HibernateApi.getInstance().delete(getImpedimentsForEntity(inEntity), true);
    }

    private static EventManager eventManager() {
        return (EventManager) Roastery.getBean("eventManager");
    }
}
