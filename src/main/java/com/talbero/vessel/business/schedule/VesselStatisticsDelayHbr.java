/*
 * Defines the persisted crane delay record that VesselStatisticsDelay extends: key, code, date,
 * minutes, remarks, crane statistics and crane delay type. Equality and hashing depend only on
 * cdelayGkey, following the same pattern as the other statistics entities.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.vessel.business.atoms.CheDelayCodeEnum;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public abstract class VesselStatisticsDelayHbr extends HibernatingEntity implements Serializable {

	@Override
	public Serializable getPrimaryKey() {
		return getCdelayGkey();
	}

	/**
	 * Same object, or same non-null cdelayGkey in any VesselStatisticsDelayHbr subclass; an
	 * unkeyed record equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		  if (this == other) {
			  return true;
		  }
		  Object id = getCdelayGkey();
		  if (id == null) {
			  return false;
		  }
		  if (!(other instanceof VesselStatisticsDelayHbr)) {
			  return false;
		  }
		  VesselStatisticsDelayHbr that =
			   (VesselStatisticsDelayHbr) other;
		  return id.equals(that.getCdelayGkey());
	}

	/**
	 * Identity hash until a key exists, so the hash changes once cdelayGkey is set.
	 */
	@Override
	public int hashCode() {
		Object id = getCdelayGkey();
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	
	private Long cdelayGkey;

	public Long getCdelayGkey() {
		return this.cdelayGkey;
	}
	protected void setCdelayGkey(Long cdelayGkey) {
		this.cdelayGkey = cdelayGkey;
	}

	/**
	 * Filled only by the deprecated create path; the current path fills cdelayCraneDelayType
	 * instead.
	 */
	private CheDelayCodeEnum cdelayCode;

    public CheDelayCodeEnum getCdelayCode() {
        return this.cdelayCode;
    }
	protected void setCdelayCode(CheDelayCodeEnum cdelayCode) {
		this.cdelayCode = cdelayCode;
	}

	private Date cdelayDate;

	public Date getCdelayDate() {
		return this.cdelayDate;
	}
	protected void setCdelayDate(Date cdelayDate) {
		this.cdelayDate = cdelayDate;
	}

	/**
	 * setCdelayMinutesToMilliseconds writes a millisecond value into this field, while the create
	 * methods store inMinutes unchanged.
	 */
	private Long cdelayMinutes;

	public Long getCdelayMinutes() {
		return this.cdelayMinutes;
	}
	protected void setCdelayMinutes(Long cdelayMinutes) {
		this.cdelayMinutes = cdelayMinutes;
	}

	private String cdelayRemarks;

	public String getCdelayRemarks() {
		return this.cdelayRemarks;
	}
	protected void setCdelayRemarks(String cdelayRemarks) {
		this.cdelayRemarks = cdelayRemarks;
	}

	private VesselStatisticsByCrane cdelayCraneStatistics;
	public VesselStatisticsByCrane getCdelayCraneStatistics() {
		return this.cdelayCraneStatistics;
	}
	protected void setCdelayCraneStatistics(VesselStatisticsByCrane cdelayCraneStatistics) {
		this.cdelayCraneStatistics = cdelayCraneStatistics;
	}

	private CraneDelayType cdelayCraneDelayType;

    public CraneDelayType getCdelayCraneDelayType() {
        return this.cdelayCraneDelayType;
    }

	protected void setCdelayCraneDelayType(CraneDelayType cdelayCraneDelayType) {
		this.cdelayCraneDelayType = cdelayCraneDelayType;
	}
}
