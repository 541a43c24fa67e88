// Stand-in for the platform class com.talbero.argo.business.pea.ServicesManagerPea.
package com.talbero.argo.business.pea;

import com.talbero.argo.business.api.ArgoServicesUtils;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.services.ServicesField;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.Flag;
import com.talbero.services.business.rules.FlagType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Records events and holds against entities (bean servicesManager). They are kept in memory for
 * the life of the program, by entity name and primary key.
 */
public class ServicesManagerPea implements ServicesManager {

    private static final List<RecordedEvent> EVENTS = new ArrayList<RecordedEvent>();
    private static final List<String[]> HOLDS = new ArrayList<String[]>();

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
        RecordedEvent event = new RecordedEvent(inEventType, inNote, inQuantity, inFieldChanges,
                inEventTime == null ? new Date() : inEventTime, key(inEntity));
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        return event;
    }

    public List getEventHistory(Serviceable inEntity) {
        String key = key(inEntity);
        List result = new ArrayList();
        synchronized (EVENTS) {
            for (RecordedEvent e : EVENTS) {
                if (e._entityKey.equals(key)) {
                    result.add(e);
                }
            }
        }
        return result;
    }

    public IEvent getMostRecentEvent(IEventType inEventType, Serviceable inEntity) {
        IEvent latest = null;
        for (Object o : getEventHistory(inEntity)) {
            RecordedEvent e = (RecordedEvent) o;
            if (e._type.getId().equals(inEventType.getId())) {
                latest = e;
            }
        }
        return latest;
    }

    public boolean hasEventTypeBeenRecorded(IEventType inEventType, Serviceable inEntity) {
        return getMostRecentEvent(inEventType, inEntity) != null;
    }

    public void applyHold(String inHoldId, Serviceable inEntity, String inReferenceId, String inNote, Date inTime) {
        synchronized (EVENTS) {
            HOLDS.add(new String[]{key(inEntity), inHoldId, inReferenceId, inNote});
        }
    }

    /** The holds in force on the entity: the flags put on it, and an unsaved flag for each hold applyHold applied. */
    public Collection getImpedimentsForEntity(LogicalEntity inEntity) {
        Entity entity = (Entity) inEntity;
        Collection flags = new ArrayList(Flag.findAllFlagsForEntity(entity));
        String key = key(inEntity);
        synchronized (EVENTS) {
            for (String[] hold : HOLDS) {
                if (hold[0].equals(key)) {
                    FlagType type = new FlagType();
                    type.setFieldValue(ArgoServicesUtils.FLGTYP_ID, hold[1]);
                    Flag flag = new Flag();
                    flag.setFieldValue(MetafieldIdFactory.valueOf("flagFlagType"), type);
                    flag.setFieldValue(ServicesField.FLAG_APPLIED_TO_CLASS, Event.logicalEntityOf(entity));
                    flag.setFieldValue(ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY,
                            entity.getPrimaryKey() == null ? null : Long.valueOf(entity.getPrimaryKey().toString()));
                    flag.setFieldValue(ArgoServicesUtils.FLAG_NOTE, hold[3]);
                    flags.add(flag);
                }
            }
        }
        return flags;
    }

    public void purgeEventAndFlagHistory(Serviceable inEntity) {
        String key = key(inEntity);
        synchronized (EVENTS) {
            for (int i = EVENTS.size() - 1; i >= 0; i--) {
                if (EVENTS.get(i)._entityKey.equals(key)) {
                    EVENTS.remove(i);
                }
            }
            for (int i = HOLDS.size() - 1; i >= 0; i--) {
                if (HOLDS.get(i)[0].equals(key)) {
                    HOLDS.remove(i);
                }
            }
        }
    }

    private static String key(Object inEntity) {
        Entity entity = (Entity) inEntity;
        Serializable pk = entity.getPrimaryKey();
        return entity.getEntityName() + "#" + (pk == null ? "@" + System.identityHashCode(entity) : pk);
    }

    /** One recorded event. */
    private static final class RecordedEvent implements IEvent {

        private final IEventType _type;
        private final String _note;
        private final Double _quantity;
        private final FieldChanges _changes;
        private final Date _time;
        private final String _entityKey;

        RecordedEvent(IEventType inType, String inNote, Double inQuantity, FieldChanges inChanges, Date inTime, String inEntityKey) {
            _type = inType;
            _note = inNote;
            _quantity = inQuantity;
            _changes = inChanges;
            _time = inTime;
            _entityKey = inEntityKey;
        }

        public String getEventNote() {
            return _note;
        }

        public String getEventFieldChangesString() {
            return _changes == null ? "" : _changes.toString();
        }

        public String toString() {
            return _type.getId() + " " + _time + (_quantity == null ? "" : " x" + _quantity) + (_note == null ? "" : ": " + _note);
        }
    }
}
