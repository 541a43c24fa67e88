package com.talbero.vessel.business.schedule;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;

import java.util.Date;

/**
 * Archived form of a vessel crane activity record.
 *
 */
public class ArchiveVesselCraneActivity extends ArchiveVesselCraneActivityHbr implements IArchiveLifeCycle {
    /**
     * Transient, so it is never persisted or serialized with the archive row.
     */
    public transient VesselCraneActivity _originalEntity;

    // ---------------------------------------------------------------------
    // IArchiveLifeCycle Methods
    // ---------------------------------------------------------------------
    public void onArchive(final HibernatingEntity inEntity) {
        // Set the ARCHIVE_DATE to when the ArchiveVesselCraneActivity
        // object was archived.
        super.setArVcaArchiveDate(new Date());
    }
}
