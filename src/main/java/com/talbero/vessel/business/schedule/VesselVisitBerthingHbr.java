/*
 * Holds the persisted state of one berthing as a plain bean: each column is a private field with a
 * public getter and a protected setter, and no method here checks a value or derives one from
 * another. The gkey is the only field any behaviour reads. It serves as the primary key and as the
 * sole basis of equality and hashing, so two instances with the same non-null gkey are equal
 * whatever their other fields hold. The class is abstract and extends HibernatingEntity, so
 * instances come from a concrete subclass.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Quay;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent base for one berthing of a vessel visit at a quay, numbered by its sequence within
 * the visit. Identity is the gkey alone.
 */
public abstract class VesselVisitBerthingHbr extends HibernatingEntity implements Serializable {

    /**
     * Answers the gkey as the entity's primary key. It is null until one is assigned through
     * setBrthgGkey, and this method adds no fallback.
     */
    public Serializable getPrimaryKey() {
        return getBrthgGkey();
    }

    /**
     * Identity rests on the gkey alone: an unsaved instance (null gkey) equals only itself.
     */
    public boolean equals(Object other) {
        // The identity check comes first so that an instance whose gkey is still null equals
        // itself; without it, the null check below would make x.equals(x) false.
        if (this == other) return true;
        Object id = getBrthgGkey();
        // With no gkey there is nothing to compare, so an unsaved instance is unequal to every
        // other object, even another unsaved one with identical fields.
        if (id == null) return false;
        // The instanceof test also rejects null, and it admits any subclass, so two different
        // concrete subclasses that share gkey 42 compare equal.
        if (!(other instanceof VesselVisitBerthingHbr)) return false;
        final VesselVisitBerthingHbr that = (VesselVisitBerthingHbr) other;
        // Long.equals compares values, so gkey 42 here matches 42 held by another instance; a null
        // gkey on the other side gives false.
        return id.equals(that.getBrthgGkey());
    }

    /**
     * Agrees with equals: instances equal by gkey share the gkey's hash, and an unsaved instance
     * falls back to its identity hash, since it is equal only to itself.
     */
    public int hashCode() {
        Object id = getBrthgGkey();
        // Assigning the gkey switches the result from the identity hash to the gkey's hash, so an
        // instance hashes differently before and after its gkey is set.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getBrthgGkey() {
        return brthgGkey;
    }

    /**
     * Setters are protected, so code outside the class hierarchy and this package can only read
     * these fields; none of the setters validates or normalises its argument.
     */
    protected void setBrthgGkey(Long brthgGkey) {
        this.brthgGkey = brthgGkey;
    }

    /**
     * Returns the owning visit details reference exactly as stored.
     */
    public VesselVisitDetails getBrthgVvd() {
        return brthgVvd;
    }

    protected void setBrthgVvd(VesselVisitDetails brthgVvd) {
        this.brthgVvd = brthgVvd;
    }

    /**
     * Nothing in this class checks that the sequence is unique within the visit, positive or
     * contiguous.
     */
    public Long getBrthgSeq() {
        return brthgSeq;
    }

    protected void setBrthgSeq(Long brthgSeq) {
        this.brthgSeq = brthgSeq;
    }

    /**
     * The quay and the position are separate references, and nothing here checks that one agrees
     * with the other.
     */
    public Quay getBrthgQuay() {
        return brthgQuay;
    }

    protected void setBrthgQuay(Quay brthgQuay) {
        this.brthgQuay = brthgQuay;
    }

    public LocPosition getBrthgPosition() {
        return brthgPosition;
    }

    protected void setBrthgPosition(LocPosition brthgPosition) {
        this.brthgPosition = brthgPosition;
    }

    /**
     * Null when no side has been set; the enum limits any other value to the constants of
     * BerthSideTypeEnum.
     */
    public BerthSideTypeEnum getBrthgShipSideTo() {
        return brthgShipSideTo;
    }

