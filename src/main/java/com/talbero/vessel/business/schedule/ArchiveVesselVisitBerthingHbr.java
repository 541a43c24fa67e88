/*
 * Stores one archived berthing of a vessel visit: a back-reference to its archived visit details,
 * an order number, quay id and position, ship side, arrival and departure times, work start, stop
 * and shift times, bollard marks and remarks as text, and distances and drafts in centimetres.
 * Unlike the vessel base, every setter here is public, so any caller can fill each field directly.
 * arBrthgGkey is the row's own key. arBrthgOriginalGkey is held alongside it, and equals and
 * hashCode never use it.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.model.ArchiveLocPosition;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Abstract persistent archive row for one berthing of an archived vessel visit. The quay is kept as
 * its id and the position as an archive copy. Identity is the gkey alone.
 */
public abstract class ArchiveVesselVisitBerthingHbr extends HibernatingEntity implements Serializable {

    /**
     * Hands back the same gkey that equality uses.
     */
    public Serializable getPrimaryKey() {
        return getArBrthgGkey();
    }

    /**
     * Identity rests on the gkey alone: an unsaved instance (null gkey) equals only itself.
     */
    public boolean equals(Object other) {
        // Runs before the null test so that a row with a null gkey is still equal to itself.
        if (this == other) return true;
        Object id = getArBrthgGkey();
        if (id == null) return false;
        // Any subclass of this abstract type passes this check. A row of another archive type is
        // never equal, even if its numeric gkey is the same.
        if (!(other instanceof ArchiveVesselVisitBerthingHbr)) return false;
        final ArchiveVesselVisitBerthingHbr that = (ArchiveVesselVisitBerthingHbr) other;
        return id.equals(that.getArBrthgGkey());
    }

    public int hashCode() {
        Object id = getArBrthgGkey();
        // With a gkey of 7L the hash is 7. Before the gkey is set the identity hash is used, so
        // the hash changes at that moment, and an unsaved row should not be held in a hash-based
        // collection across it.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getArBrthgGkey() {
        return arBrthgGkey;
    }

    public void setArBrthgGkey(Long arBrthgGkey) {
        this.arBrthgGkey = arBrthgGkey;
    }

    /**
     * The Date getters return the stored object itself, so mutating the returned value changes
     * this row.
     */
    public Date getArBrthgArchiveDate() {
        return arBrthgArchiveDate;
    }

    public void setArBrthgArchiveDate(Date arBrthgArchiveDate) {
        this.arBrthgArchiveDate = arBrthgArchiveDate;
    }

    /**
     * Kept separate from arBrthgGkey, so two archive rows that share an original gkey but have
     * different gkeys are unequal.
     */
    public Long getArBrthgOriginalGkey() {
        return arBrthgOriginalGkey;
    }

    public void setArBrthgOriginalGkey(Long arBrthgOriginalGkey) {
        this.arBrthgOriginalGkey = arBrthgOriginalGkey;
    }

    public ArchiveVesselVisitDetails getArBrthgVvd() {
        return arBrthgVvd;
    }

    /**
     * Sets only this side of the link. The owning details keep their own List of berthings, and
     * nothing here adds this row to it, so the caller has to update both sides to keep them
     * consistent.
     */
    public void setArBrthgVvd(ArchiveVesselVisitDetails arBrthgVvd) {
        this.arBrthgVvd = arBrthgVvd;
    }

    public Long getArBrthgSeq() {
        return arBrthgSeq;
    }

    /**
     * A Long object, so null is possible. Nothing in this class orders rows by it or checks that
     * it is unique within a visit.
     */
    public void setArBrthgSeq(Long arBrthgSeq) {
        this.arBrthgSeq = arBrthgSeq;
    }

    public String getArBrthgQuayId() {
        return arBrthgQuayId;
    }

    public void setArBrthgQuayId(String arBrthgQuayId) {
        this.arBrthgQuayId = arBrthgQuayId;
    }

    public ArchiveLocPosition getArBrthgPositionComp() {
        return arBrthgPositionComp;
    }

