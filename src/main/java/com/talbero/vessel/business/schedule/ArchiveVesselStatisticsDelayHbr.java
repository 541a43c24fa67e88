/*
 * Holds one archived delay record (a CheDelayCodeEnum code, a date, a length in minutes, remarks,
 * and a crane delay type id string) plus a link back to an ArchiveVesselStatisticsByCrane. As in
 * the per-crane class, identity rests on arCdelayGkey alone, read through its getter by
 * getPrimaryKey, equals and hashCode. The remaining members only store and return their fields.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.vessel.business.atoms.CheDelayCodeEnum;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings({"deprecation"})
public abstract class ArchiveVesselStatisticsDelayHbr extends HibernatingEntity implements Serializable
{


	/**
	 * returns primary key .
	 * @return Serializable.
	 */
	public Serializable getPrimaryKey()
	{
		return getArCdelayGkey();
	}

	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		final Object id = getArCdelayGkey();
		// An unkeyed instance equals nothing but itself, even another unkeyed record with the same
		// code, date and minutes.
		if (id == null)
		{
			return false;
		}
		// Subclasses pass this check, and a null argument fails it.
		if ( !(other instanceof ArchiveVesselStatisticsDelayHbr))
		{
			return false;
		}

		final ArchiveVesselStatisticsDelayHbr that = (ArchiveVesselStatisticsDelayHbr)other;
		// Only keys are compared; all other fields are ignored.
		return id.equals(that.getArCdelayGkey());
	}

	public int hashCode()
	{
		final Object id = getArCdelayGkey();
		// The identity hash is used until a key is set, so the hash changes once setArCdelayGkey
		// is called.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}



    /**
     * getter for vessel delay gkey
     *
     * @return Long
     */
    public Long getArCdelayGkey() {
        return arCdelayGkey;
    }

    /**
     * setter for vessel delay gkey
     *
     * @param key Long
     */
    public void setArCdelayGkey(Long key) {
        arCdelayGkey = key;
    }

    /**
     * getter for archive date
     * @return Date
     */
    public Date getArCdelayArchiveDate() {
        return arCdelayArchiveDate;
    }

    /**
     * setter for archive date
     * @param inArchiveDate
     */
    public void setArCdelayArchiveDate(Date inArchiveDate) {
        arCdelayArchiveDate = inArchiveDate;
    }

    /**
     * getter for original gkey of vessel delay
     * @return Long 
     */
    public Long getArCdelayOriginalGkey() {
        return arCdelayOriginalGkey;
    }

    /**
     * setter for original gkey of vessel delay
     * @param inGkey
     */
    public void setArCdelayOriginalGkey(Long inGkey) {
        arCdelayOriginalGkey = inGkey;
    }

    public CheDelayCodeEnum getArCdelayCode() {
        return arCdelayCode;
    }

    public void setArCdelayCode(CheDelayCodeEnum arCdelayCode) {
        this.arCdelayCode = arCdelayCode;
    }

    public Date getArCdelayDate() {
        return arCdelayDate;
    }

    public void setArCdelayDate(Date arCdelayDate) {
        this.arCdelayDate = arCdelayDate;
    }

    // A boxed Long, so it is null when unset, and unboxing it then throws.
    public Long getArCdelayMinutes() {
        return arCdelayMinutes;
    }

    public void setArCdelayMinutes(Long arCdelayMinutes) {
        this.arCdelayMinutes = arCdelayMinutes;
    }

    public String getArCdelayRemarks() {
        return arCdelayRemarks;
    }

    public void setArCdelayRemarks(String delayRemarks) {
        arCdelayRemarks = delayRemarks;
    }

    public String getArCdelayCraneDelayTypeId() {
        return arCdelayCraneDelayTypeId;
    }

    // Holds the id only as a string, not as a reference to a delay type object.
    public void setArCdelayCraneDelayTypeId(String arCdelayCraneDelayTypeId) {
        this.arCdelayCraneDelayTypeId = arCdelayCraneDelayTypeId;
    }

    public ArchiveVesselStatisticsByCrane getArCdelayCraneStatistics() {
        return arCdelayCraneStatistics;
    }

    // Sets only this side of the link, assigning the field and nothing else.
    public void setArCdelayCraneStatistics(ArchiveVesselStatisticsByCrane craneStatistics) {
        arCdelayCraneStatistics = craneStatistics;
    }


    private Long arCdelayGkey;
    private Date arCdelayArchiveDate;
    private Long arCdelayOriginalGkey;

    private CheDelayCodeEnum arCdelayCode;
    private Date arCdelayDate;
    private Long arCdelayMinutes;
    private String arCdelayRemarks;
    private String arCdelayCraneDelayTypeId;

    private ArchiveVesselStatisticsByCrane arCdelayCraneStatistics;

}
