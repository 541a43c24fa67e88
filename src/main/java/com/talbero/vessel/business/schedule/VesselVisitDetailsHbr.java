/*
 * Serves as an abstract base that keeps a large group of visit attributes as plain fields on top
 * of what VisitDetails provides, each reached through a public getter and, with one exception, a
 * protected setter. Values enter only through the setters, which store the argument exactly as
 * given with no checks, conversions or copies, and leave through getters that hand back that same
 * reference. No method reads or updates any other field, so there is no call order to respect and
 * no derived state to keep in step. Most fields can be filled only by subclasses or code in this
 * package, while setVvdEstMoveCount is open to any caller.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.model.VisitDetails;
import com.talbero.vessel.business.operation.Vessel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The annotation only silences unused-member warnings for this class and has no effect at run
 * time. Because the class is abstract, an instance exists only as a concrete subclass. It
 * implements Serializable and marks no field transient, so default serialization includes every
 * field declared below.
 */
@SuppressWarnings({"unused"})
public abstract class VesselVisitDetailsHbr extends VisitDetails implements Serializable {

    // No field has an initializer and no constructor is declared here, so every field, including
    // the Boolean and Date ones, starts as null, and a getter called before its setter returns
    // null.
    private String vvdIbVygNbr;
    private String vvdObVygNbr;
    private String vvdStackingStrategy;
    // A Boolean wrapper has three states: null, TRUE and FALSE. Unboxing the getter result, as in
    // if (getVvdIsDrayOff()), throws NullPointerException while the field is still null, so use
    // Boolean.TRUE.equals(getVvdIsDrayOff()) where null must count as false.
    private Boolean vvdIsDrayOff;
    private String vvdNotes;
    private String vvdInCustomsVoyNbr;
    private String vvdOutCustomsVoyNbr;
    private Boolean vvdIsNoClientAccess;
    private Boolean vvdIsCommonCarrier;
    // java.util.Date is mutable and the setters keep the caller's object, so calling setTime on
    // that Date after passing it in also changes what getVvdPublishedEta returns, and the same
    // holds for every Date field here.
    private Date vvdPublishedEta;
    private Date vvdPublishedEtd;
    private Date vvdTimeBeginReceive;
    private Date vvdTimeEmptyPickup;
    private Date vvdTimeCargoCutoff;
    private Date vvdTimeHazCutoff;
    private Date vvdTimeReeferCutoff;
    private Date vvdTimeLaborOnBoard;
    private Date vvdTimeLaborOffBoard;
    private Date vvdTimeOffPortArrive;
    private Date vvdTimeOffPortDepart;
    private Date vvdTimePilotOnBoard;
    private Date vvdTimePilotOffBoard;
    private Date vvdTimeStartWork;
    private Date vvdTimeEndWork;
    private String vvdInVesselCaptain;
    private String vvdOutVesselCaptain;
    private String vvdExportMnftNbr;
    private String vvdImportMnftNbr;
    private Date vvdImportMnftDate;
    private Date vvdExportMnftDate;
    // Holds one constant of the enum or null; the setter accepts any constant without comparing it
    // to any other field.
    private com.talbero.vessel.business.atoms.VesselClassificationEnum vvdClassification;
    // This class attaches no rule to the eight flex strings: each is stored and returned
    // unchanged, with no length, format or emptiness check, so an empty string and null stay
    // distinct values.
    private String vvFlexString01;
    private String vvFlexString02;
    private String vvFlexString03;
    private String vvFlexString04;
    private String vvFlexString05;
    private String vvFlexString06;
    private String vvFlexString07;
    private String vvFlexString08;
    // The eight flex dates follow the same pattern as the other Date fields: stored by reference,
    // no ordering check between them, null allowed.
    private Date vvFlexDate01;
    private Date vvFlexDate02;
    private Date vvFlexDate03;
    private Date vvFlexDate04;
    private Date vvFlexDate05;
    private Date vvFlexDate06;
    private Date vvFlexDate07;
    private Date vvFlexDate08;
    // vvdCreateTime is filled only through its protected setter like the other fields; nothing in
    // this class sets it when an instance is created.
    private Date vvdCreateTime;
    private com.talbero.argo.business.atoms.LoadSequenceEnum vesLoadSequencePattern;
    // References to other objects are stored as given, so this object and any other holder of the
    // same ScopedBizUnit or Vessel share one instance and see each other's changes.
    private com.talbero.argo.business.reference.ScopedBizUnit vvdBizu;
    private Vessel vvdVessel;
    // Unlike the Set-typed fields below, this collection is a raw List, so it keeps element order
    // and can hold the same element twice; the raw type also means the compiler does not check the
    // element type.
    private java.util.List vvdBrthgSet;
    // The Set fields are raw, so element types are unchecked, and whether two elements count as
    // duplicates depends on the elements' equals and hashCode.
    private java.util.Set vvdVvlineSet;
    private java.util.Set vvdStatisticsByCraneSet;
    private java.util.Set vvdStatisticsByLine;
    private java.util.Set vvdCraneActivity;
    // vvdEstMoveCount is the only field whose setter is public, so code outside subclasses and
    // this package can replace it.
    private MoveCount vvdEstMoveCount;
    // A raw Map with no declared key or value types; values read from it must be cast, and a wrong
    // cast fails with ClassCastException only where the value is used.
    private java.util.Map vvdCustomFlexFields;