    /**
     * Stores the ArchiveLocPosition reference as given, and the getter returns that same
     * reference.
     */
    public void setArBrthgPositionComp(ArchiveLocPosition arBrthgPositionComp) {
        this.arBrthgPositionComp = arBrthgPositionComp;
    }

    public BerthSideTypeEnum getArBrthgShipSideTo() {
        return arBrthgShipSideTo;
    }

    public void setArBrthgShipSideTo(BerthSideTypeEnum arBrthgShipSideTo) {
        this.arBrthgShipSideTo = arBrthgShipSideTo;
    }

    /**
     * The arrival, departure and work-time Date fields are stored independently; no setter here
     * checks that one comes before another.
     */
    public Date getArBrthgETA() {
        return arBrthgETA;
    }

    public void setArBrthgETA(Date arBrthgETA) {
        this.arBrthgETA = arBrthgETA;
    }

    public Date getArBrthgETD() {
        return arBrthgETD;
    }

    public void setArBrthgETD(Date arBrthgETD) {
        this.arBrthgETD = arBrthgETD;
    }

    public Date getArBrthgATA() {
        return arBrthgATA;
    }

    public void setArBrthgATA(Date arBrthgATA) {
        this.arBrthgATA = arBrthgATA;
    }

    public Date getArBrthgATD() {
        return arBrthgATD;
    }

    public void setArBrthgATD(Date arBrthgATD) {
        this.arBrthgATD = arBrthgATD;
    }

    public Date getArBrthgTimeStartWork() {
        return arBrthgTimeStartWork;
    }

    public void setArBrthgTimeStartWork(Date arBrthgTimeStartWork) {
        this.arBrthgTimeStartWork = arBrthgTimeStartWork;
    }

    public Date getArBrthgTimeStoptWork() {
        return arBrthgTimeStoptWork;
    }

    public void setArBrthgTimeStoptWork(Date arBrthgTimeStoptWork) {
        this.arBrthgTimeStoptWork = arBrthgTimeStoptWork;
    }

    public Date getArBrthgTimeShift() {
        return arBrthgTimeShift;
    }

    public void setArBrthgTimeShift(Date arBrthgTimeShift) {
        this.arBrthgTimeShift = arBrthgTimeShift;
    }

    /**
     * Bollard positions and their offsets are Strings, stored as given with no numeric parsing or
     * range check.
     */
    public String getArBrthgAbsBollardFore() {
        return arBrthgAbsBollardFore;
    }

    public void setArBrthgAbsBollardFore(String arBrthgAbsBollardFore) {
        this.arBrthgAbsBollardFore = arBrthgAbsBollardFore;
    }

    public String getArBrthgAbsBollardForeOffset() {
        return arBrthgAbsBollardForeOffset;
    }

    public void setArBrthgAbsBollardForeOffset(String arBrthgAbsBollardForeOffset) {
        this.arBrthgAbsBollardForeOffset = arBrthgAbsBollardForeOffset;
    }

    public String getArBrthgAbsBollardAft() {
        return arBrthgAbsBollardAft;
    }

    public void setArBrthgAbsBollardAft(String arBrthgAbsBollardAft) {
        this.arBrthgAbsBollardAft = arBrthgAbsBollardAft;
    }

    public String getArBrthgAbsBollardAftOffset() {
        return arBrthgAbsBollardAftOffset;
    }

    public void setArBrthgAbsBollardAftOffset(String arBrthgAbsBollardAftOffset) {
        this.arBrthgAbsBollardAftOffset = arBrthgAbsBollardAftOffset;
    }

    public String getArBrthgAbsCallRemarks() {
        return arBrthgAbsCallRemarks;
    }

    public void setArBrthgAbsCallRemarks(String arBrthgAbsCallRemarks) {
        this.arBrthgAbsCallRemarks = arBrthgAbsCallRemarks;
    }

    /**
     * The Cm fields are Long centimetres: a berth location of 25 m is stored as 2500 and a draft
     * of 11.3 m as 1130. Nothing here converts units or rejects negative or null values.
     */
    public Long getArBrthgBerthLocationCm() {
        return arBrthgBerthLocationCm;
    }

