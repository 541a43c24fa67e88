/*
 * Holds the stored fields of an archived late-arrival record, with identity based on its gkey. The
 * vessel-visit and unit-facility-visit links are kept as plain Long keys. The ArchiveLateArrival
 * setters fill them from the live entities, so the archive row keeps no object reference. The
 * subclass's onArchive stamps the archive date with the current time. Beyond that, every field is
 * a plain stored value with no checks.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent base class of the archived late arrival record.
 *
 */
public abstract class ArchiveLateArrivalHbr extends HibernatingEntity implements Serializable {

    // ---------------------------------------------------------------------
    // Data Definitions
    // ---------------------------------------------------------------------
    private Long arVvlateGkey;
    /**
     * Set to the current time by ArchiveLateArrival.onArchive.
     */
    private Date arVvlateArchiveDate;
    private Long arVvlateOriginalGkey;
    /**
     * Plain key, filled by setArVvlateVvd from the details' cvd gkey. A null details argument
     * leaves it unchanged.
     */
    private Long arVvlateVvdGkey;
    /**
     * Plain key, filled by setArVvlateUfv from the visit's ufv gkey. A null argument leaves it
     * unchanged.
     */
    private Long arVvlateUfvGkey;
    private String arVvlateUnitId;
    private Date arVvlateCutoff;
    private Date arVvlateCreated;
    private String arVvlateCreator;
    private Date arVvlateChanged;
    private String arVvlateChanger;

    // ---------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------
    public ArchiveLateArrivalHbr() {
        super();
    }

    // ---------------------------------------------------------------------
    // HibernatingEntity class overrides
    // ---------------------------------------------------------------------
    public Serializable getPrimaryKey() {
        // Null until a gkey has been assigned.
        return getArVvlateGkey();
    }

    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        final Object id = getArVvlateGkey();
        // While the gkey is null, an instance equals only itself, so two unsaved records are never
        // equal.
        if (id == null) {
            return false;
        }
        // Any subclass instance with the same gkey counts as equal. For example, two loaded copies
        // with gkey 42 are equal.
        if (!(other instanceof ArchiveLateArrivalHbr)) {
            return false;
        }

        final ArchiveLateArrivalHbr that = (ArchiveLateArrivalHbr) other;
        return id.equals(that.getArVvlateGkey());
    }

    public int hashCode() {
        Object id = getArVvlateGkey();
        // Falls back to the identity hash while the gkey is null. The hash therefore changes once
        // a key is assigned, so an instance put in a hash set before that cannot be found in it
        // afterwards.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    // ---------------------------------------------------------------------
    // Property accessors
    // ---------------------------------------------------------------------
    public Long getArVvlateGkey() {
        return arVvlateGkey;
    }

    public void setArVvlateGkey(final Long arVvlateGkey) {
        this.arVvlateGkey = arVvlateGkey;
    }

    public Date getArVvlateArchiveDate() {
        return arVvlateArchiveDate;
    }

    public void setArVvlateArchiveDate(final Date arVvlateArchiveDate) {
        this.arVvlateArchiveDate = arVvlateArchiveDate;
    }

    public Long getArVvlateOriginalGkey() {
        return arVvlateOriginalGkey;
    }

    public void setArVvlateOriginalGkey(final Long arVvlateOriginalGkey) {
        this.arVvlateOriginalGkey = arVvlateOriginalGkey;
    }

    public Long getArVvlateVvdGkey() {
        return arVvlateVvdGkey;
    }

    public void setArVvlateVvdGkey(final Long arVvlateVvdGkey) {
        this.arVvlateVvdGkey = arVvlateVvdGkey;
    }

    public Long getArVvlateUfvGkey() {
        return arVvlateUfvGkey;
    }

    public void setArVvlateUfvGkey(final Long arVvlateUfvGkey) {
        this.arVvlateUfvGkey = arVvlateUfvGkey;
    }

    public String getArVvlateUnitId() {
        return arVvlateUnitId;
    }

    public void setArVvlateUnitId(final String arVvlateUnitId) {
        this.arVvlateUnitId = arVvlateUnitId;
    }

    public Date getArVvlateCutoff() {
        return arVvlateCutoff;
    }

    public void setArVvlateCutoff(final Date arVvlateCutoff) {
        // No check ties the cutoff to any other date field.
        this.arVvlateCutoff = arVvlateCutoff;
    }

    public Date getArVvlateCreated() {
        return arVvlateCreated;
    }

    /**
     * The created, creator, changed and changer setters only store what they are given. None of
     * them fills in a time or user by itself.
     */
    public void setArVvlateCreated(final Date arVvlateCreated) {
        this.arVvlateCreated = arVvlateCreated;
    }

    public String getArVvlateCreator() {
        return arVvlateCreator;
    }

    public void setArVvlateCreator(final String arVvlateCreator) {
        this.arVvlateCreator = arVvlateCreator;
    }

    public Date getArVvlateChanged() {
        return arVvlateChanged;
    }

    public void setArVvlateChanged(final Date arVvlateChanged) {
        this.arVvlateChanged = arVvlateChanged;
    }

    public String getArVvlateChanger() {
        return arVvlateChanger;
    }

    /**
     * Stores the value as given. Passing null clears the changer.
     */
    public void setArVvlateChanger(final String arVvlateChanger) {
        this.arVvlateChanger = arVvlateChanger;
    }
}