    // Each getter returns its field directly, with no default and no lazy loading, so the result
    // is null until the matching setter has stored a non-null value.
    public String getVvdIbVygNbr() {
        return vvdIbVygNbr;
    }

    // Each protected setter overwrites its field with the argument, null included, and only
    // subclasses and classes in this package can call it.
    protected void setVvdIbVygNbr(final String vvdIbVygNbr) {
        this.vvdIbVygNbr = vvdIbVygNbr;
    }

    public String getVvdObVygNbr() {
        return vvdObVygNbr;
    }

    protected void setVvdObVygNbr(final String vvdObVygNbr) {
        this.vvdObVygNbr = vvdObVygNbr;
    }

    public String getVvdStackingStrategy() {
        return vvdStackingStrategy;
    }

    protected void setVvdStackingStrategy(final String vvdStackingStrategy) {
        this.vvdStackingStrategy = vvdStackingStrategy;
    }

    // Returns the wrapper itself, so the result may be null; see the field note for how to test it
    // without unboxing.
    public Boolean getVvdIsDrayOff() {
        return vvdIsDrayOff;
    }

    protected void setVvdIsDrayOff(final Boolean vvdIsDrayOff) {
        this.vvdIsDrayOff = vvdIsDrayOff;
    }

    public String getVvdNotes() {
        return vvdNotes;
    }

    protected void setVvdNotes(final String vvdNotes) {
        this.vvdNotes = vvdNotes;
    }

    public String getVvdInCustomsVoyNbr() {
        return vvdInCustomsVoyNbr;
    }

    protected void setVvdInCustomsVoyNbr(final String vvdInCustomsVoyNbr) {
        this.vvdInCustomsVoyNbr = vvdInCustomsVoyNbr;
    }

    public String getVvdOutCustomsVoyNbr() {
        return vvdOutCustomsVoyNbr;
    }

    protected void setVvdOutCustomsVoyNbr(final String vvdOutCustomsVoyNbr) {
        this.vvdOutCustomsVoyNbr = vvdOutCustomsVoyNbr;
    }

    public Boolean getVvdIsNoClientAccess() {
        return vvdIsNoClientAccess;
    }

    protected void setVvdIsNoClientAccess(final Boolean vvdIsNoClientAccess) {
        this.vvdIsNoClientAccess = vvdIsNoClientAccess;
    }

    public Boolean getVvdIsCommonCarrier() {
        return vvdIsCommonCarrier;
    }

    protected void setVvdIsCommonCarrier(final Boolean vvdIsCommonCarrier) {
        this.vvdIsCommonCarrier = vvdIsCommonCarrier;
    }

    // Returns the stored Date object, not a copy, so changing the returned value changes this
    // object's field as well.
    public Date getVvdPublishedEta() {
        return vvdPublishedEta;
    }

    protected void setVvdPublishedEta(final Date vvdPublishedEta) {
        this.vvdPublishedEta = vvdPublishedEta;
    }

    public Date getVvdPublishedEtd() {
        return vvdPublishedEtd;
    }

