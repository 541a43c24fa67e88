package com.talbero.vessel.business.schedule;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.Date;

/**
 * Archived form of a late arrival record.
 *
 */
public class ArchiveLateArrival extends ArchiveLateArrivalHbr implements IArchiveLifeCycle {

    /**
     * Transient, so it is never persisted or serialized with the archive row.
     */
    public transient ArchiveLateArrival _originalEntity;

    // ---------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------
    public ArchiveLateArrival() {
        super();
    }

    // ---------------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------------
    /**
     * Set reference to UnitFacilityVisit
     * @param inUnitFacilityVisit
     */
    public void setArVvlateUfv(final UnitFacilityVisit inUnitFacilityVisit) {
        // A null visit leaves the stored gkey unchanged rather than clearing it.
        if (inUnitFacilityVisit != null) {
            setArVvlateUfvGkey(inUnitFacilityVisit.getUfvGkey());
        }
    }

    /**
     * Set reference to VesselVisitDetails
     * @param inVvDetails
     */
    public void setArVvlateVvd(final VesselVisitDetails inVvDetails) {
        // A null VesselVisitDetails leaves the stored gkey unchanged rather than clearing it.
        if (inVvDetails != null) {
            setArVvlateVvdGkey(inVvDetails.getCvdGkey());
        }
    }

    // ---------------------------------------------------------------------
    // IArchiveLifeCycle Methods
    // ---------------------------------------------------------------------
    public void onArchive(final HibernatingEntity inEntity) {
        // Set the ARCHIVE_DATE to when the ArchiveLateArrival
        // object was archived.
        super.setArVvlateArchiveDate(new Date());
    }
}
