/*
 * Holds the persistent state of a vessel visit line: a generated key, inbound and outbound voyage
 * numbers, begin-receive, empty-pickup, cutoff and yard-activation times, audit stamps, and
 * references to the parent visit details and the line's business unit. Setters are protected, so
 * only subclasses and classes in this package can change fields; VesselVisitLine's static
 * factories use them. Equality and hashing rest on the key alone.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * abstract base class for VesselVisitLine entity
 */
@SuppressWarnings({"unused"})
public abstract class VesselVisitLineHbr extends HibernatingEntity implements Serializable {

    /**
     * primary key
     */
    private Long vvlineGkey;

    /**
     * business key
     */
    private String vvlineInVoyNbr; // For incoming containers
    // Unlike the inbound number, this one is not among the fields validateChanges requires.
    private String vvlineOutVoyNbr; // For outgoing containers

    // validateChanges compares this against each of the three cutoffs below whenever either side
    // of a pair changes.
    private Date vvlineTimeBeginReceive; // Begin Receive time
    private Date vvlineTimeEmptyPickup; // Time EMPTY Import pickup is allowed/valid from
    private Date vvlineTimeCargoCutoff; // non-reefer cargo lockdown date
    private Date vvlineTimeReeferCutoff; // reefer cargo lockdown date
    private Date vvlineTimeHazCutoff; // hazard cargo lockdown date
    private Date vvlineTimeActivateYard; // yardside activation date

    /**
     * standard auditable fields
     */
    private Date vvlineCreated;
    private String vvlineCreator;
    private Date vvlineChanged;
    private String vvlineChanger;

    // Required by validateChanges unless the thread data source is SNX.
    private VesselVisitDetails vvlineVvd; // OWNING SIDE OF 1-TO-MANY: REQUIRED PARENT KEY
    // Together with the parent details this identifies a line: findVesselVisitLine looks up by the
    // pair, and checkIfDuplicateVisitLine reports a second line with the same pair.
    private ScopedBizUnit vvlineBizu;       // MANY-TO-ONE: REQUIRED FOR GROUPABLE

    // Returns the gkey, null for a line not yet given a key; checkIfDuplicateVisitLine uses it to
    // leave this row out of its count.
    public Serializable getPrimaryKey() {
        return this.getVvlineGkey(); 
    }

    // Identity is the gkey alone: two instances with the same key are equal whatever their other
    // fields, and a line with no key equals only itself.
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        Object id = this.getVvlineGkey();
        if (id == null) return false;
        // Accepts any VesselVisitLineHbr subclass, so instances of different subclasses with the
        // same key compare equal.
        if (!(other instanceof VesselVisitLineHbr)) return false;

        VesselVisitLineHbr that = (VesselVisitLineHbr)other;

        return id.equals(that.getVvlineGkey());
    }

    // Matches equals: keyed lines hash by gkey, lines with no key by object identity.
    @Override
    public int hashCode() {
        Object id = this.getVvlineGkey();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getVvlineGkey() {
        return vvlineGkey;
    }

    // Protected, so the key can only be set from a subclass or this package.
    protected void setVvlineGkey(Long vvlineGkey) {
        this.vvlineGkey = vvlineGkey;
    }

    public String getVvlineInVoyNbr() {
        return vvlineInVoyNbr;
    }

    // Voyage numbers are what checkIfDuplicateLineAliasForVessel compares against this business
    // unit's lines on other visits of the same vessel.
    protected void setVvlineInVoyNbr(String vvlineInVoyNbr) {
        this.vvlineInVoyNbr = vvlineInVoyNbr;
    }

    public String getVvlineOutVoyNbr() {
        return vvlineOutVoyNbr;
    }

    protected void setVvlineOutVoyNbr(String vvlineOutVoyNbr) {
        this.vvlineOutVoyNbr = vvlineOutVoyNbr;
    }

    public Date getVvlineTimeBeginReceive() {
        return vvlineTimeBeginReceive;
    }

    protected void setVvlineTimeBeginReceive(Date vvlineTimeBeginReceive) {
        this.vvlineTimeBeginReceive = vvlineTimeBeginReceive;
    }

    public Date getVvlineTimeEmptyPickup() {
        return vvlineTimeEmptyPickup;
    }

    protected void setVvlineTimeEmptyPickup(Date vvlineTimeEmptyPickup) {
        this.vvlineTimeEmptyPickup = vvlineTimeEmptyPickup;
    }

    public Date getVvlineTimeCargoCutoff() {
        return vvlineTimeCargoCutoff;
    }

    // Cutoff setters do no ordering checks of their own; the order against begin receive is
    // enforced only in validateChanges.
    protected void setVvlineTimeCargoCutoff(Date vvlineTimeCargoCutoff) {
        this.vvlineTimeCargoCutoff = vvlineTimeCargoCutoff;
    }

    public Date getVvlineTimeReeferCutoff() {
        return vvlineTimeReeferCutoff;
    }

    protected void setVvlineTimeReeferCutoff(Date vvlineTimeReeferCutoff) {
        this.vvlineTimeReeferCutoff = vvlineTimeReeferCutoff;
    }

    public Date getVvlineTimeHazCutoff() {
        return vvlineTimeHazCutoff;
    }

    protected void setVvlineTimeHazCutoff(Date vvlineTimeHazCutoff) {
        this.vvlineTimeHazCutoff = vvlineTimeHazCutoff;
    }

    public Date getVvlineTimeActivateYard() {
        return vvlineTimeActivateYard;
    }

    protected void setVvlineTimeActivateYard(Date vvlineTimeActivateYard) {
        this.vvlineTimeActivateYard = vvlineTimeActivateYard;
    }

    public Date getVvlineCreated() {
        return vvlineCreated;
    }

    protected void setVvlineCreated(Date vvlineCreated) {
        this.vvlineCreated = vvlineCreated;
    }

    public String getVvlineCreator() {
        return vvlineCreator;
    }

    protected void setVvlineCreator(String vvlineCreator) {
        this.vvlineCreator = vvlineCreator;
    }

    public Date getVvlineChanged() {
        return vvlineChanged;
    }

    protected void setVvlineChanged(Date vvlineChanged) {
        this.vvlineChanged = vvlineChanged;
    }

    public String getVvlineChanger() {
        return vvlineChanger;
    }

    protected void setVvlineChanger(String vvlineChanger) {
        this.vvlineChanger = vvlineChanger;
    }

    public VesselVisitDetails getVvlineVvd() {
        return vvlineVvd;
    }

    // Sets only this side of the relation; createVesselVisitLine also adds the line to the
    // parent's line set, findOrCreate does not.
    protected void setVvlineVvd(VesselVisitDetails vvlineVvd) {
        this.vvlineVvd = vvlineVvd;
    }
    public ScopedBizUnit getVvlineBizu() {
        return vvlineBizu;
    }

    protected void setVvlineBizu(ScopedBizUnit vvlineBizu) {
        this.vvlineBizu = vvlineBizu;
    }
}