    protected void setVvdPublishedEtd(final Date vvdPublishedEtd) {
        this.vvdPublishedEtd = vvdPublishedEtd;
    }

    public Date getVvdTimeBeginReceive() {
        return vvdTimeBeginReceive;
    }

    protected void setVvdTimeBeginReceive(final Date vvdTimeBeginReceive) {
        this.vvdTimeBeginReceive = vvdTimeBeginReceive;
    }

    public Date getVvdTimeEmptyPickup() {
        return vvdTimeEmptyPickup;
    }

    protected void setVvdTimeEmptyPickup(final Date vvdTimeEmptyPickup) {
        this.vvdTimeEmptyPickup = vvdTimeEmptyPickup;
    }

    public Date getVvdTimeCargoCutoff() {
        return vvdTimeCargoCutoff;
    }

    protected void setVvdTimeCargoCutoff(final Date vvdTimeCargoCutoff) {
        this.vvdTimeCargoCutoff = vvdTimeCargoCutoff;
    }

    public Date getVvdTimeHazCutoff() {
        return vvdTimeHazCutoff;
    }

    protected void setVvdTimeHazCutoff(final Date vvdTimeHazCutoff) {
        this.vvdTimeHazCutoff = vvdTimeHazCutoff;
    }

    public Date getVvdTimeReeferCutoff() {
        return vvdTimeReeferCutoff;
    }

    protected void setVvdTimeReeferCutoff(final Date vvdTimeReeferCutoff) {
        this.vvdTimeReeferCutoff = vvdTimeReeferCutoff;
    }

    public Date getVvdTimeLaborOnBoard() {
        return vvdTimeLaborOnBoard;
    }

    protected void setVvdTimeLaborOnBoard(final Date vvdTimeLaborOnBoard) {
        this.vvdTimeLaborOnBoard = vvdTimeLaborOnBoard;
    }

    public Date getVvdTimeLaborOffBoard() {
        return vvdTimeLaborOffBoard;
    }

    protected void setVvdTimeLaborOffBoard(final Date vvdTimeLaborOffBoard) {
        this.vvdTimeLaborOffBoard = vvdTimeLaborOffBoard;
    }

    public Date getVvdTimeOffPortArrive() {
        return vvdTimeOffPortArrive;
    }

    protected void setVvdTimeOffPortArrive(final Date vvdTimeOffPortArrive) {
        this.vvdTimeOffPortArrive = vvdTimeOffPortArrive;
    }

    public Date getVvdTimeOffPortDepart() {
        return vvdTimeOffPortDepart;
    }

    protected void setVvdTimeOffPortDepart(final Date vvdTimeOffPortDepart) {
        this.vvdTimeOffPortDepart = vvdTimeOffPortDepart;
    }

    public Date getVvdTimePilotOnBoard() {
        return vvdTimePilotOnBoard;
    }

    protected void setVvdTimePilotOnBoard(final Date vvdTimePilotOnBoard) {
        this.vvdTimePilotOnBoard = vvdTimePilotOnBoard;
    }

    public Date getVvdTimePilotOffBoard() {
        return vvdTimePilotOffBoard;
    }

    protected void setVvdTimePilotOffBoard(final Date vvdTimePilotOffBoard) {
        this.vvdTimePilotOffBoard = vvdTimePilotOffBoard;
    }

    public Date getVvdTimeStartWork() {
        return vvdTimeStartWork;
    }

    protected void setVvdTimeStartWork(final Date vvdTimeStartWork) {
        this.vvdTimeStartWork = vvdTimeStartWork;
    }

    public Date getVvdTimeEndWork() {
        return vvdTimeEndWork;
    }

    protected void setVvdTimeEndWork(final Date vvdTimeEndWork) {
        this.vvdTimeEndWork = vvdTimeEndWork;
    }

    public String getVvdInVesselCaptain() {
        return vvdInVesselCaptain;
    }

    protected void setVvdInVesselCaptain(final String vvdInVesselCaptain) {
        this.vvdInVesselCaptain = vvdInVesselCaptain;
    }

    public String getVvdOutVesselCaptain() {
        return vvdOutVesselCaptain;
    }

