/*
 * Tests the vessel purge manager's retention rules on visits from JobTestData whose end-of-work
 * time is set a chosen number of days in the past. The first test only runs the vessel visit
 * details purge query and checks which keys it returns. The second runs the full purge and checks
 * that TBD units and their visits are gone. The third turns on the archive setting and checks that
 * archive rows exist while live events, flags and visits are removed. Work runs through
 * JobTestData.inTx, and results leave the anonymous Runnables through final arrays.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Container;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.Assert;
import org.junit.Test;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The vessel visit purge query: visits past their retention go, newer ones and ones still holding units stay. */
public class VesselPurgeManagerTest {

    @Test
    public void onlyVisitsPastRetentionWithoutUnitsArePurged() {
        // The asserts below require the 4000-day visits to fall outside the purge query's
        // retention and the 1-day visit to fall inside it.
        final Serializable old = visitEndingDaysAgo("VP-OLD", 4000);
        final Serializable recent = visitEndingDaysAgo("VP-NEW", 1);
        final Serializable withUnit = visitEndingDaysAgo("VP-UNIT", 4000);
        JobTestData.inTx(new Runnable() {
            public void run() {
                try {
                    // A container unit placed on the old visit's carrier visit is what must keep
                    // that visit out of the purge query despite its age.
                    CarrierVisit cv = VesselVisitDetails.hydrate(withUnit).getCvdCv();
                    ((UnitManager) Roastery.getBean("unitManager")).createContainerizedUnit(null, cv.getCvFacility(), null, cv,
                            Container.findOrCreateContainer("VPUN0000001", "22G1", DataSourceEnum.USER_LCL), null, null, null);
                } catch (Exception e) {
                    // Checked exceptions are wrapped because Runnable.run cannot throw them.
                    throw new IllegalStateException(e);
                }
            }
        });
        // getPurgeQueries returns entries keyed by purge name; only the vessel visit details query
        // is taken, with now as the reference time.
        final DomainQuery dq = new VesselPurgeManager().getPurgeQueries(JobTestData.UC, System.currentTimeMillis())
                .get(VesselPurgeManager.VESSEL_PURGE_VESSEL_VISIT_DETAILS).getQuery();
        // A one-element array lets the anonymous Runnable hand back its result, since it may only
        // read final locals.
        final List[] purged = new List[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // The keys are copied into a list so contains can be used after the transaction
                // ends.
                purged[0] = Arrays.asList(HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq));
            }
        });
        Assert.assertTrue(purged[0].contains(old));
        Assert.assertFalse(purged[0].contains(recent));
        Assert.assertFalse(purged[0].contains(withUnit));
    }

    @Test
    public void tbdUnitsOnOldVisitsArePurgedAndThenTheirVisits() {
        // Both visits, 4000 and 3000 days old, must be past retention for the purge to remove
        // them.
        final Serializable[] vvds = {visitEndingDaysAgo("VP-TBD1", 4000), visitEndingDaysAgo("VP-TBD2", 3000)};
        final Serializable[] tbds = new Serializable[2];
        JobTestData.inTx(new Runnable() {
            public void run() {
                for (int i = 0; i < 2; i++) {
                    TbdUnit tbd = new TbdUnit();
                    // Each TbdUnit points at a visit's carrier visit through TBDU_OB_CV; the keys
                    // returned by save are kept to look the units up afterwards.
                    tbd.setFieldValue(InventoryField.TBDU_OB_CV, VesselVisitDetails.hydrate(vvds[i]).getCvdCv());
                    tbds[i] = HibernateApi.getInstance().save(tbd);
                }
            }
        });
        // One full purge run; the collector's text is the failure message, so any error it holds
        // is shown.
        MessageCollector mc = new VesselPurgeManager().purge(JobTestData.UC, System.currentTimeMillis());
        Assert.assertFalse(String.valueOf(mc), mc.hasError());
        JobTestData.inTx(new Runnable() {
            public void run() {
                for (int i = 0; i < 2; i++) {
                    // get returns null for a removed row, so one purge call must remove both units
                    // and both visits.
                    Assert.assertNull(HibernateApi.getInstance().get(TbdUnit.class, tbds[i]));
                    Assert.assertNull(HibernateApi.getInstance().get(VesselVisitDetails.class, vvds[i]));
                }
            }
        });
    }

    @Test
    public void withTheArchiveSettingOnOldVisitsAreArchivedWithTheirEventsAndHolds() {
        final String[] ids = {"VP-AR1", "VP-AR2"};
        final Serializable[] vvds = {visitEndingDaysAgo(ids[0], 4000), visitEndingDaysAgo(ids[1], 3000)};
        JobTestData.inTx(new Runnable() {
            public void run() {
                ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
                for (int i = 0; i < 2; i++) {
                    try {
                        // Each visit gets one PHASE_VV event and one hold whose texts end in
                        // "-HOLD" and "-customs"; the archive checks below look for these.
                        sm.recordEvent(EventEnum.PHASE_VV, null, null, null, VesselVisitDetails.hydrate(vvds[i]));
                        sm.applyHold(ids[i] + "-HOLD", VesselVisitDetails.hydrate(vvds[i]), null, ids[i] + "-customs", null);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
        ConfigProvider configs = (ConfigProvider) Roastery.getBean("configProvider");
        // The archive setting is on only for this purge call, which goes through the
        // "vesselPurgeManager" bean rather than a new instance.
        configs.persistConfigSetting(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, true, 0, null);
        MessageCollector mc = ((VesselPurgeManager) Roastery.getBean("vesselPurgeManager")).purge(JobTestData.UC, System.currentTimeMillis());
        configs.persistConfigSetting(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, false, 0, null);
        Assert.assertFalse(String.valueOf(mc), mc.hasError());
        JobTestData.inTx(new Runnable() {
            public void run() {
                for (int i = 0; i < 2; i++) {
                    // The archive row is found by the visit id and keeps the live visit's gkey in
                    // arCvdOriginalGkey.
                    Assert.assertEquals(vvds[i], one("select a.arCvdOriginalGkey from ArchiveVesselVisitDetails a where a.arCvdCvId = ?", ids[i]));
                    Assert.assertEquals("PHASE_VV", one("select a.arevntEventTypeId from ArchiveEvent a where a.arevntAppliedToPrimaryKey = ?", vvds[i]));
                    Assert.assertTrue(String.valueOf(one("select h.arhpValues from ArchiveHoldsPermissions h where h.arhpEntityId = ?", ids[i]))
                            .contains(ids[i] + "-customs"));
                    // Each string is completed with " = ?" so the visit gkey binds as the only
                    // parameter; count returns a Long, hence the 0L comparison.
                    for (String live : new String[]{"Event e where e.evntAppliedToPrimaryKey", "Flag f where f.flagAppliedToPrimaryKey",
                            "VesselVisitDetails v where v.cvdGkey"}) {
                        Assert.assertEquals(live, 0L, one("select count(*) from " + live + " = ?", vvds[i]));
                    }
                }
            }
        });
    }

    /**
     * Runs HQL with one positional parameter at index 0 in the current session; uniqueResult
     * expects at most one row.
     */
    private static Object one(String inHql, Object inParam) {
        return HibernateApi.getInstance().getCurrentSession().createQuery(inHql).setParameter(0, inParam).uniqueResult();
    }

    /**
     * Creates the visit, then sets its end of work inDays before now in a second transaction.
     * Worked: 4000 × 86400000 = 345,600,000,000 ms; the L suffix keeps the product long, since int
     * arithmetic overflows beyond about 24 days.
     */
    private static Serializable visitEndingDaysAgo(String inId, final int inDays) {
        final Serializable vvd = JobTestData.createVisit(inId);
        JobTestData.inTx(new Runnable() {
            public void run() {
                VesselVisitDetails.hydrate(vvd).setFieldValue(VesselVisitField.VVD_TIME_END_WORK,
                        new Date(System.currentTimeMillis() - inDays * 86400000L));
            }
        });
        return vvd;
    }
}
