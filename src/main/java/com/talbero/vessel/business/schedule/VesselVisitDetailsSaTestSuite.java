/*
 * Runs JUnit integration tests against the vessel visit details entity and the services around it:
 * creation rules at a non-operational facility, receival checks driven by begin-receive and cutoff
 * times, event field-change history, CRUD validations, purging, visit locks, itinerary updates,
 * privileges and the close-departed batch job. Most tests follow one pattern. They open a session
 * with a startHibernateAt... or sessionFor... helper, capture primary keys, and end the session so
 * the work is committed. They then hydrate the entities again in a fresh session before asserting,
 * so each check reads persisted state. Several tests reuse the fixed ids held in instance fields,
 * so each of those tests first cancels and purges any leftovers from an earlier run before
 * creating its data.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.CarrierField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ArgoVesselManager;
import com.talbero.argo.business.api.CarrierVisitPhaseRules;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.argo.web.ArgoGuiMetafield;
import com.talbero.framework.SecurityBizMetafield;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitReroutePosterPea;
import com.talbero.inventory.web.InventoryGuiMetafield;
import com.talbero.security.SecurityField;
import com.talbero.security.authorization.IPrivilege;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.event.EventFieldChange;
import com.talbero.services.business.event.EventManagerPea;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.web.ServicesGuiMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.util.DateUtil;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The class <code> VesselVisitDetailsSaTestSuite </code> tests the integrity of  Vessel Visit Details
 */

public class VesselVisitDetailsSaTestSuite extends AbstractInventoryTestCase {

    /**
     * JUnit 3 passes the test method name through this constructor, and the base case uses it to
     * select which test method the instance runs.
     */
    public VesselVisitDetailsSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * TestSuite built from the class picks up every public no-argument method whose name starts
     * with "test", creating one instance of this class for each.
     */
    public static Test suite() {
        return new TestSuite(VesselVisitDetailsSaTestSuite.class);
    }


