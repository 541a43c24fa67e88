package com.talbero.vessel.business.schedule;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.vessel.VesselArchiveField;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Archived form of the vessel statistics by crane.
 *
 */
public class ArchiveVesselStatisticsByCrane extends ArchiveVesselStatisticsByCraneHbr implements IArchiveLifeCycle {
    /**
     * Transient, so it is never persisted or serialized with the archive row.
     */
    public transient VesselStatisticsByCrane _originalEntity;

    // ---------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------
    public ArchiveVesselStatisticsByCrane() {
        super();
    }

    // ---------------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------------

    /**
     * Set the crane.
     *
     * @param inCstatCrane
     */
    public void setArCstatCrane(final Che inCstatCrane) {
        // Only the short name is kept, so the archive survives removal of the crane; a null crane
        // throws here.
        setArCstatCraneShortName(inCstatCrane.getCheShortName());
    }

    /**
     * Sets the crane delays. During purge jobs the VesselStatisticsDelay records are cloned into their archive form
     * and linked to this entity; otherwise the given set is stored as it is. Null or empty sets are ignored.
     *
     * @param inCstatCraneDelays
     */
    public void setArCstatCraneDelays(Set inCstatCraneDelays) {
        // Null or empty input leaves the stored delays untouched, so the empty branch below is
        // never reached.
        if (inCstatCraneDelays != null && !inCstatCraneDelays.isEmpty()) {
		        /*
				  this variable could refer to an immutable set, so create a new set to populate with the children entities, then pass it back
				 
				  Because this set could have valid records for Manual archiving, but empty set for auto-purge, have to pass back an empty set for purge jobs
				 */
            if (DataSourceEnum.PURGE_JOB.equals(ContextHelper.getThreadDataSource())) {
                // Only the first element is inspected; the set is assumed to hold
                // VesselStatisticsDelay throughout, else the cast below throws.
                if (!inCstatCraneDelays.isEmpty() && inCstatCraneDelays.iterator().next() instanceof VesselStatisticsDelay) {
                    Set<ArchiveVesselStatisticsDelay> newList = new HashSet<ArchiveVesselStatisticsDelay>();
                    for (Object vesselStatisticsDelaySet : inCstatCraneDelays) {

                        VesselStatisticsDelay record = (VesselStatisticsDelay) vesselStatisticsDelaySet;

                        try {
                            //clone Archive version of the delay, and associate with this ArchiveVesselStatisticsByCrane
                            ArchiveVesselStatisticsDelay entity = (ArchiveVesselStatisticsDelay) ArgoDatabasePurgeBean.cloneArchiveObject(record);
                            entity.setArCdelayCraneStatistics(this);
                            newList.add(entity);
                        } catch (Exception inEx) {
                            // Clone failures are wrapped unchecked so they abort the purge instead
                            // of archiving a partial delay set.
                            throw new RuntimeException(inEx);
                        }
                    }
                    inCstatCraneDelays = newList;
                    //empty set is valid value, but it doesn't match so passing empty set back
                } else if (inCstatCraneDelays.isEmpty()) {
                    inCstatCraneDelays = new HashSet(0);
                }
            }
            // Outside purge jobs the given set is stored as passed, without copying.
            super.setArCstatArCraneDelays(inCstatCraneDelays);
        }

    }

    public static List<ArchiveVesselStatisticsByCrane> findArchiveVesselStatisticsByArchiveVesselVisit(ArchiveVesselVisitDetails inArchiveVvd) {
        // Matches on the archive visit's gkey, so the visit must already have one; a null argument
        // throws.
        DomainQuery dq = QueryUtils.createDomainQuery("ArchiveVesselStatisticsByCrane")
                .addDqPredicate(PredicateFactory.eq(VesselArchiveField.AR_CSTAT_VVD, inArchiveVvd.getArCvdGkey()));
        return (Roastery.getHibernateApi().findEntitiesByDomainQuery(dq));
    }

    // ---------------------------------------------------------------------
    // IArchiveLifeCycle Methods
    // ---------------------------------------------------------------------
    public void onArchive(final HibernatingEntity inEntity) {
        // Set the ARCHIVE_DATE to when the ArchiveVesselStatisticsByCrane
        // object was archived.
        super.setArCstatArchiveDate(new Date());
    }
}
