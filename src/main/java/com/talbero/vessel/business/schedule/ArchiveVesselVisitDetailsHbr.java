/*
 * Adds the vessel-specific archived fields of a visit on top of ArchiveVisitDetails: vessel gkey
 * and id, business unit id, several voyage-number strings, stacking strategy, two flags, captains,
 * published and operational times, an estimated move count, on-board units text, and the two
 * collections of child rows. The class only stores values. It declares no equality or key methods
 * of its own, computes nothing, and does not keep its collections in step with the children's
 * back-references.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.model.ArchiveVisitDetails;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Abstract persistent archive of a vessel visit's details, over the archived carrier visit details.
 * The vessel and business unit are kept as ids; the berthings and lines as archive rows.
 */
public abstract class ArchiveVesselVisitDetailsHbr extends ArchiveVisitDetails implements Serializable {

    /**
     * Set only by callers. Nothing here stamps it automatically, unlike
     * ArchiveVesselVisitLine.onArchive, which takes the current time.
     */
    public Date getArVvdArchiveDate() {
        return arVvdArchiveDate;
    }

    public void setArVvdArchiveDate(Date arVvdArchiveDate) {
        this.arVvdArchiveDate = arVvdArchiveDate;
    }

    /**
     * A plain Long key rather than a vessel reference, so reading it never loads a vessel and
     * nothing checks that the key still exists.
     */
    public Long getArVvdVesselGkey() {
        return arVvdVesselGkey;
    }

    public void setArVvdVesselGkey(Long arVvdVesselGkey) {
        this.arVvdVesselGkey = arVvdVesselGkey;
    }

    public String getArVvdVesselId() {
        return arVvdVesselId;
    }

    public void setArVvdVesselId(String arVvdVesselId) {
        this.arVvdVesselId = arVvdVesselId;
    }

    /**
     * Only the id string is kept; no business unit object is held.
     */
    public String getArVvdBizuId() {
        return arVvdBizuId;
    }

    public void setArVvdBizuId(String arVvdBizuId) {
        this.arVvdBizuId = arVvdBizuId;
    }

    /**
     * Voyage number strings are stored as given, and both null and empty are accepted.
     */
    public String getArVvdIbVygNbr() {
        return arVvdIbVygNbr;
    }

    public void setArVvdIbVygNbr(String arVvdIbVygNbr) {
        this.arVvdIbVygNbr = arVvdIbVygNbr;
    }

    public String getArVvdObVygNbr() {
        return arVvdObVygNbr;
    }

    public void setArVvdObVygNbr(String arVvdObVygNbr) {
        this.arVvdObVygNbr = arVvdObVygNbr;
    }

    public String getArVvdInCustomsVoyNbr() {
        return arVvdInCustomsVoyNbr;
    }

    public void setArVvdInCustomsVoyNbr(String arVvdInCustomsVoyNbr) {
        this.arVvdInCustomsVoyNbr = arVvdInCustomsVoyNbr;
    }

    public String getArVvdOutCustomsVoyNbr() {
        return arVvdOutCustomsVoyNbr;
    }

    public void setArVvdOutCustomsVoyNbr(String arVvdOutCustomsVoyNbr) {
        this.arVvdOutCustomsVoyNbr = arVvdOutCustomsVoyNbr;
    }

    /**
     * Several voyage numbers share one String here; nothing in this class splits or validates its
     * content.
     */
    public String getArVvdLineIbVoyNbrs() {
        return arVvdLineIbVoyNbrs;
    }

    public void setArVvdLineIbVoyNbrs(String arVvdLineIbVoyNbrs) {
        this.arVvdLineIbVoyNbrs = arVvdLineIbVoyNbrs;
    }

    public String getArVvdLineObVoyNbrs() {
        return arVvdLineObVoyNbrs;
    }

    public void setArVvdLineObVoyNbrs(String arVvdLineObVoyNbrs) {
        this.arVvdLineObVoyNbrs = arVvdLineObVoyNbrs;
    }

    public String getArVvdStackingStrategy() {
        return arVvdStackingStrategy;
    }

    public void setArVvdStackingStrategy(String arVvdStackingStrategy) {
        this.arVvdStackingStrategy = arVvdStackingStrategy;
    }

    /**
     * Boolean objects, so null is a third state, and unboxing a null in a primitive condition
     * throws a NullPointerException.
     */
    public Boolean getArVvdIsDrayOff() {
        return arVvdIsDrayOff;
    }