    public void testVesselVisitDetailsCreation() {

        LOGGER.info("testVesselVisitDetailsCreation: START");
        startHibernateAtYard1111();
        // Fixed ids collide with data from earlier runs, so the first session clears them before
        // anything is created.
        String visitIdNonOp = "VVD_NON_OP";
        String vslId = "VVD_TS_3";
        Facility testNonOpFacility = getFcy11NonOp();
        Complex complex = testNonOpFacility.getFcyComplex();
        // Any leftover visit is marked canceled before purgeAllVisits removes all visits with this
        // id across the facility's complex.
        CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(testNonOpFacility, visitIdNonOp);
        if (carrierVisit != null) {
            carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
        }
        purgeAllVisits(complex, visitIdNonOp);
        // Ending the session commits the cleanup before the visit and vessel are created again in
        // a separate session.
        endHibernate();


        startHibernateAtYard1111();
        testNonOpFacility = getFcy11NonOp();
        // The visit and the vessel are recreated here, and only their gkeys are kept, declared
        // final so the anonymous callbacks below can capture them and hydrate fresh copies inside
        // their own transactions.
        carrierVisit = CarrierVisit.findOrCreateVesselVisit(testNonOpFacility, visitIdNonOp);
        final Serializable carrierVisitGkey = carrierVisit.getCvGkey();
        Vessel vessel = Vessel.findOrCreateVessel(vslId, "16", null, vslId, VesselClass.findOrCreateUnknownVesselClass(), getTestLineOp1(), StowageSchemeEnum.ISO);
        final Serializable vesselGkey = vessel.getVesGkey();
        endHibernate();


        // invoke runs the callback in a transaction and returns its MessageCollector. A business
        // error raised inside is reported in the collector instead of escaping, so the assertion
        // that follows can check for a specific key. With no voyage numbers and no out call
        // number, the expected error is the missing out call number.
        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(carrierVisitGkey);
                Vessel vsl = Vessel.hydrate(vesselGkey);
                // Arguments after the vessel are, as the calls in this test show, the inbound
                // voyage, the outbound voyage and the out call number. Here all three are null.
                VesselVisitDetails.createVesselVisitDetails(cv, null, null, vsl, null, null, null, DataSourceEnum.TESTING);
            }
        });

        assertResponseFailed(mc, VesselPropertyKeys.VVD_FOR_NON_OP_FACILITY_REQUIRES_OUT_CALL_NBR);

        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(carrierVisitGkey);
                Vessel vsl = Vessel.hydrate(vesselGkey);
                // With the out call number now set to "1" but both voyage numbers still null, the
                // expected error moves on to the requirement for at least one voyage number.
                VesselVisitDetails.createVesselVisitDetails(cv, null, null, vsl, null, null, "1", DataSourceEnum.TESTING);
            }
        });

        assertResponseFailed(mc, VesselPropertyKeys.VVD_FOR_NON_OP_FACILITY_NEEDS_EITHER_IB_OR_OB_VOY_NBR);

        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(carrierVisitGkey);
                Vessel vsl = Vessel.hydrate(vesselGkey);
                // Only the inbound voyage "2" is given, and the outbound voyage is expected to be
                // copied from it, so getVvdObVygNbr returns "2".
                VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(cv, null, null, vsl, "2", null, "1", DataSourceEnum.TESTING);
                assertEquals("Ob voy nbr not set to ib voy nbr", "2", vvd.getVvdObVygNbr());

                // clean up the vessel visit for non op facility
                purgeAllVisits(complex, visitIdNonOp);
            }
        });

        assertTrueResponseSuccess(mc);

        startHibernateAtYard1111();
        carrierVisit = CarrierVisit.findOrCreateVesselVisit(getFcy11NonOp(), visitIdNonOp);
        vessel = (Vessel) HibernateApi.getInstance().load(Vessel.class, vesselGkey);
        try {
            // This time only the outbound voyage "3" is given, with out call "2". The outbound
            // value must be kept as "3", and no error may be raised.
            VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(carrierVisit, null, null, vessel, null, "3", "2", DataSourceEnum.TESTING);
            assertEquals("Ob voy nbr not set to ib voy nbr", "3", vvd.getVvdObVygNbr());
        } catch (Exception bv) {
            failOnException("no exception expected", bv);
        }

        // clean up the vessel visit for non op facility
        purgeAllVisits(complex, visitIdNonOp);
        endHibernate();

        startHibernateAtYard1111();
        carrierVisit = CarrierVisit.findOrCreateVesselVisit(getFcy11NonOp(), visitIdNonOp);
        vessel = (Vessel) HibernateApi.getInstance().load(Vessel.class, vesselGkey);
        try {
            // Repeats the inbound-only case with a carrier service attached, to check that a
            // service does not change how the outbound voyage is defaulted.
            VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(carrierVisit, getDummyService(), null, vessel, "2", null, "1", DataSourceEnum.TESTING);
            assertEquals("Ob voy nbr not set to ib voy nbr", "2", vvd.getVvdObVygNbr());
        } catch (Exception bv) {
            failOnException("no exception expected", bv);
        }

        // clean up the vessel visit for non op facility
        purgeAllVisits(complex, visitIdNonOp);
        endHibernate();
        LOGGER.info("testVesselVisitDetailsCreation: END");
    }

    /**
     * Returns the service with id "NOP", creating it as a vessel service on the first test
     * itinerary when it is missing. Repeated runs therefore reuse one record instead of adding
     * duplicates.
     */
    private CarrierService getDummyService() {
        CarrierService service = CarrierService.findCarrierService("NOP");
        if (service == null) {
            service = CarrierService.createCarrierService("NOP", "Non op test", LocTypeEnum.VESSEL, getCarrierItinerary1());
        }
        return service;
    }

    public void testVesselVisitDetailsForBeginReceiveFutureDate() {
        // Unique ids keep this test independent of data left by other runs. The container id only
        // has to be a string that the receival check can look up among late arrivals.
        String visitID = ArgoTestUtil.getUniqueId("VBR", 5);
        String ctrID = ArgoTestUtil.getUniqueId("DCTU");

        // The offset passed to getEffectiveDate is used throughout this class as a day count
        // relative to now, matching the local variable names.
        Date tomorrow = getEffectiveDate(1);

        startHibernateAtFcy111();
        CarrierVisit cv = createTestVesselVisit(visitID, "POPEYE");
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        Serializable vvdGkey = vvd.getCvdGkey();
        // Begin-receive and empty-pickup are both set one day ahead on the visit, so the visit is
        // not yet open for receivals when the check runs.
        vvd.setVvdTimeBeginReceive(tomorrow);
        vvd.setVvdTimeEmptyPickup(tomorrow);
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        // The two trailing flags of isValidForReceivals mark the unit as hazardous and as reefer,
        // in that order, as the hazard tests (true, false) and the reefer tests (false, true)
        // show. A future begin-receive must reject the unit whatever the flags are.
        assertFalse("Receivals should be rejected, begin receive is set to future date" + vvd.getVvdTimeBeginReceive(), vvd.isValidForReceivals(vvd.getCvdCv(), line, ctrID, true, true));

        endHibernate();

    }


    public void testVesselVisitDetailsForBeginReceivePastButBeforeCutoffDate() {
        String visitID = ArgoTestUtil.getUniqueId("VBC", 5);
        String ctrID = ArgoTestUtil.getUniqueId("DCCU");

        Date yesterday = getEffectiveDate(-1);
        Date dayBeforeYesterday = getEffectiveDate(-2);

        startHibernateAtFcy111();
        CarrierVisit cv = createTestVesselVisit(visitID, "POPEYE");
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        Serializable vvdGkey = vvd.getCvdGkey();
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        // The visit-line record for the test line operator must already exist after
        // createTestVesselVisit. This test only edits it and never creates it.
        VesselVisitLine vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        assertNotNull("VV Line can't be null", vvLine);
        Serializable vvLineGkey = vvLine.getVvlineGkey();

        // Begin-receive on the line is set to yesterday and empty pickup to two days ago, while
        // the visit-level fields stay unset. The following check shows that the line's values
        // alone open receivals.
        vvLine.setVvlineTimeBeginReceive(yesterday);
        vvLine.setVvlineTimeEmptyPickup(dayBeforeYesterday);
        endHibernate();


        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        // With begin-receive in the past and no cargo cutoff on either level, a dry unit (both
        // flags false) must be accepted.
        assertTrue("Receivals should not be rejected, begin receive in VV Line is set to Yesterday" + vvLine.getVvlineTimeBeginReceive() + " date and cargo cuttoff time is not specified " + vvLine.getVvlineTimeCargoCutoff(), vvd.isValidForReceivals(vvd.getCvdCv(), line, ctrID, false, false));

        endHibernate();


        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        // Adds a cargo cutoff one day ahead on the visit, which still lies in the future, so the
        // next check must still accept.
        vvd.setVvdTimeCargoCutoff(getTomorrowDate());
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        assertTrue("Receivals should not be rejected, begin receive in VV Line is set to Yesterday " + vvLine.getVvlineTimeBeginReceive() + " date and cargo cuttoff time in VVD is set to Tomorrow date " + vvd.getVvdTimeCargoCutoff(), vvd.isValidForReceivals(vvd.getCvdCv(), line, ctrID, false, false));

        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        // The visit cutoff is moved to yesterday while the line cutoff is set to tomorrow. The
        // check that follows expects acceptance, so for this line the line-level cutoff takes
        // precedence over the visit-level one.
        vvd.setVvdTimeCargoCutoff(yesterday);
        vvLine.setVvlineTimeCargoCutoff(getTomorrowDate());
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        assertTrue("Receivals should not be rejected, begin receive in VV Line is set to Yesterday date " + vvd.getVvdTimeCargoCutoff() + " and cargo cuttoff time in VVLine is set to Tomorrow date " + vvLine.getVvlineTimeCargoCutoff(), vvd.isValidForReceivals(vvd.getCvdCv(), line, ctrID, false, false));


        endHibernate();

    }


    public void testVesselVisitDetailsForReeferCutoff() {
        String visitID = ArgoTestUtil.getUniqueId("VRC", 5);
        String rfrCtrID = ArgoTestUtil.getUniqueId("RFCU");

        startHibernateAtFcy111();
        CarrierVisit cv = createTestVesselVisit(visitID, "POPEYE");
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        Serializable vvdGkey = vvd.getCvdGkey();
        endHibernate();

        Date yesterday = getEffectiveDate(-1);
        Date tomorrow = getEffectiveDate(1);
        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        VesselVisitLine vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        assertNotNull("VV Line can't be null", vvLine);
        Serializable vvLineGkey = vvLine.getVvlineGkey();

        // The visit is opened for receivals, with begin-receive and empty pickup yesterday, so the
        // only reason left to reject is the reefer cutoff, which is also set to yesterday.
        vvd.setVvdTimeBeginReceive(yesterday);
        vvd.setVvdTimeEmptyPickup(yesterday);
        vvd.setVvdTimeReeferCutoff(yesterday);
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        // The reefer flag (last argument) is true, so the past reefer cutoff on the visit must
        // reject the unit.
        assertFalse("Reefer Container can't be received it past reefer cuttoff time, reefer cuttoff time in VVD is set to YesterDay " + vvd.getVvdTimeReeferCutoff(), vvd.isValidForReceivals(vvd.getCvdCv(), line, rfrCtrID, false, true));
        endHibernate();


        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        // The visit cutoff is pushed to tomorrow while the line cutoff is set to yesterday.
        // Rejection is still expected, so a past line-level reefer cutoff is enough to block the
        // line's units.
        vvd.setVvdTimeReeferCutoff(tomorrow);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        vvLine.setVvlineTimeReeferCutoff(yesterday);
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        assertFalse("Reefer Container can't be received it past reefer cuttoff time, reefer cuttoff time in VVLine is set to YesterDay " + vvLine.getVvlineTimeReeferCutoff(), vvd.isValidForReceivals(vvd.getCvdCv(), line, rfrCtrID, false, true));

        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvd.setVvdTimeReeferCutoff(tomorrow);
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        vvLine.setVvlineTimeReeferCutoff(yesterday);
        // A late-arrival record keyed by the container id is the exemption under test. With the
        // same past line cutoff, this unit must now be accepted.
        LateArrival rfrLateArvl = LateArrival.createLateArrival(vvd, rfrCtrID, null);
        assertNotNull(rfrLateArvl);
        Serializable arrivalGkey = rfrLateArvl.getVvlateGkey();
        endHibernate();
        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        rfrLateArvl = LateArrival.hydrate(arrivalGkey);
        assertNotNull(rfrLateArvl);
        // Confirms the late arrival persisted with the expected unit id before the receival check
        // depends on it.
        assertEquals(rfrLateArvl.getVvlateUnitId(), rfrCtrID);
        assertTrue("Reefer Container is on late arrival and it should not get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, rfrCtrID, false, true));


        endHibernate();
    }


    public void testVesselVisitDetailsForHazardCutoff() {
        String visitID = ArgoTestUtil.getUniqueId("VRC", 5);
        String hzdCtrID = ArgoTestUtil.getUniqueId("HZCU");

        startHibernateAtFcy111();
        CarrierVisit cv = createTestVesselVisit(visitID, "POPEYE");
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        Serializable vvdGkey = vvd.getCvdGkey();
        VesselVisitLine vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        assertNotNull("VV Line can't be null", vvLine);
        Serializable vvLineGkey = vvLine.getVvlineGkey();
        endHibernate();

        Date yesterday = getEffectiveDate(-1);
        Date tomorrow = getEffectiveDate(1);
        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        // Only the hazard cutoff is set on the visit. Begin-receive is left as
        // createTestVesselVisit produced it, and the hazardous flag below is what makes this
        // cutoff apply.
        vvd.setVvdTimeHazCutoff(yesterday);
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        assertFalse("Hazard Container can't be received, it past hazard cuttoff time, hazard cuttoff time in VVD is set to YesterDay " + vvd.getVvdTimeHazCutoff(), vvd.isValidForReceivals(vvd.getCvdCv(), line, hzdCtrID, true, false));
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        // Same pattern as the reefer case: the visit cutoff is moved ahead while the line cutoff
        // is in the past, so rejection must come from the line level.
        vvd.setVvdTimeHazCutoff(tomorrow);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        vvLine.setVvlineTimeHazCutoff(yesterday);
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        assertFalse("Hazard Container can't be received it past hazard cuttoff time, hazard cuttoff time in VVLine is set to YesterDay " + vvLine.getVvlineTimeHazCutoff(), vvd.isValidForReceivals(vvd.getCvdCv(), line, hzdCtrID, true, false));

        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvd.setVvdTimeHazCutoff(tomorrow);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        vvLine.setVvlineTimeHazCutoff(yesterday);
        // A late-arrival record for the hazardous container exempts it from the past line cutoff,
        // so the check after the commit must accept it.
        LateArrival hzdLateArvl = LateArrival.createLateArrival(vvd, hzdCtrID, null);
        assertNotNull(hzdLateArvl);
        Serializable arrivalGkey = hzdLateArvl.getVvlateGkey();
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        hzdLateArvl = LateArrival.hydrate(arrivalGkey);
        assertNotNull(hzdLateArvl);
        assertEquals(hzdLateArvl.getVvlateUnitId(), hzdCtrID);
        assertTrue("Hazard Container is on late arrival and it should not get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, hzdCtrID, true, false));

        endHibernate();


    }


    public void testVesselVisitDetailsForCargoCutoff() {
        String visitID = ArgoTestUtil.getUniqueId("VRC", 5);
        String dryCtrID = ArgoTestUtil.getUniqueId("DRCU");

        startHibernateAtFcy111();
        CarrierVisit cv = createTestVesselVisit(visitID, "POPEYE");
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        Serializable vvdGkey = vvd.getCvdGkey();
        VesselVisitLine vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        assertNotNull("VV Line can't be null", vvLine);
        Serializable vvLineGkey = vvLine.getVvlineGkey();
        endHibernate();


        Date yesterday = getEffectiveDate(-1);
        Date tomorrow = getEffectiveDate(1);
        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        // The line cutoff is cleared to null so that only the visit's past cargo cutoff can
        // decide, isolating the visit-level rule for dry units.
        vvd.setVvdTimeCargoCutoff(yesterday);
        vvLine.setVvlineTimeCargoCutoff(null);

        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        assertFalse("Cutoff for Dry container in VVD is set to Yesterday [" + vvd.getVvdTimeCargoCutoff() + "] and it should get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, dryCtrID, false, false));
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        vvd.setVvdTimeCargoCutoff(tomorrow);
        // The levels are swapped, with the visit cutoff in the future and the line cutoff in the
        // past. The dry unit must still be rejected by the line value.
        vvLine.setVvlineTimeCargoCutoff(yesterday);
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        assertFalse("Cutoff for Dry container in VVLine is set to Yesterday and it should get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, dryCtrID, false, false));

        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        vvLine = VesselVisitLine.hydrate(vvLineGkey);
        vvd.setVvdTimeCargoCutoff(tomorrow);
        vvLine.setVvlineTimeCargoCutoff(yesterday);
        // The late arrival for the dry container must override the past line cutoff, just as in
        // the reefer and hazard cases.
        LateArrival cargoArrival = LateArrival.createLateArrival(vvd, dryCtrID, null);
        assertNotNull(cargoArrival);
        Serializable arrivalGkey = cargoArrival.getVvlateGkey();
        endHibernate();

        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        cargoArrival = LateArrival.hydrate(arrivalGkey);
        assertNotNull(cargoArrival);
        assertEquals(cargoArrival.getVvlateUnitId(), dryCtrID);
        // The visit is hydrated a second time in the same session, so the receival check reads the
        // same session state as the late-arrival lookup above.
        vvd = VesselVisitDetails.hydrate(vvdGkey);
        line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        assertTrue("Dry Container is on late arrival and it should not get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, dryCtrID, false, false));


        endHibernate();
    }


    public void testVesselVisitDetailsForBeginReceiveAndCutoff() {
        // Walks the begin-receive, cargo, reefer and hazard rules in one sequence against a single
        // visit, using the fixed ids in the instance fields. Each step therefore depends on the
        // state left by the steps before it.
        LOGGER.info("testVesselVisitDetailsForBeginReceiveAndCutoff: START");


        startHibernateAtYard1111();
        // The visit is canceled, then its vessel's schedule details and the vessel itself are
        // deleted, so findOrCreate below builds a fresh visit instead of reusing one that still
        // carries cutoffs or late arrivals from an earlier run.
        CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), _visitId);
        if (carrierVisit != null) {
            carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
        }

        Vessel vessel = Vessel.findVesselById(_vesselID);
        if (vessel != null) {
            purgeVesselScheduleDetails(vessel);
            ArgoUtils.carefulDelete(vessel);
        }
        endHibernate();


        startHibernateAtFcy111();
        // Creates or finds visit details at facility 111 for the fixed visit id, with the first
        // test service and itinerary and the fixed voyage numbers. The gkey is the only thing
        // carried into later sessions.
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy111(), _visitId, createVessel(_vesselID, _lloydsId), getVslService1(), getCarrierItinerary1(), _inVoyNbr, _outVoyNbr, "1");
        Serializable vvdGkey = vvd.getCvdGkey();
        endHibernate();

        assertNotNull("Problem in creating vessel visit details", vvdGkey);


        // With no begin-receive on the visit, no line operator passed and nothing else set, the
        // dry unit is expected to be accepted.
        assertTrue("No Begin Receive is entered in VVD and No Vvline, it should not stop receivals", vvd.isValidForReceivals(vvd.getCvdCv(), null, _dryCtrId, false, false));

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        // Begin-receive and empty pickup are moved to tomorrow on the visit. The line operator is
        // resolved in this session and then reused by every later check in the test.
        vvd.setVvdTimeBeginReceive(getTomorrowDate());
        vvd.setVvdTimeEmptyPickup(getTomorrowDate());
        LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        // Both flags are true here, and the future begin-receive must reject the unit regardless.
        assertFalse("Receivals should be rejected, begin receive is set to Tomorrow date", vvd.isValidForReceivals(vvd.getCvdCv(), line, _dryCtrId, true, true));

        endHibernate();


        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        VesselVisitLine vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        assertNotNull("VV Line can't be null", vvLine);

        // The line opens receivals a day earlier than the visit, which is still set to tomorrow.
        // The next check expects acceptance, so the line's begin-receive takes precedence over the
        // visit's for that line.
        vvLine.setVvlineTimeBeginReceive(getYesterdayDate());
        vvLine.setVvlineTimeEmptyPickup(getDayBeforeYesterday());
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertTrue("Receivals should not be rejected, begin receive in VV Line is set to Yesterday date and cargo cuttoff time is not specified", vvd.isValidForReceivals(vvd.getCvdCv(), line, _dryCtrId, false, false));

        endHibernate();


        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvd.setVvdTimeCargoCutoff(getTomorrowDate());
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertTrue("Receivals should not be rejected, begin receive in VV Line is set to Yesterday date and cargo cuttoff time in VVD is set to Tomorrow date", vvd.isValidForReceivals(vvd.getCvdCv(), line, _dryCtrId, false, false));

        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        // The visit's begin-receive is brought back to yesterday while its cargo cutoff goes into
        // the past and the line cutoff into the future. Acceptance is still expected because the
        // line cutoff decides.
        vvd.setVvdTimeBeginReceive(getYesterdayDate());
        vvd.setVvdTimeCargoCutoff(getYesterdayDate());
        vvLine.setVvlineTimeCargoCutoff(getTomorrowDate());
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertTrue("Receivals should not be rejected, begin receive in VV Line is set to Yesterday date and cargo cuttoff time in VVLine is set to Tomorrow date", vvd.isValidForReceivals(vvd.getCvdCv(), line, _dryCtrId, false, false));

        endHibernate();


        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvd.setVvdTimeBeginReceive(getYesterdayDate());
        vvd.setVvdTimeEmptyPickup(getYesterdayDate());
        // From here the reefer rules are rechecked against the reefer container id, following the
        // same steps as the dedicated reefer test: visit cutoff past, then line cutoff past, then
        // a late-arrival exemption.
        vvd.setVvdTimeReeferCutoff(getYesterdayDate());
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertFalse("Reefer Container can't be received it past reefer cuttoff time, reefer cuttoff time in VVD is set to YesterDay", vvd.isValidForReceivals(vvd.getCvdCv(), line, _reeferCtrId, false, true));

        endHibernate();


        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvd.setVvdTimeReeferCutoff(getTomorrowDate());
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        vvLine.setVvlineTimeReeferCutoff(getYesterdayDate());
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertFalse("Reefer Container can't be received it past reefer cuttoff time, reefer cuttoff time in VVLine is set to YesterDay", vvd.isValidForReceivals(vvd.getCvdCv(), line, _reeferCtrId, false, true));

        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvd.setVvdTimeReeferCutoff(getTomorrowDate());
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        vvLine.setVvlineTimeReeferCutoff(getYesterdayDate());
        // This late arrival stays on the visit after the test ends. purgeVesselScheduleDetails
        // looks for exactly these three container ids on the next run and deletes the records.
        LateArrival.createLateArrival(vvd, _reeferCtrId, null);
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertTrue("Reefer Container is on late arrival and it should not get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, _reeferCtrId, false, true));

        endHibernate();


        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        // Hazard rules follow, in the same three steps, using the hazard container id and the
        // hazardous flag.
        vvd.setVvdTimeHazCutoff(getYesterdayDate());
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertFalse("Hazard Container can't be received, it past hazard cuttoff time, hazard cuttoff time in VVD is set to YesterDay", vvd.isValidForReceivals(vvd.getCvdCv(), line, _hazardCtrId, true, false));
        endHibernate();


        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvd.setVvdTimeHazCutoff(getTomorrowDate());
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        vvLine.setVvlineTimeHazCutoff(getYesterdayDate());
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertFalse("Hazard Container can't be received it past hazard cuttoff time, hazard cuttoff time in VVLine is set to YesterDay", vvd.isValidForReceivals(vvd.getCvdCv(), line, _hazardCtrId, true, false));

        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvd.setVvdTimeHazCutoff(getTomorrowDate());
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        vvLine.setVvlineTimeHazCutoff(getYesterdayDate());
        LateArrival.createLateArrival(vvd, _hazardCtrId, null);
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertTrue("Hazard Container is on late arrival and it should not get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, _hazardCtrId, true, false));

        endHibernate();


        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        vvd.setVvdTimeCargoCutoff(getYesterdayDate());
        // Cargo rules come last. The line cutoff is cleared first so that the visit's past cutoff
        // alone must reject the dry unit.
        vvLine.setVvlineTimeCargoCutoff(null);
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertFalse("Cutoff for Dry container in VVD is set to Yesterday and it should get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, _dryCtrId, false, false));
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        vvd.setVvdTimeCargoCutoff(getTomorrowDate());
        vvLine.setVvlineTimeCargoCutoff(getYesterdayDate());
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertFalse("Cutoff for Dry container in VVLine is set to Yesterday and it should get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, _dryCtrId, false, false));

        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        vvLine = VesselVisitLine.findVesselVisitLine(vvd, getTestLineOp1());
        vvd.setVvdTimeCargoCutoff(getTomorrowDate());
        vvLine.setVvlineTimeCargoCutoff(getYesterdayDate());
        LateArrival.createLateArrival(vvd, _dryCtrId, null);
        endHibernate();

        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        assertTrue("Dry Container is on late arrival and it should not get rejected", vvd.isValidForReceivals(vvd.getCvdCv(), line, _dryCtrId, false, false));

        endHibernate();
    }


    public void testUpdateEventWithFieldChanges() {
        // Each of the three numbered steps changes one field, commits it, and then in a new
        // session reads the visit's "UPDATE_VV" event history to confirm the changed field is
        // named among the event's field changes.
        String newIbVygNbr = "INVOY00";
        String newInVesselCaptain = "James Kirk";


        startHibernateAtYard1111();
        // Same cleanup as the receival test, because this test reuses the fixed visit id, vessel
        // id and voyage numbers from the instance fields.
        CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), _visitId);
        if (carrierVisit != null) {
            carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
        }
        Vessel vessel = Vessel.findVesselById(_vesselID);
        if (vessel != null) {
            purgeVesselScheduleDetails(vessel);
            ArgoUtils.carefulDelete(vessel);
        }

        endHibernate();


        startHibernateAtFcy111();
        carrierVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), _visitId);
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy111(), _visitId, createVessel(_vesselID, _lloydsId), getVslService1(), getCarrierItinerary1(), _inVoyNbr, _outVoyNbr, "1");
        Serializable vvdGkey = vvd.getCvdGkey();
        assertNotNull("Problem in creating vessel visit details", vvdGkey);
        endHibernate();



        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        VesselVisitDetails vvdtls = (VesselVisitDetails) HibernateApi.getInstance().load(VesselVisitDetails.class, vvdGkey);
        EventType serviceType = EventType.findEventType("UPDATE_VV");
        EventManager em = new EventManagerPea();
        // get(0) needs at least one "UPDATE_VV" event for the visit to exist already. If the
        // history is empty, the list throws before any change has been made.
        List serviceHistory = em.getEventHistory(serviceType, vvdtls);
        Event event = (Event) serviceHistory.get(0);
        Set eventFieldChanges = event.getEvntFieldChanges();


        // Test #1 - publish ETA change test.
        vvd.setVvdPublishedEta(ArgoUtils.timeNow());
        HibernateApi.getInstance().saveOrUpdate(vvd);
        endHibernate();


        startHibernateAtYard1111();
        vvdtls = (VesselVisitDetails) HibernateApi.getInstance().load(VesselVisitDetails.class, vvdGkey);
        serviceHistory = em.getEventHistory(serviceType, vvdtls);
        // Each step treats the first entry of the history as the event for the change just saved,
        // and checks it by metafield id.
        event = (Event) serviceHistory.get(0);
        eventFieldChanges = event.getEvntFieldChanges();
        Boolean found = doesFieldNameMatch(event, VesselField.VVD_PUBLISHED_ETA.getFieldId());
        assertTrue("Field change name does not match for Published ETA update", found);
        endHibernate();


        // Test #2 - inbound voyage change test.
        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        // Changing the inbound voyage number must produce a field change carrying the inbound
        // voyage metafield id.
        vvd.setVvdIbVygNbr(newIbVygNbr);
        HibernateApi.getInstance().saveOrUpdate(vvd);
        endHibernate();

        startHibernateAtYard1111();
        vvdtls = (VesselVisitDetails) HibernateApi.getInstance().load(VesselVisitDetails.class, vvdGkey);
        serviceHistory = em.getEventHistory(serviceType, vvdtls);
        event = (Event) serviceHistory.get(0);
        eventFieldChanges = event.getEvntFieldChanges();
        found = doesFieldNameMatch(event, VesselField.VVD_IB_VYG_NBR.getFieldId());
        assertTrue("Field change name does not match for Inbound Voyage update", found);
        endHibernate();

        // Test #3 - captain change test.
        startHibernateAtYard1111();
        vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vvdGkey);
        // The inbound vessel captain is a free-text field, so this step confirms that plain text
        // fields also produce field changes. The message text is reused from step 2.
        vvd.setVvdInVesselCaptain(newInVesselCaptain);
        HibernateApi.getInstance().saveOrUpdate(vvd);
        endHibernate();

        startHibernateAtYard1111();
        vvdtls = (VesselVisitDetails) HibernateApi.getInstance().load(VesselVisitDetails.class, vvdGkey);
        serviceHistory = em.getEventHistory(serviceType, vvdtls);
        event = (Event) serviceHistory.get(0);
        eventFieldChanges = event.getEvntFieldChanges();
        found = doesFieldNameMatch(event, VesselField.VVD_IN_VESSEL_CAPTAIN.getFieldId());
        assertTrue("Field change name does not match for Inbound Voyage update", found);
        endHibernate();
    }

    public void testValidateUpdateLineOperator() {
        String eqID = ArgoTestUtil.getUniqueId("PMPU", 5);
        String vvID = ArgoTestUtil.getUniqueId("PMPV", 4);
        // Two unique line ids are used. The visit is created for the first, and the second is
        // created as a separate line operator that the unit is later moved to.
        String lineID = ArgoTestUtil.getUniqueId("VVIN", 4);
        String lineIDNew = ArgoTestUtil.getUniqueId("NVLIN", 4);

        startHibernateAtYard1111();
        CarrierVisit cv = createTestVesselVisit(vvID, lineID);
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        final Serializable vvdGkey = vvd.getCvdGkey();
        CarrierVisit.getGenericTruckVisit(getCpx11());
        // The new line operator's primary key is captured so the update request below can name it
        // after this session has closed.
        LineOperator line = LineOperator.findOrCreateLineOperator(lineIDNew);
        final Serializable lineGkey = line.getPrimaryKey();
        endHibernate();

        Serializable ufvGkey = null;
        try {
            startHibernateAtYard1111();
            // A yard unit is created and given the visit as its outbound carrier. ufvGkey stays
            // null only if creation throws, and in that case failOnException fails the test first.
            UnitFacilityVisit ufv = makeUfv(eqID, UfvTransitStateEnum.S40_YARD);

            vvd = VesselVisitDetails.hydrate(vvdGkey);
            ufv.updateObCv(vvd.getCvdCv());
            ufvGkey = ufv.getUfvGkey();
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        } finally {
            endHibernate();
        }

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(UnitField.UFV_LINE_OPERATOR, lineGkey);
        // Moving the unit to a line operator that has no role on its outbound visit must be
        // refused with LINE_NOT_ALLOWED.
        BizResponse response = updateLineOperator(changes, new Serializable[] {ufvGkey});
        assertResponseFailed(response, VesselPropertyKeys.LINE_NOT_ALLOWED);
    }

    public void testBerthRecordUpdate() {
        startHibernateAtYard1111();
        String cvId = "VV496";
        Facility fcy = getFcy111();
        final Vessel vsl = createVessel("VS6496", " VS6496");
        // Three routing point ids are used to find or create a service and itinerary with the same
        // id, so repeated runs reuse them.
        String[] unLoc = new String[3];
        unLoc[0] = "OAKPT";
        unLoc[1] = "ATPPT";
        unLoc[2] = "HONPT";
        Serializable cvdGkey1 = null;
        final CarrierService cs = findOrCreateVesselService("PanEx", "Panama Express", unLoc);
        final CarrierItinerary itinerary = findOrCreateItinerary("PanEx", unLoc);
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(fcy, cvId, vsl, cs, itinerary, "ui496", "ui496", "9");
        cvdGkey1 = vvd.getCvdGkey();
        final Quay quay = Quay.findOrCreateQuay(fcy, "Quay1");
        // A starboard berthing on Quay1 is created for the visit. This berthing is the record
        // whose ETA and ETD the advance-visit request is expected to update.
        VesselVisitBerthing.findOrCreateBerthing(quay, vvd, BerthSideTypeEnum.STARBOARD, DataSourceEnum.TESTING);

        // ETA and ETD come from the base getDate helper with first arguments 3 and 30, so ETA
        // falls before ETD and passes the ETA-versus-ETD validation tested separately below.
        final Date vvETAdate = getDate(3, 0, 0, 0, 0).getTime();
        final Date vvETDdate = getDate(30, 0, 0, 0, 0).getTime();
        endHibernate();

        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_E_T_A, vvETAdate);
        changes.setFieldChange(VesselVisitField.VVD_E_T_D, vvETDdate);
        // A single CRUD operation on the visit-details entity carries the ETA and ETD changes, and
        // the request is run through the "vslAdvanceVesselVisit" action.
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Serializable[] {cvdGkey1});
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");

        assertTrueResponseSuccess(response);
        sleep(2);

        startHibernateAtYard1111();
        // Rereading in a new session, the berthing's ETA and ETD must equal those now stored on
        // the visit details, showing that the update reached the berthing.
        VesselVisitBerthing vvBerthing = VesselVisitBerthing.findBerthing(quay, vvd);
        assertNotNull(vvBerthing);
        VesselVisitDetails vvd1 = (VesselVisitDetails) HibernateApi.getInstance().get(VesselVisitDetails.class, cvdGkey1);
        assertEquals("VV ETA Date not set to Berthing record ETA", vvBerthing.getBrthgETA(), vvd1.getCvdETA());
        assertEquals("VV ETD Date not set to Berthing record ETD", vvBerthing.getBrthgETD(), vvd1.getCvdETD());
        endHibernate();
    }

    public void testValidateETAAndETD() {
        startHibernateAtYard1111();
        String cvId = "VV789";
        Facility fcy = getFcy111();
        final Vessel vsl = createVessel("VS6496", " VS6496");
        String[] unLoc = new String[3];
        unLoc[0] = "OAKPT";
        unLoc[1] = "ATPPT";
        unLoc[2] = "HONPT";
        Serializable cvdGkey1 = null;
        final CarrierService cs = findOrCreateVesselService("PanEx", "Panama Express", unLoc);
        final CarrierItinerary itinerary = findOrCreateItinerary("PanEx", unLoc);
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(fcy, cvId, vsl, cs, itinerary, "ui789", "ui789", "8");
        cvdGkey1 = vvd.getCvdGkey();

        // ETA and ETD are built with identical arguments, so they are equal. Equal values must
        // already fail with ETA_AFTER_OR_EQUALS_ETD, so ETA must be strictly before ETD.
        final Date vvETAdate = getDate(30, 0, 0, 0, 0).getTime();
        final Date vvETDdate = getDate(30, 0, 0, 0, 0).getTime();
        endHibernate();

        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_E_T_A, vvETAdate);
        changes.setFieldChange(VesselVisitField.VVD_E_T_D, vvETDdate);
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Serializable[] {cvdGkey1});
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");

        assertResponseFailed(response, VesselPropertyKeys.ETA_AFTER_OR_EQUALS_ETD);
    }

    public void testValidateTimeStartPastCurrentDate() {
        // Index 0 holds the carrier-visit gkey and index 1 the visit-details gkey. An array is
        // used because the lambdas can only capture effectively final locals but can write into
        // array elements.
        final Long[] cvdGkey1 = new Long[2];
        final String lineId = "POPEYE";
        // A random suffix below 9999 keeps the vessel id mostly unique between runs. Two runs can
        // still draw the same number.
        final String vesId = "SVSL" + new Random().nextInt(9999);
        final String vcId = "MCLSS";
        createLineOperator(lineId);
        cvdGkey1[0] = createCarrierVisit(lineId, vesId, vcId);
        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit cv = CarrierVisit.hydrate(cvdGkey1[0]);
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            cvdGkey1[1] = vvd.getCvdGkey();
        }).throwIfError();
        // 1440 minutes is 24 hours, so the start-work time lies one day after now.
        Date nextDate = DateUtils.addMinutes(ArgoUtils.timeNow(), 1440);
        sessionForYard1111().invokeRunnable(() -> {
            // Setting VESSEL_VALIDATE_FUTURE_DATE to "TIME_START_WORK" turns on the future-date
            // check for start work, which the request below is expected to trip. The getSetting
            // call's result is not used.
            getSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE);
            setSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE, "TIME_START_WORK");
        }).throwIfError();
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, nextDate);
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Long[] {cvdGkey1[1]});
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");
        assertResponseFailed(response, VesselPropertyKeys.TIME_START_WORK_AFTER_CURRENT_DATE);
        // The setting is put back to null afterwards so later tests run without the future-date
        // check. This reset only runs if the assertion above passes.
        sessionForYard1111().invokeRunnable(() -> {
            getSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE);
            setSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE, null);
        }).throwIfError();
    }

    public void testValidateTimeEndPastCurrentDate() {
        final Long[] cvdGkey1 = new Long[2];
        final String lineId = "POPEYE";
        final String vesId = "SVSL" + new Random().nextInt(9999);
        final String vcId = "MCLSS";
        createLineOperator(lineId);
        cvdGkey1[0] = createCarrierVisit(lineId, vesId, vcId);
        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit cv = CarrierVisit.hydrate(cvdGkey1[0]);
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            cvdGkey1[1] = vvd.getCvdGkey();
        }).throwIfError();
        Date nextDate = DateUtils.addMinutes(ArgoUtils.timeNow(), 1440);
        sessionForYard1111().invokeRunnable(() -> {
            getSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE);
            setSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE, "TIME_END_WORK");
        }).throwIfError();

        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        FieldChanges changes = new FieldChanges();
        // Start work is set to now so that only the end-work time, 24 hours ahead, can violate the
        // check that was enabled for "TIME_END_WORK".
        changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, ArgoUtils.timeNow());
        changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, nextDate);
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Long[] {cvdGkey1[1]});
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");
        assertResponseFailed(response, VesselPropertyKeys.TIME_END_WORK_AFTER_CURRENT_DATE);
        sessionForYard1111().invokeRunnable(() -> {
            getSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE);
            setSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE, null);
        }).throwIfError();
    }

    public void testValidateATAPastCurrentDate() {
        final Long[] cvdGkey1 = new Long[1];
        final String lineId = "POPEYE";
        final String vesId = "SVSL" + new Random().nextInt(9999);
        final String vcId = "MCLSS";
        createLineOperator(lineId);
        cvdGkey1[0] = createCarrierVisit(lineId, vesId, vcId);
        Date nextDate = DateUtils.addMinutes(ArgoUtils.timeNow(), 1440);
        // The ATA check is enabled and the change is made on the carrier visit entity itself
        // through "processCrud", so the error key comes from the carrier visit's properties and
        // not from the vessel ones.
        sessionForYard1111().invokeRunnable(() -> {
            getSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE);
            setSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE, "ATA");
        }).throwIfError();

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(ArgoField.CV_A_T_A, nextDate);
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        CrudOperation crud = new CrudOperation(null, 2, "CarrierVisit", changes, new Long[] {cvdGkey1[0]});
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "processCrud");
        assertResponseFailed(response, ArgoPropertyKeys.CARRIER_VISIT_ATA_AFTER_CURRENT_DATE);
        sessionForYard1111().invokeRunnable(() -> {
            getSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE);
            setSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE, null);
        }).throwIfError();
    }

    public void testValidateATDPastCurrentDate() {
        final Long[] cvdGkey1 = new Long[1];
        final String lineId = "POPEYE";
        final String vesId = "SVSL" + new Random().nextInt(9999);
        final String vcId = "MCLSS";
        createLineOperator(lineId);
        cvdGkey1[0] = createCarrierVisit(lineId, vesId, vcId);
        Date nextDate = DateUtils.addMinutes(ArgoUtils.timeNow(), 1440);
        // Same as the ATA test, but the check enabled for "ATD" is applied to the actual departure
        // time.
        sessionForYard1111().invokeRunnable(() -> {
            getSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE);
            setSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE, "ATD");
        }).throwIfError();

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(ArgoField.CV_A_T_D, nextDate);
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        CrudOperation crud = new CrudOperation(null, 2, "CarrierVisit", changes, new Long[] {cvdGkey1[0]});
        request.addCrudOperation(crud);
        BizResponse response = CrudDelegate.executeBizRequest(request, "processCrud");
        assertResponseFailed(response, ArgoPropertyKeys.CARRIER_VISIT_ATD_AFTER_CURRENT_DATE);
        sessionForYard1111().invokeRunnable(() -> {
            getSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE);
            setSetting(ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE, null);
        }).throwIfError();
    }

    /**
     * Runs in its own committed transaction, so the line operator and equipment types exist before
     * createCarrierVisit looks them up. Any exception becomes a test failure, and throwIfError
     * rethrows errors the session reports.
     */
    private void createLineOperator(final String inLineId) {
        sessionForYard1111().invokeRunnable(() -> {
            try {
                LineOperator lineOperator = LineOperator.findOrCreateLineOperator(inLineId);
                assertNotNull("Line Operator not found", lineOperator);
                lineOperator.setFieldValue(ArgoRefField.BZU_NAME, inLineId);
                // Ad hoc bookings are enabled on the line operator. Equipment types "2200" and
                // "4200" are found or created so later unit creation can refer to them.
                lineOperator.setFieldValue(ArgoRefField.LINEOP_BKG_ADHOC, true);
                assertNotNull(EquipType.findOrCreateEquipType("2200"));
                assertNotNull(EquipType.findOrCreateEquipType("4200"));
            } catch (Exception ex) {
                failOnException("Error Due to ", ex);
            }
        }).throwIfError();
    }

    /**
     * Creates a vessel visit for the given line and returns its carrier-visit gkey. The line id
     * doubles as the service id, and the service is created on the first test itinerary when it is
     * missing. The vessel id fills several identity arguments, and the voyage arguments are the
     * line id with "29" and "30" appended.
     */
    private Long createCarrierVisit(final String inLineId, final String inVesId1, final String inVcId) {
        final Long[] cvGkey = new Long[1];
        sessionForYard1111().invokeRunnable(() -> {
            CarrierService service = CarrierService.findCarrierService(inLineId);
            if (service == null) {
                service = CarrierService.createCarrierService(inLineId, inLineId, LocTypeEnum.VESSEL, getCarrierItinerary1());
            }
            VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
            CarrierVisit cv = vvf.createTestVesselVisit(ContextHelper.getThreadFacility(), inVcId, service.getSrvcId(), inLineId, inVesId1, inVesId1, inVesId1, inVesId1, inVesId1,
                                                        inLineId + "29", inLineId + "30", null);
            assertNotNull("CarrierVisit not found", cv);
            // The visit is arrived at the facility with the current time. The itinerary then gets
            // a carrier call, so the tests that use it start from an arrived visit with at least
            // one call.
            cv.arriveToFacility(ArgoUtils.timeNow());
            VisitDetails visitDetails1 = cv.getCvCvd();
            assertNotNull("Vessel visit details is null", visitDetails1);
            visitDetails1.getCvdItinerary().addCarrierCall("OAK", "1", "O", new String[] {"LYT", "LAX", "SIN", "HKG"});
            cvGkey[0] = cv.getCvGkey();
        }).throwIfError();
        return cvGkey[0];
    }

    /**
     * Purges the vessel visits.
     *
     * @param inVessel
     */

    private void purgeVesselScheduleDetails(Vessel inVessel) {
        // Finds every visit-details record whose vessel gkey equals the given vessel's, through a
        // compound metafield path from the visit details to the vessel.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails").
                addDqPredicate(PredicateFactory.eq(
                        MetafieldIdFactory.getCompoundMetafieldId(
                                VesselField.VVD_VESSEL, VesselField.VES_GKEY), inVessel.getVesGkey()));
        List vvlineList = Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);

        VesselVisitDetails detail = null;
        // For each visit, any late arrivals for the three fixed container ids used by the receival
        // test are deleted before the visit details they hang off.
        for (Object aVvlineList : vvlineList) {
            detail = (VesselVisitDetails) aVvlineList;
            if (detail != null) {
                LateArrival latearrival = LateArrival.findLateArrivalByUnitId(detail, _dryCtrId);
                if (latearrival != null) {
                    ArgoUtils.carefulDelete(latearrival);
                }
                latearrival = LateArrival.findLateArrivalByUnitId(detail, _hazardCtrId);
                if (latearrival != null) {
                    ArgoUtils.carefulDelete(latearrival);
                }
                latearrival = LateArrival.findLateArrivalByUnitId(detail, _reeferCtrId);
                if (latearrival != null) {
                    ArgoUtils.carefulDelete(latearrival);
                }
            }
            ArgoUtils.carefulDelete(detail);
        }
    }


    /**
     * Works in the thread user's time zone so that "one day earlier" follows that zone's calendar.
     * Across a daylight-saving change, the result can be 23 or 25 hours before now. Calendar.add
     * on DAY_OF_YEAR also rolls the year, so one day before 1 January gives 31 December of the
     * previous year. A user context must be bound to the thread, which holds after a session has
     * been started.
     */
    private static Date getYesterdayDate() {
        UserContext userContext = ContextHelper.getThreadUserContext();
        assertNotNull(userContext);
        TimeZone timeZone = userContext.getTimeZone();

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(ArgoUtils.timeNowMillis());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTime();
    }


    /**
     * Same calculation as getYesterdayDate, with an offset of two days.
     */
    private static Date getDayBeforeYesterday() {
        UserContext userContext = ContextHelper.getThreadUserContext();
        assertNotNull(userContext);
        TimeZone timeZone = userContext.getTimeZone();

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(ArgoUtils.timeNowMillis());
        calendar.add(Calendar.DAY_OF_YEAR, -2);
        return calendar.getTime();
    }


    /**
     * Same calculation as getYesterdayDate, with an offset of one day forward.
     */
    private static Date getTomorrowDate() {
        UserContext userContext = ContextHelper.getThreadUserContext();
        assertNotNull(userContext);
        TimeZone timeZone = userContext.getTimeZone();

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(ArgoUtils.timeNowMillis());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    public void testVesselVisitDetailsCreationWithValueHolder() {

        LOGGER.info("testVesselVisitDetailsCreationWithValueHolder: START");
        startHibernateAtYard1111();

        // Fixed ids with the suffix 5 keep this test's visit apart from the one in
        // testVesselVisitDetailsCreation, and the cleanup below still guards against reruns.
        String visitIdNonOp = "VVD_NON_OP_5";
        String vslId = "VVD_TS_5";
        Facility testNonOpFacility = getFcy11NonOp();
        Long fcyGkey = testNonOpFacility.getFcyGkey();
        Complex complex = testNonOpFacility.getFcyComplex();
        Vessel vessel = Vessel.findOrCreateVessel(vslId, "LEE2", null, vslId, VesselClass.findOrCreateUnknownVesselClass(), getTestLineOp1(), StowageSchemeEnum.ISO);
        Serializable vesselGkey = vessel.getVesGkey();

        CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(testNonOpFacility, visitIdNonOp);
        if (carrierVisit != null) {
            carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
        }
        purgeAllVisits(complex, visitIdNonOp);

        // Only primitive keys leave this session. The create request below names the facility,
        // vessel and line operator by gkey.
        Long lineOpGkey = getTestLineOp1().getBzuGkey();
        endHibernate();

        FieldChanges changes = new FieldChanges();
        // Compound metafield ids reach through the visit details to its carrier visit, so one
        // create request supplies the visit id and facility along with the visit details' own
        // fields.
        changes.setFieldChange(MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID), visitIdNonOp);
        changes.setFieldChange(MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY), fcyGkey);
        changes.setFieldChange(VesselField.VVD_VESSEL, vesselGkey);
        // Only the inbound voyage "6" and out call "7" are given. The assertion below expects the
        // outbound voyage to be defaulted to "6", the same rule as the direct factory call but
        // reached through the CRUD delegate.
        changes.setFieldChange(VesselField.VVD_IB_VYG_NBR, "6");
        changes.setFieldChange(VesselField.VVD_BIZU, lineOpGkey);
        changes.setFieldChange(ArgoField.CVD_OUT_CALL_NUMBER, "7");
        // requestCreate returns a response with a message collector and, on success, the created
        // primary key, which is then read back in a new session.
        BizResponse bizResponse = _delegate.requestCreate(getTestUserContextAtYrd1111(), "VesselVisitDetails", null, changes);
        assertTrueResponseSuccess("no exception expected", bizResponse.getMessageCollector());

        Serializable vvdGkey = bizResponse.getCreatedPrimaryKey();
        assertNotNull("testVesselVisitDetailsCreationWithValueHolder -- vessel visit details gkey is null", vvdGkey);
        startHibernateAtYard1111();
        VesselVisitDetails vvd = (VesselVisitDetails) HibernateApi.getInstance().get(VesselVisitDetails.class, vvdGkey);
        assertNotNull("testVesselVisitDetailsCreationWithValueHolder -- vessel visit could not be retrrieved", vvd);
        assertEquals("wrong ob voy nbr", "6", vvd.getVvdObVygNbr());

        endHibernate();
        LOGGER.info("testVesselVisitDetailsCreationWithValueHolder: END");
    }

    public void testVesselVisitDetailsUpdateError() {

        final String vstId = ArgoTestUtil.getUniqueId("VID", 5);


        final String vslId = ArgoTestUtil.getUniqueId("VSL", 5);
        final String itinId = ArgoTestUtil.getUniqueId("ITN", 5);
        final Serializable[] vesselVisitGkey = new Serializable[1];

        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                // The itinerary is built from scratch with calls at several routing points and
                // saved explicitly so that the service created below can refer to it.
                CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(itinId, new ArrayList());
                RoutingPoint p = RoutingPoint.findOrCreateRoutingPoint("LAX", "USLAX");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

                p = RoutingPoint.findOrCreateRoutingPoint("LAX", "USLAX");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

                p = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

                p = RoutingPoint.findOrCreateRoutingPoint("AKL", "NZAKL");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

                p = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

                p = RoutingPoint.findOrCreateRoutingPoint("SIN", "SGSIN");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

                p = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

                _hibernateApi.saveOrUpdate(itinerary);

                // "AB" is prefixed to the next id from the provider, and the result is cut to its
                // first eight characters when longer. For example, "AB" plus "1234567" gives
                // "AB1234567", which becomes "AB123456".
                String lloydsId = "AB" + new BaseArgoTestCase.LloydsIdProvider().getNextLloydsId();
                if (lloydsId.length() > 8) {
                    lloydsId = lloydsId.substring(0, 8);
                }
                Vessel vessel = Vessel.findOrCreateVessel(vslId, lloydsId, null, vslId, VesselClass.findOrCreateUnknownVesselClass(), getTestLineOp1(), StowageSchemeEnum.ISO);
                CarrierService service = CarrierService.findOrCreateCarrierService("LEE2", "LEE2", LocTypeEnum.VESSEL, itinerary);
                // The visit belongs to facility 112. The later update runs as a user scoped to
                // yard 1111, and that mismatch is what the test relies on.
                CarrierVisit carrierVisit = CarrierVisit.findOrCreateVesselVisit(getFcy112(), vstId);


                // Inbound "3" and outbound null with out call "2" are given, after a first
                // argument of "101". The outbound voyage must be copied from the inbound one.
                VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(carrierVisit, service, itinerary, vessel, "101", "3", "2", DataSourceEnum.TESTING);
                assertNotNull("Vessel Visit Details is NULL", vvd);
                vesselVisitGkey[0] = vvd.getCvdGkey();

                assertEquals("Ob voy nbr not set to ib voy nbr", "3", vvd.getVvdObVygNbr());
            }
        });
        assertTrueResponseSuccess(mc);

        // A user and a role are created and linked, and the role then gets the privilege names in
        // _vesselUserPrivileges through the security facade's setPrivilegesForRole action.
        Serializable userGkey = createUser(_USER_ID);
        Serializable roleGkey = createRole(_USER_ROLE);
        assignUserToRole(userGkey, roleGkey);

        BizRequest request = new BizRequest(getTestUserContext());
        request.setUpdateTarget("securityFacade", "setPrivilegesForRole");
        request.setParameter(SecurityField.ROLE_GKEY.getFieldId(), roleGkey);
        request.setParameter(SecurityBizMetafield.ROLE_PRIVILEGES.getFieldId(), _vesselUserPrivileges);
        BizResponse response = CrudDelegate.processBizRequest(request);
        assertTrue("Creating a user with privileges failed", !response.hasError());

        final UserContext[] userContext = new UserContext[1];
        mc = sessionForCpx11().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The user is authenticated with the yard 1111 scope coordinate, and the resulting
                // context drives the next transaction.
                userContext[0] = getAuthenticatedUserContext(_USER_ID, _USER_ID, getTestUserContextAtYrd1111().getScopeCoordinate());
            }
        });
        assertTrueResponseSuccess(mc);

        PersistenceTemplate pt = new PersistenceTemplate(userContext[0]);
        // Rolling back on severe errors keeps the refused ETA change from being committed. The
        // collector still carries the error key that is checked below.
        pt.setRollbackOnSevereErrors(true);
        MessageCollector msgCollector = pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(vesselVisitGkey[0]);
                vvd.setCvdETA(new Date());
            }
        });
        assertResponseFailed(msgCollector, ArgoPropertyKeys.CARRIER_VISIT_NOT_IN_CURRENT_FACILITY);
    }

    /**
     * Returns the vessel with the given id, creating it with the unknown vessel class, the first
     * test line operator and ISO stowage when it does not exist. An existing vessel is returned
     * unchanged, even if its Lloyd's id differs.
     */
    private Vessel createVessel(String inVesselId, String inLloydsId) {
        Vessel vsl = Vessel.findVesselById(inVesselId);
        if (vsl == null) {
            vsl = Vessel.createVessel(inVesselId, inLloydsId,
                    null, inVesselId, VesselClass.findOrCreateUnknownVesselClass(), getTestLineOp1(), StowageSchemeEnum.ISO);
        }
        return vsl;
    }


    /**
     * Walks the event's field changes and returns true as soon as one has the given metafield id.
     * Null entries and null ids are skipped. An empty set gives false. The string comparison is
     * exact and case-sensitive.
     */
    private static Boolean doesFieldNameMatch(Event inEvent, String inField) {
        Set eventFieldChanges = inEvent.getEvntFieldChanges();

        EventFieldChange eventFc;
        String mfid;
        Iterator iter = eventFieldChanges.iterator();
        boolean found = false;
        while (iter.hasNext()) {
            eventFc = (EventFieldChange) iter.next();
            if (eventFc == null) {
                continue;
            }
            mfid = eventFc.getEvntfcMetafieldId();
            if (mfid != null && mfid.equals(inField)) {
                found = true;
                break;
            }
        }
        return found;
    }


    public void testVesselBerthings() {
        startHibernateAtYard1111();
        String cvId = "QM08787";
        Facility fcy = getFcy111();
        Vessel vsl = createVessel("QMary", " 9241061");
        String[] unLoc = new String[3];
        unLoc[0] = "OAKPT";
        unLoc[1] = "ATPPT";
        unLoc[2] = "HONPT";

        CarrierService cs = findOrCreateVesselService("PanEx", "Panama Express", unLoc);
        CarrierItinerary itinerary = findOrCreateItinerary("PanEx", unLoc);
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(fcy, cvId, vsl, cs, itinerary, "ui089", "ui097", "9");
        final Quay quay = Quay.findOrCreateQuay(fcy, "Quay1");
        // A location position in yard 1111 is created to serve as the berthing position field of
        // the new berthing.
        final LocPosition berthingPosition = LocPosition.createLocPosition(getYrd1111(), null, null);
        endHibernate();

        final Date date = new Date();

        FieldChanges changes = new FieldChanges();
        // The berthing is created entirely from GUI metafield values through the CRUD delegate,
        // with ETD 30 minutes after ETA and with the visit details referred to by gkey.
        changes.setFieldChange(VesselGuiMetafield.BRTHG_SEQ, 1L);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_QUAY, quay);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_SHIP_SIDE_TO, BerthSideTypeEnum.STARBOARD);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_A_T_A, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_A_T_D, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_BOLLARD_AFT, "yh78");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_BOLLARD_AFT_OFFSET, "2");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_BOLLARD_FORE, "io09");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_BOLLARD_FORE_OFFSET, "4");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_CALL_REMARKS, "Testing Purpose");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DISTANCE_FROM_DOCK_CM, 4);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DRAFT_AFT_ARRIVE_CM, 5);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DRAFT_AFT_DEPART_CM, 0);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DRAFT_FWD_ARRIVE_CM, 9);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DRAFT_FWD_DEPART_CM, 6);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_E_T_A, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_E_T_D, DateUtil.incrementByMinute(date, 30));
        changes.setFieldChange(VesselGuiMetafield.BRTHG_TIME_START_WORK, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_TIME_STOPT_WORK, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_TIME_SHIFT, date);
        changes.setFieldChange(VesselField.BRTHG_VVD, vvd.getCvdGkey());
        changes.setFieldChange(VesselField.BRTHG_POSITION, berthingPosition);

        BizResponse bizResponse = _delegate.requestCreate(getTestUserContextAtYrd1111(), "VesselVisitBerthing", null, changes);
        assertTrueResponseSuccess("no exception expected", bizResponse.getMessageCollector());
        Serializable vvBerth = bizResponse.getCreatedPrimaryKey();
        assertNotNull("vessel visit berth gKey null", vvBerth);

        startHibernateAtYard1111();
        // The berthing is looked up by quay and visit, and its call remarks confirm that the
        // create request stored the values sent.
        VesselVisitBerthing vvBerthing = VesselVisitBerthing.findBerthing(quay, vvd);
        assertNotNull(vvBerthing);
        assertEquals("Testing Purpose", vvBerthing.getBrthgAbsCallRemarks());
        endHibernate();

    }

    public void testVVPurgeifVVPhaseCancelled() {
        long cvGkey = 0;
        startHibernateAtFcy111();
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy111(), "RSS145", createVessel("RSS145", "RSS145"), getVslService1(), getCarrierItinerary1(), "RSS01", "RSS01",
                "1");
        cvGkey = vvd.getCvdGkey();

        // The visit-details phase is set to canceled, but its created and changed times are left
        // at now.
        vvd.setVvdVisitPhase(CarrierVisitPhaseEnum.CANCELED);
        endHibernate();

        // Unlike the next test, which backdates the visit before purging, nothing is backdated
        // here, so the record is expected to survive the purge.
        invokePurgeBean();

        startHibernateAtFcy111();
        VesselVisitDetails cv1 = (VesselVisitDetails) HibernateApi.getInstance().get(VesselVisitDetails.class, cvGkey);
        assertNotNull("Vessel visit purged", cv1);

        endHibernate();
    }

    public void testCanceledVVPurgeWithNonStandardItenerary() {
        final Serializable[] vvdGkey = new Serializable[1];
        final Serializable[] cvGkey = new Serializable[1];
        final Serializable[] ciGkey = new Serializable[1];
        final String vvId = "RSS160";
        // Archiving before purge is turned off in the complex scope, so the purge bean deletes the
        // canceled visit instead of archiving it first.
        sessionForCpx11().invokeRunnable(() -> setSetting(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, Boolean.FALSE)).throwIfError();
        sessionForFacility111().invokeRunnable(() -> {
            CarrierItinerary ci = getCarrierItinerary1();
            VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy111(), "RSS160", createVessel("RSS160", "RSS160"), getVslService1(), ci, "RSS02", "RSS02", "1");
            vvdGkey[0] = vvd.getPrimaryKey();
            CarrierVisit cv = CarrierVisit.findVesselVisit(getFcy111(), "RSS160");
            cvGkey[0] = cv.getPrimaryKey();

            // The indices used below run up to 15, so getFakeRoutingPointArray must return at
            // least 16 points.
            final RoutingPoint[] rpa = getFakeRoutingPointArray();
            // A deviant itinerary with four calls becomes the visit's itinerary and is made
            // active. Its gkey is kept so the test can later confirm that purging removed it too.
            CarrierItinerary deviantCi = vvd.createDeviantItinerary();
            deviantCi.addCarrierCall(rpa[0].getPointId(), "1", "0", new String[]{rpa[8].getPointId(), rpa[9].getPointId()});
            deviantCi.addCarrierCall(rpa[1].getPointId(), "1", "1", new String[]{rpa[10].getPointId(), rpa[11].getPointId()});
            deviantCi.addCarrierCall(rpa[2].getPointId(), "1", "2", new String[]{rpa[12].getPointId(), rpa[13].getPointId(), rpa[14].getPointId()});
            deviantCi.addCarrierCall(rpa[3].getPointId(), "1", "3", new String[]{rpa[15].getPointId()});
            deviantCi.setLifeCycleState(LifeCycleStateEnum.ACTIVE);
            vvd.setFieldValue(VesselVisitField.VVD_ITINERARY, deviantCi);
            ciGkey[0] = deviantCi.getPrimaryKey();
            cv.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);

        }).throwIfError();

        // getValidDateForPurging gives a date old enough for the canceled-visit retention setting
        // to allow purging.
        Date newDate = getValidDateForPurging(ArgoConfig.PURGE_CANCELED_VESSEL_VISITS_DAYS_TO_RETAIN);

        DatabaseHelper dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");
        JdbcTemplate jt = new JdbcTemplate(dbHelper.getDataSource());
        // The created and changed times are rewritten by plain JDBC against the carrier-visit
        // table, bypassing the entity layer so the visit looks old enough to purge.
        jt.update("update argo_carrier_visit set " +
                "created=?, " +
                "changed=? where id = ?", new Object[]{newDate, newDate, vvId});

        invokePurgeBean();

        sessionForFacility111().invokeRunnable(() -> {
            VisitDetails cv1 = (VisitDetails) HibernateApi.getInstance().get(VesselVisitDetails.class, vvdGkey[0]);
            // After the purge, both the visit details and its deviant itinerary must be gone.
            assertNull("Vessel visit not purged", cv1);
            CarrierItinerary ci = (CarrierItinerary) HibernateApi.getInstance().get(CarrierItinerary.class, ciGkey[0]);
            assertNull("Carrier Itinerary not deleted", ci);
        }).throwIfError();

    }

    /**
     * Checking that vessel visit line can have same alias if two visit does not match on same visit phase/visit dates
     */
    public void testLineAliasDuplicationForVessel() {
        startHibernateAtYard1111();
        String vstId1 = "V418951";
        String vstId2 = "V418952";
        String vslId = "VSL41895";
        String vesOp1 = "APL";
        String vesOp2 = "MAT";

        Serializable vesselVisitGkey = -1L;
        // Two line operators are used: the first owns the vessel, and the second is given voyage
        // aliases on both visits.
        ScopedBizUnit biz1 = findOrCreateTestScopedBizUnit(vesOp1, BizRoleEnum.LINEOP);
        ScopedBizUnit biz2 = findOrCreateTestScopedBizUnit(vesOp2, BizRoleEnum.LINEOP);
        CarrierItinerary itinerary = CarrierItinerary.findCarrierItinerary("ITIN41895");

        if (itinerary == null) {

            // The itinerary is created only when it is missing and is then saved explicitly. Later
            // runs reuse the saved one.
            itinerary = CarrierItinerary.createCarrierItinerary("ITIN41895", null);

            RoutingPoint p = RoutingPoint.findOrCreateRoutingPoint("LAX", "USLAX");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("LAX", "USLAX");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("AKL", "NZAKL");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("SIN", "SGSIN");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            _hibernateApi.saveOrUpdate(itinerary);

        }
        Vessel vessel = Vessel.findOrCreateVessel(vslId, "VS41895", "CALL41895", vslId, VesselClass.findOrCreateUnknownVesselClass(), biz1, StowageSchemeEnum.ISO);
        final Serializable vesselGkey = vessel.getVesGkey();
        CarrierService service = CarrierService.findOrCreateCarrierService("CS41895", "CS41895", LocTypeEnum.VESSEL, itinerary);
        // Two visits of the same vessel at facility 112, with different voyage numbers, give two
        // candidates for the same line alias.
        CarrierVisit carrierVisit1 = CarrierVisit.findOrCreateVesselVisit(getFcy112(), vstId1);
        CarrierVisit carrierVisit2 = CarrierVisit.findOrCreateVesselVisit(getFcy112(), vstId2);
        // reload the loaded items into this context
        vessel = (Vessel) HibernateApi.getInstance().load(Vessel.class, vesselGkey);

        VesselVisitDetails vvd1 = null;
        VesselVisitDetails vvd2 = null;
        try {
            vvd1 = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy112(), carrierVisit1.getCvId(), vessel, service, itinerary, "01", "01", "1");
            assertNotNull("Vessel Visit Details is NULL", vvd1);
            vesselVisitGkey = vvd1.getCvdGkey();
            assertEquals("Ob voy nbr not set to ib voy nbr", "01", vvd1.getVvdObVygNbr());
        } catch (Exception bv) {
            failOnException("no exception expected", bv);
        }

        try {
            vvd2 = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy112(), carrierVisit2.getCvId(), vessel, service, itinerary, "02", "02", "1");
            assertNotNull("Vessel Visit Details is NULL", vvd2);
            vesselVisitGkey = vvd2.getCvdGkey();
            assertEquals("Ob voy nbr not set to ib voy nbr", "02", vvd2.getVvdObVygNbr());
        } catch (Exception bv) {
            failOnException("no exception expected", bv);
        }
        endHibernate();

        startHibernateAtYard1111();
        // On the first visit, the second line operator gets inbound alias "001" and outbound alias
        // "002", committed before the duplicate is attempted.
        VesselVisitLine vvl1 = VesselVisitLine.findOrCreate(vvd1, biz2);
        vvl1.setVvlineInVoyNbr("001");
        vvl1.setVvlineOutVoyNbr("002");
        endHibernate();


        // Creating a visit line with the same aliases on the second visit must fail, and a single
        // response must carry both the inbound and the outbound duplication keys.
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.VVLINE_IN_VOY_NBR, "001");
        changes.setFieldChange(VesselField.VVLINE_OUT_VOY_NBR, "002");
        changes.setFieldChange(VesselField.VVLINE_VVD, vvd2.getCvdGkey());
        changes.setFieldChange(VesselField.VVLINE_BIZU, biz2.getBzuGkey());

        BizResponse bizResponse = _delegate.requestCreate(getTestUserContextAtFcy112(), "VesselVisitLine", null, changes);
        MessageCollector msgColl = bizResponse.getMessageCollector();
        assertResponseFailed("Line Inbound Voyage alias duplication message expected", msgColl, VesselPropertyKeys.LINE_INBOUND_ALIAS_CREATED_ON_ANOTHER_VISIT_FOR_VESSEL);
        assertResponseFailed("Line Outbound Voyage alias duplication message expected", msgColl, VesselPropertyKeys.LINE_OUTBOUND_ALIAS_CREATED_ON_ANOTHER_VISIT_FOR_VESSEL);

    }

    public void testVVRecallandReDepartForThroughUnit() {

        String ctrId = ArgoTestUtil.getUniqueId("ADTU", 7);
        String vvId = ArgoTestUtil.getUniqueId("APLVV", 3);
        String lineId = "APL";
        final Date actualTimeToDepart = ArgoUtils.timeNow();
        final Serializable[] ufvGkey = new Serializable[1];

        startHibernateAtYard1111();
        // The visit serves as both the unit's inbound and outbound carrier, and the unit is
        // recategorized as THROUGH, so it stays aboard for the whole call.
        CarrierVisit cv = createTestVesselVisit(vvId, lineId);
        final Long cvGkey = cv.getCvGkey();
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        try {
            UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S20_INBOUND, cv, cv, cv.getCarrierVisitPosition());
            ufv.getUfvUnit().updateCategory(UnitCategoryEnum.THROUGH);
            ufvGkey[0] = ufv.getUfvGkey();
        } catch (BizViolation inBizViolation) {
            failOnException("Make unit Failed", inBizViolation);
        }
        endHibernate();
        // Departing and recalling the vessel visit after the dept/COMPLETE phases
        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit carrierVisit = CarrierVisit.loadByGkey(cvGkey);
                carrierVisit.skipToPhase(CarrierVisitPhaseEnum.COMPLETE);
                CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
                try {
                    cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.DEPARTED, carrierVisit, actualTimeToDepart, false);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        assertTrueResponseSuccess(mc);


        // Moving back to COMPLETE is the recall. The departure time passed is null here, while the
        // departures pass the stored time.
        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                final CarrierVisit carrierVisit = CarrierVisit.loadByGkey(cvGkey);
                CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
                try {
                    cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.COMPLETE, carrierVisit, null, false);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        assertTrueResponseSuccess(mc);

        // The second departure reuses the original actual departure time. Each transition runs in
        // its own transaction so that every step commits before the next loads the visit.
        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                final CarrierVisit carrierVisit = CarrierVisit.loadByGkey(cvGkey);
                CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
                try {
                    cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.DEPARTED, carrierVisit, actualTimeToDepart, false);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        assertTrueResponseSuccess(mc);

        startHibernateAtYard1111();
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
        // After the recall and the second departure, the through unit must be departed yet still
        // have no time-in or EC time-in, since it never entered the facility.
        assertNull("TimeIn should null for Through unit", ufv.getUfvTimeIn());
        assertNull("TimeEcIn should null for Through unit", ufv.getUfvTimeEcIn());
        assertTrue("Unit is not in Departed State", UfvTransitStateEnum.S70_DEPARTED.equals(ufv.getUfvTransitState()));
        endHibernate();
    }


    public void testVVFieldUpdate() {

        startHibernateAtYard1111();
        // Same reset of the fixed visit and vessel as the receival test, so the facility change
        // below applies to a fresh visit.
        CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), _visitId);
        if (carrierVisit != null) {
            carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
        }
        Vessel vessel = Vessel.findVesselById(_vesselID);
        if (vessel != null) {
            purgeVesselScheduleDetails(vessel);
            ArgoUtils.carefulDelete(vessel);
        }

        endHibernate();


        startHibernateAtFcy111();
        carrierVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), _visitId);
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy111(), _visitId, createVessel(_vesselID, _lloydsId), getVslService1(), getCarrierItinerary1(), _inVoyNbr, _outVoyNbr, "1");
        final Serializable vvdGkey = vvd.getCvdGkey();
        assertNotNull("Problem in creating vessel visit details", vvdGkey);

        // Facility 112 is loaded so that only its gkey is sent in the update request. The gkey can
        // be read after the session ends.
        Facility fcy2 = (Facility) _hibernateApi.get(Facility.class, getFcy112().getFcyGkey());

        endHibernate();


        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        FieldChanges changes = new FieldChanges();
        // A compound metafield reaches from the visit details to its carrier visit's facility, so
        // the facility change is made through a visit-details update.
        MetafieldId cvFacilityMetaFieldId = MetafieldIdFactory.getCompoundMetafieldId(ArgoGuiMetafield.CVD_CV, ArgoField.CV_FACILITY);
        changes.setFieldChange(cvFacilityMetaFieldId, fcy2.getFcyGkey());

        CrudDelegate.requestUpdate(getTestUserContextAtYrd1111(), "VesselVisitDetails", vvdGkey, changes);
        sleep(2);

        startHibernateAtYard1111();
        VesselVisitDetails vvdtls = (VesselVisitDetails) HibernateApi.getInstance().load(VesselVisitDetails.class, vvdGkey);
        EventType serviceType = EventType.findEventType("UPDATE_VV");
        EventManager em = new EventManagerPea();
        List serviceHistory = em.getEventHistory(serviceType, vvdtls);
        Event event = (Event) serviceHistory.get(0);
        Set eventFieldChanges = event.getEvntFieldChanges();
        boolean found = doesFieldNameMatch(event, ArgoField.CV_FACILITY.getFieldId());
        assertTrue("Field change name does not match for Facility update", found);

        // The first element of the event's field-change set must record the new facility by its id
        // "FCY112".
        EventFieldChange change = (EventFieldChange) eventFieldChanges.toArray()[0];
        assertEquals("FCY112", change.getNewVal());
        endHibernate();
    }

    public void testEditEventToNonBillable() {

        String ctrId = ArgoTestUtil.getUniqueId("CCTU", 7);
        String vvId = ArgoTestUtil.getUniqueId("VVTU", 3);
        String lineId = "APL";
        final Date now = ArgoUtils.timeNow();
        final Serializable[] ufvGkey = new Serializable[1];
        Unit unit = null;
        UnitFacilityVisit ufv = null;

        startHibernateAtYard1111();
        CarrierVisit cv = createTestVesselVisit(vvId, lineId);
        final Long cvGkey = cv.getCvGkey();

        // The visit is stepped through INBOUND, ARRIVED and WORKING in order, the phases from
        // which a unit can be loaded to the vessel.
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);

        // The departure time is ten days ahead on the JVM default time zone calendar, independent
        // of the user-zone helpers above.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 10);
        final Date atd = cal.getTime();

        try {
            unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(), "B1234.4", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            assertNotNull("Unit is not created", unit);
            ufv = unit.getUnitActiveUfvNowActive();
            assertNotNull(ufv);
            ufvGkey[0] = ufv.getUfvGkey();
        } catch (BizViolation inBizViolation) {
            failOnException("Make unit Failed", inBizViolation);
        }
        endHibernate();

        // Loading the unit to the vessel produces the UNIT_LOAD event, and the response supplies
        // the gkey of the unit facility visit that is checked later.
        BizResponse loadUnitResponse = loadUnitToVessel(cv.getCvCvd().getCvdGkey(), ctrId, false);
        assertTrueResponseSuccess(loadUnitResponse);
        final Serializable ufvGkey1 = extractUfvGkeyFromResponse(loadUnitResponse);

        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit carrierVisit = CarrierVisit.loadByGkey(cvGkey);
                carrierVisit.skipToPhase(CarrierVisitPhaseEnum.COMPLETE);
                CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
                try {
                    cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.DEPARTED, carrierVisit,
                            atd, false);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

        sleep(2);
        startHibernateAtYard1111();

        ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);

        assertTrue("Unit is not in Departed State", UfvTransitStateEnum.S70_DEPARTED.equals(ufv.getUfvTransitState()));
        endHibernate();

        BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
        FieldChanges changes = new FieldChanges();
        // The UFV gkey array is passed both as a field value and as the operation's primary keys
        // for the "invExtractEvents" action, which extracts chargeable unit events.
        changes.setFieldChange(InventoryField.UFV_GKEY, ufvGkey);
        CrudOperation crud = new CrudOperation(null, 2, "UnitFacilityVisit", changes, new Object[0]);
        crud.setPrimaryKeys(ufvGkey);
        req.addCrudOperation(crud);
        loadUnitResponse = CrudDelegate.executeBizRequest(req, "invExtractEvents");
        assertTrueResponseSuccess(loadUnitResponse);


        startHibernateAtYard1111();
        // A chargeable unit event for the load must exist after extraction, before the event is
        // edited.
        ChargeableUnitEvent cue = findByUfvGkeyAndEventType(ufvGkey1, ctrId, EventEnum.UNIT_LOAD.getKey());
        assertNotNull(cue);
        endHibernate();


        startHibernateAtYard1111();
        ufv = UnitFacilityVisit.hydrate(ufvGkey1);

        assertNotNull(ufv);
        unit = Unit.hydrate(ufv.getUfvUnit().getUnitGkey());

        EventType eventType = EventType.findEventType(EventEnum.UNIT_LOAD.getId());
        List<Event> evntList = getEventManager().getEventHistory(eventType, unit);

        // Exactly one UNIT_LOAD event is expected on the unit, so the one retrieved is the event
        // that the billing record came from.
        assertTrue(evntList != null && evntList.size() == 1);

        Event evnt = evntList.get(0);
        Long evntGkey = evnt.getEvntGkey();
        endHibernate();


        FieldChanges evntchanges = new FieldChanges();
        // The event's note and its billable flag are changed together. Turning the flag off is
        // what must set the chargeable event's status to "NOT BILLABLE".
        evntchanges.setFieldChange(ServicesGuiMetafield.EVNT_NOTE, "Testing-Case4");
        evntchanges.setFieldChange(ArgoBizMetafield.EVENT_TYPE_IS_BILLABLE, Boolean.FALSE);
        endHibernate();

        BizResponse evntresponse = updateUnitEvent(evntchanges, evntGkey);
        assertTrueResponseSuccess(evntresponse);

        startHibernateAtYard1111();
        ufv = UnitFacilityVisit.hydrate(ufvGkey1);

        assertNotNull(ufv);
        assertEquals("UFV is not departed", ufv.getUfvVisitState(), UnitVisitStateEnum.DEPARTED);

        // The chargeable event is read again after the edit, and its status string must have
        // changed to "NOT BILLABLE".
        cue = findByUfvGkeyAndEventType(ufvGkey1, ctrId, EventEnum.UNIT_LOAD.getKey());
        assertNotNull(cue);
        assertEquals("CUE status is not updated to not billable", "NOT BILLABLE", cue.getBexuStatus());
        endHibernate();

    }

    public void testArchiveVvPrivilege() {
        String userId = "vslUsr003";
        IPrivilege[] vesselPrivilege = new IPrivilege[0];

        createUserAtYrd1111(userId);
        // The first role has ADVANCED_VESSEL_VISIT but not ARCHIVE_VESSEL_VISIT, so from CLOSED
        // the valid phase transitions must not include ARCHIVED.
        Serializable roleGkey = createRoleAndPrivilegs(_USER_ROLE, new IPrivilege[] {ArgoPrivs.VESSEL_SCHEDULE_EDIT, ArgoPrivs.VESSEL_SCHEDULE_ADD, ArgoPrivs.VESSEL_SCHEDULE_VIEW,
                                                                                     ArgoPrivs.ALLOW_VESSEL_TRAIN_RECALL, ArgoPrivs.ADVANCED_VESSEL_VISIT});
        assignUserToRole(userId, roleGkey);
        final UserContext userContext = getAuthenticatedUserContext(userId, userId, getTestUserContextAtYrd1111().getScopeCoordinate());

        MessageCollector mc = new PersistenceTemplate(userContext).invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                TransactionParms innerBoundParms = TransactionParms.getBoundParms();
                MessageCollector innerMessageCollector = innerBoundParms.getMessageCollector();
                CarrierVisitPhaseEnum[] visitPhases = CarrierVisitPhaseRules.getValidPhaseTransitions(userContext, CarrierVisitPhaseEnum.CLOSED);
                for (CarrierVisitPhaseEnum visitPhase : visitPhases) {
                    if (CarrierVisitPhaseEnum.ARCHIVED.equals(visitPhase)){
                        // Appending a failure to the transaction's bound collector turns the check
                        // into a failed response, which assertTrueResponseSuccess then reports.
                        innerMessageCollector.appendMessage(BizFailure.create("Archive Phase available without applying the privilege ADVANCED_VESSEL_VISIT"));
                        break;
                    }
                }
            }
        });
        assertTrueResponseSuccess(mc);

        // The second role differs only by adding ARCHIVE_VESSEL_VISIT, and now ARCHIVED must
        // appear among the transitions from CLOSED.
        roleGkey = createRoleAndPrivilegs(_USER_ROLE, new IPrivilege[] {ArgoPrivs.VESSEL_SCHEDULE_EDIT, ArgoPrivs.VESSEL_SCHEDULE_ADD, ArgoPrivs.VESSEL_SCHEDULE_VIEW,
                                                                        ArgoPrivs.ARCHIVE_VESSEL_VISIT, ArgoPrivs.ALLOW_VESSEL_TRAIN_RECALL, ArgoPrivs.ADVANCED_VESSEL_VISIT});
        assignUserToRole(userId, roleGkey);
        final UserContext userContext1 = getAuthenticatedUserContext(userId, userId, getTestUserContextAtYrd1111().getScopeCoordinate());

        MessageCollector mc1 = new PersistenceTemplate(userContext1).invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                TransactionParms innerBoundParms = TransactionParms.getBoundParms();
                MessageCollector innerMessageCollector = innerBoundParms.getMessageCollector();
                CarrierVisitPhaseEnum[] visitPhases = CarrierVisitPhaseRules.getValidPhaseTransitions(userContext1, CarrierVisitPhaseEnum.CLOSED);
                boolean isArchivePhase = false;
                for (CarrierVisitPhaseEnum visitPhase : visitPhases) {
                    if (CarrierVisitPhaseEnum.ARCHIVED.equals(visitPhase)) {
                        isArchivePhase = true;
                        break;
                    }
                }
                if (!isArchivePhase) {
                    innerMessageCollector.appendMessage(BizFailure.create("Archive Phase not available on applying the privilege ADVANCED_VESSEL_VISIT"));
                }
            }
        });
        assertTrueResponseSuccess(mc1);

    }


    public void testVesselLockedForRoutingUpdate() {
        String stuffCntrId = ArgoTestUtil.getUniqueId("MARU", 7);
        String lineOp = "MAR";
        String idVesl = ArgoTestUtil.getUniqueId("VSL", 3);
        final Long[] ufvGkey = new Long[1];

        startHibernateAtYard1111();
        String currentPort = ContextHelper.getThreadFacility().getFcyRoutingPoint().getPointId();
        endHibernate();

        startHibernateAtYard1111();
        // Any units left with this equipment id from earlier runs are purged, so makeUfv starts
        // from a new unit.
        purgeUnitsByEqId(stuffCntrId);
        endHibernate();

        startHibernateAtYard1111();
        CarrierVisit cv = createTestVesselVisit("VESS01", lineOp);
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);

        // Setting the no-client-access flag on the visit details locks the visit against
        // client-side unit updates, which is what this test exercises.
        vvd.setFieldValue(VesselGuiMetafield.VVD_IS_NO_CLIENT_ACCESS, true);
        endHibernate();

        startHibernateAtYard1111();
        try {
            UnitFacilityVisit ufv = makeUfv(stuffCntrId, UfvTransitStateEnum.S40_YARD);

            Unit unit = ufv.getUfvUnit();
            // The unit becomes an empty storage unit whose actual outbound carrier is the locked
            // visit.
            unit.updateFreightKind(FreightKindEnum.MTY);
            unit.updateCategory(UnitCategoryEnum.STORAGE);
            ufv.setFieldValue(InventoryField.UFV_ACTUAL_OB_CV, cv);
            ufvGkey[0] = ufv.getUfvGkey();
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        } finally {
            endHibernate();
        }

        final BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(MetafieldId.PRIMARY_KEY, ufvGkey[0]);
        changes.setFieldChange(InventoryGuiMetafield.STRIP_NOTE, "LGK STUFF");
        changes.setFieldChange(InventoryField.UFV_INTENDED_OB_CV, cv.getCvGkey());
        changes.setFieldChange(UnitField.UFV_DECLARED_OB_CV, cv.getCvGkey());
        CrudOperation crud = new CrudOperation(null, 2, "UnitFacilityVisit", changes, ufvGkey);
        request.addCrudOperation(crud);

        // The rerouting poster is called directly with the request. If it throws, the exception
        // must carry the locked-visit key.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                final BizResponse response = new BizResponse();
                final UnitReroutePosterPea testee = new UnitReroutePosterPea();
                try {
                    testee.updateDetails(request, response);
                } catch (BizViolation bv) {
                    assertException(bv, ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED);
                }
            }
        });
    }

    public void testRoutingUpdateWhenVesselLocked() {
        final String ctrId1;
        final Serializable[] ufvGkey = new Serializable[1];
        Unit unit = null;
        UnitFacilityVisit ufv = null;
        startHibernateAtYard1111();
        Yard yard = ContextHelper.getThreadYard();
        Facility facility = yard.getYrdFacility();
        Complex complex = facility.getFcyComplex();
        // A fixed container id and visit id are used, and both are purged just below, so reruns
        // start clean.
        ctrId1 = ("RCOM" + "9999" + "1234");
        final String cvId1 = ("RCOM" + "ID1");
        final String lineId = ("JASON");
        final String currentPort = facility.getFcyRoutingPoint().getPointId();
        VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");

        purgeUnitsByEqId(ctrId1);
        purgeAllVisits(complex, cvId1);
        CarrierVisit cv = vvf
                .createTestVesselVisit(facility, "JCLASS", "RCOT" + "1", lineId, cvId1, "RCOVES" + "1", "RCOVESNM" + "1", "RCOLYD" + "1", "RCOCAL" + "1", "RCOIBVOY" + "1", "RCOOBVOY" + "1",
                                       null);
        // Calls at "HJH" and then at the facility's own routing point give the itinerary an entry
        // for the current port.
        cv.getCvCvd().getCvdItinerary().addCarrierCall("HJH", "1", "H", new String[] {"NYC", "BOS"});
        cv.getCvCvd().getCvdItinerary().addCarrierCall(currentPort, "1", "L", new String[] {"NYC", "BOS"});
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);

        vvd.setFieldValue(VesselGuiMetafield.VVD_IS_NO_CLIENT_ACCESS, true);
        EquipType eqtyp = EquipType.findEquipType("2200");
        try {
            Container ctr1 = findOrCreateTestContainer(ctrId1, eqtyp.getEqtypId());
            unit = createYardUnit(ctr1, yard, "A23.1", CarrierVisit.getGenericTruckVisit(complex), cv);
            assertNotNull("Unit is not created", unit);
            ufv = unit.getUnitActiveUfvNowActive();
            assertNotNull(ufv);
            ufvGkey[0] = ufv.getUfvGkey();
        } catch (BizViolation inBizViolation) {
            fail("exception when assigning unit to order is unexpected: " + inBizViolation.getMessage());
        }
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(UnitField.UFV_DECLARED_OB_CV, cv.getCvGkey());
        changes.setFieldChange(InventoryField.UFV_INTENDED_OB_CV, cv.getCvGkey());
        ufvGkey[0] = ufv.getUfvGkey();
        try {
            // With the visit locked, a routing update naming it as declared and intended outbound
            // is expected to raise the locked-visit error.
            getRerouteMngr().updateRouting(ufvGkey, changes);
        } catch (BizViolation inBizViolation) {
            assertException(inBizViolation, ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED);
        }
        // After the lock is lifted in the same session, the same routing update must succeed, and
        // any exception then fails the test.
        vvd.setFieldValue(VesselGuiMetafield.VVD_IS_NO_CLIENT_ACCESS, false);
        try {
            getRerouteMngr().updateRouting(ufvGkey, changes);
        } catch (BizViolation inBizViolation) {
            assertTrue("ufv outbound didnt match:",ufv.getUfvActualObCv().getCvId().equals(cv.getCvId()));
            failOnException("Some exception:", inBizViolation);
        }
        endHibernate();
    }

    /**
     * Checks that a second visit of the same vessel can be created with the same voyage numbers
     * once the first visit is closed
     */
    public void testLineAliasDuplicationForDepartedVoyage() {
        startHibernateAtYard1111();

        // Fixed visit, vessel and itinerary ids keep this test apart from the alias test above,
        // which uses the same pattern with other numbers.
        String vstId1 = "V457301";
        String vstId2 = "V457302";
        String vslId = "VSL45730";
        String vesOp1 = "APL";
        String vesOp2 = "MAT";

        ScopedBizUnit biz1 = findOrCreateTestScopedBizUnit(vesOp1, BizRoleEnum.LINEOP);
        ScopedBizUnit biz2 = findOrCreateTestScopedBizUnit(vesOp2, BizRoleEnum.LINEOP);
        CarrierItinerary itinerary = CarrierItinerary.findCarrierItinerary("ITIN45730");

        if (itinerary == null) {

            itinerary = CarrierItinerary.createCarrierItinerary("ITIN45730", null);

            RoutingPoint p = RoutingPoint.findOrCreateRoutingPoint("LAX", "USLAX");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("LAX", "USLAX");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("AKL", "NZAKL");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("SIN", "SGSIN");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            p = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});

            _hibernateApi.saveOrUpdate(itinerary);

        }
        Vessel vessel = Vessel.findOrCreateVessel(vslId, "VS45730", "CALL45730", vslId, VesselClass.findOrCreateUnknownVesselClass(), biz1, StowageSchemeEnum.ISO);
        final Serializable vesselGkey = vessel.getVesGkey();
        CarrierService service = CarrierService.findOrCreateCarrierService("CS45730", "CS45730", LocTypeEnum.VESSEL, itinerary);
        CarrierVisit carrierVisit1 = CarrierVisit.findOrCreateVesselVisit(getFcy112(), vstId1);
        CarrierVisit carrierVisit2 = CarrierVisit.findOrCreateVesselVisit(getFcy112(), vstId2);

        // reload the loaded items into this context
        vessel = (Vessel) HibernateApi.getInstance().load(Vessel.class, vesselGkey);

        VesselVisitDetails vvd1 = null;
        VesselVisitDetails vvd2 = null;
        try {
            vvd1 = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy112(), carrierVisit1.getCvId(), vessel, service, itinerary, "01", "01", "1");
            assertNotNull("Vessel Visit Details is NULL", vvd1);
            assertEquals("Ob voy nbr not set to ib voy nbr", "01", vvd1.getVvdObVygNbr());
        } catch (Exception bv) {
            failOnException("no exception expected", bv);
        }

        // The Java assert statement only runs when assertions are enabled on the JVM, and the
        // assertNotNull above has already checked the value.
        assert vvd1 != null;
        // Closing the first visit is what allows the second visit below to reuse voyage numbers
        // "01" for the same vessel.
        vvd1.setVvdVisitPhase(CarrierVisitPhaseEnum.CLOSED);
        endHibernate();

        startHibernateAtYard1111();
        try {
            // The second visit reuses the same voyage numbers for the same vessel and must be
            // created without error.
            vvd2 = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy112(), carrierVisit2.getCvId(), vessel, service, itinerary, "01", "01", "1");
            assertNotNull("Vessel Visit Details is NULL", vvd2);
        } catch (Exception bv) {
            failOnException("no exception expected", bv);
        }

        endHibernate();
    }

    /**
     * Sends the field changes as a single CRUD operation on one event, keyed by its gkey, through
     * the "invUpdateUnitEvent" action, and returns the response unchecked.
     */
    private BizResponse updateUnitEvent(FieldChanges inChanges, Serializable inEvntGkey) {
        CrudOperation crud = new CrudOperation(null, 2, "Event", inChanges, new Serializable[]{inEvntGkey});
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        request.addCrudOperation(crud);
        return CrudDelegate.executeBizRequest(request, "invUpdateUnitEvent");
    }

    /**
     * This test is added to test the Ui locking for stowplan entry
     */

    public void testUiStowplanVesselVisitLock() {
        // Fixed ids are used, and the first transaction purges the units and visits that carry
        // them.
        final String ctrId = "UISU8765353";
        final String cvId = "UIS";
        final String lineId = "JASON";
        final String stowPos = "874589";
        final Long[] cvGkey = new Long[1];
        final FieldChanges[] changes = new FieldChanges[1];
        try {
            MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    Yard yard = ContextHelper.getThreadYard();
                    Facility facility = yard.getYrdFacility();
                    Complex complex = facility.getFcyComplex();
                    String currentPort = facility.getFcyRoutingPoint().getPointId();
                    purgeUnitsByEqId(ctrId, complex);
                    purgeAllVisits(ContextHelper.getThreadComplex(), cvId);
                    final CarrierVisit cv = createTestVesselVisit(cvId, lineId);
                    // The visit is moved to INBOUND so that a stowplan entry can name it as the
                    // unit's inbound vessel.
                    cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                    cvGkey[0] = cv.getCvGkey();
                    changes[0] = getStowplanBasicFieldChanges(cv, ctrId, lineId, stowPos, "HJH", currentPort);
                }
            });
            assertTrueResponseSuccess(mc);
            mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    ArgoVesselManager argoVesselManager = (ArgoVesselManager) Roastery.getBean("argoVesselManager");
                    CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey[0]);
                    VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
                    assertNotNull(vvd);
                    vvd.setFieldValue(VesselVisitField.VVD_IS_NO_CLIENT_ACCESS, true);
                }
            });
            assertTrueResponseSuccess(mc);

            mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    // VALIDATE_VESSEL_LOCK has to be on for the stowplan entry to honour the visit
                    // lock. It is turned off again afterwards, and the finally block also resets
                    // it.
                    setSetting(ArgoConfig.VALIDATE_VESSEL_LOCK, Boolean.TRUE);
                }
            });
            assertTrueResponseSuccess(mc);

            final BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
            CrudOperation crud = new CrudOperation(null, 2, "Unit", changes[0], null);
            request.addCrudOperation(crud);
            // The request is run through the "invEnterStowplan" action and then processed again,
            // and the response checked is the one from processBizRequest.
            BizResponse response = CrudDelegate.executeBizRequest(request, "invEnterStowplan");
            response = CrudDelegate.processBizRequest(request);
            TestUtils.assertResponseFailed(response.getMessageCollector(), ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED);

            mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    setSetting(ArgoConfig.VALIDATE_VESSEL_LOCK, Boolean.FALSE);
                }
            });
            assertTrueResponseSuccess(mc);

            crud = new CrudOperation(null, 2, "Unit", changes[0], null);
            request.addCrudOperation(crud);
            response = CrudDelegate.executeBizRequest(request, "invEnterStowplan");
            response = CrudDelegate.processBizRequest(request);
            TestUtils.assertTrueResponseSuccess(response.getMessageCollector());

        } finally {
            // The finally block clears the lock-validation setting even when an assertion above
            // fails, so other tests do not inherit it.
            MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

                @Override
                protected void doInTransaction() {
                    setSetting(ArgoConfig.VALIDATE_VESSEL_LOCK, Boolean.FALSE);
                }
            });
            assertTrueResponseSuccess(mc);
        }
    }


    /**
     * Test close departed vessel visit batch job.
     */
    public void testCloseDepartedVesselVisitJob() {
        final String cvId = ArgoTestUtil.getUniqueId("SRI", 5);
        final String lineId = "PADDY";
        final String ctr = ArgoTestUtil.getUniqueId("SRIU");
        final Serializable[] cvGkey = new Serializable[1];
        final Long[] prevSetting = new Long[1];

        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The previous days-to-close value is saved so it can be restored at the end. It
                // is then set to 1, so a visit departed more than one day ago qualifies for
                // closing.
                prevSetting[0] = (Long) getSetting(ArgoConfig.DEPARTED_VESSEL_VISITS_DAYS_TO_CLOSE);
                setSetting(ArgoConfig.DEPARTED_VESSEL_VISITS_DAYS_TO_CLOSE, 1);
                purgeAllVisits(ContextHelper.getThreadComplex(), cvId);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv = createTestVesselVisit(cvId, "PADDY");
                cvGkey[0] = cv.getCvGkey();
                cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            }
        });

        assertTrueResponseSuccess(mc);

        // A container is created on board the visit with equipment type "4200", which
        // createLineOperator also ensures exists.
        final Serializable finalUfvGkey = createUnitOnboard(sessionForYard1111(), ctr, (Long) cvGkey[0], "4200");

        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(finalUfvGkey);
                try {
                    ufv.makeActive();
                } catch (BizViolation inBizViolation) {
                    fail("Error making ufv active");
                }
                // 24 × 3600 × 1000 = 86,400,000 ms per day, and multiplying by 15L in long
                // arithmetic gives 1,296,000,000 ms, so the carrier visit's ATD is set 15 days
                // before now.
                Date cvAtd = new Date(ArgoUtils.timeNowMillis() - (24 * 3600 * 1000 * 15L));//15 days ago
                CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
                cv.skipToPhase(CarrierVisitPhaseEnum.DEPARTED);
                cv.setCvATD(cvAtd);
                cvGkey[0] = cv.getCvGkey();
                // The visit details get ATD 15 days back and start and end work 20 days back, on
                // the default-zone calendar, well past the one-day threshold.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.add(Calendar.DAY_OF_MONTH, -15);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.add(Calendar.DAY_OF_MONTH, -20);
                VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
                assertNotNull(vvd);
                vvd.setFieldValue(VesselVisitField.VVD_A_T_D, calendar1.getTime());
                vvd.setFieldValue(VesselField.VVD_TIME_START_WORK, calendar2.getTime());
                vvd.setFieldValue(VesselField.VVD_TIME_END_WORK, calendar2.getTime());
            }
        });

        assertTrueResponseSuccess(mc);

        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
                assertTrue(CarrierVisitPhaseEnum.DEPARTED.equals(cv.getCvVisitPhase()));
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(finalUfvGkey);
                // Before the job runs, the visit must be DEPARTED and the unit still visible in
                // sparcs, so the later change can be credited to the job.
                assertTrue(ufv.getUfvVisibleInSparcs().booleanValue());
            }

        });
        assertTrueResponseSuccess(mc);

        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        // Runs the close-departed-visits job through its action. The visit must then be CLOSED and
        // the unit no longer visible in sparcs.
        BizResponse response = CrudDelegate.executeBizRequest(request, "vslCloseDepartedVesselVisits");
        assertFalse(response.hasError());
        sleep(2);
        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
                assertTrue(CarrierVisitPhaseEnum.CLOSED.equals(cv.getCvVisitPhase()));
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(finalUfvGkey);
                assertNotNull(ufv);
                assertFalse(ufv.getUfvVisibleInSparcs());
                // The saved days-to-close value is restored inside the last transaction, so it is
                // skipped if an assertion before it fails.
                setSetting(ArgoConfig.DEPARTED_VESSEL_VISITS_DAYS_TO_CLOSE, prevSetting[0]);

            }
        });
        assertTrueResponseSuccess(mc);

    }


    /**
     * This test is added to test multi-selection of unit update for intended and declared fields.
     */
    public void testMultiSelectionUpdateOnDeclaredIntendedFields() {
        final String ctrId1 = ArgoTestUtil.getUniqueId("SMNU", 7);
        final String ctrId2 = ArgoTestUtil.getUniqueId("MNDU", 7);
        final String cvId1 = ArgoTestUtil.getUniqueId("LOC", 5);
        final String cvId2 = ArgoTestUtil.getUniqueId("UNL", 5);
        final Long[] vVisitGkey1 = new Long[1];
        final Long[] vVisitGkey2 = new Long[1];
        final Long[] ufvGkey1 = new Long[1];
        final Long[] ufvGkey2 = new Long[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vVisit1 = createTestVesselVisit(cvId1, "POPEYE");
                vVisitGkey1[0] = vVisit1.getCvGkey();
                CarrierVisit vVisit2 = createTestVesselVisit(cvId2, "POPEYE");
                vVisitGkey2[0] = vVisit2.getCvGkey();
            }
        });
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {
                    UnitFacilityVisit ufv1 = makeUfv(ctrId1, UfvTransitStateEnum.S40_YARD);
                    ufvGkey1[0] = ufv1.getUfvGkey();
                    Unit unit1 = ufv1.getUfvUnit();
                    unit1.updateLineOperator(getTestLineOp1());
                    UnitFacilityVisit ufv2 = makeUfv(ctrId2, UfvTransitStateEnum.S40_YARD);
                    ufvGkey2[0] = ufv2.getUfvGkey();
                    Unit unit2 = ufv2.getUfvUnit();
                    unit2.updateLineOperator(getTestLineOp1());
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        FieldChanges changes = new FieldChanges();
        // Both units are first routed, intended and declared, to visit 1 while it is still
        // unlocked. This succeeds and ties them to the visit that is locked next.
        changes.setFieldChange(InventoryField.UFV_INTENDED_OB_CV, vVisitGkey1[0]);
        changes.setFieldChange(UnitField.UFV_DECLARED_OB_CV, vVisitGkey1[0]);
        BizResponse response = updateRouting(new Serializable[]{ufvGkey1[0], ufvGkey2[0]}, changes);
        assertTrueResponseSuccess(response);
        updateVesselVisitLock(vVisitGkey1[0]);
        FieldChanges multipleIntendedChanges = new FieldChanges();
        // The three-argument form is given null as the middle value and visit 2 as the last.
        // Moving both units off the locked visit must report the locked-visit key in the collector
        // instead of throwing.
        multipleIntendedChanges.setFieldChange(InventoryField.UFV_INTENDED_OB_CV, null, vVisitGkey2[0]);
        BizResponse intendedResp = updateRouting(new Serializable[]{ufvGkey1[0], ufvGkey2[0]}, multipleIntendedChanges);
        assertEquals(true, intendedResp.getMessageCollector().containsMessage(ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED));

        FieldChanges multipleDeclaredChanges = new FieldChanges();
        multipleDeclaredChanges.setFieldChange(UnitField.UFV_DECLARED_OB_CV, null, vVisitGkey2[0]);
        BizResponse declaredResp = updateRouting(new Serializable[]{ufvGkey1[0], ufvGkey2[0]}, multipleDeclaredChanges);
        assertEquals(true, declaredResp.getMessageCollector().containsMessage(ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED));

        FieldChanges multiSelectionChanges = new FieldChanges();
        // Changing intended and declared together for both selected units must also report the
        // lock, so the combined multi-selection path is covered as well.
        multiSelectionChanges.setFieldChange(InventoryField.UFV_INTENDED_OB_CV, vVisitGkey2[0]);
        multiSelectionChanges.setFieldChange(UnitField.UFV_DECLARED_OB_CV, vVisitGkey2[0]);
        BizResponse changeResp = updateRouting(new Serializable[]{ufvGkey1[0], ufvGkey2[0]}, multiSelectionChanges);
        assertEquals(true, changeResp.getMessageCollector().containsMessage(ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED));
    }

    /**
     * This test is added to test transload with VV lock
     */
    public void testTransloadWithVesselVisitLock() {
        final String ctrId1 = ArgoTestUtil.getUniqueId("SMNU", 7);
        final String ctrId2 = ArgoTestUtil.getUniqueId("MNDU", 7);
        final String cvId1 = ArgoTestUtil.getUniqueId("LOC", 5);
        final Long[] vVisitGkey1 = new Long[1];
        final Long[] ufvGkey1 = new Long[1];
        final Long[] ufvGkey2 = new Long[1];
        sessionForYard1111().invokeRunnable(() -> {
                CarrierVisit vVisit1 = createTestVesselVisit(cvId1, "POPEYE");
                vVisitGkey1[0] = vVisit1.getCvGkey();
        }).throwIfError();
        sessionForYard1111().invokeRunnable(() -> {
            try {
                UnitFacilityVisit ufv1 = makeUfv(ctrId1, UfvTransitStateEnum.S40_YARD);
                ufvGkey1[0] = ufv1.getUfvGkey();
                Unit unit1 = ufv1.getUfvUnit();
                unit1.updateLineOperator(getTestLineOp1());
                // The source unit is full and the target unit empty, giving the transload a
                // destination container for the cargo of a unit routed to a locked visit.
                unit1.updateFreightKind(FreightKindEnum.FCL);

                UnitFacilityVisit ufv2 = makeUfv(ctrId2, UfvTransitStateEnum.S40_YARD);
                ufvGkey2[0] = ufv2.getUfvGkey();
                Unit unit2 = ufv2.getUfvUnit();
                unit2.updateLineOperator(getTestLineOp1());
                unit2.updateFreightKind(FreightKindEnum.MTY);
            } catch (BizViolation inBizViolation) {
                failOnException("", inBizViolation);
            }
        }).throwIfError();
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(InventoryField.UFV_INTENDED_OB_CV, vVisitGkey1[0]);
        changes.setFieldChange(UnitField.UFV_DECLARED_OB_CV, vVisitGkey1[0]);
        BizResponse response = updateRouting(new Serializable[]{ufvGkey1[0]}, changes);
        assertTrueResponseSuccess(response);
        updateVesselVisitLock(vVisitGkey1[0]);
        FieldChanges tranloadChanges = new FieldChanges();
        tranloadChanges.setFieldChange(MetafieldId.PRIMARY_KEY, ufvGkey1[0]);
        // The transload names the target container by id, and the request's primary key is the
        // source UFV gkey. Since the source is routed to the locked visit, the locked-visit key is
        // expected.
        tranloadChanges.setFieldChange(InventoryBizMetafield.UNIT_TRANSLOAD_TO_ID,ctrId2);
        CrudOperation transloadCrud = new CrudOperation(null, 2, "Unit", tranloadChanges, new Serializable[]{ufvGkey1[0]});
        BizRequest transloadReq = new BizRequest(getTestUserContextAtYrd1111());
        transloadReq.addCrudOperation(transloadCrud);
        BizResponse tranloadResp = CrudDelegate.executeBizRequest(transloadReq, "invTransloadUnit");
        assertEquals(true, tranloadResp.getMessageCollector().containsMessage(ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED));
    }



    /**
     * Builds the field changes for an import stowplan entry of an empty 2200 unit arriving on the
     * given visit at the given slot. Weight is set to the type's tare, since an empty unit carries
     * no goods. EquipType "2200" must already exist, because findEquipType does not create it.
     */
    private static FieldChanges getStowplanBasicFieldChanges(CarrierVisit inIbCv, String inCtrId, String inLineId, String inStowPos, String inPolId, String inPodId) {
        FieldChanges changes = new FieldChanges();
        EquipType eqtyp2200 = EquipType.findEquipType("2200");
        changes.setFieldChange(InventoryBizMetafield.UNIT_INBOUND_VESSEL, inIbCv.getCvCvd().getCvdGkey());
        changes.setFieldChange(InventoryBizMetafield.UNIT_ARRIVE_POSITION_SLOT, inStowPos);
        changes.setFieldChange(UnitField.UNIT_LINE_OPERATOR_ID, inLineId);
        changes.setFieldChange(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
        changes.setFieldChange(UnitField.UNIT_GOODS_AND_CTR_WT_KG, eqtyp2200.getEqtypTareWeightKg());
        changes.setFieldChange(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY);
        changes.setFieldChange(UnitField.UNIT_POL_ID, inPolId);
        changes.setFieldChange(UnitField.UNIT_POD_ID, inPodId);
        changes.setFieldChange(UnitField.UNIT_DECLARED_IB_ID, inIbCv.getCvId());
        changes.setFieldChange(UnitField.UNIT_DECLARED_IB_CV, inIbCv.getCvGkey());
        changes.setFieldChange(UnitField.UNIT_PRIMARY_EQ_ID_FULL, inCtrId);
        changes.setFieldChange(UnitField.UNIT_PRIMARY_EQTYPE_ID, eqtyp2200.getEqtypId());

        return changes;
    }

    public void testVesselVisitDetailsUpdateForCarrierService() {
        final String vstId = "VV_1";
        final String vslId = "VV_1";
        final String carrierItin = "ITIN_1";
        final String carrierItinToUpdate = "ITIN_2";
        final String carrierService = "SRVC_1";
        final String carrierServiceToUpdate = "SRVC_2";
        final Serializable[] vesselGkey = new Serializable[1];
        final Serializable[] vesselVisitGkey = {-1L};
        final Serializable[] serviceKey = new Serializable[2];
        final Serializable[] itinGkey = new Serializable[2];

        // Any earlier visit with this fixed id is purged first so the creation below is fresh.
        sessionForYard1111().invokeRunnable(() -> purgeCarrierVisit(vstId)).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            Vessel vessel = Vessel.findOrCreateVessel(vslId, vslId, null, vslId, VesselClass.findOrCreateUnknownVesselClass(), getTestLineOp1(), StowageSchemeEnum.ISO);
            vesselGkey[0] = vessel.getVesGkey();

            // The first itinerary and its service are created only when they are missing. Their
            // gkeys are saved so the update transaction can load them.
            CarrierItinerary itinerary = CarrierItinerary.findCarrierItinerary(carrierItin);
            if (itinerary == null) {
                itinerary = CarrierItinerary.createCarrierItinerary(carrierItin, null);
                RoutingPoint p = RoutingPoint.findOrCreateRoutingPoint("LAX", "USLAX");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});
                _hibernateApi.saveOrUpdate(itinerary);
            }
            itinGkey[0] = itinerary.getItinGkey();

            CarrierService carrierServiced =
                    CarrierService.findOrCreateCarrierService(carrierService, carrierService, LocTypeEnum.VESSEL, itinerary);
            serviceKey[0] = carrierServiced.getSrvcGkey();

            CarrierVisit carrierVisit = CarrierVisit.findOrCreateVesselVisit(getFcy112(), vstId);

            vessel = (Vessel) HibernateApi.getInstance().load(Vessel.class, vesselGkey[0]);
            VesselVisitDetails vvd = null;
            vvd = VesselVisitDetails.createVesselVisitDetails(carrierVisit, carrierServiced, itinerary, vessel, "101", "3", "2", DataSourceEnum.TESTING);
            assertNotNull("Vessel Visit Details is NULL", vvd);
            vesselVisitGkey[0] = vvd.getCvdGkey();
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            // The second itinerary and service are prepared in their own transaction. The
            // assertion checks the service really points to that itinerary before the visit is
            // switched to it.
            CarrierItinerary itinerary = CarrierItinerary.findCarrierItinerary(carrierItinToUpdate);
            if (itinerary == null) {
                itinerary = CarrierItinerary.createCarrierItinerary(carrierItinToUpdate, null);
                RoutingPoint p = RoutingPoint.findOrCreateRoutingPoint("SIN", "USSIN");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});
                _hibernateApi.saveOrUpdate(itinerary);
            }
            itinGkey[1] = itinerary.getItinGkey();
            CarrierService carrierServiceToUpdated = CarrierService.findOrCreateCarrierService(carrierServiceToUpdate,
                    carrierServiceToUpdate, LocTypeEnum.VESSEL, itinerary);
            assertEquals(carrierServiceToUpdated.getSrvcItinerary().getItinId(), itinerary.getItinId());
            serviceKey[1] = carrierServiceToUpdated.getSrvcGkey();
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            FieldChanges changes = new FieldChanges();
            VesselVisitDetails vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vesselVisitGkey[0]);
            CarrierService carrierServiced = (CarrierService) _hibernateApi.load(CarrierService.class, serviceKey[0]);
            CarrierItinerary itin = (CarrierItinerary) _hibernateApi.load(CarrierItinerary.class, itinGkey[0]);
            CarrierItinerary itinToUpdate = (CarrierItinerary) _hibernateApi.load(CarrierItinerary.class, itinGkey[1]);
            CarrierService carrierServiceToUpdated = CarrierService.findCarrierService(carrierServiceToUpdate);
            // The new itinerary is sent as a value object together with the new service, and both
            // are applied to the visit details in a single applyFieldChanges call before saving.
            changes.setFieldChange(CarrierField.CVD_ITIN_VAO, itinToUpdate.getValueObject());
            changes.setFieldChange(VesselVisitField.VVD_SERVICE, carrierServiceToUpdated);
            vvd.applyFieldChanges(changes);
            _hibernateApi.save(vvd);
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit carrierVisit = CarrierVisit.findOrCreateVesselVisit(getFcy112(), vstId);
            // The visit's service must now be the second one. The original shared itinerary must
            // not have been marked OBSOLETE by the switch.
            assertEquals("carrier service not updated", carrierVisit.getCvCvd().getCvdService().getSrvcId(), carrierServiceToUpdate);
            CarrierItinerary actualItinerary = CarrierItinerary.findCarrierItinerary(carrierItin);
            assertTrue("Actual itinerary should not be updated to OBSOLETE", actualItinerary.getLifeCycleState() != LifeCycleStateEnum.OBSOLETE);
        }).throwIfError();
    }

    public void testUpdateVVDWithDeviantItinarary() {
        final String vstId = "VV_2";
        final String vslId = "VV_2";
        final String carrierItin = "ITIN_21";
        final String carrierItinToUpdate = "ITIN_22";
        final String carrierService = "SRVC_21";
        final String carrierServiceToUpdate = "SRVC_22";
        final String[] deviantId = new String[]{null};
        final Serializable[] vesselGkey = new Serializable[1];
        final Serializable[] vesselVisitGkey = {-1L};
        final Serializable[] serviceKey = new Serializable[2];
        final Serializable[] itinGkey = new Serializable[2];

        sessionForYard1111().invokeRunnable(() -> purgeCarrierVisit(vstId)).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            Vessel vessel = Vessel.findOrCreateVessel(vslId, vslId, null, vslId, VesselClass.findOrCreateUnknownVesselClass(), getTestLineOp1(), StowageSchemeEnum.ISO);
            vesselGkey[0] = vessel.getVesGkey();

            CarrierItinerary itinerary = CarrierItinerary.findCarrierItinerary(carrierItin);
            if (itinerary == null) {
                itinerary = CarrierItinerary.createCarrierItinerary(carrierItin, null);
                RoutingPoint p = RoutingPoint.findOrCreateRoutingPoint("LAX", "USLAX");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});
                _hibernateApi.saveOrUpdate(itinerary);
            }
            itinGkey[0] = itinerary.getItinGkey();

            CarrierService carrierServiced =
                    CarrierService.findOrCreateCarrierService(carrierService, carrierService, LocTypeEnum.VESSEL, itinerary);
            serviceKey[0] = carrierServiced.getSrvcGkey();

            CarrierVisit carrierVisit =
                    CarrierVisit.findOrCreateVesselVisit(getFcy112(), vstId);

            vessel = (Vessel) HibernateApi.getInstance().load(Vessel.class, vesselGkey[0]);
            VesselVisitDetails vvd;
            vvd = VesselVisitDetails.createVesselVisitDetails(carrierVisit, carrierServiced, itinerary, vessel, "101", "3", "2", DataSourceEnum.TESTING);
            assertNotNull("Vessel Visit Details is NULL", vvd);

            vesselVisitGkey[0] = vvd.getCvdGkey();

            // Creating a deviant itinerary makes it the visit's itinerary, as reading
            // getCvdItinerary right after shows. Its id is saved so it can be looked up later.
            vvd.createDeviantItinerary().addCarrierCall("HJH", "1", new String[0]);
            deviantId[0] = vvd.getCvdItinerary().getItinId();

        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            CarrierItinerary itinerary = CarrierItinerary.findCarrierItinerary(carrierItinToUpdate);
            if (itinerary == null) {
                itinerary = CarrierItinerary.createCarrierItinerary(carrierItinToUpdate, null);
                RoutingPoint p = RoutingPoint.findOrCreateRoutingPoint("SIN", "USSIN");
                itinerary.addCarrierCall(p.getPointId(), "1", "0", new String[]{p.getPointId(), p.getPointId()});
                _hibernateApi.saveOrUpdate(itinerary);
            }
            itinGkey[1] = itinerary.getItinGkey();
            CarrierService carrierServiceToUpdated =
                    CarrierService.findOrCreateCarrierService(carrierServiceToUpdate, carrierServiceToUpdate, LocTypeEnum.VESSEL, itinerary);
            assertEquals(carrierServiceToUpdated.getSrvcItinerary().getItinId(), itinerary.getItinId());
            serviceKey[1] = carrierServiceToUpdated.getSrvcGkey();
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            FieldChanges changes = new FieldChanges();
            VesselVisitDetails vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, vesselVisitGkey[0]);
            CarrierService carrierServiced = (CarrierService) _hibernateApi.load(CarrierService.class, serviceKey[0]);
            CarrierItinerary itin = (CarrierItinerary) _hibernateApi.load(CarrierItinerary.class, itinGkey[0]);
            CarrierItinerary itinToUpdate = (CarrierItinerary) _hibernateApi.load(CarrierItinerary.class, itinGkey[1]);
            CarrierService carrierServiceToUpdated = CarrierService.findCarrierService(carrierServiceToUpdate);
            // The same switch of service and itinerary as in the previous test, applied this time
            // while the visit carries a deviant itinerary.
            changes.setFieldChange(CarrierField.CVD_ITIN_VAO, itinToUpdate.getValueObject());
            changes.setFieldChange(VesselVisitField.VVD_SERVICE, carrierServiceToUpdated);
            vvd.applyFieldChanges(changes);
            _hibernateApi.save(vvd);
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit carrierVisit = CarrierVisit.findOrCreateVesselVisit(getFcy112(), vstId);
            assertEquals("carrier service not updated", carrierVisit.getCvCvd().getCvdService().getSrvcId(), carrierServiceToUpdate);
            // After the switch the deviant itinerary must no longer be found, meaning it was
            // deleted rather than left orphaned.
            CarrierItinerary deviantItinerary = CarrierItinerary.findCarrierItinerary(deviantId[0]);
            assertTrue(" DEVIANT itinerary should be deleted", deviantItinerary == null);


        }).throwIfError();
    }


    /**
     * Tests whether editing port rotation is validated against units having discrepancy between their POD and the Itenerary port Rotation
     */

    public void testValidateEditPortRotation() {

        final Serializable[] vvdGkey = new Serializable[1];
        final Serializable[] cvGkey = new Serializable[1];
        final Serializable[] ciGkey = new Serializable[1];
        final String vvId = "SVN160";
        final String ctrId = "EXPU12774254";

        sessionForFacility111().invokeRunnable(() -> {
            CarrierItinerary ci = getCarrierItinerary1();
            VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(getFcy111(), "SVN160", createVessel("SVN160", "SVN160"), getVslService1(), ci, "RSS02", "RSS02",
                                                                                       "1");
            vvdGkey[0] = vvd.getPrimaryKey();
            CarrierVisit cv = CarrierVisit.findVesselVisit(getFcy111(), "SVN160");
            cvGkey[0] = cv.getPrimaryKey();


            // Four routing points from the base helpers become the calls of a deviant itinerary,
            // which is made active and set as the visit's itinerary.
            final RoutingPoint[] rpa = new RoutingPoint[4];
            rpa[0] = getRoutingPoint1();
            rpa[1] = getRoutingPoint2();
            rpa[2] = getRoutingPoint3();
            rpa[3] = getRoutingPoint4();
            CarrierItinerary deviantCi = vvd.createDeviantItinerary();
            deviantCi.addCarrierCall(rpa[0].getPointId(), "1", "0", new String[]{"HJH", "NYC"});
            deviantCi.addCarrierCall(rpa[1].getPointId(), "1", "1", new String[]{"BOS", "AKL"});
            deviantCi.addCarrierCall(rpa[2].getPointId(), "1", "2", new String[]{"ADL", "LAX"});
            deviantCi.addCarrierCall(rpa[3].getPointId(), "1", "3", new String[]{"KHH"});
            deviantCi.setLifeCycleState(LifeCycleStateEnum.ACTIVE);
            vvd.setFieldValue(VesselVisitField.VVD_ITINERARY, deviantCi);
            ciGkey[0] = deviantCi.getPrimaryKey();
        }).throwIfError();

        sessionForFacility111().invokeRunnable(() -> {
            try {
                UnitManager unitMgr = getMngr();
                LineOperator line = LineOperator.findOrCreateLineOperator("JEY");
                Facility fcy = ContextHelper.getThreadFacility();
                Complex cpx = fcy.getFcyComplex();
                CarrierVisit obCv = CarrierVisit.hydrate(cvGkey[0]);
                EquipType equipType = EquipType.findOrCreateEquipType("2200");
                // A preadvised export unit is created with the visit as its outbound carrier, and
                // its first POD is set to the second routing point, one of the calls in the
                // deviant itinerary.
                UnitFacilityVisit ufv = unitMgr.findOrCreatePreadvisedUnit(fcy, "EXPU12774254", equipType, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line, CarrierVisit.getGenericTruckVisit(cpx), obCv,
                                                                           DataSourceEnum.TESTING, null);
                ufv.getUfvUnit().getUnitRouting().setRtgPOD1(getRoutingPoint2());
            } catch (BizViolation inBizViolation) {
                fail();
            }

        }).throwIfError();

        UserContext testUser = getTestUserContextAtYrd1111();
        BizRequest req = new BizRequest(testUser);
        req.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvdGkey[0]);
        // The proposed rotation lists three point ids. Validating it against the units routed to
        // this visit must report that their PODs and the itinerary do not match.
        String[] pointIds = new String[3];
        pointIds[0] = "OAK";
        pointIds[1] = "LAX";
        pointIds[2] = "KHH";
        req.setParameter((ArgoCompoundField.CALL_POINT_ID).getFieldId(), pointIds);
        MessageCollector mc = CrudDelegate.executeBizRequest(req, "vslValidateUnitPodsWithDeviantItinerary");

        assertResponseFailed(mc, VesselPropertyKeys.CARRIER_ITINERARY_AND_UNITS_ROUTING_POINTS_DO_NOT_MATCH);
    }

    /**
     * Locks the visit by setting the no-client-access field through a metafield looked up by name,
     * in its own committed transaction, so later requests see the lock.
     */
    public void updateVesselVisitLock(Serializable inCarrierVisitGkey) {
        sessionForYard1111().invokeRunnable(() -> {
            CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, inCarrierVisitGkey);
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            assertNotNull(vvd);
            vvd.setFieldValue(MetafieldIdFactory.valueOf("vvdIsNoClientAccess"), true);

        }).throwIfError();
    }

    /**
     * Looks up the services manager bean from the container and casts it.
     */
    protected static ServicesManager getServicesManager() {
        return (ServicesManager) Roastery.getBean("servicesManager");
    }
    /**
     * Static and generated once per class load, so every test in a run shares one user id, while
     * separate runs get different ids.
     */
    static String _USER_ID = ArgoTestUtil.getUniqueId("USR", 5);
    static String _USER_ROLE = "vslRole100";

    /**
     * Fixed ids shared by the combined receival test, the event-history test and the
     * facility-update test. Those tests therefore cancel, purge and delete matching data before
     * recreating it.
     */
    private String _visitId = "VVD_ID";
    private String _vesselID = "VSLTST";
    private String _lloydsId = "15";
    private String _inVoyNbr = "INVOY006";
    private String _outVoyNbr = "OBVOY006";
    /**
     * These three container ids are also what purgeVesselScheduleDetails searches for when it
     * deletes leftover late arrivals.
     */
    private String _reeferCtrId = "REEF9001796";
    private String _hazardCtrId = "HAZU6001799";
    private String _dryCtrId = "DRYU9003914";

    /**
     * Privilege names sent as the role's privileges in the update-error test, so the user can act
     * on vessel visits but is still held to its facility scope.
     */
    private String[] _vesselUserPrivileges = new String[]{"DISCHARGE_VESSEL", "APPLY_HOLD_PERM_INBOUND", "LOAD_VESSEL", "APPLY_DISCHARGELIST_DISCREPANCY",
                                                          "APPLY_LOADLIST_DISCREPANCY", "INSPECT_VVD_BOOKING_DISCREPANCY", "INSPECT_VVD_CARGO_LOTS",
                                                          "INSPECT_VVD_CRANE_STATS", "INSPECT_VVD_CRANE_STATS_CRUD", "INSPECT_VVD_EDI",
                                                          "INSPECT_DISCHARGELIST_UNIT_DISCREPANCY", "INSPECT_LOADLIST_UNIT_DISCREPANCY", "INSPECT_VVD_LINE_STATS",
                                                          "STOW_PLAN_ENTRY", "VESSEL_SCHEDULE_EDIT", "ALLOW_VESSEL_TRAIN_RECALL", "VESSEL_SCHEDULE_ADD",
                                                          "VESSEL_SCHEDULE_DELETE", "INSPECT_VESSEL", "MANAGE_VESSEL_SCHEDULES", "VESSEL_SCHEDULE_VIEW",
                                                          "ADVANCED_VESSEL_VISIT", "EDIT_PORT_ROTATION", "EDIT_VESSEL_VISIT", "VSL_EVENT_EXTRACT",
                                                          "VESSEL_VISIT_GENERATE_VESSEL_STATS", "VESSEL_VISIT_RECORD_SERVICE_EVENT", "UNARCHIVE_VESSEL_VISIT",
                                                          "APPLY_VESSEL_HOLD_PERMISSIONS"};


    private static final Logger LOGGER = Logger.getLogger(VesselVisitDetailsSaTestSuite.class);
    private CrudBizDelegate _delegate;

    {
        // The instance initializer runs for every test instance, and JUnit 3 creates one instance
        // per test method, so each test gets the delegate before its body runs.
        _delegate = CrudDelegate.getBizDelegate();
    }

}
