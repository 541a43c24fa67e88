/*
 * Holds one archived line entry of a vessel visit: a back-reference to the owning archived
 * details, the line's id, in and out voyage numbers, receive, pickup, cutoff and yard-activation
 * times, and audit stamps. Unlike the abstract archive bases, this is a concrete class with two
 * behaviours. The business-unit setter reduces a unit object to its id, and onArchive, required by
 * IArchiveLifeCycle, stamps the archive date. getPrimaryKey, equals and hashCode all read
 * arVvlineGkey, which is separate from arVvlineOriginalGkey.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.io.Serializable;
import java.util.Date;

/**
 * Archived row of one line calling with a vessel visit, under its archived vessel visit details.
 * The line is kept as its id. Identity is the gkey alone.
 */
public class ArchiveVesselVisitLine extends HibernatingEntity implements IArchiveLifeCycle, Serializable {

    public Serializable getPrimaryKey() {
        return getArVvlineGkey();
    }

    /**
     * Identity rests on the gkey alone: an unsaved instance (null gkey) equals only itself.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        Object id = getArVvlineGkey();
        if (id == null) return false;
        // Only this class and its subclasses match, and this decides how such rows collapse inside
        // a Set that holds them.
        if (!(other instanceof ArchiveVesselVisitLine)) return false;
        final ArchiveVesselVisitLine that = (ArchiveVesselVisitLine) other;
        return id.equals(that.getArVvlineGkey());
    }

    public int hashCode() {
        Object id = getArVvlineGkey();
        // Example: gkey 15L gives hash 15. Until a gkey is set the identity hash is used, so the
        // hash changes when the row is first keyed.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getArVvlineGkey() {
        return arVvlineGkey;
    }

    public void setArVvlineGkey(Long arVvlineGkey) {
        this.arVvlineGkey = arVvlineGkey;
    }

    public Date getArVvlineArchiveDate() {
        return arVvlineArchiveDate;
    }

    public void setArVvlineArchiveDate(Date arVvlineArchiveDate) {
        this.arVvlineArchiveDate = arVvlineArchiveDate;
    }

    public Long getArVvlineOriginalGkey() {
        return arVvlineOriginalGkey;
    }

    /**
     * Never read by equals or hashCode, so two rows that share an original gkey but have different
     * gkeys are unequal.
     */
    public void setArVvlineOriginalGkey(Long arVvlineOriginalGkey) {
        this.arVvlineOriginalGkey = arVvlineOriginalGkey;
    }

    public ArchiveVesselVisitDetails getArVvlineVvd() {
        return arVvlineVvd;
    }

    /**
     * Assigns only this side of the link; the details' own Set is not updated here.
     */
    public void setArVvlineVvd(ArchiveVesselVisitDetails arVvlineVvd) {
        this.arVvlineVvd = arVvlineVvd;
    }

    public String getArVvlineBizuId() {
        return arVvlineBizuId;
    }

    public void setArVvlineBizuId(String arVvlineBizuId) {
        this.arVvlineBizuId = arVvlineBizuId;
    }

    public String getArVvlineInVoyNbr() {
        return arVvlineInVoyNbr;
    }

    public void setArVvlineInVoyNbr(String arVvlineInVoyNbr) {
        this.arVvlineInVoyNbr = arVvlineInVoyNbr;
    }

    public String getArVvlineOutVoyNbr() {
        return arVvlineOutVoyNbr;
    }

    public void setArVvlineOutVoyNbr(String arVvlineOutVoyNbr) {
        this.arVvlineOutVoyNbr = arVvlineOutVoyNbr;
    }

    /**
     * The time fields are independent Dates, and nothing here orders them.
     */
    public Date getArVvlineTimeBeginReceive() {
        return arVvlineTimeBeginReceive;
    }

    public void setArVvlineTimeBeginReceive(Date arVvlineTimeBeginReceive) {
        this.arVvlineTimeBeginReceive = arVvlineTimeBeginReceive;
    }

