// Stand-in for the platform class com.talbero.services.business.event.Event.
package com.talbero.services.business.event;

import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** A service event recorded against one entity (by its kind and primary key), with the field changes it made. */
public class Event extends HibernatingEntity implements IEvent {

    /** The billing extract batch id of an event not extracted yet. */
    public static final Long BILLING_EXTRACT_NEGATIVE_DEFAULT_VALUE = -1L;

    private Long evntGkey;
    private EventType evntEventType;
    private LogicalEntityEnum evntAppliedToClass;
    private Long evntAppliedToPrimaryKey;
    private String evntAppliedToNaturalKey;
    private Date evntAppliedDate;
    private Date evntCreated;
    private String evntNote;
    private Double evntQuantity;
    private ServiceQuantityUnitEnum evntQuantityUnit;
    private Long evntBillingExtractBatchId = BILLING_EXTRACT_NEGATIVE_DEFAULT_VALUE;
    private Facility evntFacility;
    private Complex evntComplex;
    private ScopedBizUnit evntResponsibleParty;
    private Set evntFieldChanges = new HashSet();

    public Serializable getPrimaryKey() {
        return evntGkey;
    }

    public Long getEvntGkey() {
        return evntGkey;
    }

    protected void setEvntGkey(Long inValue) {
        evntGkey = inValue;
    }

    public EventType getEvntEventType() {
        return evntEventType;
    }

    protected void setEvntEventType(EventType inValue) {
        evntEventType = inValue;
    }

    public LogicalEntityEnum getEvntAppliedToClass() {
        return evntAppliedToClass;
    }

    protected void setEvntAppliedToClass(LogicalEntityEnum inValue) {
        evntAppliedToClass = inValue;
    }

    public Long getEvntAppliedToPrimaryKey() {
        return evntAppliedToPrimaryKey;
    }

    protected void setEvntAppliedToPrimaryKey(Long inValue) {
        evntAppliedToPrimaryKey = inValue;
    }

    public String getEvntAppliedToNaturalKey() {
        return evntAppliedToNaturalKey;
    }

    protected void setEvntAppliedToNaturalKey(String inValue) {
        evntAppliedToNaturalKey = inValue;
    }

    public Date getEvntAppliedDate() {
        return evntAppliedDate;
    }

    protected void setEvntAppliedDate(Date inValue) {
        evntAppliedDate = inValue;
    }

    public Date getEvntCreated() {
        return evntCreated;
    }

    protected void setEvntCreated(Date inValue) {
        evntCreated = inValue;
    }

    public String getEvntNote() {
        return evntNote;
    }

    protected void setEvntNote(String inValue) {
        evntNote = inValue;
    }

    public Double getEvntQuantity() {
        return evntQuantity;
    }

    protected void setEvntQuantity(Double inValue) {
        evntQuantity = inValue;
    }

    public ServiceQuantityUnitEnum getEvntQuantityUnit() {
        return evntQuantityUnit;
    }

    protected void setEvntQuantityUnit(ServiceQuantityUnitEnum inValue) {
        evntQuantityUnit = inValue;
    }

    public Long getEvntBillingExtractBatchId() {
        return evntBillingExtractBatchId;
    }

    public void setEvntBillingExtractBatchId(Long inValue) {
        evntBillingExtractBatchId = inValue;
    }

    public Facility getEvntFacility() {
        return evntFacility;
    }

    protected void setEvntFacility(Facility inValue) {
        evntFacility = inValue;
    }

    public Complex getEvntComplex() {
        return evntComplex;
    }

    protected void setEvntComplex(Complex inValue) {
        evntComplex = inValue;
    }

    public ScopedBizUnit getEvntResponsibleParty() {
        return evntResponsibleParty;
    }

    protected void setEvntResponsibleParty(ScopedBizUnit inValue) {
        evntResponsibleParty = inValue;
    }

    public Set getEvntFieldChanges() {
        return evntFieldChanges;
    }

    protected void setEvntFieldChanges(Set inValue) {
        evntFieldChanges = inValue;
    }

    public EventType getEventType() {
        return evntEventType;
    }

    public String getEventTypeId() {
        return evntEventType == null ? null : evntEventType.getEvnttypeId();
    }

    public boolean isEventTypeBillable() {
        return evntEventType != null && Boolean.TRUE.equals(evntEventType.getEvnttypeIsBillable());
    }

    public Long getEventGKey() {
        return evntGkey;
    }

    public LogicalEntityEnum getEventAppliedToClass() {
        return evntAppliedToClass;
    }

    public String getEventNote() {
        return evntNote;
    }

    public Double getEventQuantity() {
        return evntQuantity;
    }

    public ServiceQuantityUnitEnum getEventQuantityUnit() {
        return evntQuantityUnit;
    }

    public Set getFieldChanges() {
        return evntFieldChanges;
    }

    /** The recorded field changes as "field: previous -> new" lines. */
    public String getEventFieldChangesString() {
        StringBuilder text = new StringBuilder();
        for (Object o : evntFieldChanges) {
            EventFieldChange change = (EventFieldChange) o;
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(change.getEvntfcMetafieldId()).append(": ").append(change.getEvntfcPrevVal()).append(" -> ").append(change.getEvntfcNewVal());
        }
        return text.toString();
    }

    /** Records the changes among the event's field changes. */
    public void recordFieldChanges(FieldChanges inChanges) {
        if (inChanges == null) {
            return;
        }
        for (Iterator<FieldChange> it = inChanges.getIterator(); it.hasNext();) {
            FieldChange change = it.next();
            evntFieldChanges.add(new EventFieldChange(this, change.getMetafieldId(), change.getPriorValue(), change.getNewValue()));
        }
    }

    /** The kind of logical entity the entity is, for events and flags put on it. */
    public static LogicalEntityEnum logicalEntityOf(Entity inEntity) {
        String name = inEntity.getEntityName();
        if ("Unit".equals(name) || "UnitFacilityVisit".equals(name)) {
            return LogicalEntityEnum.UNIT;
        }
        if ("CarrierVisit".equals(name) || "VesselVisitDetails".equals(name)) {
            return LogicalEntityEnum.VV;
        }
        if ("Vessel".equals(name)) {
            return LogicalEntityEnum.VES;
        }
        return LogicalEntityEnum.getEnum(name.toUpperCase());
    }

    public static Event hydrate(Serializable inGkey) {
        return (Event) HibernateApi.getInstance().load(Event.class, inGkey);
    }

    /** The persistent event behind an event seen through the argo interface. */
    public static Event resolveIEvent(IEvent inEvent) {
        if (inEvent instanceof Event) {
            return (Event) inEvent;
        }
        throw new IllegalArgumentException("not a recorded service event: " + inEvent);
    }
}
