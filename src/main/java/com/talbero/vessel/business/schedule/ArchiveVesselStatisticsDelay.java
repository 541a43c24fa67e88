package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * Archived crane delay; the archive date is stamped when the archive life cycle calls back.
 */
public class ArchiveVesselStatisticsDelay extends ArchiveVesselStatisticsDelayHbr implements IArchiveLifeCycle
{

	public ArchiveVesselStatisticsDelay() {

	}

    /**
     * Sets the craneDelayType id from the given crane delay type
     * @param inCdelayCraneDelayType CraneDelayType
     */
    public void setCdelayCraneDelayType(CraneDelayType inCdelayCraneDelayType) {
        // A null type is ignored and leaves any earlier id in place rather than clearing it.
        if (inCdelayCraneDelayType != null) {
            // Only the type id string is kept, so the archive row holds no reference to the live
            // type.
            super.setArCdelayCraneDelayTypeId(inCdelayCraneDelayType.getCrndlyId());
        }
    }


    /**
     * Sets the archive date to the current time.
     *
     * @param inEntity the entity being archived
     */
    @SuppressWarnings("deprecation")
	public void onArchive(HibernatingEntity inEntity) {
    	// Stamped with the time of archiving, replacing any value set before.
    	super.setArCdelayArchiveDate(new Date());
	}

    //Original entity, not persisted
    public transient VesselStatisticsDelay _originalEntity;
}
