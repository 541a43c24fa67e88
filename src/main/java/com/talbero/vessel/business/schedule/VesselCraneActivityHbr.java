package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent base for VesselCraneActivity. Its fields are mapped by the persistence layer, and
 * setters are protected so that changes go through the subclass.
 */
public abstract class VesselCraneActivityHbr extends HibernatingEntity implements Serializable {

    /**
     * The gkey serves as the primary key. It is null until the entity is saved.
     */
    public Serializable getPrimaryKey() {
        return getVcaGkey();
    }

    @Override
    public boolean equals(final Object other) {
        // Same instance is always equal, even before a key is assigned.
        if (this == other) {
            return true;
        }

        final Object id = getVcaGkey();
        // An unsaved entity has no key, so it is equal only to itself. Two unsaved objects are
        // never equal.
        if (id == null) {
            return false;
        }

        // Accepts any subclass, so a VesselCraneActivity equals an instance of another subclass
        // that has the same gkey.
        if (!(other instanceof VesselCraneActivityHbr)) {
            return false;
        }

        final VesselCraneActivityHbr that = (VesselCraneActivityHbr) other;

        return id.equals(that.getVcaGkey());
    }

    @Override
    public int hashCode() {
        final Object id = getVcaGkey();

        // Falls back to the identity hash before save. The hash changes once a key is assigned, so
        // an unsaved entity placed in a hash set cannot be found there after it is saved.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }


    /**
     * Member variable vcaGkey.
     */
    private Long vcaGkey;

    /**
     * Member variable vcaVvd.
     */
    private Long vcaVvd;

    /**
     * Member variable vcaStartTime.
     */
    private Date vcaStartTime;

    /**
     * Member variable vcaEndTime.
     */
    private Date vcaEndTime;

    /**
     * Member variable vcaDate.
     */
    private Date vcaDate;

    /**
     * Member variable vcaMinutes.
     */
    private Long vcaMinutes;

    /**
     * Member variable vcaDuration.
     */
    private String vcaDuration;

    /**
     * Member variable vcaRemarks.
     */
    private String vcaRemarks;

    /**
     * Member variable vcaXpsActivity.
     */
    private Long vcaXpsActivity;

    /**
     * Member variable vcaVesselCraneShift.
     */
    private VesselCraneShift vcaVesselCraneShift;

    /**
     * Member variable vcaCrane.
     */
    private Che vcaCrane;

    /**
     * Member variable vcaCraneDelayType.
     */
    private CraneDelayType vcaCraneDelayType;

    /**
     * Getter for the vcaGkey property.
     @return VcaGkey
    */
    public  Long getVcaGkey() {
        return vcaGkey;
    }

    /**
     * Setter for the vcaGkey property.
     @param inVcaGkey the vcaGkey value to set

    */
    protected void setVcaGkey(Long inVcaGkey) {
        // Protected so the key can be assigned only by the persistence layer or subclasses.
        vcaGkey = inVcaGkey;
    }


    /**
     * Getter for the vcaVvd property.
     @return VcaVvd
    */
    public  Long getVcaVvd() {
        return vcaVvd;
    }

    /**
     * Setter for the vcaVvd property.
     @param inVcaVvd the vcaVvd value to set

    */
    protected void setVcaVvd(Long inVcaVvd) {
        // Holds the vessel visit details key as a raw Long, not as a mapped association.
        vcaVvd = inVcaVvd;
    }


    /**
     * Getter for the vcaStartTime property.
     @return VcaStartTime
    */
    public  Date getVcaStartTime() {
        return vcaStartTime;
    }

    /**
     * Setter for the vcaStartTime property.
     @param inVcaStartTime the vcaStartTime value to set

    */
    protected void setVcaStartTime(Date inVcaStartTime) {
        vcaStartTime = inVcaStartTime;
    }


    /**
     * Getter for the vcaEndTime property.
     @return VcaEndTime
    */
    public  Date getVcaEndTime() {
        return vcaEndTime;
    }

    /**
     * Setter for the vcaEndTime property.
     @param inVcaEndTime the vcaEndTime value to set

    */
    protected void setVcaEndTime(Date inVcaEndTime) {
        // Set only by the subclass, derived from start time and minutes. It is not checked against
        // them on write.
        vcaEndTime = inVcaEndTime;
    }


    /**
     * Getter for the vcaDate property.
     @return VcaDate
    */
    public  Date getVcaDate() {
        return vcaDate;
    }

    /**
     * Setter for the vcaDate property.
     @param inVcaDate the vcaDate value to set

    */
    protected void setVcaDate(Date inVcaDate) {
        vcaDate = inVcaDate;
    }


    /**
     * Getter for the vcaMinutes property.
     @return VcaMinutes
    */
    public  Long getVcaMinutes() {
        return vcaMinutes;
    }

    /**
     * Setter for the vcaMinutes property.
     @param inVcaMinutes the vcaMinutes value to set

    */
    protected void setVcaMinutes(Long inVcaMinutes) {
        // Changing the minutes does not refresh end time or duration. Callers recompute both, as
        // VesselCraneActivity does.
        vcaMinutes = inVcaMinutes;
    }


    /**
     * Getter for the vcaDuration property.
     @return VcaDuration
    */
    public  String getVcaDuration() {
        return vcaDuration;
    }

    /**
     * Setter for the vcaDuration property.
     @param inVcaDuration the vcaDuration value to set

    */
    protected void setVcaDuration(String inVcaDuration) {
        // Display text produced from vcaMinutes by ArgoUtils.timeSpanToString.
        vcaDuration = inVcaDuration;
    }


    /**
     * Getter for the vcaRemarks property.
     @return VcaRemarks
    */
    public  String getVcaRemarks() {
        return vcaRemarks;
    }

    /**
     * Setter for the vcaRemarks property.
     @param inVcaRemarks the vcaRemarks value to set

    */
    protected void setVcaRemarks(String inVcaRemarks) {
        vcaRemarks = inVcaRemarks;
    }


    /**
     * Getter for the vcaXpsActivity property.
     @return VcaXpsActivity
    */
    public  Long getVcaXpsActivity() {
        return vcaXpsActivity;
    }

    /**
     * Setter for the vcaXpsActivity property.
     @param inVcaXpsActivity the vcaXpsActivity value to set

    */
    protected void setVcaXpsActivity(Long inVcaXpsActivity) {
        // Holds the crane activity key used to match incoming updates to an existing record.
        vcaXpsActivity = inVcaXpsActivity;
    }


    /**
     * Getter for the vcaVesselCraneShift property.
     @return VcaVesselCraneShift
    */
    public  VesselCraneShift getVcaVesselCraneShift() {
        return vcaVesselCraneShift;
    }

    /**
     * Setter for the vcaVesselCraneShift property.
     @param inVcaVesselCraneShift the vcaVesselCraneShift value to set

    */
    protected void setVcaVesselCraneShift(VesselCraneShift inVcaVesselCraneShift) {
        vcaVesselCraneShift = inVcaVesselCraneShift;
    }


    /**
     * Getter for the vcaCrane property.
     @return VcaCrane
    */
    public  Che getVcaCrane() {
        return vcaCrane;
    }

    /**
     * Setter for the vcaCrane property.
     @param inVcaCrane the vcaCrane value to set

    */
    protected void setVcaCrane(Che inVcaCrane) {
        vcaCrane = inVcaCrane;
    }


    /**
     * Getter for the vcaCraneDelayType property.
     @return VcaCraneDelayType
    */
    public  CraneDelayType getVcaCraneDelayType() {
        return vcaCraneDelayType;
    }

    /**
     * Setter for the vcaCraneDelayType property.
     @param inVcaCraneDelayType the vcaCraneDelayType value to set

    */
    protected void setVcaCraneDelayType(CraneDelayType inVcaCraneDelayType) {
        vcaCraneDelayType = inVcaCraneDelayType;
    }

}
