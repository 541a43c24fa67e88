// Stand-in for the platform class com.talbero.argo.business.api.ServicesManager.
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/** Events and holds of serviceable entities (bean servicesManager). */
public interface ServicesManager {

    IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit,
                       Serviceable inEntity) throws BizViolation;

    IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit,
                       Serviceable inEntity, FieldChanges inFieldChanges) throws BizViolation;

    IEvent recordEvent(IEventType inEventType, String inNote, Double inQuantity, ServiceQuantityUnitEnum inQuantityUnit,
                       Serviceable inEntity, FieldChanges inFieldChanges, Date inEventTime) throws BizViolation;

    /** The entity's events, oldest first. */
    List getEventHistory(Serviceable inEntity);

    IEvent getMostRecentEvent(IEventType inEventType, Serviceable inEntity);

    boolean hasEventTypeBeenRecorded(IEventType inEventType, Serviceable inEntity);

    void applyHold(String inHoldId, Serviceable inEntity, String inReferenceId, String inNote, Date inTime) throws BizViolation;

    /** The holds in force on the entity. */
    Collection getImpedimentsForEntity(LogicalEntity inEntity);

    void purgeEventAndFlagHistory(Serviceable inEntity);
}