    public Date getArVvlineTimeEmptyPickup() {
        return arVvlineTimeEmptyPickup;
    }

    public void setArVvlineTimeEmptyPickup(Date arVvlineTimeEmptyPickup) {
        this.arVvlineTimeEmptyPickup = arVvlineTimeEmptyPickup;
    }

    public Date getArVvlineTimeCargoCutoff() {
        return arVvlineTimeCargoCutoff;
    }

    public void setArVvlineTimeCargoCutoff(Date arVvlineTimeCargoCutoff) {
        this.arVvlineTimeCargoCutoff = arVvlineTimeCargoCutoff;
    }

    public Date getArVvlineTimeReeferCutoff() {
        return arVvlineTimeReeferCutoff;
    }

    public void setArVvlineTimeReeferCutoff(Date arVvlineTimeReeferCutoff) {
        this.arVvlineTimeReeferCutoff = arVvlineTimeReeferCutoff;
    }

    public Date getArVvlineTimeHazCutoff() {
        return arVvlineTimeHazCutoff;
    }

    public void setArVvlineTimeHazCutoff(Date arVvlineTimeHazCutoff) {
        this.arVvlineTimeHazCutoff = arVvlineTimeHazCutoff;
    }

    public Date getArVvlineTimeActivateYard() {
        return arVvlineTimeActivateYard;
    }

    public void setArVvlineTimeActivateYard(Date arVvlineTimeActivateYard) {
        this.arVvlineTimeActivateYard = arVvlineTimeActivateYard;
    }

    /**
     * The audit stamps are only stored; nothing in this class sets them.
     */
    public Date getArVvlineCreated() {
        return arVvlineCreated;
    }

    public void setArVvlineCreated(Date arVvlineCreated) {
        this.arVvlineCreated = arVvlineCreated;
    }

    public String getArVvlineCreator() {
        return arVvlineCreator;
    }

    public void setArVvlineCreator(String arVvlineCreator) {
        this.arVvlineCreator = arVvlineCreator;
    }

    public Date getArVvlineChanged() {
        return arVvlineChanged;
    }

    public void setArVvlineChanged(Date arVvlineChanged) {
        this.arVvlineChanged = arVvlineChanged;
    }

    public String getArVvlineChanger() {
        return arVvlineChanger;
    }

    public void setArVvlineChanger(String arVvlineChanger) {
        this.arVvlineChanger = arVvlineChanger;
    }

    /**
     * Keeps only the id of the line; a null line leaves the stored id unchanged.
     */
    public void setArVvlineBizu(ScopedBizUnit inVvlineBizu) {
        if (inVvlineBizu != null) {
            // Only the id string is stored, so later changes to the ScopedBizUnit object do not
            // reach this row. A unit whose getBzuId returns null clears the stored id.
            setArVvlineBizuId(inVvlineBizu.getBzuId());
        }
    }

    public void onArchive(HibernatingEntity inEntity) {
        // Ignores inEntity and overwrites the archive date with the current clock time. A second
        // call replaces the first stamp, and any value set earlier through setArVvlineArchiveDate
        // is lost.
        setArVvlineArchiveDate(new Date());
    }

    /**
     * None of these fields has a default, so each getter returns null until its value is set.
     */
    private Long arVvlineGkey;
    private Date arVvlineArchiveDate;
    private Long arVvlineOriginalGkey;
    private ArchiveVesselVisitDetails arVvlineVvd;
    private String arVvlineBizuId;
    private String arVvlineInVoyNbr;
    private String arVvlineOutVoyNbr;
    private Date arVvlineTimeBeginReceive;
    private Date arVvlineTimeEmptyPickup;
    private Date arVvlineTimeCargoCutoff;
    private Date arVvlineTimeReeferCutoff;
    private Date arVvlineTimeHazCutoff;
    private Date arVvlineTimeActivateYard;
    private Date arVvlineCreated;
    private String arVvlineCreator;
    private Date arVvlineChanged;
    private String arVvlineChanger;

}
