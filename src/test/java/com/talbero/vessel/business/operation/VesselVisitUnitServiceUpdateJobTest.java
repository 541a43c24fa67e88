/*
 * Tests VesselVisitUnitServiceUpdateJob. Each test makes a visit and a new carrier service. It
 * adds outbound units through outboundUnit, each with a routing holding a port of loading. It runs
 * the job through runJob with the visit and service gkeys. Each unit's carrier service is then
 * read back through serviceOf in its own transaction. The key array is read by position: 0 carrier
 * visit gkey, 1 new service gkey, 2 and 3 the two units' facility visit gkeys.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.security.authentication.context.DefaultSecureContext;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.Assert;
import org.junit.Test;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The unit service update job moves the visit's outbound primary containers (not through units) to the new service. */
public class VesselVisitUnitServiceUpdateJobTest {

    @Test
    public void outboundContainersTakeTheNewServiceButThroughUnitsDoNot() throws Exception {
        final Serializable vvd = JobTestData.createVisit("VU-SRV");
        final Object[] keys = new Object[4];
        JobTestData.inTx(new Runnable() {
            public void run() {
                CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
                keys[0] = cv.getCvGkey();
                // The new service has no itinerary; only its gkey is passed to the job.
                keys[1] = CarrierService.findOrCreateCarrierService("VU-SRV2", "VU-SRV2", LocTypeEnum.VESSEL, null).getSrvcGkey();
                keys[2] = outboundUnit(cv, "VUSR0000001", UnitCategoryEnum.EXPORT);
                keys[3] = outboundUnit(cv, "VUSR0000002", UnitCategoryEnum.THROUGH);
            }
        });
        runJob(keys[0], keys[1]);
        // The export unit must hold exactly the new service.
        Assert.assertNotNull(serviceOf(keys[2]));
        Assert.assertEquals(keys[1], serviceOf(keys[2]).getSrvcGkey());
        // outboundUnit never sets a service, so null shows the job left the through unit alone.
        Assert.assertNull(serviceOf(keys[3]));
    }

    @Test
    public void aUnitWithNoRoutingDoesNotKeepTheRestOfItsBatchFromTheNewService() throws Exception {
        final Serializable vvd = JobTestData.createVisit("VU-SRN");
        final Object[] keys = new Object[4];
        JobTestData.inTx(new Runnable() {
            public void run() {
                CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
                keys[0] = cv.getCvGkey();
                keys[1] = CarrierService.findOrCreateCarrierService("VU-SRN2", "VU-SRN2", LocTypeEnum.VESSEL, null).getSrvcGkey();
                keys[2] = outboundUnit(cv, "VUSN0000001", UnitCategoryEnum.EXPORT);
                // The first unit's routing is cleared after outboundUnit has flushed it, so the
                // job meets a unit with no routing before or beside the second one.
                UnitFacilityVisit.hydrate((Serializable) keys[2]).getUfvUnit().setUnitRouting(null);
                keys[3] = outboundUnit(cv, "VUSN0000002", UnitCategoryEnum.EXPORT);
            }
        });
        runJob(keys[0], keys[1]);
        // Only the second unit is checked: it must still receive the service even though its batch
        // holds a unit without routing.
        Assert.assertNotNull(serviceOf(keys[3]));
        Assert.assertEquals(keys[1], serviceOf(keys[3]).getSrvcGkey());
    }

    private static void runJob(Object inCvGkey, Object inServiceGkey) throws Exception {
        Map data = new HashMap();
        // The job reads the visit under the key "CV_GKEY" and the new service under the
        // visit-service metafield's id. It also gets a security context built from JobTestData.UC.
        data.put("CV_GKEY", inCvGkey);
        data.put(VesselBizMetafield.VESSEL_CVD_SERVICE.getFieldId(), inServiceGkey);
        data.put(VesselVisitUnitServiceUpdateJob.SECURITY_CONTEXT, new DefaultSecureContext(null, JobTestData.UC));
        VesselVisitUnitServiceUpdateJob job = new VesselVisitUnitServiceUpdateJob();
        job.execute(JobTestData.context(job, data));
    }

    /**
     * Each read runs in a new transaction, so it sees what the job has written.
     */
    private static CarrierService serviceOf(final Object inUfvGkey) {
        final Object[] service = new Object[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                service[0] = UnitFacilityVisit.hydrate((Serializable) inUfvGkey).getUfvUnit().getUnitCarrierService();
            }
        });
        return (CarrierService) service[0];
    }

    /**
     * Makes a unit outbound on the visit (the visit goes in the fourth argument) with no slot and
     * no business unit. It gives the unit a routing whose port of loading is VUPOL. The caller
     * must already be inside a transaction.
     */
    private static Serializable outboundUnit(CarrierVisit inCv, String inCtrId, UnitCategoryEnum inCategory) {
        try {
            Container ctr = Container.findOrCreateContainer(inCtrId, "22G1", DataSourceEnum.USER_LCL);
            UnitFacilityVisit ufv = ((UnitManager) Roastery.getBean("unitManager")).createContainerizedUnit(null,
                    inCv.getCvFacility(), null, inCv, ctr, null, null, inCategory);
            Routing routing = Routing.createEmptyRouting();
            routing.setRtgPOL(RoutingPoint.findOrCreateRoutingPoint("VUPOL", "USOAK"));
            ufv.getUfvUnit().setUnitRouting(routing);
            // The flush writes the unit and its routing before the gkey is handed back and the job
            // runs.
            HibernateApi.getInstance().flush();
            return ufv.getUfvGkey();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
