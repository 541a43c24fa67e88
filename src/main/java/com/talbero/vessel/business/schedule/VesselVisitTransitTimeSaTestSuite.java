/*
 * Exercises transit-time handling between a vessel visit and the visit that follows it at another
 * facility. Most tests build a first carrier visit in a yard-1111 transaction, then create or look
 * up the follow-on visit at that visit's next facility in a yard-1121 transaction. They then open
 * plain hibernate blocks, hydrate by gkey and assert on transit minutes, transit status,
 * previous/next links or the follow-on ETA. Entities are never carried from one session to the
 * next: each callback writes the gkeys it needs into single-element final arrays, and later blocks
 * reload from them. setUp adds a vessel relay from the first test facility to FCY114 and tearDown
 * removes it, so every test runs with that relay present.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.FacilityRelay;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.commons.lang.time.DateUtils;

/**
 * Runs as a JUnit 3 suite: each public no-arg test method is wrapped by setUp and tearDown. The
 * dates built with getDate are shared across tests, so the expected figures depend on how those
 * dates are spaced.
 */
public class VesselVisitTransitTimeSaTestSuite extends VesselTransitTimeBaseTestCase {

    /**
     * JUnit 3 passes the test method name here, and it selects which test method this instance
     * runs.
     */
    public VesselVisitTransitTimeSaTestSuite(String inName) {
        super(inName);
    }


    /**
     * Builds the suite reflectively from the class, so a new test needs only a new public void
     * test method.
     */
    public static Test suite() {
        return new TestSuite(VesselVisitTransitTimeSaTestSuite.class);
    }

    /**
     * Calls the base setup first. Then, inside a CPX11 hibernate block, it looks up FCY114 and
     * finds or creates the vessel relay to it from the first test facility. The block is closed
     * before any test opens its own sessions.
     */
    protected void setUp() throws Exception {
        super.setUp();
        startHibernateAtCpx11();
        Facility fcy114 = Facility.findFacility("FCY114");
        // The relay is identified by the ordered pair of getFcy111 and FCY114, and tearDown looks
        // it up by the same pair, so changing either facility here must be mirrored there.
        FacilityRelay.findOrCreateFacilityRelay(getFcy111(), fcy114, LocTypeEnum.VESSEL, 48L, 0l);
        endHibernate();
    }

    /**
     * Removes the relay that setUp added. The base teardown runs first, then a fresh CPX11 block
     * finds the relay by the same facility pair and deletes it through carefulDelete.
     */
    protected void tearDown() throws Exception {
        super.tearDown();
        startHibernateAtCpx11();
        Facility fcy114 = Facility.findFacility("FCY114");
        FacilityRelay relayFcy = FacilityRelay.findFacilityRelay(getFcy111(), fcy114);
        ArgoUtils.carefulDelete(relayFcy);
        endHibernate();
    }

