/*
 * Runs the vessel Quartz jobs directly. Each test builds a JobExecutionContext with
 * JobTestData.context from the job and a parameter map, calls execute, and reads the outcome in a
 * separate JobTestData.inTx transaction. Visits come from JobTestData.createVisit, and helpers
 * change their phase or departure time in their own transactions before the job runs. The delete
 * and divert jobs get a DefaultSecureContext for the system user in their map, and the delete job
 * fails with BizFailure without one. The divert test registers an extension and removes it in
 * finally.
 */
package com.talbero.vessel.business;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.extract.ChargeableMarineEvent;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.extension.business.ExtensionInjection;
import com.talbero.external.argo.ICarrierVisitDivert;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizFailure;
import com.talbero.security.authentication.context.DefaultSecureContext;
import com.talbero.vessel.business.schedule.LateArrival;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.Assert;
import org.junit.Test;
import org.quartz.JobExecutionContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The vessel Quartz jobs, each run through its Quartz entry point. */
public class VesselJobsTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. It is declared long so that day
     * offsets multiply without int overflow.
     */
    private static final long DAY = 86400000L;

    @Test
    public void closeDepartedClosesOnlyVisitsDepartedBeforeTheRetentionDays() throws Exception {
        // Departed 40 days ago against 10 days ago. The asserts hold only if the job's retention
        // threshold lies between 10 and 40 days.
        final Serializable old = departed("VJ-CLOSE1", 40);
        final Serializable recent = departed("VJ-CLOSE2", 10);
        CloseDepartedVesselVisitsJob job = new CloseDepartedVesselVisitsJob();
        // An empty parameter map: this job runs with no parameters.
        JobExecutionContext ctx = JobTestData.context(job, new HashMap());
        job.execute(ctx);
        // After running, the job leaves its status text in the job detail's data map under
        // "jobStatusKey".
        Assert.assertEquals("Stopped. Wait for next trigger.", ctx.getJobDetail().getJobDataMap().get("jobStatusKey"));
        Assert.assertEquals(CarrierVisitPhaseEnum.CLOSED, phase(old));
        Assert.assertEquals(CarrierVisitPhaseEnum.DEPARTED, phase(recent));
    }

    @Test
    public void multiFacilityDeleteRemovesTheVisitUnlessRetained() throws Exception {
        // The first visit is deleted without retention. The second is first moved to INBOUND and
        // then deleted with retention.
        Serializable deleted = JobTestData.createVisit("VJ-DEL1");
        runDelete(deleted, false);
        Serializable retained = JobTestData.createVisit("VJ-DEL2");
        setPhase(retained, CarrierVisitPhaseEnum.INBOUND);
        runDelete(retained, true);
        // Slots: [0] the lookup of the deleted details, [1] the retained visit's phase, [2]
        // whether the removal event was recorded against it.
        final Object[] found = new Object[3];
        final Serializable d = deleted;
        final Serializable r = retained;
        JobTestData.inTx(new Runnable() {
            public void run() {
                // get gives null once the details row is gone, which is the assertion on the first
                // visit.
                found[0] = HibernateApi.getInstance().get(VesselVisitDetails.class, d);
                VesselVisitDetails kept = (VesselVisitDetails) HibernateApi.getInstance().get(VesselVisitDetails.class, r);
                found[1] = kept.getCvdCv().getCvVisitPhase();
                // The retained visit is kept with phase CANCELED and must have a
                // DEL_FROM_COMPLEX_ROTATION event.
                found[2] = ((ServicesManager) Roastery.getBean("servicesManager")).hasEventTypeBeenRecorded(EventEnum.DEL_FROM_COMPLEX_ROTATION, kept);
            }
        });
        Assert.assertNull(found[0]);
        Assert.assertEquals(CarrierVisitPhaseEnum.CANCELED, found[1]);
        Assert.assertEquals("the retained visit records its removal", Boolean.TRUE, found[2]);
    }

    @Test
    public void multiFacilityDeleteRecordsAnEventWhenTheVisitCannotBeDeleted() throws Exception {
        final Serializable vvd = JobTestData.createVisit("VJ-DEL3");
        JobTestData.inTx(new Runnable() {
            public void run() {
                // A late arrival is attached to the visit before a delete without retention. The
                // visit is then expected to survive, with the event recorded instead.
                LateArrival.createLateArrival(VesselVisitDetails.hydrate(vvd), "VJDEL30001", new java.util.Date());
            }
        });
        runDelete(vvd, false);
        final Object[] found = new Object[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // hydrate can succeed here only because the delete left the visit in place.
                found[0] = ((ServicesManager) Roastery.getBean("servicesManager")).hasEventTypeBeenRecorded(EventEnum.DEL_FROM_COMPLEX_ROTATION, VesselVisitDetails.hydrate(vvd));
            }
        });
        Assert.assertEquals("the visit kept for its late arrival records the failed delete", Boolean.TRUE, found[0]);
    }

    @Test(expected = BizFailure.class)
    public void multiFacilityDeleteRefusesToRunWithoutSecurityContext() throws Exception {
        // The map has a visit key and a retain flag but no security context entry, and with that
        // map execute must throw BizFailure.
        Map data = new HashMap();
        data.put("VVD_GKEY", 0L);
        data.put("RETAIN_VV", Boolean.FALSE);
        MultiFacilityVesselVisitDeleteJob job = new MultiFacilityVesselVisitDeleteJob();
        job.execute(JobTestData.context(job, data));
    }

    @Test
    public void divertRunsTheInjectedDivertExtension() throws Exception {
        final Serializable vvd = JobTestData.createVisit("VJ-DIV");
        // [0] the carrier visit key, [1] its own facility's key, which is used as the divert
        // target.
        final Object[] keys = new Object[2];
        JobTestData.inTx(new Runnable() {
            public void run() {
                CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
                keys[0] = cv.getCvGkey();
                keys[1] = cv.getCvFacility().getFcyGkey();
            }
        });
        // Records the arguments the job passes to the registered divert extension, so they can be
        // checked after the job.
        final Object[] called = new Object[2];
        ExtensionInjection.register(new ExtensionInjection(null, ICarrierVisitDivert.EXTENSION_TYPE, ICarrierVisitDivert.ENTITY_NAME,
                new ICarrierVisitDivert() {
                    public void completeCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) {
                        called[0] = inToFacility.getFcyGkey();
                        called[1] = inCarrierVisit.getCvGkey();
                    }

                    public void partialCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) {
                        // The test fails if the job takes the partial divert path instead of the
                        // complete one.
                        Assert.fail("partial divert");
                    }
                }));
        try {
            Map data = new HashMap();
            data.put("DIVERT_FACILITY_GKEY", keys[1]);
            data.put("DIVERT_CARRIER_VISIT_GKEY", keys[0]);
            // Here the security context key is written as the literal "SECURITY_CONTEXT", while
            // runDelete uses the job's constant.
            data.put("SECURITY_CONTEXT", new DefaultSecureContext(null, JobTestData.UC));
            VesselDivertJob job = new VesselDivertJob();
            job.execute(JobTestData.context(job, data));
        } finally {
            // Removes the injected extension even if execute throws, so it is not left registered
            // for later tests.
            ExtensionInjection.unregisterAll();
        }
        // The complete divert received the visit's facility and the visit itself.
        Assert.assertEquals(keys[1], called[0]);
        Assert.assertEquals(keys[0], called[1]);
    }

    @Test
    public void eventExtractJobExtractsUnextractedVesselVisitEvents() throws Exception {
        final Serializable vvd = JobTestData.createVisit("VJ-EXT");
        final Long[] event = new Long[1];
        // The event is recorded under the facility context of the visit, which
        // JobTestData.facilityContext derives from the details key.
        new PersistenceTemplate(JobTestData.facilityContext(vvd)).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                EventManager em = (EventManager) Roastery.getBean("eventManager");
                // "VJ-EXT" is passed as the event's notes and is expected back as the extract's
                // bexmNotes.
                event[0] = em.recordEvent(EventEnum.PHASE_VV, null, "VJ-EXT", VesselVisitDetails.hydrate(vvd)).getEvntGkey();
            }
        });
        VesselEventExtractJob job = new VesselEventExtractJob();
        job.execute(JobTestData.context(job, new HashMap()));
        final Object[] found = new Object[2];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // Selects the ChargeableMarineEvent rows whose bexmVvdGkey equals the
                // visit-details key.
                found[0] = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("ChargeableMarineEvent")
                        .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("bexmVvdGkey"), vvd)));
                found[1] = Event.hydrate(event[0]).getEvntBillingExtractBatchId();
            }
        });
        List extracted = (List) found[0];
        Assert.assertEquals(1, extracted.size());
        Assert.assertEquals("VJ-EXT", ((ChargeableMarineEvent) extracted.get(0)).getBexmNotes());
        // The cast to Long makes a missing batch id fail with an exception, and a present one must
        // be positive.
        Assert.assertTrue("event stamped with the batch id: " + found[1], (Long) found[1] > 0);
    }

    /**
     * Runs the multi-facility delete for one visit-details key, with the given retain flag and a
     * security context for the system user.
     */
    private static void runDelete(Serializable inVvd, boolean inRetain) throws Exception {
        Map data = new HashMap();
        data.put("VVD_GKEY", inVvd);
        data.put("RETAIN_VV", inRetain);
        data.put(MultiFacilityVesselVisitDeleteJob.SECURITY_CONTEXT, new DefaultSecureContext(null, JobTestData.UC));
        MultiFacilityVesselVisitDeleteJob job = new MultiFacilityVesselVisitDeleteJob();
        job.execute(JobTestData.context(job, data));
    }

    /**
     * Creates a visit and marks it DEPARTED with an actual departure inDaysAgo days before now.
     */
    private static Serializable departed(String inId, final int inDaysAgo) {
        final Serializable vvd = JobTestData.createVisit(inId);
        JobTestData.inTx(new Runnable() {
            public void run() {
                CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
                cv.setCvVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
                // The int times the long DAY is computed in long. For example, 40 * 86,400,000 =
                // 3,456,000,000, which exceeds the int maximum of 2,147,483,647.
                cv.setCvATD(new java.util.Date(System.currentTimeMillis() - inDaysAgo * DAY));
            }
        });
        return vvd;
    }

    private static void setPhase(final Serializable inVvd, final CarrierVisitPhaseEnum inPhase) {
        JobTestData.inTx(new Runnable() {
            public void run() {
                VesselVisitDetails.hydrate(inVvd).getCvdCv().setCvVisitPhase(inPhase);
            }
        });
    }

    private static CarrierVisitPhaseEnum phase(final Serializable inVvd) {
        // One-element holder, because the Runnable passed to inTx cannot return a value.
        final CarrierVisitPhaseEnum[] p = new CarrierVisitPhaseEnum[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                p[0] = VesselVisitDetails.hydrate(inVvd).getCvdCv().getCvVisitPhase();
            }
        });
        return p[0];
    }
}
