package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Persistent base for VesselCraneShift, holding per-crane shift statistics and the set of its
 * crane activities. Fields are mapped by the persistence layer, and setters are protected.
 */
public abstract class VesselCraneShiftHbr extends HibernatingEntity implements Serializable {

    /**
     * The gkey serves as the primary key. It is null until the entity is saved.
     */
    public Serializable getPrimaryKey() {
        return getVcrsGkey();
    }

    @Override
    public boolean equals(final Object other) {
        // Same instance is always equal, even before a key is assigned.
        if (this == other) {
            return true;
        }

        final Object id = getVcrsGkey();
        // An unsaved shift has no key, so it is equal only to itself, and two unsaved shifts are
        // never equal.
        if (id == null) {
            return false;
        }

        // Any subclass with the same gkey compares equal.
        if (!(other instanceof VesselCraneShiftHbr)) {
            return false;
        }

        final VesselCraneShiftHbr that = (VesselCraneShiftHbr) other;

        return id.equals(that.getVcrsGkey());
    }

    @Override
    public int hashCode() {
        final Object id = getVcrsGkey();

        // Identity hash before save and key hash after. The hash changes when the key is assigned,
        // so do not keep unsaved shifts in hash-based collections across a save.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }


    /**
     * Member variable vcrsGkey.
     */
    private Long vcrsGkey;

    /**
     * Member variable vcrsStartTime.
     */
    private Date vcrsStartTime;

    /**
     * Member variable vcrsEndTime.
     */
    private Date vcrsEndTime;

    /**
     * Member variable vcrsFullCtrs.
     */
    private Long vcrsFullCtrs;

    /**
     * Member variable vcrsEmptyCtrs.
     */
    private Long vcrsEmptyCtrs;

    /**
     * Member variable vcrsFullTeus.
     */
    private Long vcrsFullTeus;

    /**
     * Member variable vcrsEmptyTeus.
     */
    private Long vcrsEmptyTeus;

    /**
     * Member variable vcrsHatchCoverMoves.
     */
    private Long vcrsHatchCoverMoves;

    /**
     * Member variable vcrsGenCargoMoves.
     */
    private Long vcrsGenCargoMoves;

    /**
     * Member variable vcrsSobTotal.
     */
    private Long vcrsSobTotal;

    /**
     * Member variable vcrsSobTerminal.
     */
    private Long vcrsSobTerminal;

    /**
     * Member variable vcrsSobLine.
     */
    private Long vcrsSobLine;

    /**
     * Member variable vcrsSobOthers.
     */
    private Long vcrsSobOthers;

    /**
     * Member variable vcrsRestowTerminal.
     */
    private Long vcrsRestowTerminal;

    /**
     * Member variable vcrsRestowLine.
     */
    private Long vcrsRestowLine;

    /**
     * Member variable vcrsRestowOthers.
     */
    private Long vcrsRestowOthers;

    /**
     * Member variable vcrsBreakBulkMoves.
     */
    private Long vcrsBreakBulkMoves;

    /**
     * Member variable vcrsTotalMoves.
     */
    private Long vcrsTotalMoves;

    /**
     * Member variable vcrsVvd.
     */
    private Long vcrsVvd;

    /**
     * Member variable vcrsXpsCraneShift.
     */
    private Long vcrsXpsCraneShift;

    /**
     * Member variable vcrsCrane.
     */
    private Che vcrsCrane;

    /**
     * Member variable vcaCraneActivity.
     */
    private Set vcaCraneActivity;

    /**
     * Getter for the vcrsGkey property.
     @return VcrsGkey
    */
    public  Long getVcrsGkey() {
        return vcrsGkey;
    }

    /**
     * Setter for the vcrsGkey property.
     @param inVcrsGkey the vcrsGkey value to set

    */
    protected void setVcrsGkey(Long inVcrsGkey) {
        // Protected so the key can be assigned only by the persistence layer or subclasses.
        vcrsGkey = inVcrsGkey;
    }


    /**
     * Getter for the vcrsStartTime property.
     @return VcrsStartTime
    */
    public  Date getVcrsStartTime() {
        return vcrsStartTime;
    }

    /**
     * Setter for the vcrsStartTime property.
     @param inVcrsStartTime the vcrsStartTime value to set

    */
    protected void setVcrsStartTime(Date inVcrsStartTime) {
        vcrsStartTime = inVcrsStartTime;
    }


    /**
     * Getter for the vcrsEndTime property.
     @return VcrsEndTime
    */
    public  Date getVcrsEndTime() {
        return vcrsEndTime;
    }

    /**
     * Setter for the vcrsEndTime property.
     @param inVcrsEndTime the vcrsEndTime value to set

    */
    protected void setVcrsEndTime(Date inVcrsEndTime) {
        vcrsEndTime = inVcrsEndTime;
    }


    /**
     * Getter for the vcrsFullCtrs property.
     @return VcrsFullCtrs
    */
    public  Long getVcrsFullCtrs() {
        return vcrsFullCtrs;
    }

    /**
     * Setter for the vcrsFullCtrs property.
     @param inVcrsFullCtrs the vcrsFullCtrs value to set

    */
    protected void setVcrsFullCtrs(Long inVcrsFullCtrs) {
        vcrsFullCtrs = inVcrsFullCtrs;
    }


    /**
     * Getter for the vcrsEmptyCtrs property.
     @return VcrsEmptyCtrs
    */
    public  Long getVcrsEmptyCtrs() {
        return vcrsEmptyCtrs;
    }

    /**
     * Setter for the vcrsEmptyCtrs property.
     @param inVcrsEmptyCtrs the vcrsEmptyCtrs value to set

    */
    protected void setVcrsEmptyCtrs(Long inVcrsEmptyCtrs) {
        vcrsEmptyCtrs = inVcrsEmptyCtrs;
    }


    /**
     * Getter for the vcrsFullTeus property.
     @return VcrsFullTeus
    */
    public  Long getVcrsFullTeus() {
        return vcrsFullTeus;
    }

    /**
     * Setter for the vcrsFullTeus property.
     @param inVcrsFullTeus the vcrsFullTeus value to set

    */
    protected void setVcrsFullTeus(Long inVcrsFullTeus) {
        vcrsFullTeus = inVcrsFullTeus;
    }


    /**
     * Getter for the vcrsEmptyTeus property.
     @return VcrsEmptyTeus
    */
    public  Long getVcrsEmptyTeus() {
        return vcrsEmptyTeus;
    }

    /**
     * Setter for the vcrsEmptyTeus property.
     @param inVcrsEmptyTeus the vcrsEmptyTeus value to set

    */
    protected void setVcrsEmptyTeus(Long inVcrsEmptyTeus) {
        vcrsEmptyTeus = inVcrsEmptyTeus;
    }


    /**
     * Getter for the vcrsHatchCoverMoves property.
     @return VcrsHatchCoverMoves
    */
    public  Long getVcrsHatchCoverMoves() {
        return vcrsHatchCoverMoves;
    }

    /**
     * Setter for the vcrsHatchCoverMoves property.
     @param inVcrsHatchCoverMoves the vcrsHatchCoverMoves value to set

    */
    protected void setVcrsHatchCoverMoves(Long inVcrsHatchCoverMoves) {
        vcrsHatchCoverMoves = inVcrsHatchCoverMoves;
    }


    /**
     * Getter for the vcrsGenCargoMoves property.
     @return VcrsGenCargoMoves
    */
    public  Long getVcrsGenCargoMoves() {
        return vcrsGenCargoMoves;
    }

    /**
     * Setter for the vcrsGenCargoMoves property.
     @param inVcrsGenCargoMoves the vcrsGenCargoMoves value to set

    */
    protected void setVcrsGenCargoMoves(Long inVcrsGenCargoMoves) {
        vcrsGenCargoMoves = inVcrsGenCargoMoves;
    }


    /**
     * Getter for the vcrsSobTotal property.
     @return VcrsSobTotal
    */
    public  Long getVcrsSobTotal() {
        return vcrsSobTotal;
    }

    /**
     * Setter for the vcrsSobTotal property.
     @param inVcrsSobTotal the vcrsSobTotal value to set

    */
    protected void setVcrsSobTotal(Long inVcrsSobTotal) {
        vcrsSobTotal = inVcrsSobTotal;
    }


    /**
     * Getter for the vcrsSobTerminal property.
     @return VcrsSobTerminal
    */
    public  Long getVcrsSobTerminal() {
        return vcrsSobTerminal;
    }

    /**
     * Setter for the vcrsSobTerminal property.
     @param inVcrsSobTerminal the vcrsSobTerminal value to set

    */
    protected void setVcrsSobTerminal(Long inVcrsSobTerminal) {
        vcrsSobTerminal = inVcrsSobTerminal;
    }


    /**
     * Getter for the vcrsSobLine property.
     @return VcrsSobLine
    */
    public  Long getVcrsSobLine() {
        return vcrsSobLine;
    }

    /**
     * Setter for the vcrsSobLine property.
     @param inVcrsSobLine the vcrsSobLine value to set

    */
    protected void setVcrsSobLine(Long inVcrsSobLine) {
        vcrsSobLine = inVcrsSobLine;
    }


    /**
     * Getter for the vcrsSobOthers property.
     @return VcrsSobOthers
    */
    public  Long getVcrsSobOthers() {
        return vcrsSobOthers;
    }

    /**
     * Setter for the vcrsSobOthers property.
     @param inVcrsSobOthers the vcrsSobOthers value to set

    */
    protected void setVcrsSobOthers(Long inVcrsSobOthers) {
        vcrsSobOthers = inVcrsSobOthers;
    }


    /**
     * Getter for the vcrsRestowTerminal property.
     @return VcrsRestowTerminal
    */
    public  Long getVcrsRestowTerminal() {
        return vcrsRestowTerminal;
    }

    /**
     * Setter for the vcrsRestowTerminal property.
     @param inVcrsRestowTerminal the vcrsRestowTerminal value to set

    */
    protected void setVcrsRestowTerminal(Long inVcrsRestowTerminal) {
        vcrsRestowTerminal = inVcrsRestowTerminal;
    }


    /**
     * Getter for the vcrsRestowLine property.
     @return VcrsRestowLine
    */
    public  Long getVcrsRestowLine() {
        return vcrsRestowLine;
    }

    /**
     * Setter for the vcrsRestowLine property.
     @param inVcrsRestowLine the vcrsRestowLine value to set

    */
    protected void setVcrsRestowLine(Long inVcrsRestowLine) {
        vcrsRestowLine = inVcrsRestowLine;
    }


    /**
     * Getter for the vcrsRestowOthers property.
     @return VcrsRestowOthers
    */
    public  Long getVcrsRestowOthers() {
        return vcrsRestowOthers;
    }

    /**
     * Setter for the vcrsRestowOthers property.
     @param inVcrsRestowOthers the vcrsRestowOthers value to set

    */
    protected void setVcrsRestowOthers(Long inVcrsRestowOthers) {
        vcrsRestowOthers = inVcrsRestowOthers;
    }


    /**
     * Getter for the vcrsBreakBulkMoves property.
     @return VcrsBreakBulkMoves
    */
    public  Long getVcrsBreakBulkMoves() {
        return vcrsBreakBulkMoves;
    }

    /**
     * Setter for the vcrsBreakBulkMoves property.
     @param inVcrsBreakBulkMoves the vcrsBreakBulkMoves value to set

    */
    protected void setVcrsBreakBulkMoves(Long inVcrsBreakBulkMoves) {
        vcrsBreakBulkMoves = inVcrsBreakBulkMoves;
    }


    /**
     * Getter for the vcrsTotalMoves property.
     @return VcrsTotalMoves
    */
    public  Long getVcrsTotalMoves() {
        return vcrsTotalMoves;
    }

    /**
     * Setter for the vcrsTotalMoves property.
     @param inVcrsTotalMoves the vcrsTotalMoves value to set

    */
    protected void setVcrsTotalMoves(Long inVcrsTotalMoves) {
        // No code here keeps this total in step with the individual move and container counts. The
        // setters for each count store values independently.
        vcrsTotalMoves = inVcrsTotalMoves;
    }


    /**
     * Getter for the vcrsVvd property.
     @return VcrsVvd
    */
    public  Long getVcrsVvd() {
        return vcrsVvd;
    }

    /**
     * Setter for the vcrsVvd property.
     @param inVcrsVvd the vcrsVvd value to set

    */
    protected void setVcrsVvd(Long inVcrsVvd) {
        // Holds the vessel visit details key as a raw Long, not as a mapped association.
        vcrsVvd = inVcrsVvd;
    }


    /**
     * Getter for the vcrsXpsCraneShift property.
     @return VcrsXpsCraneShift
    */
    public  Long getVcrsXpsCraneShift() {
        return vcrsXpsCraneShift;
    }

    /**
     * Setter for the vcrsXpsCraneShift property.
     @param inVcrsXpsCraneShift the vcrsXpsCraneShift value to set

    */
    protected void setVcrsXpsCraneShift(Long inVcrsXpsCraneShift) {
        // Key of the work shift this record mirrors. VesselCraneActivity.insertUpdateCraneActivity
        // looks the shift up by this value and expects one match.
        vcrsXpsCraneShift = inVcrsXpsCraneShift;
    }


    /**
     * Getter for the vcrsCrane property.
     @return VcrsCrane
    */
    public  Che getVcrsCrane() {
        return vcrsCrane;
    }

    /**
     * Setter for the vcrsCrane property.
     @param inVcrsCrane the vcrsCrane value to set

    */
    protected void setVcrsCrane(Che inVcrsCrane) {
        // The crane is copied onto each new VesselCraneActivity created for this shift.
        vcrsCrane = inVcrsCrane;
    }


    /**
     * Getter for the vcaCraneActivity property.
     @return VcaCraneActivity
    */
    public  Set getVcaCraneActivity() {
        // Raw Set with no element type. Its contents are managed by the persistence mapping, and
        // it may be null before load or on a new instance.
        return vcaCraneActivity;
    }

    /**
     * Setter for the vcaCraneActivity property.
     @param inVcaCraneActivity the vcaCraneActivity value to set

    */
    protected void setVcaCraneActivity(Set inVcaCraneActivity) {
        vcaCraneActivity = inVcaCraneActivity;
    }

}