    protected void setVvdOutVesselCaptain(final String vvdOutVesselCaptain) {
        this.vvdOutVesselCaptain = vvdOutVesselCaptain;
    }

    public String getVvdExportMnftNbr() {
        return vvdExportMnftNbr;
    }

    protected void setVvdExportMnftNbr(final String vvdExportMnftNbr) {
        this.vvdExportMnftNbr = vvdExportMnftNbr;
    }

    public String getVvdImportMnftNbr() {
        return vvdImportMnftNbr;
    }

    protected void setVvdImportMnftNbr(final String vvdImportMnftNbr) {
        this.vvdImportMnftNbr = vvdImportMnftNbr;
    }

    public Date getVvdImportMnftDate() {
        return vvdImportMnftDate;
    }

    protected void setVvdImportMnftDate(final Date vvdImportMnftDate) {
        this.vvdImportMnftDate = vvdImportMnftDate;
    }

    public Date getVvdExportMnftDate() {
        return vvdExportMnftDate;
    }

    protected void setVvdExportMnftDate(final Date vvdExportMnftDate) {
        this.vvdExportMnftDate = vvdExportMnftDate;
    }

    public com.talbero.vessel.business.atoms.VesselClassificationEnum getVvdClassification() {
        return vvdClassification;
    }

    protected void setVvdClassification(final com.talbero.vessel.business.atoms.VesselClassificationEnum vvdClassification) {
        this.vvdClassification = vvdClassification;
    }

    public String getVvFlexString01() {
        return vvFlexString01;
    }

    protected void setVvFlexString01(final String vvFlexString01) {
        this.vvFlexString01 = vvFlexString01;
    }

    public String getVvFlexString02() {
        return vvFlexString02;
    }

    protected void setVvFlexString02(final String vvFlexString02) {
        this.vvFlexString02 = vvFlexString02;
    }

    public String getVvFlexString03() {
        return vvFlexString03;
    }

    protected void setVvFlexString03(final String vvFlexString03) {
        this.vvFlexString03 = vvFlexString03;
    }

    public String getVvFlexString04() {
        return vvFlexString04;
    }

    protected void setVvFlexString04(final String vvFlexString04) {
        this.vvFlexString04 = vvFlexString04;
    }

    public String getVvFlexString05() {
        return vvFlexString05;
    }

    protected void setVvFlexString05(final String vvFlexString05) {
        this.vvFlexString05 = vvFlexString05;
    }

    public String getVvFlexString06() {
        return vvFlexString06;
    }

    protected void setVvFlexString06(final String vvFlexString06) {
        this.vvFlexString06 = vvFlexString06;
    }

    public String getVvFlexString07() {
        return vvFlexString07;
    }

    protected void setVvFlexString07(final String vvFlexString07) {
        this.vvFlexString07 = vvFlexString07;
    }

    public String getVvFlexString08() {
        return vvFlexString08;
    }

    protected void setVvFlexString08(final String vvFlexString08) {
        this.vvFlexString08 = vvFlexString08;
    }

    public Date getVvFlexDate01() {
        return vvFlexDate01;
    }

    protected void setVvFlexDate01(final Date vvFlexDate01) {
        this.vvFlexDate01 = vvFlexDate01;
    }

    public Date getVvFlexDate02() {
        return vvFlexDate02;
    }

    protected void setVvFlexDate02(final Date vvFlexDate02) {
        this.vvFlexDate02 = vvFlexDate02;
    }

    public Date getVvFlexDate03() {
        return vvFlexDate03;
    }

    protected void setVvFlexDate03(final Date vvFlexDate03) {
        this.vvFlexDate03 = vvFlexDate03;
    }

    public Date getVvFlexDate04() {
        return vvFlexDate04;
    }

    protected void setVvFlexDate04(final Date vvFlexDate04) {
        this.vvFlexDate04 = vvFlexDate04;
    }

    public Date getVvFlexDate05() {
        return vvFlexDate05;
    }

    protected void setVvFlexDate05(final Date vvFlexDate05) {
        this.vvFlexDate05 = vvFlexDate05;
    }

    public Date getVvFlexDate06() {
        return vvFlexDate06;
    }

    protected void setVvFlexDate06(final Date vvFlexDate06) {
        this.vvFlexDate06 = vvFlexDate06;
    }