    protected void setBrthgShipSideTo(BerthSideTypeEnum brthgShipSideTo) {
        this.brthgShipSideTo = brthgShipSideTo;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changing it through the returned
     * reference changes this entity's value. Every Date getter in this class does the same.
     */
    public Date getBrthgETA() {
        return brthgETA;
    }

    protected void setBrthgETA(Date brthgETA) {
        this.brthgETA = brthgETA;
    }

    public Date getBrthgETD() {
        return brthgETD;
    }

    protected void setBrthgETD(Date brthgETD) {
        this.brthgETD = brthgETD;
    }

    public Date getBrthgATA() {
        return brthgATA;
    }

    protected void setBrthgATA(Date brthgATA) {
        this.brthgATA = brthgATA;
    }

    public Date getBrthgATD() {
        return brthgATD;
    }

    protected void setBrthgATD(Date brthgATD) {
        this.brthgATD = brthgATD;
    }

    public Date getBrthgTimeStartWork() {
        return brthgTimeStartWork;
    }

    protected void setBrthgTimeStartWork(Date brthgTimeStartWork) {
        this.brthgTimeStartWork = brthgTimeStartWork;
    }

    public Date getBrthgTimeStoptWork() {
        return brthgTimeStoptWork;
    }

    protected void setBrthgTimeStoptWork(Date brthgTimeStoptWork) {
        this.brthgTimeStoptWork = brthgTimeStoptWork;
    }

    public Date getBrthgTimeShift() {
        return brthgTimeShift;
    }

    protected void setBrthgTimeShift(Date brthgTimeShift) {
        this.brthgTimeShift = brthgTimeShift;
    }

    public Date getBrthgTimeCargoCutoff() {
        return brthgTimeCargoCutoff;
    }

    protected void setBrthgTimeCargoCutoff(Date brthgTimeCargoCutoff) {
        this.brthgTimeCargoCutoff = brthgTimeCargoCutoff;
    }

    /**
     * Bollard positions and their offsets are held as free text, with no parsing or range check in
     * this class.
     */
    public String getBrthgAbsBollardFore() {
        return brthgAbsBollardFore;
    }

    protected void setBrthgAbsBollardFore(String brthgAbsBollardFore) {
        this.brthgAbsBollardFore = brthgAbsBollardFore;
    }

    public String getBrthgAbsBollardForeOffset() {
        return brthgAbsBollardForeOffset;
    }

    protected void setBrthgAbsBollardForeOffset(String brthgAbsBollardForeOffset) {
        this.brthgAbsBollardForeOffset = brthgAbsBollardForeOffset;
    }

    public String getBrthgAbsBollardAft() {
        return brthgAbsBollardAft;
    }

    protected void setBrthgAbsBollardAft(String brthgAbsBollardAft) {
        this.brthgAbsBollardAft = brthgAbsBollardAft;
    }

    public String getBrthgAbsBollardAftOffset() {
        return brthgAbsBollardAftOffset;
    }

    protected void setBrthgAbsBollardAftOffset(String brthgAbsBollardAftOffset) {
        this.brthgAbsBollardAftOffset = brthgAbsBollardAftOffset;
    }

    public String getBrthgAbsCallRemarks() {
        return brthgAbsCallRemarks;
    }

    protected void setBrthgAbsCallRemarks(String brthgAbsCallRemarks) {
        this.brthgAbsCallRemarks = brthgAbsCallRemarks;
    }

    /**
     * The call type is a plain Long rather than an enum, so any number, or null, can be stored.
     */
    public Long getBrthgAbsBerthCallType() {
        return brthgAbsBerthCallType;
    }

    protected void setBrthgAbsBerthCallType(Long brthgAbsBerthCallType) {
        this.brthgAbsBerthCallType = brthgAbsBerthCallType;
    }

    public Long getBrthgAbsBerthCallSlaveId() {
        return brthgAbsBerthCallSlaveId;
    }

    protected void setBrthgAbsBerthCallSlaveId(Long brthgAbsBerthCallSlaveId) {
        this.brthgAbsBerthCallSlaveId = brthgAbsBerthCallSlaveId;
    }

    /**
     * These measures and counts are boxed Longs, so null stands for an unset value, and a caller
     * that unboxes one must handle null first.
     */
    public Long getBrthgBerthLocationCm() {
        return brthgBerthLocationCm;
    }

    protected void setBrthgBerthLocationCm(Long brthgBerthLocationCm) {
        this.brthgBerthLocationCm = brthgBerthLocationCm;
    }

    public Long getBrthgDistanceFromDockCm() {
        return brthgDistanceFromDockCm;
    }

    protected void setBrthgDistanceFromDockCm(Long brthgDistanceFromDockCm) {
        this.brthgDistanceFromDockCm = brthgDistanceFromDockCm;
    }

    public Long getBrthgDraftFwdArriveCm() {
        return brthgDraftFwdArriveCm;
    }

    protected void setBrthgDraftFwdArriveCm(Long brthgDraftFwdArriveCm) {
        this.brthgDraftFwdArriveCm = brthgDraftFwdArriveCm;
    }

    public Long getBrthgDraftAftArriveCm() {
        return brthgDraftAftArriveCm;
    }

    protected void setBrthgDraftAftArriveCm(Long brthgDraftAftArriveCm) {
        this.brthgDraftAftArriveCm = brthgDraftAftArriveCm;
    }

    public Long getBrthgDraftFwdDepartCm() {
        return brthgDraftFwdDepartCm;
    }

    protected void setBrthgDraftFwdDepartCm(Long brthgDraftFwdDepartCm) {
        this.brthgDraftFwdDepartCm = brthgDraftFwdDepartCm;
    }

    public Long getBrthgDraftAftDepartCm() {
        return brthgDraftAftDepartCm;
    }

    protected void setBrthgDraftAftDepartCm(Long brthgDraftAftDepartCm) {
        this.brthgDraftAftDepartCm = brthgDraftAftDepartCm;
    }

    public Long getBrthgMeanDraftCm() {
        return brthgMeanDraftCm;
    }

    protected void setBrthgMeanDraftCm(Long brthgMeanDraftCm) {
        this.brthgMeanDraftCm = brthgMeanDraftCm;
    }

    public Long getBrthgGmCm() {
        return brthgGmCm;
    }

    protected void setBrthgGmCm(Long brthgGmCm) {
        this.brthgGmCm = brthgGmCm;
    }

    public Long getBrthgSlipFoldCm() {
        return brthgSlipFoldCm;
    }

    protected void setBrthgSlipFoldCm(Long brthgSlipFoldCm) {
        this.brthgSlipFoldCm = brthgSlipFoldCm;
    }

    public Long getBrthgSlipWidthCm() {
        return brthgSlipWidthCm;
    }

    protected void setBrthgSlipWidthCm(Long brthgSlipWidthCm) {
        this.brthgSlipWidthCm = brthgSlipWidthCm;
    }

    public Long getBrthgIngressVertex() {
        return brthgIngressVertex;
    }

    protected void setBrthgIngressVertex(Long brthgIngressVertex) {
        this.brthgIngressVertex = brthgIngressVertex;
    }

    public Long getBrthgEgressVertex() {
        return brthgEgressVertex;
    }

    protected void setBrthgEgressVertex(Long brthgEgressVertex) {
        this.brthgEgressVertex = brthgEgressVertex;
    }

    public Long getBrthgEstimatedLoads() {
        return brthgEstimatedLoads;
    }

    protected void setBrthgEstimatedLoads(Long brthgEstimatedLoads) {
        this.brthgEstimatedLoads = brthgEstimatedLoads;
    }

    public Long getBrthgEstimatedDischarges() {
        return brthgEstimatedDischarges;
    }

    protected void setBrthgEstimatedDischarges(Long brthgEstimatedDischarges) {
        this.brthgEstimatedDischarges = brthgEstimatedDischarges;
    }

    public Long getBrthgEstimatedOtherMoves() {
        return brthgEstimatedOtherMoves;
    }

    protected void setBrthgEstimatedOtherMoves(Long brthgEstimatedOtherMoves) {
        this.brthgEstimatedOtherMoves = brthgEstimatedOtherMoves;
    }

    public Long getBrthgStrategyReference() {
        return brthgStrategyReference;
    }

    protected void setBrthgStrategyReference(Long brthgStrategyReference) {
        this.brthgStrategyReference = brthgStrategyReference;
    }

    /**
     * The allocation status is an unconstrained String; no set of allowed values is enforced here.
     */
    public String getBrthgAllocationStatus() {
        return brthgAllocationStatus;
    }

    protected void setBrthgAllocationStatus(String brthgAllocationStatus) {
        this.brthgAllocationStatus = brthgAllocationStatus;
    }

    /**
     * Boolean rather than boolean, so each seal-check flag has a third, null state besides true
     * and false.
     */
    public Boolean getBrthgSealCheckForLoads() {
        return brthgSealCheckForLoads;
    }

    protected void setBrthgSealCheckForLoads(Boolean brthgSealCheckForLoads) {
        this.brthgSealCheckForLoads = brthgSealCheckForLoads;
    }

    public Boolean getBrthgSealCheckForDischarges() {
        return brthgSealCheckForDischarges;
    }

    protected void setBrthgSealCheckForDischarges(Boolean brthgSealCheckForDischarges) {
        this.brthgSealCheckForDischarges = brthgSealCheckForDischarges;
    }

    /**
     * No method in this class stamps the creation and change fields itself; they change only
     * through their protected setters.
     */
    public Date getBrthgCreated() {
        return brthgCreated;
    }

    protected void setBrthgCreated(Date brthgCreated) {
        this.brthgCreated = brthgCreated;
    }

    public String getBrthgCreator() {
        return brthgCreator;
    }

    protected void setBrthgCreator(String brthgCreator) {
        this.brthgCreator = brthgCreator;
    }

    public Date getBrthgChanged() {
        return brthgChanged;
    }

    protected void setBrthgChanged(Date brthgChanged) {
        this.brthgChanged = brthgChanged;
    }

    public String getBrthgChanger() {
        return brthgChanger;
    }

    protected void setBrthgChanger(String brthgChanger) {
        this.brthgChanger = brthgChanger;
    }

    /**
     * Null until assigned; equals, hashCode and getPrimaryKey all read only this field.
     */
    private Long brthgGkey;
    private VesselVisitDetails brthgVvd;
    private Long brthgSeq;
    private Quay brthgQuay;
    private LocPosition brthgPosition;
    private BerthSideTypeEnum brthgShipSideTo;
    /**
     * The estimated and actual times are independent columns; this class does not require ETA
     * before ETD, ATA before ATD, or work start before work stop.
     */
    private Date brthgETA;
    private Date brthgETD;
    private Date brthgATA;
    private Date brthgATD;
    private Date brthgTimeStartWork;
    private Date brthgTimeStoptWork;
    private Date brthgTimeShift;
    private Date brthgTimeCargoCutoff;
    /**
     * The bollard texts and remarks are unbounded Strings at this level.
     */
    private String brthgAbsBollardFore;
    private String brthgAbsBollardForeOffset;
    private String brthgAbsBollardAft;
    private String brthgAbsBollardAftOffset;
    private String brthgAbsCallRemarks;
    private Long brthgAbsBerthCallType;
    private Long brthgAbsBerthCallSlaveId;
    private Long brthgBerthLocationCm;
    private Long brthgDistanceFromDockCm;
    private Long brthgDraftFwdArriveCm;
    private Long brthgDraftAftArriveCm;
    private Long brthgDraftFwdDepartCm;
    private Long brthgDraftAftDepartCm;
    private Long brthgMeanDraftCm;
    private Long brthgGmCm;
    private Long brthgSlipFoldCm;
    private Long brthgSlipWidthCm;
    private Long brthgIngressVertex;
    private Long brthgEgressVertex;
    private Long brthgEstimatedLoads;
    private Long brthgEstimatedDischarges;
    private Long brthgEstimatedOtherMoves;
    private Long brthgStrategyReference;
    private String brthgAllocationStatus;
    /**
     * These fields start as null, not false, until a value is set.
     */
    private Boolean brthgSealCheckForLoads;
    private Boolean brthgSealCheckForDischarges;
    /**
     * The created and changed pairs each hold a time and a user name string.
     */
    private Date brthgCreated;
    private String brthgCreator;
    private Date brthgChanged;
    private String brthgChanger;

}
