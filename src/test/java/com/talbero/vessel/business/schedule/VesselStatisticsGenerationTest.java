/*
 * Tests that statistics generation turns a visit's crane discharge moves into rows by crane, by
 * line and by crane shift, and that archiving a visit moves its crane rows to the archive tables.
 * Each test builds its own visit through visitWithCraneDischarge, which records one full container
 * discharged by a new quay crane, so each visit id gets its own container, crane and rows.
 * Generation is started in three ways: the vslGenerateStatistics biz request, the carrierManager
 * bean's generateVesselStatistics, and the static generateCraneStatistics methods called inside
 * one transaction. Results are read in a transaction and passed out through final arrays, because
 * anonymous classes cannot assign the test's local variables.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.atoms.CaKindEnum;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.reference.business.locale.RefCountry;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.presentation.command.VesselGenerateStatsCommand;
import org.junit.Assert;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Statistics by crane and line (vslGenerateStatistics API) and crane shifts (the carrier's statistics call), from crane moves. */
public class VesselStatisticsGenerationTest {

    /**
     * Runs generation through the biz request path, as a client does, and expects the single
     * discharge to give one crane row counting one full container and one line row.
     */
    @Test
    public void generateStatisticsCountsTheCraneDischargeByCraneAndByLine() {
        final Serializable vvd = visitWithCraneDischarge("VS-STAT");
        BizRequest request = new BizRequest(JobTestData.facilityContext(vvd));
        // The operation names the VesselVisitDetails entity and carries the visit key as its only
        // object.
        request.addCrudOperation(new CrudOperation(null, 0, "VesselVisitDetails", null, new Object[]{vvd}));
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
        // The message collector is the failure text, so a failed check shows the messages instead
        // of a bare false.
        Assert.assertFalse(String.valueOf(response.getMessageCollector()), response.getMessageCollector().hasError());
        // Slot 0 takes the crane rows and slot 1 the line rows; an array is used because the
        // anonymous Runnable cannot assign a local variable.
        final Object[] found = new Object[2];
        // The read runs in a new transaction, after the request has finished its own work.
        JobTestData.inTx(new Runnable() {
            public void run() {
                VesselVisitDetails v = VesselVisitDetails.hydrate(vvd);
                found[0] = VesselStatisticsByCrane.findAllForVesselVisit(v);
                found[1] = VesselStatisticsByLine.findAllForVesselVisit(v);
            }
        });
        Collection byCrane = (Collection) found[0];
        Assert.assertEquals(1, byCrane.size());
        // One full container, from the one discharge that visitWithCraneDischarge records.
        Assert.assertEquals(1L, ((VesselStatisticsByCrane) byCrane.iterator().next()).getCstatFullCtrs().longValue());
        Assert.assertEquals(1, ((Collection) found[1]).size());
    }