    public void setArBrthgBerthLocationCm(Long arBrthgBerthLocationCm) {
        this.arBrthgBerthLocationCm = arBrthgBerthLocationCm;
    }

    public Long getArBrthgDistanceFromDockCm() {
        return arBrthgDistanceFromDockCm;
    }

    public void setArBrthgDistanceFromDockCm(Long arBrthgDistanceFromDockCm) {
        this.arBrthgDistanceFromDockCm = arBrthgDistanceFromDockCm;
    }

    public Long getArBrthgDraftFwdArriveCm() {
        return arBrthgDraftFwdArriveCm;
    }

    public void setArBrthgDraftFwdArriveCm(Long arBrthgDraftFwdArriveCm) {
        this.arBrthgDraftFwdArriveCm = arBrthgDraftFwdArriveCm;
    }

    public Long getArBrthgDraftAftArriveCm() {
        return arBrthgDraftAftArriveCm;
    }

    public void setArBrthgDraftAftArriveCm(Long arBrthgDraftAftArriveCm) {
        this.arBrthgDraftAftArriveCm = arBrthgDraftAftArriveCm;
    }

    public Long getArBrthgDraftFwdDepartCm() {
        return arBrthgDraftFwdDepartCm;
    }

    public void setArBrthgDraftFwdDepartCm(Long arBrthgDraftFwdDepartCm) {
        this.arBrthgDraftFwdDepartCm = arBrthgDraftFwdDepartCm;
    }

    public Long getArBrthgDraftAftDepartCm() {
        return arBrthgDraftAftDepartCm;
    }

    public void setArBrthgDraftAftDepartCm(Long arBrthgDraftAftDepartCm) {
        this.arBrthgDraftAftDepartCm = arBrthgDraftAftDepartCm;
    }

    /**
     * The audit stamps are plain fields with public setters; nothing in this class fills them in.
     */
    public Date getArBrthgCreated() {
        return arBrthgCreated;
    }

    public void setArBrthgCreated(Date arBrthgCreated) {
        this.arBrthgCreated = arBrthgCreated;
    }

    public String getArBrthgCreator() {
        return arBrthgCreator;
    }

    public void setArBrthgCreator(String arBrthgCreator) {
        this.arBrthgCreator = arBrthgCreator;
    }

    public Date getArBrthgChanged() {
        return arBrthgChanged;
    }

    public void setArBrthgChanged(Date arBrthgChanged) {
        this.arBrthgChanged = arBrthgChanged;
    }

    public String getArBrthgChanger() {
        return arBrthgChanger;
    }

    public void setArBrthgChanger(String arBrthgChanger) {
        this.arBrthgChanger = arBrthgChanger;
    }

    /**
     * The only field read by getPrimaryKey, equals and hashCode.
     */
    private Long arBrthgGkey;
    private Date arBrthgArchiveDate;
    private Long arBrthgOriginalGkey;
    private ArchiveVesselVisitDetails arBrthgVvd;
    private Long arBrthgSeq;
    private String arBrthgQuayId;
    private ArchiveLocPosition arBrthgPositionComp;
    private BerthSideTypeEnum arBrthgShipSideTo;
    private Date arBrthgETA;
    private Date arBrthgETD;
    private Date arBrthgATA;
    private Date arBrthgATD;
    private Date arBrthgTimeStartWork;
    private Date arBrthgTimeStoptWork;
    private Date arBrthgTimeShift;
    private String arBrthgAbsBollardFore;
    private String arBrthgAbsBollardForeOffset;
    private String arBrthgAbsBollardAft;
    private String arBrthgAbsBollardAftOffset;
    private String arBrthgAbsCallRemarks;
    private Long arBrthgBerthLocationCm;
    private Long arBrthgDistanceFromDockCm;
    private Long arBrthgDraftFwdArriveCm;
    private Long arBrthgDraftAftArriveCm;
    private Long arBrthgDraftFwdDepartCm;
    private Long arBrthgDraftAftDepartCm;
    private Date arBrthgCreated;
    private String arBrthgCreator;
    private Date arBrthgChanged;
    private String arBrthgChanger;

}