    public Date getVvFlexDate07() {
        return vvFlexDate07;
    }

    protected void setVvFlexDate07(final Date vvFlexDate07) {
        this.vvFlexDate07 = vvFlexDate07;
    }

    public Date getVvFlexDate08() {
        return vvFlexDate08;
    }

    protected void setVvFlexDate08(final Date vvFlexDate08) {
        this.vvFlexDate08 = vvFlexDate08;
    }

    public Date getVvdCreateTime() {
        return vvdCreateTime;
    }

    protected void setVvdCreateTime(final Date vvdCreateTime) {
        this.vvdCreateTime = vvdCreateTime;
    }

    public com.talbero.argo.business.atoms.LoadSequenceEnum getVesLoadSequencePattern() {
        return vesLoadSequencePattern;
    }

    protected void setVesLoadSequencePattern(final com.talbero.argo.business.atoms.LoadSequenceEnum vesLoadSequencePattern) {
        this.vesLoadSequencePattern = vesLoadSequencePattern;
    }

    public com.talbero.argo.business.reference.ScopedBizUnit getVvdBizu() {
        return vvdBizu;
    }

    protected void setVvdBizu(final com.talbero.argo.business.reference.ScopedBizUnit vvdBizu) {
        this.vvdBizu = vvdBizu;
    }

    public Vessel getVvdVessel() {
        return vvdVessel;
    }

    protected void setVvdVessel(final Vessel vvdVessel) {
        this.vvdVessel = vvdVessel;
    }

    // Returns the live List, not a copy, so adding or removing elements through the result changes
    // this object's collection directly.
    public List getVvdBrthgSet() {
        return vvdBrthgSet;
    }

    // Passing null here makes getVvdBrthgSet return null afterward, so code that iterates the
    // result must check for null first.
    protected void setVvdBrthgSet(final List vvdBrthgSet) {
        this.vvdBrthgSet = vvdBrthgSet;
    }

    // Like every collection getter here, this returns the stored Set itself; changes made through
    // it stay in this object.
    public Set getVvdVvlineSet() {
        return vvdVvlineSet;
    }

    protected void setVvdVvlineSet(final Set vvdVvlineSet) {
        this.vvdVvlineSet = vvdVvlineSet;
    }

    public Set getVvdStatisticsByCraneSet() {
        return vvdStatisticsByCraneSet;
    }

    protected void setVvdStatisticsByCraneSet(final Set vvdStatisticsByCraneSet) {
        this.vvdStatisticsByCraneSet = vvdStatisticsByCraneSet;
    }

    public Set getVvdStatisticsByLine() {
        return vvdStatisticsByLine;
    }

    protected void setVvdStatisticsByLine(final Set vvdStatisticsByLine) {
        this.vvdStatisticsByLine = vvdStatisticsByLine;
    }

    // The returned Set is the same instance passed to setVvdCraneActivity, so later changes by
    // whoever holds it show up here.
    public Set getVvdCraneActivity() {
        return vvdCraneActivity;
    }

    protected void setVvdCraneActivity(final Set vvdCraneActivity) {
        this.vvdCraneActivity = vvdCraneActivity;
    }

    // Returns the same MoveCount reference last stored by setVvdEstMoveCount, so changes made to
    // that object through either reference are shared.
    public MoveCount getVvdEstMoveCount() {
        return vvdEstMoveCount;
    }

    // Unlike every other setter in this class this one is public, yet it likewise stores the
    // argument with no copy or validation.
    public void setVvdEstMoveCount(final MoveCount vvdEstMoveCount) {
        this.vvdEstMoveCount = vvdEstMoveCount;
    }


    // Returns the stored Map itself; puts and removes through it change this object, and the
    // result is null until setVvdCustomFlexFields stores a map.
    public java.util.Map getVvdCustomFlexFields() {
        return vvdCustomFlexFields;
    }

    // Replaces the whole map reference rather than merging entries, so any entries in the previous
    // map are no longer reachable through this object.
    protected void setVvdCustomFlexFields(final java.util.Map vvdCustomFlexFields) {
        this.vvdCustomFlexFields = vvdCustomFlexFields;
    }

}