    /**
     * Calls generateVesselStatistics on the visit's CarrierVisit directly and expects one
     * VesselCraneShift for the quay crane, under the crane's short name, counting one full
     * container.
     */
    @Test
    public void craneShiftsAreGeneratedThroughTheCarrierStatisticsCall() {
        final Serializable vvd = visitWithCraneDischarge("VS-SHIFT");
        final Object[] found = new Object[1];
        // PersistenceTemplate runs the callback as one transaction and returns its messages;
        // generation and the read share that transaction.
        MessageCollector mc = new PersistenceTemplate(JobTestData.facilityContext(vvd)).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                VesselVisitDetails v = VesselVisitDetails.hydrate(vvd);
                ((CarrierManager) Roastery.getBean("carrierManager")).generateVesselStatistics(v.getCvdCv());
                found[0] = VesselCraneShift.findAllShiftForVesselVisit(v);
            }
        });
        Assert.assertFalse(String.valueOf(mc), mc.hasError());
        Collection shifts = (Collection) found[0];
        Assert.assertEquals(1, shifts.size());
        VesselCraneShift shift = (VesselCraneShift) shifts.iterator().next();
        // The crane's short name is the visit id plus QC, so VS-SHIFT gives VS-SHIFTQC.
        Assert.assertEquals("VS-SHIFTQC", shift.getVcrsCrane().getCheShortName());
        Assert.assertEquals(1L, shift.getVcrsFullCtrs().longValue());
    }

    /**
     * A WorkShift for the crane plus a down-time crane activity inside it should give the crane
     * statistic the shift's start time and the shift's one delay, while still counting the
     * discharge.
     */
    @Test
    public void aWorkShiftGetsItsOwnCraneStatisticWithTheShiftDelays() {
        final Serializable vvd = visitWithCraneDischarge("VS-WSHIFT");
        // The shift key is the id's hashCode plus one; the owner key set below is the id's
        // hashCode, the same value visitWithCraneDischarge stores as the crane's chePowPkey, so
        // shift and crane share that key.
        final long shiftPkey = "VS-WSHIFT".hashCode() + 1L;
        // The shift starts an hour ago and runs two hours (7200000 ms), so it spans the moment the
        // discharge was recorded.
        final Date start = new Date(System.currentTimeMillis() - 3600000L);
        JobTestData.inTx(new Runnable() {
            public void run() {
                WorkShift shift = new WorkShift();
                set(shift, "workshiftPkey", shiftPkey);
                set(shift, "workshiftVisit", "VS-WSHIFT");
                set(shift, "workshiftOwnerPowPkey", (long) "VS-WSHIFT".hashCode());
                set(shift, "workshiftStartTime", start);
                set(shift, "workshiftDuration", 7200000L);
                HibernateApi.getInstance().save(shift);
                // Registers VSDLY as a crane delay type with the DO code, the name the activity
                // below carries in craneactivityUserDefined.
                CraneDelayType.findOrCreateCraneDelayType("VSDLY", SparcsCraneDelayCodeEnum.DO);
                // A DOWN_TIME activity positioned on the shift key, starting one minute (60000 ms)
                // after the shift and lasting ten minutes (600000 ms), so it falls inside the
                // shift.
                CraneActivity delay = new CraneActivity();
                set(delay, "craneactivityPositioningObjPkey", shiftPkey);
                set(delay, "craneactivityKindEnum", CaKindEnum.DOWN_TIME);
                set(delay, "craneactivityUserDefined", "VSDLY");
                set(delay, "craneactivityAbsoluteStartTime", new Date(start.getTime() + 60000L));
                set(delay, "craneactivityDuration", 600000L);
                HibernateApi.getInstance().save(delay);
            }
        });
        BizRequest request = new BizRequest(JobTestData.facilityContext(vvd));
        request.addCrudOperation(new CrudOperation(null, 0, "VesselVisitDetails", null, new Object[]{vvd}));
        // Generation runs through the same biz request as the first test, after the shift and
        // delay are committed.
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
        Assert.assertFalse(String.valueOf(response.getMessageCollector()), response.getMessageCollector().hasError());
        final Object[] found = new Object[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // The start time, the full count and the delay collection's size are read while
                // the transaction is open and copied into plain values for the checks outside it.
                Collection stats = VesselStatisticsByCrane.findAllForVesselVisit(VesselVisitDetails.hydrate(vvd));
                Assert.assertEquals(1, stats.size());
                VesselStatisticsByCrane stat = (VesselStatisticsByCrane) stats.iterator().next();
                found[0] = new Object[]{stat.getCstatStartTime().getTime(), stat.getCstatFullCtrs(), stat.getCstatCraneDelays().size()};
            }
        });
        Object[] stat = (Object[]) found[0];
        // Start time equals the shift start, one full container is counted, and the one down-time
        // activity gives the one delay.
        Assert.assertEquals(start.getTime(), stat[0]);
        Assert.assertEquals(1L, stat[1]);
        Assert.assertEquals(1, stat[2]);
    }

    /**
     * Sets up a crane with two work shifts and a CARRY_READY discharge work instruction for the
     * visit's unit, then sums the full containers over all crane statistics and all crane shifts;
     * both sums must be two, the discharge already done and the one in progress, the latter
     * counted once although the crane has two shifts.
     */
    @Test
    public void aDischargeInProgressCountsOnceForACraneWithTwoWorkShifts() {
        final String id = "VS-INPRG";
        final Serializable vvd = visitWithCraneDischarge(id);
        final long now = System.currentTimeMillis();
        final long[] full = new long[2];
        MessageCollector mc = new PersistenceTemplate(JobTestData.facilityContext(vvd)).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                org.hibernate.Session session = HibernateApi.getInstance().getCurrentSession();
                // Finds the crane visitWithCraneDischarge saved, by its id-plus-QC short name, and
                // makes it ACTIVE with cheId set to the id's hashCode.
                Che crane = (Che) session.createQuery("from Che c where c.cheShortName = ?").setParameter(0, id + "QC").uniqueResult();
                set(crane, "cheId", (long) id.hashCode());
                set(crane, "xpeCheLifeCycleState", LifeCycleStateEnum.ACTIVE);
                // Consecutive shift keys: shift 0 starts an hour ago and runs two hours, covering
                // now; shift 1 starts three hours ago and ends one hour ago.
                for (int i = 0; i < 2; i++) {
                    WorkShift shift = new WorkShift();
                    set(shift, "workshiftPkey", id.hashCode() + 1L + i);
                    set(shift, "workshiftVisit", id);
                    set(shift, "workshiftOwnerPowPkey", (long) id.hashCode());
                    set(shift, "workshiftStartTime", new Date(now - 3600000L - i * 7200000L));
                    set(shift, "workshiftDuration", 7200000L);
                    HibernateApi.getInstance().save(shift);
                }
                // The unit visitWithCraneDischarge created, whose id is the visit id without its
                // dash plus 0000001.
                UnitFacilityVisit ufv = (UnitFacilityVisit) session.createQuery("from UnitFacilityVisit f where f.ufvUnit.unitId = ?")
                        .setParameter(0, "VSINPRG0000001").uniqueResult();
                // A work instruction for the unit's yard visit, marked as a vessel discharge at
                // CARRY_READY from this visit's id, with the fetch CHE index equal to the cheId
                // set on the crane above.
                WorkInstruction wi = WorkInstruction.createWorkInstruction(ufv.ensureUyvForYard(null), 1.0, null, 1L);
                wi.updateWiMoveKind(WiMoveKindEnum.VeslDisch);
                wi.updateWiMoveStage(WiMoveStageEnum.CARRY_READY);
                wi.updateWiCarrierLocType(LocTypeEnum.VESSEL);
                wi.updateWiCarrierLocId(id);
                wi.updateMvhsFetchCheIndex(id.hashCode());
                VesselVisitDetails v = VesselVisitDetails.hydrate(vvd);
                // Both generators run in this transaction, then the flush writes their rows before
                // the finders read them back.
                VesselStatisticsByCrane.generateCraneStatistics(v);
                VesselCraneShift.generateCraneStatistics(v.getCvdCv().getCvGkey());
                HibernateApi.getInstance().flush();
                // Sums over every row, so counting the in-progress move in both shifts would push
                // the shift total to three.
                for (Object stat : VesselStatisticsByCrane.findAllForVesselVisit(v)) {
                    full[0] += ((VesselStatisticsByCrane) stat).getCstatFullCtrs();
                }
                for (VesselCraneShift shift : VesselCraneShift.findAllShiftForVesselVisit(v)) {
                    full[1] += shift.getVcrsFullCtrs();
                }
            }
        });
        Assert.assertFalse(String.valueOf(mc), mc.hasError());
        // Expected {2, 2}: the crane-statistics total first, the crane-shift total second.
        Assert.assertArrayEquals("the discharge done and the one in progress", new long[]{2, 2}, full);
    }

    /**
     * Runs the visit table's generate-statistics command twice over two visits, one of which has a
     * crane statistic entered by hand, and checks that both runs leave the same rows.
     */
    @Test
    public void theVisitTableCommandRegeneratesTheSameRowsOnEachVisitOverAStatisticEnteredByHand() {
        final Serializable[] vvds = {visitWithCraneDischarge("VS-TWICE"), visitWithCraneDischarge("VS-HAND")};
        JobTestData.inTx(new Runnable() {
            public void run() {
                // The hand-entered row has no crane and 42 total moves; the expected rows below
                // show it does not survive the command.
                VesselStatisticsByCrane byHand = new VesselStatisticsByCrane();
                byHand.setCstatVvd(VesselVisitDetails.hydrate(vvds[1]));
                byHand.setCstatTotalMoves(42L);
                HibernateApi.getInstance().save(byHand);
            }
        });
        VesselGenerateStatsCommand command = (VesselGenerateStatsCommand) Roastery.getBean(VesselGenerateStatsCommand.BEAN_ID);
        final List<String> rows = new ArrayList<String>();
        for (int run = 0; run < 2; run++) {
            for (Serializable vvd : vvds) {
                // Each execution runs under its own visit's facility context; after the loop the
                // context is set back to JobTestData.UC so later tests do not run under this one.
                UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.facilityContext(vvd));
                command.setSource(Collections.singletonList(vvd));
                // A null result from execute is taken as success.
                Assert.assertNull(command.execute(null));
            }
            JobTestData.inTx(new Runnable() {
                public void run() {
                    // One row per crane statistic of the two visits: visit key, crane short name
                    // (null for a row without a crane, through the left join), full containers,
                    // total moves and the count of the visit's line rows, ordered by visit key.
                    for (Object row : HibernateApi.getInstance().getCurrentSession().createQuery("select c.cstatVvd.cvdGkey, q.cheShortName, c.cstatFullCtrs,"
                            + " c.cstatTotalMoves, (select count(*) from VesselStatisticsByLine l where l.lstatVvd = c.cstatVvd)"
                            + " from VesselStatisticsByCrane c left join c.cstatCrane q where c.cstatVvd.cvdGkey in (:v) order by 1").setParameterList("v", vvds).list()) {
                        rows.add(Arrays.toString((Object[]) row));
                    }
                }
            });
        }
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
        // Two rows per run, so each visit ends with exactly one crane row after each run.
        Assert.assertEquals(4, rows.size());
        // The second run's rows equal the first's, so running again regenerates the rows rather
        // than adding to them.
        Assert.assertEquals(rows.subList(0, 2), rows.subList(2, 4));
        // Each row ends with its crane, one full container, one total move and one line row; the
        // hand row's 42 moves are gone.
        Assert.assertTrue(rows.toString(), rows.get(0).matches(".*VS-TWICEQC, 1, 1, 1]") && rows.get(1).matches(".*VS-HANDQC, 1, 1, 1]"));
    }

    /**
     * A container loaded onto the visit at a facility whose UN location is in country US, bound
     * for a separate port of discharge, must not count as a feeder move.
     */
    @Test
    public void aLoadFromThisCountryToAForeignPortIsNoFeederMove() {
        final Serializable vvd = JobTestData.createVisit("VS-LOAD");
        final boolean[] feeder = new boolean[1];
        MessageCollector mc = new PersistenceTemplate(JobTestData.facilityContext(vvd)).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
                // A US country row is saved and set on the facility's UN location, so the port of
                // loading below lies in that country.
                RefCountry us = new RefCountry();
                set(us, "cntryCode", "US");
                HibernateApi.getInstance().save(us);
                cv.getCvFacility().getFcyRoutingPoint().getPointUnLoc().setUnlocCntry(us);
                try {
                    Container ctr = Container.findOrCreateContainer("VSLOAD0000001", "22G1", DataSourceEnum.USER_LCL);
                    UnitFacilityVisit ufv = ((UnitManager) Roastery.getBean("unitManager")).createContainerizedUnit(null,
                            cv.getCvFacility(), null, cv, ctr, null, VesselVisitDetails.hydrate(vvd).getVvdBizu(), UnitCategoryEnum.EXPORT);
                    Routing routing = Routing.createEmptyRouting();
                    // The port of loading is the facility's own routing point; the first port of
                    // discharge is a separate routing point at CNSHA.
                    routing.setRtgPOL(cv.getCvFacility().getFcyRoutingPoint());
                    routing.setRtgPOD1(RoutingPoint.findOrCreateRoutingPoint("VSPOD", "CNSHA"));
                    ufv.getUfvUnit().setUnitRouting(routing);
                    // Records a vessel load event for the unit onto this carrier visit, timed now.
                    MoveEvent move = MoveEvent.recordMoveEvent(ufv, ufv.getUfvLastKnownPosition(), null, cv,
                            new MoveInfoBean(WiMoveKindEnum.VeslLoad, new Date()), EventEnum.UNIT_LOAD);
                    // The statistics move is built from the event and the unit id, and
                    // isFeederMove is read inside the transaction.
                    feeder[0] = new VesselStatisticsMove(move, "VSLOAD0000001", null).isFeederMove();
                } catch (Exception e) {
                    // Checked exceptions are rethrown unchecked so they can leave the callback and
                    // fail the test.
                    throw new IllegalStateException(e);
                }
            }
        });
        Assert.assertFalse(String.valueOf(mc), mc.hasError());
        Assert.assertFalse(feeder[0]);
    }

    /**
     * Sets a field by its metafield name, for fields the tests write without a typed setter.
     */
    private static void set(Entity inEntity, String inField, Object inValue) {
        inEntity.setFieldValue(MetafieldIdFactory.valueOf(inField), inValue);
    }

    /**
     * Generates crane statistics, clones the visit into its archive form with
     * ArgoDatabasePurgeBean and saves it; the archive must be found by the original key, hold one
     * archived crane statistic, and the live visit must have no crane statistics left.
     */
    @Test
    public void archivingTheVisitMovesItsCraneStatisticsToTheArchive() {
        final Serializable vvd = visitWithCraneDischarge("VS-ARCH");
        final Object[] found = new Object[3];
        MessageCollector mc = new PersistenceTemplate(JobTestData.facilityContext(vvd)).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                VesselVisitDetails v = VesselVisitDetails.hydrate(vvd);
                VesselStatisticsByCrane.generateCraneStatistics(v);
                // The flush stores the generated crane row before the visit is cloned.
                HibernateApi.getInstance().flush();
                ArchiveVesselVisitDetails archive = (ArchiveVesselVisitDetails) ArgoDatabasePurgeBean.cloneArchiveObject(v);
                HibernateApi.getInstance().save(archive);
                HibernateApi.getInstance().flush();
                // The original visit key is a Long, which findbyOriginalGkey takes.
                found[0] = ArchiveVesselVisitDetails.findbyOriginalGkey((Long) vvd);
                found[1] = ArchiveVesselStatisticsByCrane.findArchiveVesselStatisticsByArchiveVesselVisit(archive).size();
                found[2] = VesselStatisticsByCrane.findAllForVesselVisit(v).size();
            }
        });
        Assert.assertFalse(String.valueOf(mc), mc.hasError());
        Assert.assertNotNull(found[0]);
        Assert.assertEquals(1, found[1]);
        Assert.assertEquals(0, found[2]);
    }

    /** A visit with one full container (loaded at a foreign port) discharged from it by a quay crane. */
    private static Serializable visitWithCraneDischarge(final String inId) {
        // The visit is created first; the unit, move and crane are added to it in a second
        // transaction.
        final Serializable vvd = JobTestData.createVisit(inId);
        JobTestData.inTx(new Runnable() {
            public void run() {
                try {
                    VesselVisitDetails v = VesselVisitDetails.hydrate(vvd);
                    CarrierVisit cv = v.getCvdCv();
                    // The container id is the visit id without dashes plus 0000001, e.g. VS-STAT
                    // gives VSSTAT0000001, so each visit has its own container.
                    Container ctr = Container.findOrCreateContainer(inId.replace("-", "") + "0000001", "22G1", DataSourceEnum.USER_LCL);
                    // An import unit arriving on this carrier visit in vessel slot 010203, under
                    // the visit's VvdBizu.
                    UnitFacilityVisit ufv = ((UnitManager) Roastery.getBean("unitManager")).createContainerizedUnit(null,
                            cv.getCvFacility(), cv, null, ctr, "010203", v.getVvdBizu(), UnitCategoryEnum.IMPORT);
                    Routing routing = Routing.createEmptyRouting();
                    // Only a port of loading is set, at CNSHA.
                    routing.setRtgPOL(RoutingPoint.findOrCreateRoutingPoint("VSPOL", "CNSHA"));
                    ufv.getUfvUnit().setUnitRouting(routing);
                    // The flush stores the unit and its routing before the move event is recorded
                    // against them.
                    HibernateApi.getInstance().flush();
                    // Records a vessel discharge event from the unit's last known position on this
                    // carrier visit, timed now.
                    MoveEvent move = MoveEvent.recordMoveEvent(ufv, ufv.getUfvLastKnownPosition(), null, cv,
                            new MoveInfoBean(WiMoveKindEnum.VeslDisch, new Date()), EventEnum.UNIT_DISCH);
                    // A crane per visit: short name is the id plus QC, kind CRANE, and chePowPkey
                    // the id's hashCode, the key the shift tests give their shifts as owner.
                    Che crane = new Che();
                    crane.setFieldValue(MetafieldIdFactory.valueOf("cheShortName"), inId + "QC");
                    crane.setFieldValue(MetafieldIdFactory.valueOf("cheKind"), CheKindConsts.CRANE);
                    crane.setFieldValue(MetafieldIdFactory.valueOf("chePowPkey"), (long) inId.hashCode());
                    HibernateApi.getInstance().save(crane);
                    // The move gets the quay crane and the visit's VvdBizu as its line snapshot,
                    // the crane and line the tests expect their rows under.
                    move.setFieldValue(MetafieldIdFactory.valueOf("mveCheQuayCrane"), crane);
                    move.setFieldValue(MetafieldIdFactory.valueOf("mveLineSnapshot"), v.getVvdBizu());
                } catch (Exception e) {
                    // Checked exceptions are rethrown unchecked so they can leave Runnable.run and
                    // fail the test.
                    throw new IllegalStateException(e);
                }
            }
        });
        return vvd;
    }
}
