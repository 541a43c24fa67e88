/*
 * Sets up the persistent rows and Quartz contexts that the vessel job tests run against.
 * createVisit builds, under one id string, the whole chain a vessel visit needs (operator,
 * complex, facility, line, vessel class, vessel, itinerary, service and carrier visit) and answers
 * the new visit's key. facilityContext turns that key into a system user context scoped to the
 * visit's facility, and context wraps a job in an execution context whose data map carries the
 * system user. Each database step runs in its own transaction through inTx, which fails the
 * calling test when the transaction reports an error, and the helpers hand back keys, not
 * entities, across those transactions.
 */
package com.talbero.vessel.business;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.Assert;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Job;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.spi.TriggerFiredBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/** Rows and Quartz contexts for the job tests (ids prefixed by the caller). */
public final class JobTestData {

    /**
     * The system user context shared by every transaction here and put into each job's data map.
     */
    public static final UserContext UC = UserContextUtils.getSystemUserContext();

    private JobTestData() {
    }

    /** Creates a vessel visit (with its facility, vessel, line and service) in its own transaction; answers its gkey. */
    public static Serializable createVisit(final String inId) {
        // A one-slot array lets the anonymous Runnable hand out its result, since it can capture
        // only effectively final locals.
        final Serializable[] key = new Serializable[1];
        inTx(new Runnable() {
            public void run() {
                // The operator is saved before the complex that refers to it, and the complex
                // before the facility is found or created on it.
                Complex cpx = new Complex();
                cpx.setCpxId(inId);
                Operator opr = new Operator();
                opr.setOprId(inId);
                HibernateApi.getInstance().save(opr);
                cpx.setCpxOperator(opr);
                HibernateApi.getInstance().save(cpx);
                // Every row is named by inId, so callers give each visit a distinct id to keep its
                // rows apart from other tests' rows.
                Facility fcy = Facility.findOrCreateFacility(inId, inId, cpx, RoutingPoint.findOrCreateRoutingPoint(inId, "USOAK"));
                LineOperator line = LineOperator.findOrCreateLineOperator(inId);
                VesselClass vc = VesselClass.createVesselClass(inId, inId, VesselTypeEnum.CELL);
                Vessel ves = Vessel.createVessel(inId, inId, inId, inId, vc, line, null);
                CarrierItinerary itin = CarrierItinerary.findOrCreateCarrierItinerary(inId, new ArrayList());
                CarrierService srv = CarrierService.findOrCreateCarrierService(inId, inId, LocTypeEnum.VESSEL, itin);
                CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(fcy, inId);
                key[0] = VesselVisitDetails.createVesselVisitDetails(cv, srv, itin, ves, "I" + inId, "O" + inId, "1",
                        DataSourceEnum.USER_LCL).getPrimaryKey();
            }
        });
        // Read only after inTx has returned, by which point the transaction has completed and its
        // errors have been asserted away.
        return key[0];
    }

    /** The system user scoped to the visit's operator, complex and facility. */
    public static UserContext facilityContext(final Serializable inVvd) {
        // Holds the operator, complex and facility gkeys, in that order, as the scope coordinates
        // of the returned context.
        final Serializable[] coords = new Serializable[3];
        inTx(new Runnable() {
            public void run() {
                // The visit is reloaded by key inside this transaction, so the chain from visit to
                // operator is walked while a session is open.
                Facility fcy = VesselVisitDetails.hydrate(inVvd).getCvdCv().getCvFacility();
                coords[0] = fcy.getFcyComplex().getCpxOperator().getOprGkey();
                coords[1] = fcy.getFcyComplex().getCpxGkey();
                coords[2] = fcy.getFcyGkey();
            }
        });
        // Only the three gkeys leave the transaction, so the context holds no entity from the
        // closed session.
        return UserContextUtils.getSystemUserContext(new ScopeCoordinates(coords));
    }

    /**
     * Runs the work in a new transaction as the system user, then asserts that the collected
     * messages hold no error; the messages' text becomes the failure message.
     */
    public static MessageCollector inTx(final Runnable inWork) {
        MessageCollector mc = new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                inWork.run();
            }
        });
        Assert.assertFalse(String.valueOf(mc), mc.hasError());
        return mc;
    }

    /** A real Quartz 1.8 context for the job, its data map holding the system user context and the given entries. */
    public static JobExecutionContext context(Job inJob, Map inData) throws Exception {
        // The job's name is test- plus its simple class name, such as test-PurgeJob, and its group
        // is null.
        JobDetail jd = new JobDetail("test-" + inJob.getClass().getSimpleName(), null, inJob.getClass());
        // The user context goes in before the caller's entries, so an entry under
        // QuartzUserContext in inData replaces it.
        jd.getJobDataMap().put("QuartzUserContext", UC);
        jd.getJobDataMap().putAll(inData);
        SimpleTrigger trigger = new SimpleTrigger("t", (String) null);
        Date now = new Date();
        // The bundle has no calendar and is not recovering; its fire time and scheduled fire time
        // are both now, with no previous or next fire time.
        TriggerFiredBundle bundle = new TriggerFiredBundle(jd, trigger, null, false, now, now, null, null);
        // The default scheduler comes from StdSchedulerFactory, so building a context needs the
        // Quartz configuration to be loadable.
        return new JobExecutionContext(StdSchedulerFactory.getDefaultScheduler(), bundle, inJob);
    }
}
