/*
 * Holds the stored fields of an archived crane activity record, with identity based on its gkey.
 * The vessel visit is kept as a Long key, while the crane is kept both as a name string and as a
 * Che entity reference, and nothing links the two. ArchiveVesselCraneActivity.onArchive stamps the
 * archive date with the current time. All other fields are plain values with no checks and no
 * values derived from each other.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent base class of the archived vessel crane activity record.
  */
public abstract class ArchiveVesselCraneActivityHbr extends HibernatingEntity implements Serializable {

    // ---------------------------------------------------------------------
    // Data Definitions
    // ---------------------------------------------------------------------
    private Long arVcaGkey;
    /**
     * Stamped with the current time by the subclass's onArchive.
     */
    private Date arVcaArchiveDate;
    private Long arVcaOriginalGkey;
    private String arVcaCraneName;
    /**
     * Vessel visit details key stored as a number, not as an entity reference.
     */
    private Long arVcaVvd;
    private Date arVcaStartTime;
    private Date arVcaEndTime;
    private String arVcaCraneDelayTypeId;
    private Date arVcaDate;
    /**
     * Stored apart from the duration string. Neither setter derives one from the other, so the
     * caller must keep them consistent.
     */
    private Long arVcaMinutes;
    private String arVcaDuration;
    private String arVcaRemarks;
    /**
     * The only field that is an entity reference. Setting it leaves the crane name unchanged.
     */
    private Che arVcaCrane;

    // ---------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------
    public ArchiveVesselCraneActivityHbr() {
        super();
    }

    // ---------------------------------------------------------------------
    // HibernatingEntity class overrides
    // ---------------------------------------------------------------------
    public Serializable getPrimaryKey() {
        // Null while unsaved, which also drives the equals and hashCode fallbacks below.
        return getArVcaGkey();
    }

    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        final Object id = getArVcaGkey();
        // An instance with no gkey yet equals nothing but itself.
        if (id == null) {
            return false;
        }
        // Subclass instances compare by gkey alone. For example, two loaded copies with gkey 7 are
        // equal.
        if (!(other instanceof ArchiveVesselCraneActivityHbr)) {
            return false;
        }

        final ArchiveVesselCraneActivityHbr that = (ArchiveVesselCraneActivityHbr) other;
        return id.equals(that.getArVcaGkey());
    }

    public int hashCode() {
        Object id = getArVcaGkey();
        // Uses the identity hash until a gkey exists. Add instances to hash-based sets only after
        // the key is set, or they may not be found again.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    // ---------------------------------------------------------------------
    // Property accessors
    // ---------------------------------------------------------------------
    public Long getArVcaGkey() {
        return arVcaGkey;
    }

    public void setArVcaGkey(final Long arVcaGkey) {
        this.arVcaGkey = arVcaGkey;
    }

    public Date getArVcaArchiveDate() {
        return arVcaArchiveDate;
    }

    public void setArVcaArchiveDate(final Date arVcaArchiveDate) {
        this.arVcaArchiveDate = arVcaArchiveDate;
    }

    public Long getArVcaOriginalGkey() {
        return arVcaOriginalGkey;
    }

    public void setArVcaOriginalGkey(final Long arVcaOriginalGkey) {
        this.arVcaOriginalGkey = arVcaOriginalGkey;
    }

    public String getArVcaCraneName() {
        return arVcaCraneName;
    }

    public void setArVcaCraneName(final String arVcaCraneName) {
        this.arVcaCraneName = arVcaCraneName;
    }

    public Long getArVcaVvd() {
        return arVcaVvd;
    }

    public void setArVcaVvd(final Long arVcaVvd) {
        this.arVcaVvd = arVcaVvd;
    }

    public Date getArVcaStartTime() {
        return arVcaStartTime;
    }

    /**
     * No check keeps the start time before the end time.
     */
    public void setArVcaStartTime(final Date arVcaStartTime) {
        this.arVcaStartTime = arVcaStartTime;
    }

    public Date getArVcaEndTime() {
        return arVcaEndTime;
    }

    public void setArVcaEndTime(final Date arVcaEndTime) {
        this.arVcaEndTime = arVcaEndTime;
    }

    public String getArVcaCraneDelayTypeId() {
        return arVcaCraneDelayTypeId;
    }

    public void setArVcaCraneDelayTypeId(final String arVcaCraneDelayTypeId) {
        this.arVcaCraneDelayTypeId = arVcaCraneDelayTypeId;
    }

    public Date getArVcaDate() {
        return arVcaDate;
    }

    public void setArVcaDate(final Date arVcaDate) {
        this.arVcaDate = arVcaDate;
    }

    public Long getArVcaMinutes() {
        return arVcaMinutes;
    }

    /**
     * Stores the minutes as given, without updating the duration string.
     */
    public void setArVcaMinutes(final Long arVcaMinutes) {
        this.arVcaMinutes = arVcaMinutes;
    }

    public String getArVcaDuration() {
        return arVcaDuration;
    }

    public void setArVcaDuration(final String arVcaDuration) {
        this.arVcaDuration = arVcaDuration;
    }

    public String getArVcaRemarks() {
        return arVcaRemarks;
    }

    public void setArVcaRemarks(final String arVcaRemarks) {
        this.arVcaRemarks = arVcaRemarks;
    }

    public Che getArVcaCrane() {
        return arVcaCrane;
    }

    /**
     * Replaces the crane reference only. The crane name stays as it was until it is set
     * separately.
     */
    public void setArVcaCrane(final Che arVcaCrane) {
        this.arVcaCrane = arVcaCrane;
    }
}
