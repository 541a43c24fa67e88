/*
 * Holds one archived set of per-crane figures (start and end times, container and TEU counts, move
 * counts by kind, and a crane short name) along with a link to an ArchiveVesselVisitDetails and a
 * Set of further records. Identity rests on one field, arCstatGkey: getPrimaryKey, equals and
 * hashCode all read it through its getter. arCstatOriginalGkey is a separate value that plays no
 * part in equality. Every other member is a plain getter or setter that stores or returns its
 * field as given, with no checks or derived values.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

@SuppressWarnings({"deprecation"})
public abstract class ArchiveVesselStatisticsByCraneHbr extends HibernatingEntity implements Serializable
{

	/**
	 * returns primary key .
	 * @return Serializable.
	 */
	public Serializable getPrimaryKey()
	{
		// Returns the same Long as getArCstatGkey, so the primary key stays null until
		// setArCstatGkey is called.
		return getArCstatGkey();
	}

	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		// The key is read through the getter rather than the field, so a subclass that overrides
		// getArCstatGkey changes equality as well.
		final Object id = getArCstatGkey();
		// With no key yet, an instance equals only itself, so two distinct unkeyed objects with
		// identical figures compare unequal.
		if (id == null)
		{
			return false;
		}
		// instanceof also accepts subclasses and rejects null, so a null argument returns false
		// here.
		if ( !(other instanceof ArchiveVesselStatisticsByCraneHbr))
		{
			return false;
		}

		final ArchiveVesselStatisticsByCraneHbr that = (ArchiveVesselStatisticsByCraneHbr)other;
		// Only keys are compared: two instances both keyed 42 are equal even if every count
		// differs.
		return id.equals(that.getArCstatGkey());
	}

	public int hashCode()
	{
		final Object id = getArCstatGkey();
		// Falls back to the identity hash while the key is null, so setting the key later changes
		// the hash code. An instance added to a hash-based collection before it is keyed may not
		// be found there afterwards.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}


    /**
     * getter for vessel visit statistics by crane gkey
     *
     * @return Long
     */
    public Long getArCstatGkey() {
        return arCstatGkey;
    }

    /**
     * setter for vessel visit statistics by crane gkey
     *
     * @param key Long
     */
    public void setArCstatGkey(Long key) {
        // Accepts any value, null included, and changing it alters the results of equals and
        // hashCode.
        arCstatGkey = key;
    }

    /**
     * getter for archive date
     * @return Date
     */
    public Date getArCstatArchiveDate() {
        return arCstatArchiveDate;
    }

    /**
     * setter for archive date
     * @param inArchiveDate
     */
    public void setArCstatArchiveDate(Date inArchiveDate) {
        arCstatArchiveDate = inArchiveDate;
    }

    /**
     * getter for original gkey of vessel visit statistics by crane
     * @return Long 
     */
    public Long getArCstatOriginalGkey() {
        // Kept apart from arCstatGkey and never compared by equals or used as the primary key.
        return arCstatOriginalGkey;
    }

    /**
     * setter for original gkey of vessel visit statistics by crane
     * @param inGkey
     */
    public void setArCstatOriginalGkey(Long inGkey) {
        arCstatOriginalGkey = inGkey;
    }

    public Date getArCstatStartTime() {
        return arCstatStartTime;
    }

    public void setArCstatStartTime(Date arCstatStartTime) {
        this.arCstatStartTime = arCstatStartTime;
    }

    public Date getArCstatEndTime() {
        return arCstatEndTime;
    }

    public void setArCstatEndTime(Date arCstatEndTime) {
        this.arCstatEndTime = arCstatEndTime;
    }

    // The counts are boxed Longs, so each getter returns null when nothing was set, and unboxing
    // that null for arithmetic throws a NullPointerException.
    public Long getArCstatFullCtrs() {
        return arCstatFullCtrs;
    }

    public void setArCstatFullCtrs(Long arCstatFullCtrs) {
        this.arCstatFullCtrs = arCstatFullCtrs;
    }

    public Long getArCstatEmptyCtrs() {
        return arCstatEmptyCtrs;
    }

    public void setArCstatEmptyCtrs(Long arCstatEmptyCtrs) {
        this.arCstatEmptyCtrs = arCstatEmptyCtrs;
    }

    public Long getArCstatFullTeus() {
        return arCstatFullTeus;
    }

    public void setArCstatFullTeus(Long arCstatFullTeus) {
        this.arCstatFullTeus = arCstatFullTeus;
    }

    public Long getArCstatEmptyTeus() {
        return arCstatEmptyTeus;
    }

    public void setArCstatEmptyTeus(Long arCstatEmptyTeus) {
        this.arCstatEmptyTeus = arCstatEmptyTeus;
    }

    public Long getArCstatHatchCoverMoves() {
        return arCstatHatchCoverMoves;
    }

    public void setArCstatHatchCoverMoves(Long arCstatHatchCoverMoves) {
        this.arCstatHatchCoverMoves = arCstatHatchCoverMoves;
    }

    public Long getArCstatGenCargoMoves() {
        return arCstatGenCargoMoves;
    }

    public void setArCstatGenCargoMoves(Long arCstatGenCargoMoves) {
        this.arCstatGenCargoMoves = arCstatGenCargoMoves;
    }

    public Long getArCstatSobTotal() {
        return arCstatSobTotal;
    }

    public void setArCstatSobTotal(Long arCstatSobTotal) {
        this.arCstatSobTotal = arCstatSobTotal;
    }

    public Long getArCstatSobTerminal() {
        return arCstatSobTerminal;
    }

    public void setArCstatSobTerminal(Long arCstatSobTerminal) {
        this.arCstatSobTerminal = arCstatSobTerminal;
    }

    public Long getArCstatSobLine() {
        return arCstatSobLine;
    }

    public void setArCstatSobLine(Long arCstatSobLine) {
        this.arCstatSobLine = arCstatSobLine;
    }

    public Long getArCstatSobOthers() {
        return arCstatSobOthers;
    }

    public void setArCstatSobOthers(Long arCstatSobOthers) {
        this.arCstatSobOthers = arCstatSobOthers;
    }

    public Long getArCstatRestowTerminal() {
        return arCstatRestowTerminal;
    }

    public void setArCstatRestowTerminal(Long arCstatRestowTerminal) {
        this.arCstatRestowTerminal = arCstatRestowTerminal;
    }

    public Long getArCstatRestowLine() {
        return arCstatRestowLine;
    }

    public void setArCstatRestowLine(Long arCstatRestowLine) {
        this.arCstatRestowLine = arCstatRestowLine;
    }

    public Long getArCstatRestowOthers() {
        return arCstatRestowOthers;
    }

    public void setArCstatRestowOthers(Long arCstatRestowOthers) {
        this.arCstatRestowOthers = arCstatRestowOthers;
    }

    public Long getArCstatBreakBulkMoves() {
        return arCstatBreakBulkMoves;
    }

    public void setArCstatBreakBulkMoves(Long arCstatBreakBulkMoves) {
        this.arCstatBreakBulkMoves = arCstatBreakBulkMoves;
    }

    // The total is stored as given, not summed from the other counts, so nothing in this class
    // keeps it consistent with them.
    public Long getArCstatTotalMoves() {
        return arCstatTotalMoves;
    }

    public void setArCstatTotalMoves(Long arCstatTotalMoves) {
        this.arCstatTotalMoves = arCstatTotalMoves;
    }

    // Holds only a name string, not a reference to a crane object.
    public String getArCstatCraneShortName() {
        return arCstatCraneShortName;
    }

    public void setArCstatCraneShortName(String arCstatCraneShortName) {
        this.arCstatCraneShortName = arCstatCraneShortName;
    }
    
    // Returns whatever was last set, or null if nothing was.
    public ArchiveVesselVisitDetails getArCstatVvd() {
        return arCstatVvd;
    }

    public void setArCstatVvd(ArchiveVesselVisitDetails vesselVisitDetails) {
        arCstatVvd = vesselVisitDetails;
    }

    // This is a raw Set with no element type, and the field reference itself is returned, so
    // changes made through it change this object's set.
    public Set getArCstatArCraneDelays() {
        return arCstatArCraneDelays;
    }

    // Stores the given set itself, null included, rather than copying its elements.
    public void setArCstatArCraneDelays(Set craneDelays) {
        arCstatArCraneDelays = craneDelays;
    }


    // The only field that equals, hashCode and getPrimaryKey depend on.
    private Long arCstatGkey;
    private Date arCstatArchiveDate;
    // A second key value held alongside the primary key and independent of it.
    private Long arCstatOriginalGkey;

    private Date arCstatStartTime;
    private Date arCstatEndTime;

    private Long arCstatFullCtrs;
    private Long arCstatEmptyCtrs;
    private Long arCstatFullTeus;
    private Long arCstatEmptyTeus;
    private Long arCstatHatchCoverMoves;
    private Long arCstatGenCargoMoves;
    private Long arCstatSobTotal;
    private Long arCstatSobTerminal;
    private Long arCstatSobLine;
    private Long arCstatSobOthers;
    private Long arCstatRestowTerminal;
    private Long arCstatRestowLine;
    private Long arCstatRestowOthers;
    private Long arCstatBreakBulkMoves;
    private Long arCstatTotalMoves;

    private String arCstatCraneShortName;

    private ArchiveVesselVisitDetails arCstatVvd;
    private Set arCstatArCraneDelays;

}