    public void setArVvdIsDrayOff(Boolean arVvdIsDrayOff) {
        this.arVvdIsDrayOff = arVvdIsDrayOff;
    }

    public Boolean getArVvdIsCommonCarrier() {
        return arVvdIsCommonCarrier;
    }

    public void setArVvdIsCommonCarrier(Boolean arVvdIsCommonCarrier) {
        this.arVvdIsCommonCarrier = arVvdIsCommonCarrier;
    }

    public String getArVvdInVesselCaptain() {
        return arVvdInVesselCaptain;
    }

    public void setArVvdInVesselCaptain(String arVvdInVesselCaptain) {
        this.arVvdInVesselCaptain = arVvdInVesselCaptain;
    }

    public String getArVvdOutVesselCaptain() {
        return arVvdOutVesselCaptain;
    }

    public void setArVvdOutVesselCaptain(String arVvdOutVesselCaptain) {
        this.arVvdOutVesselCaptain = arVvdOutVesselCaptain;
    }

    /**
     * Every Date field from here to arVvdCreateTime is stored and returned as the same mutable
     * reference. There is no ordering check between the cutoff, labour, pilot, port and work
     * times.
     */
    public Date getArVvdPublishedEta() {
        return arVvdPublishedEta;
    }

    public void setArVvdPublishedEta(Date arVvdPublishedEta) {
        this.arVvdPublishedEta = arVvdPublishedEta;
    }

    public Date getArVvdPublishedEtd() {
        return arVvdPublishedEtd;
    }

    public void setArVvdPublishedEtd(Date arVvdPublishedEtd) {
        this.arVvdPublishedEtd = arVvdPublishedEtd;
    }

    public Date getArVvdTimeBeginReceive() {
        return arVvdTimeBeginReceive;
    }

    public void setArVvdTimeBeginReceive(Date arVvdTimeBeginReceive) {
        this.arVvdTimeBeginReceive = arVvdTimeBeginReceive;
    }

    public Date getArVvdTimeCargoCutoff() {
        return arVvdTimeCargoCutoff;
    }

    public void setArVvdTimeCargoCutoff(Date arVvdTimeCargoCutoff) {
        this.arVvdTimeCargoCutoff = arVvdTimeCargoCutoff;
    }

    public Date getArVvdTimeHazCutoff() {
        return arVvdTimeHazCutoff;
    }

    public void setArVvdTimeHazCutoff(Date arVvdTimeHazCutoff) {
        this.arVvdTimeHazCutoff = arVvdTimeHazCutoff;
    }

    public Date getArVvdTimeReeferCutoff() {
        return arVvdTimeReeferCutoff;
    }

    public void setArVvdTimeReeferCutoff(Date arVvdTimeReeferCutoff) {
        this.arVvdTimeReeferCutoff = arVvdTimeReeferCutoff;
    }

    public Date getArVvdTimeLaborOnBoard() {
        return arVvdTimeLaborOnBoard;
    }

    public void setArVvdTimeLaborOnBoard(Date arVvdTimeLaborOnBoard) {
        this.arVvdTimeLaborOnBoard = arVvdTimeLaborOnBoard;
    }

    public Date getArVvdTimeLaborOffBoard() {
        return arVvdTimeLaborOffBoard;
    }

    public void setArVvdTimeLaborOffBoard(Date arVvdTimeLaborOffBoard) {
        this.arVvdTimeLaborOffBoard = arVvdTimeLaborOffBoard;
    }

    public Date getArVvdTimeOffPortArrive() {
        return arVvdTimeOffPortArrive;
    }

    public void setArVvdTimeOffPortArrive(Date arVvdTimeOffPortArrive) {
        this.arVvdTimeOffPortArrive = arVvdTimeOffPortArrive;
    }

    public Date getArVvdTimeOffPortDepart() {
        return arVvdTimeOffPortDepart;
    }

    public void setArVvdTimeOffPortDepart(Date arVvdTimeOffPortDepart) {
        this.arVvdTimeOffPortDepart = arVvdTimeOffPortDepart;
    }

    public Date getArVvdTimePilotOnBoard() {
        return arVvdTimePilotOnBoard;
    }

    public void setArVvdTimePilotOnBoard(Date arVvdTimePilotOnBoard) {
        this.arVvdTimePilotOnBoard = arVvdTimePilotOnBoard;
    }

    public Date getArVvdTimePilotOffBoard() {
        return arVvdTimePilotOffBoard;
    }