    /**
     * Checks that the transit time in minutes between a visit and its previous one follows from
     * the duration passed to createMultiFcyVisit. The assertion treats that duration as hours, so
     * 1.0 is expected as 60 minutes.
     */
    public void testTransitTime() {
        // A unique visit id per test keeps this test's visits apart from those of other tests and
        // runs.
        String VV_ID = ArgoTestUtil.getUniqueId("TTV", 5);
        Double transitDuration = 1.0;
        Long vvdGkey = createMultiFcyVisit(VV_ID, transitDuration);
        startHibernateAtYard1111();
        VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdGkey);
        // The expected value is transitDuration.longValue() * 60, which drops any fraction before
        // scaling: 1.0 gives 1 * 60 = 60. findPreviousVvd must return a visit here, or the call on
        // its result throws before the comparison.
        assertEquals((transitDuration.longValue() * 60), vvd.getTransitTimeMin(vvd.findPreviousVvd().getCvdCv()));
        endHibernate();
    }

    /**
     * Checks that a per-call transit time in minutes, stored on itinerary point calls, survives
     * being attached to a carrier service and reloaded. Two calls get 5 each, the service is
     * stored in a yard-1111 transaction, and then it is rehydrated by gkey and each call is read
     * back.
     */
    public void testCarrierServiceWithTransitTime() {
        String SRVC_ID = ArgoTestUtil.getUniqueId("SRV", 5);
        String ITIN_ID = ArgoTestUtil.getUniqueId("ITN", 5);
        Long transitTime = 5L;

        // The single-element array lets the anonymous callback hand the service gkey back to the
        // test method, because the callback can capture only effectively final locals.
        final Long[] srvcGkey = new Long[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The itinerary and service ids are unique per run, which keeps this itinerary and
                // service apart from those of other tests.
                CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(ITIN_ID, null);
                // Each addCarrierCall returns the new PointCall, and the transit time is set on
                // that returned object. The second call reuses the variable for the next point.
                PointCall pc = itinerary.addCarrierCall("OAK", "1", "H",
                        new String[]{"LYT", "KHH"});
                // Stored through the generic field setter under CALL_TRANSIT_TIME_MIN. The
                // read-back at the end uses getCallTransitTimeMin, so both sides must refer to the
                // same field.
                pc.setFieldValue(ArgoRefField.CALL_TRANSIT_TIME_MIN, transitTime);
                pc = itinerary.addCarrierCall("HON", "1", "B",
                        new String[]{"LYT", "KHH"});
                pc.setFieldValue(ArgoRefField.CALL_TRANSIT_TIME_MIN, transitTime);
                CarrierService service = CarrierService.findOrCreateCarrierService(SRVC_ID, SRVC_ID,
                        LocTypeEnum.VESSEL, itinerary);
                // The gkey is read inside the transaction and cast to Long, then used in the next
                // block to rehydrate the service.
                srvcGkey[0] = (Long) service.getSrvcGkey();
            }
        });
        startHibernateAtYard1111();
        CarrierService service = CarrierService.hydrate(srvcGkey[0]);
        // The calls are reached through the service, so this also shows that the service kept its
        // link to the itinerary given at creation.
        List<PointCall> callList = service.getSrvcItinerary().getItinPoints();
        // Exactly two calls are expected, one per addCarrierCall. The null check comes first so
        // that a missing list fails the assertion instead of throwing.
        assertTrue(callList != null && !callList.isEmpty() && callList.size() == 2);
        for (PointCall pc : callList) {
            // Both sides are reduced to int, so the Long 5 and the getter's value are compared by
            // numeric value rather than by boxed type.
            assertEquals(transitTime.intValue(), pc.getCallTransitTimeMin().intValue());
        }
        endHibernate();
    }

    /**
     * Checks the transit status of a follow-on visit. With a call transit duration of 3, the
     * status is first worked out from the first visit's ETD. Once an ATD is posted for the first
     * visit, it is worked out from that ATD instead. The follow-on gets its own ETA, which is what
     * the status measures.
     */
    public void testTransitStatusOfCarrierVisit() {
        final String VV_ID = ArgoTestUtil.getUniqueId("TTV", 5);
        final Double TRANSIT_DURATION = 3D;
        // These dates share their first and last three getDate arguments except where shown. The
        // ETD and ATD differ only in the second argument, 18 against 19, and the expected status
        // drops by exactly one, from 5 to 4, when the ATD is posted.
        final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
        final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATD = getDate(3, 19, 30, 0, 0).getTime();
        final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();
        final Date cvAtFcy2ETA = getDate(4, 2, 30, 0, 0).getTime();

        final Long[] cvAtFcy1Gkey = new Long[1];
        // The first visit and its itinerary are built in one yard-1111 transaction, and only the
        // carrier visit gkey leaves the callback.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = createTestVesselVisit(VV_ID, "MAT");
                cvAtFcy1Gkey[0] = cvAtFcy1.getCvGkey();
                // Points the first visit at the second test facility. The yard-1121 transaction
                // reads this back through getCvNextFacility to decide where the follow-on visit is
                // created.
                cvAtFcy1.setCvNextFacility(getFcy112());

                // ETA and ETD are set on the visit details, while the ATA is set on the carrier
                // visit itself. No ATD is set yet, so the first status check is based on the ETD.
                VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_D, cvAtFcy1ETD);

                cvAtFcy1.setCvATA(cvAtFcy1ATA);

                // The itinerary id reuses the unique visit id. Both calls carry the same transit
                // duration of 3.
                CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(VV_ID, null);
                PointCall pc = itinerary.addCarrierCall("OAK", "1", "H",
                        new String[]{"LYT", "KHH"});
                pc.setCallTransitDuration(TRANSIT_DURATION);
                pc = itinerary.addCarrierCall("LYT", "1", "B",
                        new String[]{"HON", "KHH"});
                pc.setCallTransitDuration(TRANSIT_DURATION);

                // The visit details refer to the itinerary by its gkey, set through the field API
                // rather than by object reference.
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_ITINERARY, itinerary.getItinGkey());
            }
        });

        final Long[] vvdOfCvAtFcy2Gkey = new Long[1];
        // Runs in the yard-1121 scope where the follow-on visit is created, working from the first
        // visit reloaded by gkey.
        sessionForYard1121().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
                // resolveVvdFromCv must find the vessel visit details for the carrier visit stored
                // above. The assertion stops the test before getters are called on null.
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);

                // The new outbound voyage id is limited to six characters: a longer id becomes N
                // plus its first five characters, so 12345678 becomes N12345.
                VoyageIdProvider voyageId = new VoyageIdProvider();
                String obVoyId = String.valueOf(voyageId.getNextVoyageId());
                if (obVoyId.length() > 6) {
                    obVoyId = "N" + obVoyId.substring(0, 5);
                }
                // Creates the follow-on visit at the first visit's next facility under the same
                // visit id. It reuses the first visit's vessel, service, itinerary and outbound
                // voyage number, and adds the new voyage id and call number 1.
                VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.findOrCreateVesselVisitDetails(
                        cvAtFcy1.getCvNextFacility(), VV_ID, vvdOfCvAtFcy1.getVvdVessel(),
                        vvdOfCvAtFcy1.getCvdService(), vvdOfCvAtFcy1.getCvdItinerary(),
                        vvdOfCvAtFcy1.getVvdObVygNbr(), obVoyId, "1");
                vvdOfCvAtFcy2Gkey[0] = (Long) vvdOfCvAtFcy2.getCvdGkey();
                // The follow-on is put in INBOUND and given the ETA that the status compares with
                // the arrival expected from the first visit's departure.
                vvdOfCvAtFcy2.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                vvdOfCvAtFcy2.setCvdETA(cvAtFcy2ETA);
            }
        });

        startHibernateAtYard1111();
        // Hydrating by gkey in a new block reads the values the two callbacks stored, not objects
        // left over from them.
        VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.hydrate(vvdOfCvAtFcy2Gkey[0]);
        //ETA is earlier than exp-ETA which is (ETD + transit-time)
        Double EARLY_BY = 5D;
        assertDouble("Duration statistics differ for vessel-visit " + VV_ID, EARLY_BY, vvdOfCvAtFcy2.getTransitStatus());
        endHibernate();

        //Now lets post ATD for CV-AT-FCY1
        startHibernateAtYard1111();
        // The ATD is posted in its own block, which closes before the next read, so the status
        // below is recomputed from a freshly hydrated follow-on.
        CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
        cvAtFcy1.setCvATD(cvAtFcy1ATD);
        endHibernate();

        //Exp-ETA is now based on ATD + transit-time
        EARLY_BY = 4D;

        startHibernateAtYard1111();
        // Same follow-on, reloaded after the ATD block; only the basis of the expected arrival has
        // changed, so only the status value changes.
        vvdOfCvAtFcy2 = VesselVisitDetails.hydrate(vvdOfCvAtFcy2Gkey[0]);
        assertDouble("Duration statistics differ for vessel-visit " + VV_ID, EARLY_BY, vvdOfCvAtFcy2.getTransitStatus());
        endHibernate();
    }

    /**
     * Compares transit status for two first visits with identical dates. The plain visit uses the
     * itinerary directly, while the deviant visit is switched to a deviant copy made by
     * makeDeviantItinerary. Each visit gets a follow-on with the same ETA. The plain follow-on is
     * expected at 2 and the deviant one at -22.
     */
    public void testDeviantTransitStatusOfCarrierVisit() {
        final String VV_ID = ArgoTestUtil.getUniqueId("TTV", 5);
        final String DEVIANT_VV_ID = ArgoTestUtil.getUniqueId("DVV", 5);
        final Double TRANSIT_DURATION = 24D;
        final Double DEVIATION = 24D;
        final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
        final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATD = getDate(3, 19, 30, 0, 0).getTime();
        final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();
        // This follow-on ETA is shared by both follow-on visits, so any difference between their
        // statuses comes from the itinerary each one carries.
        final Date cvAtFcy2ETA = getDate(4, 20, 30, 0, 0).getTime();

        // itinGkey carries the original itinerary from the first callback into the next two, which
        // attach it to the deviant visit and then build the deviant copy from it.
        final Long[] itinGkey = new Long[1];
        final Long[] cvAtFcy1Gkey = new Long[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = createTestVesselVisit(VV_ID, "MAT");
                cvAtFcy1Gkey[0] = cvAtFcy1.getCvGkey();
                cvAtFcy1.setCvNextFacility(getFcy112());

                VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_D, cvAtFcy1ETD);

                cvAtFcy1.setCvATA(cvAtFcy1ATA);

                CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(VV_ID, null);
                PointCall pc = itinerary.addCarrierCall("OAK", "1", "H",
                        new String[]{"LYT", "KHH"});
                // Only the first call carries the 24 transit duration. The second call gets 0.5,
                // unlike the transit-status test where both calls carried the same value.
                pc.setCallTransitDuration(TRANSIT_DURATION);
                pc = itinerary.addCarrierCall("LYT", "1", "B",
                        new String[]{"HON", "KHH"});
                pc.setCallTransitDuration(0.5);

                // The itinerary gkey is captured so that later transactions can give the deviant
                // visit the same itinerary and then copy it.
                itinGkey[0] = itinerary.getItinGkey();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_ITINERARY, itinGkey[0]);
            }
        });

        final Long[] deviantCvAtFcy1Gkey = new Long[1];
        final Long[] deviantItinGkey = new Long[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The deviant visit gets the same next facility, ATA, ETA and ETD as the first
                // visit, so its status can differ only through its itinerary.
                CarrierVisit deviantCvAtFcy1 = createTestVesselVisit(DEVIANT_VV_ID, "MAT");
                deviantCvAtFcy1Gkey[0] = deviantCvAtFcy1.getCvGkey();
                deviantCvAtFcy1.setCvNextFacility(getFcy112());

                deviantCvAtFcy1.setCvATA(cvAtFcy1ATA);
                VisitDetails deviantVisitOfCvAtFcy1 = deviantCvAtFcy1.getCvCvd();
                deviantVisitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                deviantVisitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_D, cvAtFcy1ETD);
                // Starts the deviant visit on the original itinerary, which the next transaction
                // replaces with the deviant copy.
                deviantVisitOfCvAtFcy1.setFieldValue(ArgoField.CVD_ITINERARY, itinGkey[0]);
            }
        });

        // Make deviation in clone itinerary from original one
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            // Runs in its own transaction after the deviant visit is stored, loading both the
            // visit and the original itinerary by gkey.
            protected void doInTransaction() {
                CarrierVisit deviantCvAtFcy1 = CarrierVisit.loadByGkey(deviantCvAtFcy1Gkey[0]);
                VisitDetails deviantVisitOfCvAtFcy1 = deviantCvAtFcy1.getCvCvd();
                CarrierItinerary itinerary = CarrierItinerary.hydrate(itinGkey[0]);
                // The deviant itinerary is built from the original and the deviant visit. It is
                // then given the original's calls through updateRoute, using the original's call
                // value holders.
                CarrierItinerary deviantItin = makeDeviantItinerary(itinerary, deviantCvAtFcy1);
                ValueHolder[] itinCallVaa = itinerary.getItinCallVaa();
                deviantItin.updateRoute(itinCallVaa);
                deviantItinGkey[0] = deviantItin.getItinGkey();
                // Saved through the hibernate API in the same transaction that points the deviant
                // visit's details at it.
                _hibernateApi.save(deviantItin);
                deviantVisitOfCvAtFcy1.setFieldValue(ArgoField.CVD_ITINERARY, deviantItinGkey[0]);
            }
        });


        final Long[] vvdOfCvAtFcy2Gkey = new Long[1];
        final Long[] deviantVvdOfCvAtFcy2Gkey = new Long[1];
        // Creates both follow-on visits in one yard-1121 transaction. Each gets its own generated
        // voyage id, shortened the same way, and the itinerary of its own first visit, so the
        // deviant follow-on receives the deviant itinerary.
        sessionForYard1121().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);

                VoyageIdProvider voyageId = new VoyageIdProvider();
                String obVoyId = String.valueOf(voyageId.getNextVoyageId());
                if (obVoyId.length() > 6) {
                    obVoyId = "N" + obVoyId.substring(0, 5);
                }
                VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.findOrCreateVesselVisitDetails(
                        cvAtFcy1.getCvNextFacility(), VV_ID, vvdOfCvAtFcy1.getVvdVessel(),
                        vvdOfCvAtFcy1.getCvdService(), vvdOfCvAtFcy1.getCvdItinerary(),
                        vvdOfCvAtFcy1.getVvdObVygNbr(), obVoyId, "1");
                vvdOfCvAtFcy2Gkey[0] = (Long) vvdOfCvAtFcy2.getCvdGkey();
                vvdOfCvAtFcy2.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                vvdOfCvAtFcy2.setCvdETA(cvAtFcy2ETA);

                CarrierVisit deviantCvAtFcy1 = CarrierVisit.loadByGkey(deviantCvAtFcy1Gkey[0]);
                VesselVisitDetails deviantVvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(deviantCvAtFcy1);
                assertNotNull(deviantVvdOfCvAtFcy1);

                VoyageIdProvider voyageId1 = new VoyageIdProvider();
                String obVoyId1 = String.valueOf(voyageId1.getNextVoyageId());
                if (obVoyId1.length() > 6) {
                    obVoyId1 = "N" + obVoyId1.substring(0, 5);
                }
                VesselVisitDetails deviantVvdOfCvAtFcy2 = VesselVisitDetails.findOrCreateVesselVisitDetails(
                        deviantCvAtFcy1.getCvNextFacility(), DEVIANT_VV_ID, deviantVvdOfCvAtFcy1.getVvdVessel(),
                        deviantVvdOfCvAtFcy1.getCvdService(), deviantVvdOfCvAtFcy1.getCvdItinerary(),
                        deviantVvdOfCvAtFcy1.getVvdObVygNbr(), obVoyId1, "1");

                deviantVvdOfCvAtFcy2.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                deviantVvdOfCvAtFcy2.setCvdETA(cvAtFcy2ETA);
                // The gkey is read after the phase and ETA are set; the order does not affect the
                // gkey the later block hydrates.
                deviantVvdOfCvAtFcy2Gkey[0] = (Long) deviantVvdOfCvAtFcy2.getCvdGkey();
            }
        });

        startHibernateAtYard1111();
        // The plain follow-on is checked first, with the original itinerary reached through its
        // visit details.
        VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.hydrate(vvdOfCvAtFcy2Gkey[0]);
        CarrierItinerary itinerary = vvdOfCvAtFcy2.getCvdItinerary();

        ValueHolder[] itinCallVaa = itinerary.getItinCallVaa();
        //ETA is 2 hrs early than exp-ETA which is (ETD + transit-time)
        Double TWO_HRS_EARLY = 2D;
        assertDouble("Duration statistics differ for vessel-visit " + VV_ID,
                TWO_HRS_EARLY, vvdOfCvAtFcy2.getTransitStatus());
        endHibernate();

        startHibernateAtYard1111();
        VesselVisitDetails deviantVvdOfCvAtFcy2 = VesselVisitDetails.hydrate(deviantVvdOfCvAtFcy2Gkey[0]);
        // isDeviant must be true for the itinerary carried over from the deviant first visit. This
        // shows that the follow-on picked up the copy before its status is checked.
        assertTrue(deviantVvdOfCvAtFcy2.getCvdItinerary().isDeviant());
        // -22 is the plain follow-on's 2 less 24. assertEquals on two Double objects compares them
        // exactly, without the tolerance assertDouble is given elsewhere.
        Double TWO_HRS_LATE = -22D;
        assertEquals("Duration statistics differ for vessel-visit " + DEVIANT_VV_ID,
                TWO_HRS_LATE, deviantVvdOfCvAtFcy2.getTransitStatus());
        endHibernate();
    }

    /**
     * Checks that the links between the two visits work both ways. From the first visit,
     * findOrCreateNextVisit must return the carrier visit already created at the next facility.
     * From the follow-on, findPreviousVvd must lead back to the first visit.
     */
    public void testFindPreviousVisit() {
        final String VV_ID = ArgoTestUtil.getUniqueId("TTV", 5);
        final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
        final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();
        final Date cvAtFcy2ETA = getDate(4, 2, 30, 0, 0).getTime();

        final Long[] cvAtFcy1Gkey = new Long[1];
        final Long[] cvAtFcy2Gkey = new Long[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = createTestVesselVisit(VV_ID, "MAT");
                cvAtFcy1Gkey[0] = cvAtFcy1.getCvGkey();
                cvAtFcy1.setCvNextFacility(getFcy112());

                VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_D, cvAtFcy1ETD);

                cvAtFcy1.setCvATA(cvAtFcy1ATA);
            }
        });

        // Both the details gkey and the carrier visit gkey of each visit are kept, because the
        // links are followed through details but compared as carrier visits.
        final Long[] vvdOfCvAtFcy1Gkey = new Long[1];
        final Long[] vvdOfCvAtFcy2Gkey = new Long[1];
        sessionForYard1121().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();

                VoyageIdProvider voyageId = new VoyageIdProvider();
                // Here the voyage id is used as generated, without the six-character shortening of
                // the transit-status tests.
                String obVoyId = String.valueOf(voyageId.getNextVoyageId());

                VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.findOrCreateVesselVisitDetails(
                        cvAtFcy1.getCvNextFacility(), VV_ID, vvdOfCvAtFcy1.getVvdVessel(),
                        vvdOfCvAtFcy1.getCvdService(), vvdOfCvAtFcy1.getCvdItinerary(),
                        vvdOfCvAtFcy1.getVvdObVygNbr(), obVoyId, "1");
                vvdOfCvAtFcy2Gkey[0] = (Long) vvdOfCvAtFcy2.getCvdGkey();
                vvdOfCvAtFcy2.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                vvdOfCvAtFcy2.setCvdETA(cvAtFcy2ETA);

                // The carrier visit behind the new details is captured so that the final checks
                // compare carrier visits rather than details.
                CarrierVisit cvAtFcy2 = vvdOfCvAtFcy2.getCvdCv();
                cvAtFcy2Gkey[0] = (Long) cvAtFcy2.getCvGkey();
            }
        });

        startHibernateAtYard1111();
        CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
        CarrierVisit cvAtFcy2 = CarrierVisit.loadByGkey(cvAtFcy2Gkey[0]);

        VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        // Expected to find the existing follow-on rather than create a second one, so the result
        // must equal cvAtFcy2.
        CarrierVisit nextCv = vvdOfCvAtFcy1.findOrCreateNextVisit();
        assertEquals(cvAtFcy2, nextCv);

        VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.hydrate(vvdOfCvAtFcy2Gkey[0]);
        VesselVisitDetails prevVvd = vvdOfCvAtFcy2.findPreviousVvd();
        // A missing previous visit becomes null, so the assertion reports a mismatch instead of
        // throwing.
        CarrierVisit prevCv = (prevVvd == null ? null : prevVvd.getCvdCv());
        assertEquals(cvAtFcy1, prevCv);
        endHibernate();
    }


    /**
     * Same setup as testFindPreviousVisit, but the first visit is moved to COMPLETE before the
     * lookups, so both directions must still resolve when the previous visit is complete.
     */
    public void testFindPreviousVisitIfPrevVisitInCompletedPhase() {
        final String VV_ID = ArgoTestUtil.getUniqueId("TTV", 5);
        final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
        final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();
        final Date cvAtFcy2ETA = getDate(4, 2, 30, 0, 0).getTime();

        final Long[] cvAtFcy1Gkey = new Long[1];
        final Long[] cvAtFcy2Gkey = new Long[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = createTestVesselVisit(VV_ID, "MAT");
                cvAtFcy1Gkey[0] = cvAtFcy1.getCvGkey();
                cvAtFcy1.setCvNextFacility(getFcy112());

                VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_D, cvAtFcy1ETD);

                cvAtFcy1.setCvATA(cvAtFcy1ATA);
            }
        });

        final Long[] vvdOfCvAtFcy1Gkey = new Long[1];
        final Long[] vvdOfCvAtFcy2Gkey = new Long[1];
        sessionForYard1121().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();

                VoyageIdProvider voyageId = new VoyageIdProvider();
                String obVoyId = String.valueOf(voyageId.getNextVoyageId());

                VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.findOrCreateVesselVisitDetails(
                        cvAtFcy1.getCvNextFacility(), VV_ID, vvdOfCvAtFcy1.getVvdVessel(),
                        vvdOfCvAtFcy1.getCvdService(), vvdOfCvAtFcy1.getCvdItinerary(),
                        vvdOfCvAtFcy1.getVvdObVygNbr(), obVoyId, "1");
                vvdOfCvAtFcy2Gkey[0] = (Long) vvdOfCvAtFcy2.getCvdGkey();
                vvdOfCvAtFcy2.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                vvdOfCvAtFcy2.setCvdETA(cvAtFcy2ETA);

                CarrierVisit cvAtFcy2 = vvdOfCvAtFcy2.getCvdCv();
                cvAtFcy2Gkey[0] = (Long) cvAtFcy2.getCvGkey();
            }
        });

        startHibernateAtYard1111();
        CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);

        CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
        // The phase change runs in its own block. That block closes before a new one reloads both
        // visits and follows the links.
        cvAtFcy1.skipToPhase(CarrierVisitPhaseEnum.COMPLETE);
        endHibernate();

        startHibernateAtYard1111();
        cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
        CarrierVisit cvAtFcy2 = CarrierVisit.loadByGkey(cvAtFcy2Gkey[0]);

        VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        CarrierVisit nextCv = vvdOfCvAtFcy1.findOrCreateNextVisit();
        assertEquals(cvAtFcy2, nextCv);

        VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.hydrate(vvdOfCvAtFcy2Gkey[0]);
        VesselVisitDetails prevVvd = vvdOfCvAtFcy2.findPreviousVvd();
        CarrierVisit prevCv = (prevVvd == null ? null : prevVvd.getCvdCv());
        assertEquals(cvAtFcy1, prevCv);
        endHibernate();
    }

    /**
     * Checks a follow-on visit created through the vslCreateNextVisit business request. While the
     * first visit has no ETD, the follow-on must have no ETA. Applying an ETD to the first visit
     * afterwards must then give the follow-on an ETA.
     */
    public void testSetEtaInNextVisitIfNotSetViaApi() {
        final String VV_ID = ArgoTestUtil.getUniqueId("TTV", 5);
        final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
        final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();
        // Only the ETA and ATA dates are set on the first visit before the request. The ETD is
        // applied afterwards through applyFieldChanges to trigger the ETA update.
        final Long[] vvdOfCvAtFcy1Gkey = new Long[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = createTestVesselVisit(VV_ID, "MAT");
                cvAtFcy1.setCvNextFacility(getFcy112());
                VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                cvAtFcy1.setCvATA(cvAtFcy1ATA);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();
            }
        });

        // The request runs under the yard-1121 user context. The CRUD operation targets the first
        // visit's details by gkey, with its visit id, outbound voyage number 1234567 and out call
        // number 1. The gkey is also passed as a request parameter.
        BizRequest request = new BizRequest(getTestUserContextAtYrd1121());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_GKEY, vvdOfCvAtFcy1Gkey[0]);
        changes.setFieldChange(VesselVisitField.VVD_ID, VV_ID);
        changes.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, "1234567");
        changes.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, "1");
        // The same gkey array that the callback filled is handed to the CRUD operation as its key
        // list.
        CrudOperation crud = new CrudOperation(null, 1, "VesselVisitDetails", changes, vvdOfCvAtFcy1Gkey);
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvdOfCvAtFcy1Gkey[0]);
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslCreateNextVisit");
        // The request must succeed before the follow-on is looked up, or findNextVvd below would
        // be looking for a visit that was never created.
        assertTrueResponseSuccess(response);

        startHibernateAtYard1111();
        VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        // findNextVvd walks from the first visit to the one the request created. Its gkey is kept
        // so that the last block can reload it directly.
        VesselVisitDetails nextvvd = vvdOfCvAtFcy1.findNextVvd();
        Serializable nextVvdGkey = nextvvd.getCvdGkey();
        assertNotNull("Next Visit not found for visit " + VV_ID, nextvvd);
        // With no ETD on the first visit, the follow-on is expected to come out of creation
        // without an ETA.
        assertNull("ETA is not null for visit " + VV_ID, nextvvd.getCvdETA());
        endHibernate();

        //Set the previous visit's ETD now.
        startHibernateAtYard1111();
        // applyFieldChanges on the first visit's details is the path under test. The ETD change is
        // expected to reach the follow-on's ETA, which is read in a later block.
        FieldChanges transitFcs = new FieldChanges();
        transitFcs.setFieldChange(VesselVisitField.VVD_E_T_D, cvAtFcy1ETD);
        vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        vvdOfCvAtFcy1.applyFieldChanges(transitFcs);
        endHibernate();

        //Now ETA should be set in the next visit
        startHibernateAtYard1111();
        // Reloaded by the kept gkey rather than through findNextVvd, so this block checks only
        // that the ETA was filled in.
        nextvvd = VesselVisitDetails.hydrate(nextVvdGkey);
        assertNotNull("Next Visit not found for visit " + VV_ID, nextvvd);
        assertNotNull("ETA is null for visit " + VV_ID, nextvvd.getCvdETA());
        endHibernate();
    }

    /**
     * Unlike the request-based test, the first visit already has an ETD when the follow-on is
     * created, and no ETA is set on the follow-on. The test expects findNextVvd to return the
     * follow-on with an ETA already present.
     */
    public void testSetEtaInNextVisitIfNotSet() {
        final String VV_ID = ArgoTestUtil.getUniqueId("TTV", 5);
        final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
        final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();

        final Long[] vvdOfCvAtFcy1Gkey = new Long[1];
        final Long[] cvAtFcy1Gkey = new Long[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = createTestVesselVisit(VV_ID, "MAT");
                cvAtFcy1Gkey[0] = cvAtFcy1.getCvGkey();
                cvAtFcy1.setCvNextFacility(getFcy112());

                VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_D, cvAtFcy1ETD);

                cvAtFcy1.setCvATA(cvAtFcy1ATA);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();
            }
        });

        final Long[] vvdOfCvAtFcy2Gkey = new Long[1];
        final Long[] cvAtFcy2Gkey = new Long[1];
        sessionForYard1121().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();

                VoyageIdProvider voyageId = new VoyageIdProvider();
                String obVoyId = String.valueOf(voyageId.getNextVoyageId());

                VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.findOrCreateVesselVisitDetails(
                        cvAtFcy1.getCvNextFacility(), VV_ID, vvdOfCvAtFcy1.getVvdVessel(),
                        vvdOfCvAtFcy1.getCvdService(), vvdOfCvAtFcy1.getCvdItinerary(),
                        vvdOfCvAtFcy1.getVvdObVygNbr(), obVoyId, "1");
                vvdOfCvAtFcy2Gkey[0] = (Long) vvdOfCvAtFcy2.getCvdGkey();
                // No ETA is set here, unlike in the transit-status tests. The test relies on the
                // follow-on getting one without it being set in this transaction.
                vvdOfCvAtFcy2.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cvAtFcy2 = vvdOfCvAtFcy2.getCvdCv();
                cvAtFcy2Gkey[0] = (Long) cvAtFcy2.getCvGkey();
            }
        });

        startHibernateAtYard1111();
        VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        VesselVisitDetails nextvvd = vvdOfCvAtFcy1.findNextVvd();
        assertNotNull("Next Visit not found for visit " + VV_ID, nextvvd);
        assertNotNull("ETA is null for visit " + VV_ID, nextvvd.getCvdETA());
        endHibernate();
    }

    /**
     * Same sequence as the request-based test, but the follow-on is created directly through
     * findOrCreateVesselVisitDetails. With no ETD on the first visit, its ETA must be null, and
     * applying the ETD afterwards must set it.
     */
    public void testUpdateEtdAtdShouldResetEtaInNextVisitIfNull() {
        final String VV_ID = ArgoTestUtil.getUniqueId("TTV", 5);
        final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
        final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();
        final Long[] vvdOfCvAtFcy1Gkey = new Long[1];
        final Long[] cvAtFcy1Gkey = new Long[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = createTestVesselVisit(VV_ID, "MAT");
                cvAtFcy1Gkey[0] = cvAtFcy1.getCvGkey();
                cvAtFcy1.setCvNextFacility(getFcy112());
                VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                cvAtFcy1.setCvATA(cvAtFcy1ATA);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();
            }
        });

        final Long[] vvdOfCvAtFcy2Gkey = new Long[1];
        final Long[] cvAtFcy2Gkey = new Long[1];
        sessionForYard1121().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();

                VoyageIdProvider voyageId = new VoyageIdProvider();
                String obVoyId = String.valueOf(voyageId.getNextVoyageId());

                VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.findOrCreateVesselVisitDetails(
                        cvAtFcy1.getCvNextFacility(), VV_ID, vvdOfCvAtFcy1.getVvdVessel(),
                        vvdOfCvAtFcy1.getCvdService(), vvdOfCvAtFcy1.getCvdItinerary(),
                        vvdOfCvAtFcy1.getVvdObVygNbr(), obVoyId, "1");
                vvdOfCvAtFcy2Gkey[0] = (Long) vvdOfCvAtFcy2.getCvdGkey();
                vvdOfCvAtFcy2.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cvAtFcy2 = vvdOfCvAtFcy2.getCvdCv();
                cvAtFcy2Gkey[0] = (Long) cvAtFcy2.getCvGkey();
            }
        });

        startHibernateAtYard1111();
        VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        VesselVisitDetails nextvvd = vvdOfCvAtFcy1.findNextVvd();
        assertNotNull("Next Visit not found for visit " + VV_ID, nextvvd);
        // This null check is what shows that the ETA asserted at the end comes from the ETD change
        // and not from creation.
        assertNull("ETA is not null for visit " + VV_ID, nextvvd.getCvdETA());
        Serializable nextVvdGkey = nextvvd.getCvdGkey();
        endHibernate();

        //Set the previous visit's ETD now.
        startHibernateAtYard1111();
        FieldChanges transitFcs = new FieldChanges();
        // The ETD goes through the VesselVisitField key on the vessel visit details, not the
        // ArgoField key used when the visit was built.
        transitFcs.setFieldChange(VesselVisitField.VVD_E_T_D, cvAtFcy1ETD);
        vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        vvdOfCvAtFcy1.applyFieldChanges(transitFcs);
        endHibernate();

        //Now ETA should be set in the next visit
        startHibernateAtYard1111();
        vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        nextvvd = VesselVisitDetails.hydrate(nextVvdGkey);
        assertNotNull("Next Visit not found for visit " + VV_ID, nextvvd);
        assertNotNull("ETA is null for visit " + VV_ID, nextvvd.getCvdETA());
        endHibernate();
    }

    /**
     * Checks the ATD path. The first visit has neither ETD nor ATD when its follow-on is created.
     * Then only an ATD is applied, and the follow-on's ETA must fall on the same calendar day as
     * that ATD.
     */
    public void testUpdateEtaInNextVisitIfNullWithAtdOfPrevVisit() {
        final String VV_ID = ArgoTestUtil.getUniqueId("ZEE", 5);
        final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
        final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
        // The ATD differs from the ETD only in the first getDate argument, 4 against 3.
        final Date cvAtFcy1ATD = getDate(4, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();
        final Long[] vvdOfCvAtFcy1Gkey = new Long[1];
        final Long[] cvAtFcy1Gkey = new Long[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = createTestVesselVisit(VV_ID, "MAT");
                cvAtFcy1Gkey[0] = cvAtFcy1.getCvGkey();
                cvAtFcy1.setCvNextFacility(getFcy112());
                VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                cvAtFcy1.setCvATA(cvAtFcy1ATA);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();
            }
        });

        final Long[] vvdOfCvAtFcy2Gkey = new Long[1];
        final Long[] cvAtFcy2Gkey = new Long[1];
        sessionForYard1121().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = CarrierVisit.loadByGkey(cvAtFcy1Gkey[0]);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();

                VoyageIdProvider voyageId = new VoyageIdProvider();
                String obVoyId = String.valueOf(voyageId.getNextVoyageId());

                VesselVisitDetails vvdOfCvAtFcy2 = VesselVisitDetails.findOrCreateVesselVisitDetails(
                        cvAtFcy1.getCvNextFacility(), VV_ID, vvdOfCvAtFcy1.getVvdVessel(),
                        vvdOfCvAtFcy1.getCvdService(), vvdOfCvAtFcy1.getCvdItinerary(),
                        vvdOfCvAtFcy1.getVvdObVygNbr(), obVoyId, "1");
                vvdOfCvAtFcy2Gkey[0] = (Long) vvdOfCvAtFcy2.getCvdGkey();
                vvdOfCvAtFcy2.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cvAtFcy2 = vvdOfCvAtFcy2.getCvdCv();
                cvAtFcy2Gkey[0] = (Long) cvAtFcy2.getCvGkey();
            }
        });

        startHibernateAtYard1111();
        VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        VesselVisitDetails nextvvd = vvdOfCvAtFcy1.findNextVvd();
        assertNotNull("Next Visit not found for visit " + VV_ID, nextvvd);
        assertNull("ETA is not null for visit " + VV_ID, nextvvd.getCvdETA());
        Serializable nextVvdGkey = nextvvd.getCvdGkey();
        endHibernate();

        //Optionally user can set the Previous visits ATD, hence set it now.
        startHibernateAtYard1111();
        FieldChanges transitFcs = new FieldChanges();
        // Only the ATD is applied, and the first visit was stored without an ETD, so the ETA
        // checked below is compared with the ATD.
        transitFcs.setFieldChange(VesselVisitField.VVD_A_T_D, cvAtFcy1ATD);
        vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        vvdOfCvAtFcy1.applyFieldChanges(transitFcs);
        endHibernate();

        //Now ETA should be set in the next visit
        startHibernateAtYard1111();
        vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        nextvvd = VesselVisitDetails.hydrate(nextVvdGkey);
        assertNotNull("Next Visit not found for visit " + VV_ID, nextvvd);
        assertNotNull("ETA is null for visit " + VV_ID, nextvvd.getCvdETA());
        // DateUtils.truncate to Calendar.DATE zeroes the hour and every smaller field, so only the
        // day is compared. Any transit that keeps the ETA within the ATD's day passes.
        assertEquals(DateUtils.truncate(cvAtFcy1ATD, Calendar.DATE), DateUtils.truncate(nextvvd.getCvdETA(), Calendar.DATE));

        endHibernate();
    }

    /**
     * Checks that moving a vessel visit through ARRIVED, WORKING and DEPARTED leaves its follow-on
     * with an ETA. The first visit has an ATD, an ETD and an itinerary whose calls carry a transit
     * duration of 24. The follow-on is created with vslCreateNextVisit, and after departure
     * findNextVvd must return a visit with an ETA.
     */
    public void testUpdateEtaInNextVisitIfNullWithAtdOfPrevVisitViaAdvanceVesselVisit() {
        final String VV_ID = ArgoTestUtil.getUniqueId("ZEE", 5);
        final Double TRANSIT_DURATION = 24D;
        final Date cvAtFcy1ETA = getDate(3, 2, 30, 0, 0).getTime();
        final Date cvAtFcy1ETD = getDate(3, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATD = getDate(4, 18, 30, 0, 0).getTime();
        final Date cvAtFcy1ATA = getDate(3, 4, 30, 0, 0).getTime();
        final Long[] vvdOfCvAtFcy1Gkey = new Long[1];
        final Long[] cvAtFcy1Gkey = new Long[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cvAtFcy1 = createTestVesselVisit(VV_ID, "MAT");
                // The ATD, gkey, next facility, ETA, ETD, ATA and itinerary are all set in one
                // transaction, so the stored visit already has them when the request runs.
                cvAtFcy1.setCvATD(cvAtFcy1ATD);
                cvAtFcy1Gkey[0] = cvAtFcy1.getCvGkey();
                cvAtFcy1.setCvNextFacility(getFcy112());
                VisitDetails visitOfCvAtFcy1 = cvAtFcy1.getCvCvd();
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_A, cvAtFcy1ETA);
                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_E_T_D, cvAtFcy1ETD);
                cvAtFcy1.setCvATA(cvAtFcy1ATA);
                VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.resolveVvdFromCv(cvAtFcy1);
                assertNotNull(vvdOfCvAtFcy1);
                vvdOfCvAtFcy1Gkey[0] = (Long) vvdOfCvAtFcy1.getCvdGkey();

                // The itinerary id reuses the unique visit id; both calls get the 24 transit
                // duration, and the itinerary is attached to the visit details by gkey.
                CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(VV_ID, null);
                PointCall pc = itinerary.addCarrierCall("OAK", "1", "H",
                        new String[]{"LYT", "KHH"});
                pc.setCallTransitDuration(TRANSIT_DURATION);
                pc = itinerary.addCarrierCall("LYT", "1", "B",
                        new String[]{"HON", "KHH"});
                pc.setCallTransitDuration(TRANSIT_DURATION);

                visitOfCvAtFcy1.setFieldValue(ArgoField.CVD_ITINERARY, itinerary.getItinGkey());
            }
        });

        BizRequest request = new BizRequest(getTestUserContextAtYrd1121());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_GKEY, vvdOfCvAtFcy1Gkey[0]);
        changes.setFieldChange(VesselVisitField.VVD_ID, VV_ID);
        changes.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, "1234567");
        changes.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, "1");
        CrudOperation crud = new CrudOperation(null, 1, "VesselVisitDetails", changes, vvdOfCvAtFcy1Gkey);
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvdOfCvAtFcy1Gkey[0]);
        request.addCrudOperation(crud);
        // Same request as in the request-based test. It must succeed before the phases are
        // advanced, since the check at the end needs a follow-on to exist.
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslCreateNextVisit");
        assertTrueResponseSuccess(response);

        // The ARRIVED step passes the first visit's dates along with the gkey array; the later
        // steps pass only the gkey array.
        advanceVesselVisit(CarrierVisitPhaseEnum.ARRIVED, vvdOfCvAtFcy1Gkey, cvAtFcy1ATD,
                cvAtFcy1ATA, cvAtFcy1ETD, cvAtFcy1ETA, cvAtFcy1ATA, cvAtFcy1ATD);

        advanceVesselVisit(CarrierVisitPhaseEnum.WORKING, vvdOfCvAtFcy1Gkey);

        // Only the DEPARTED step's messages are checked for success; the results of the ARRIVED
        // and WORKING steps are not inspected.
        MessageCollector mc = advanceVesselVisit(CarrierVisitPhaseEnum.DEPARTED, vvdOfCvAtFcy1Gkey);
        assertTrueResponseSuccess(mc);

        startHibernateAtYard1111();
        VesselVisitDetails vvdOfCvAtFcy1 = VesselVisitDetails.hydrate(vvdOfCvAtFcy1Gkey[0]);
        // A fresh block after all phase steps reloads the first visit by gkey and follows its next
        // link to read the follow-on's ETA.
        VesselVisitDetails nextvvd = vvdOfCvAtFcy1.findNextVvd();
        assertNotNull("Next Visit not found for visit " + VV_ID, nextvvd);
        assertNotNull("ETA is null for visit " + VV_ID, nextvvd.getCvdETA());
        endHibernate();
    }
}
