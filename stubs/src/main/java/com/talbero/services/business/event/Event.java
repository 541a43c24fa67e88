// Stand-in for the platform class com.talbero.services.business.event.Event.
package com.talbero.services.business.event;

import com.talbero.argo.business.api.IEvent;
import com.talbero.framework.portal.FieldChanges;

import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import java.util.Date;
import java.util.Set;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class Event extends HibernatingEntity {

    private Long evntGkey;

    public Serializable getPrimaryKey() {
        return evntGkey;
    }

    public Long getEvntGkey() {
        return evntGkey;
    }

    protected void setEvntGkey(Long inEvntGkey) {
        evntGkey = inEvntGkey;
    }

    private Class eventAppliedToClass;
    private Long eventGKey;
    private Object eventNote;
    private Object eventQuantity;
    private Object eventQuantityUnit;
    private boolean eventTypeId;
    private Date evntAppliedDate;
    private Long evntAppliedToPrimaryKey;
    private Complex evntComplex;
    private Facility evntFacility;
    private Set evntFieldChanges;
    private Object evntResponsibleParty;
    private Set<EventFieldChange> fieldChanges;
    private boolean eventTypeBillable;

    public Class getEventAppliedToClass() {
        return eventAppliedToClass;
    }

    public Long getEventGKey() {
        return eventGKey;
    }

    public Object getEventNote() {
        return eventNote;
    }

    public Object getEventQuantity() {
        return eventQuantity;
    }

    public Object getEventQuantityUnit() {
        return eventQuantityUnit;
    }

    public boolean getEventTypeId() {
        return eventTypeId;
    }

    public Date getEvntAppliedDate() {
        return evntAppliedDate;
    }

    public Long getEvntAppliedToPrimaryKey() {
        return evntAppliedToPrimaryKey;
    }

    public Complex getEvntComplex() {
        return evntComplex;
    }

    public Facility getEvntFacility() {
        return evntFacility;
    }

    public Set getEvntFieldChanges() {
        return evntFieldChanges;
    }

    public Object getEvntResponsibleParty() {
        return evntResponsibleParty;
    }

    public Set<EventFieldChange> getFieldChanges() {
        return fieldChanges;
    }

    public static Object hydrate(Long inLong) {
        // TODO
        return null;
    }

    public static Object hydrate(Serializable inSerializable) {
        // TODO
        return null;
    }

    public boolean isEventTypeBillable() {
        return eventTypeBillable;
    }

    // TODO variable BILLING_EXTRACT_NEGATIVE_DEFAULT_VALUE

    public Object applyFieldChanges(FieldChanges inFieldChanges) {
        // TODO
        throw new UnsupportedOperationException("applyFieldChanges is not in the stand-in");
    }

    public static Object resolveIEvent(IEvent inIEvent) {
        // TODO
        throw new UnsupportedOperationException("resolveIEvent is not in the stand-in");
    }

    // TODO variable BILLING_EXTRACT_NEGATIVE_DEFAULT_VALUE
}