    public void setArVvdTimePilotOffBoard(Date arVvdTimePilotOffBoard) {
        this.arVvdTimePilotOffBoard = arVvdTimePilotOffBoard;
    }

    public Date getArVvdTimeStartWork() {
        return arVvdTimeStartWork;
    }

    public void setArVvdTimeStartWork(Date arVvdTimeStartWork) {
        this.arVvdTimeStartWork = arVvdTimeStartWork;
    }

    public Date getArVvdTimeEndWork() {
        return arVvdTimeEndWork;
    }

    public void setArVvdTimeEndWork(Date arVvdTimeEndWork) {
        this.arVvdTimeEndWork = arVvdTimeEndWork;
    }

    public Date getArVvdCreateTime() {
        return arVvdCreateTime;
    }

    public void setArVvdCreateTime(Date arVvdCreateTime) {
        this.arVvdCreateTime = arVvdCreateTime;
    }

    /**
     * Holds the MoveCount reference as given; nothing here derives it from the berthings or lines.
     */
    public MoveCount getArVvdEstMoveCount() {
        return arVvdEstMoveCount;
    }

    public void setArVvdEstMoveCount(MoveCount arVvdEstMoveCount) {
        this.arVvdEstMoveCount = arVvdEstMoveCount;
    }

    /**
     * Holds whatever text is set; no XML parsing or validation happens in this class.
     */
    public String getArVvdOnBoardUnitsXML() {
        return arVvdOnBoardUnitsXML;
    }

    public void setArVvdOnBoardUnitsXML(String arVvdOnBoardUnitsXML) {
        this.arVvdOnBoardUnitsXML = arVvdOnBoardUnitsXML;
    }

    /**
     * A raw List: order and duplicates are kept exactly as the caller supplies them, and elements
     * come back typed as Object, so readers cast each one.
     */
    public List getArVvdBrthgSet() {
        return arVvdBrthgSet;
    }

    /**
     * Stores the caller's List itself, so later changes to that List show through here.
     */
    public void setArVvdBrthgSet(List arVvdBrthgSet) {
        this.arVvdBrthgSet = arVvdBrthgSet;
    }

    /**
     * A raw Set, so membership follows each element's equals and no order is promised. If it holds
     * ArchiveVesselVisitLine rows, two rows with the same gkey count once, while rows with a null
     * gkey stay distinct by identity.
     */
    public Set getArVvdVvlineSet() {
        return arVvdVvlineSet;
    }

    /**
     * Replaces the whole collection reference and leaves the rows' own arVvlineVvd back-references
     * untouched.
     */
    public void setArVvdVvlineSet(Set arVvdVvlineSet) {
        this.arVvdVvlineSet = arVvdVvlineSet;
    }

    /**
     * No field here has a default value, so each getter returns null until its setter has run, and
     * that includes both collections.
     */
    private Date arVvdArchiveDate;
    private Long arVvdVesselGkey;
    private String arVvdVesselId;
    private String arVvdBizuId;
    private String arVvdIbVygNbr;
    private String arVvdObVygNbr;
    private String arVvdInCustomsVoyNbr;
    private String arVvdOutCustomsVoyNbr;
    private String arVvdLineIbVoyNbrs;
    private String arVvdLineObVoyNbrs;
    private String arVvdStackingStrategy;
    private Boolean arVvdIsDrayOff;
    private Boolean arVvdIsCommonCarrier;
    private String arVvdInVesselCaptain;
    private String arVvdOutVesselCaptain;
    private Date arVvdPublishedEta;
    private Date arVvdPublishedEtd;
    private Date arVvdTimeBeginReceive;
    private Date arVvdTimeCargoCutoff;
    private Date arVvdTimeHazCutoff;
    private Date arVvdTimeReeferCutoff;
    private Date arVvdTimeLaborOnBoard;
    private Date arVvdTimeLaborOffBoard;
    private Date arVvdTimeOffPortArrive;
    private Date arVvdTimeOffPortDepart;
    private Date arVvdTimePilotOnBoard;
    private Date arVvdTimePilotOffBoard;
    private Date arVvdTimeStartWork;
    private Date arVvdTimeEndWork;
    private Date arVvdCreateTime;
    private MoveCount arVvdEstMoveCount;
    private String arVvdOnBoardUnitsXML;
    private List arVvdBrthgSet;
    private Set arVvdVvlineSet;

}
