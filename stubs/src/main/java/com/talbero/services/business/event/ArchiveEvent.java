// Stand-in for the platform class com.talbero.services.business.event.ArchiveEvent.
package com.talbero.services.business.event;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/** The archive copy of a service event. */
public class ArchiveEvent extends HibernatingEntity {

    private Long arevntGkey;
    private String arevntEventTypeId;
    private String arevntAppliedToClass;
    private Long arevntAppliedToPrimaryKey;
    private Date arevntAppliedDate;
    private Date arevntCreated;
    private String arevntNote;
    private Double arevntQuantity;
    private String arevntFieldChanges;

    public Serializable getPrimaryKey() {
        return arevntGkey;
    }

    public Long getArevntGkey() {
        return arevntGkey;
    }

    protected void setArevntGkey(Long inValue) {
        arevntGkey = inValue;
    }

    public String getArevntEventTypeId() {
        return arevntEventTypeId;
    }

    protected void setArevntEventTypeId(String inValue) {
        arevntEventTypeId = inValue;
    }

    public String getArevntAppliedToClass() {
        return arevntAppliedToClass;
    }

    protected void setArevntAppliedToClass(String inValue) {
        arevntAppliedToClass = inValue;
    }

    public Long getArevntAppliedToPrimaryKey() {
        return arevntAppliedToPrimaryKey;
    }

    protected void setArevntAppliedToPrimaryKey(Long inValue) {
        arevntAppliedToPrimaryKey = inValue;
    }

    public Date getArevntAppliedDate() {
        return arevntAppliedDate;
    }

    protected void setArevntAppliedDate(Date inValue) {
        arevntAppliedDate = inValue;
    }

    public Date getArevntCreated() {
        return arevntCreated;
    }

    protected void setArevntCreated(Date inValue) {
        arevntCreated = inValue;
    }

    public String getArevntNote() {
        return arevntNote;
    }

    protected void setArevntNote(String inValue) {
        arevntNote = inValue;
    }

    public Double getArevntQuantity() {
        return arevntQuantity;
    }

    protected void setArevntQuantity(Double inValue) {
        arevntQuantity = inValue;
    }

    public String getArevntFieldChanges() {
        return arevntFieldChanges;
    }

    protected void setArevntFieldChanges(String inValue) {
        arevntFieldChanges = inValue;
    }

    /** Takes the event's values; its field changes become text. */
    public void copyFrom(Event inEvent) {
        arevntEventTypeId = inEvent.getEventTypeId();
        arevntAppliedToClass = inEvent.getEvntAppliedToClass() == null ? null : inEvent.getEvntAppliedToClass().getKey();
        arevntAppliedToPrimaryKey = inEvent.getEvntAppliedToPrimaryKey();
        arevntAppliedDate = inEvent.getEvntAppliedDate();
        arevntCreated = inEvent.getEvntCreated();
        arevntNote = inEvent.getEvntNote();
        arevntQuantity = inEvent.getEvntQuantity();
        arevntFieldChanges = inEvent.getEventFieldChangesString();
    }
}
