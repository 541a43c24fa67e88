/*
 * Creates vessel visits through the vesselVisitFinder bean, then checks the results of the
 * schedule's CRUD mappings: finding a visit by vessel name, advancing its phase, creating a next
 * visit and creating a subsequent visit. The static helpers newVesselVisit and facilityKey each do
 * their persistence inside a PersistenceTemplate transaction for the system context UC, and pass
 * keys out through one-element arrays. advance, createNextVisit and createSubsequentVisit wrap
 * FieldChanges in a BizRequest and return the BizResponse, whose messages the tests assert on.
 * Each test uses its own visit id (VST1 to VST6), while facility VST and complex VSTX are found or
 * created and so shared between tests. Reads made outside a transaction close the current
 * Hibernate session in a finally block.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.vessel.VesselApiMappingConsts;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import org.junit.Test;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Vessel visits made and found through the schedule beans, and the phase rules of the advance target. */
public class VesselScheduleTest {

    /**
     * System user context shared by every request and transaction in this class.
     */
    static final UserContext UC = UserContextUtils.getSystemUserContext();

    /** A vessel visit made by the visit finder bean at facility VST; returns its details' key. */
    public static Serializable newVesselVisit(final String inCvId, final CarrierVisitPhaseEnum inPhase) {
        // An anonymous class can only capture final locals, so the key leaves the callback through
        // this one-slot array; it stays null unless the callback reaches the assignment below.
        final Serializable[] key = new Serializable[1];
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // findOrCreate makes repeated calls and other tests reuse the same VST facility
                // instead of adding another.
                Facility fcy = Facility.findOrCreateFacility("VST", "VST", complex(), null);
                VesselVisitFinderPea finder = (VesselVisitFinderPea) Roastery.getBean("vesselVisitFinder");
                // The id feeds the derived values, so "VST1" gives the name "NAME VST1", the
                // voyages "VST1I" and "VST1O", and the other fields "VVST1" and "LVST1".
                CarrierVisit cv = finder.createTestVesselVisit(fcy, "VSTC", "VSTS", "VSTL", inCvId, "V" + inCvId,
                        "NAME " + inCvId, "L" + inCvId, null, inCvId + "I", inCvId + "O", new Date());
                // The phase is set after creation, inside the same transaction, so each test
                // starts from the phase it asks for, such as DEPARTED for VST4.
                cv.setCvVisitPhase(inPhase);
                // The key of the visit details is returned, not the carrier visit, because the
                // CRUD requests below address VesselVisitDetails.
                key[0] = cv.getCvCvd().getCvdGkey();
            }
        });
        return key[0];
    }

    /**
     * Looks up complex VSTX and saves a new one in the current session only when none is found, so
     * every caller gets the same complex.
     */
    static Complex complex() {
        Complex cpx = Complex.findComplex("VSTX");
        if (cpx == null) {
            cpx = new Complex();
            cpx.setCpxId("VSTX");
            HibernateApi.getInstance().save(cpx);
        }
        return cpx;
    }

    @Test
    public void visitMadeByFinderIsFoundByVesselName() throws Exception {
        Serializable vvdKey = newVesselVisit("VST1", CarrierVisitPhaseEnum.INBOUND);
        HibernateApi api = HibernateApi.getInstance();
        try {
            VesselVisitFinderPea finder = (VesselVisitFinderPea) Roastery.getBean("vesselVisitFinder");
            // Searches by the name newVesselVisit derived from the id, "NAME " + "VST1", so
            // exactly one match is expected.
            List found = finder.findVesselVisitsByVehicleName(complex(), "NAME VST1", null);
            assertEquals(1, found.size());
            assertEquals(vvdKey, ((VesselVisitDetails) found.get(0)).getCvdGkey());
        } finally {
            // Closes the session the lookup used even when an assertion fails.
            api.closeCurrentSession();
        }
    }

    /**
     * Sends one UPDATE on the VesselVisitDetails with the given key through the advance mapping;
     * the FieldChanges carry the target phase and any times the advance needs.
     */
    static BizResponse advance(Serializable inVvdKey, FieldChanges inChanges) {
        BizRequest request = new BizRequest(UC);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.UPDATE, "VesselVisitDetails", inChanges, new Object[]{inVvdKey}));
        return CrudDelegate.executeBizRequest(request, VesselApiMappingConsts.vslAdvanceVesselVisit);
    }

    /**
     * Loads the details by key and returns its phase; the finally closes the session so the next
     * read loads the row again.
     */
    static CarrierVisitPhaseEnum phaseOf(Serializable inVvdKey) {
        try {
            return ((VesselVisitDetails) HibernateApi.getInstance().get(VesselVisitDetails.class, inVvdKey)).getVvdVisitPhase();
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
    }

    @Test
    public void advanceToArrivedWithItsTimesMovesThePhase() {
        Serializable vvdKey = newVesselVisit("VST2", CarrierVisitPhaseEnum.INBOUND);
        FieldChanges changes = new FieldChanges();
        // The move to ARRIVED is sent together with an ETD and an ATA, the two times whose absence
        // the next test shows is refused.
        changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.ARRIVED);
        changes.setFieldChange(ArgoField.CVD_E_T_D, new Date());
        changes.setFieldChange(VesselVisitField.VVD_A_T_A, new Date());
        BizResponse response = advance(vvdKey, changes);
        assertFalse(response.toString(), response.hasError());
        assertEquals(CarrierVisitPhaseEnum.ARRIVED, phaseOf(vvdKey));
    }

    @Test
    public void advanceWithoutTheRequiredTimesIsRefusedOncePerMissingTime() {
        Serializable vvdKey = newVesselVisit("VST3", CarrierVisitPhaseEnum.INBOUND);
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.ARRIVED);
        // Only the target phase is sent, with no ETD or ATA.
        BizResponse response = advance(vvdKey, changes);
        assertTrue(response.containsMessage(VesselPropertyKeys.ADVANCE_REQUIRES_FIELD));
        // The compact text must name the missing field, here cvdETD.
        assertTrue(response.toCompactString(), response.toCompactString().contains("until cvdETD is set"));
        assertEquals(response.toString(), 2, response.getMessageCount()); // ETD and ATA
        // A refused advance leaves the visit in the INBOUND phase it was created with.
        assertEquals(CarrierVisitPhaseEnum.INBOUND, phaseOf(vvdKey));
    }

    @Test
    public void anAtdTooFarAfterTheAtaIsRefusedWithoutAPhaseChange() {
        Serializable vvdKey = newVesselVisit("VST6", CarrierVisitPhaseEnum.INBOUND);
        FieldChanges changes = new FieldChanges();
        // The ATA is 400 days before now, 400 * 24 * 3600000 = 34,560,000,000 ms; the L suffix
        // makes the product long, because it would overflow an int.
        changes.setFieldChange(VesselVisitField.VVD_A_T_A, new Date(System.currentTimeMillis() - 400 * 24 * 3600000L));
        changes.setFieldChange(VesselVisitField.VVD_A_T_D, new Date());
        // No target phase is sent, so only the gap between ATA and ATD is checked.
        BizResponse response = advance(vvdKey, changes);
        assertTrue(response.toString(), response.containsMessage(VesselPropertyKeys.ATD_EXCEEDS_MAXIMUM_DAYS_THAN_ATA));
    }

    /**
     * The source visit goes in as the VVD_GKEY request parameter, and the CREATE carries no key;
     * the new visit gets the given id, the outbound voyage and outbound call number "1".
     */
    static BizResponse createNextVisit(Serializable inVvdKey, String inCvId, String inObVoyage) {
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_ID, inCvId);
        changes.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, inObVoyage);
        changes.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, "1");
        BizRequest request = new BizRequest(UC);
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inVvdKey);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.CREATE, "VesselVisitDetails", changes, null));
        return CrudDelegate.executeBizRequest(request, VesselApiMappingConsts.vslCreateNextVisit);
    }

    @Test
    public void nextVisitIsMadeAtTheNextFacilityOnceOnly() throws Exception {
        final Serializable vvdKey = newVesselVisit("VST4", CarrierVisitPhaseEnum.DEPARTED);
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The next facility VSTN is set in its own committed transaction, before the
                // next-visit request reads the source visit.
                VesselVisitDetails.hydrate(vvdKey).getCvdCv().setCvNextFacility(Facility.findOrCreateFacility("VSTN", "VSTN", complex(), null));
            }
        });
        BizResponse response = createNextVisit(vvdKey, "VST4N", "VST4X");
        assertFalse(response.toString(), response.hasError());
        try {
            VesselVisitFinderPea finder = (VesselVisitFinderPea) Roastery.getBean("vesselVisitFinder");
            // The new visit is looked up at VSTN by its id "VST4N", which shows it was made at the
            // next facility.
            List<CarrierVisit> found = finder.findVesselVisitByIdAndVoyage(complex(), Facility.findFacility("VSTN", complex()),
                    "VISITREF", "VST4N", null, null, true);
            assertEquals(1, found.size());
            // The new visit starts INBOUND even though its source visit is DEPARTED.
            assertEquals(CarrierVisitPhaseEnum.INBOUND, found.get(0).getCvVisitPhase());
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
        // A second call with a new id but the same outbound voyage "VST4X" and call number "1"
        // must be refused as a duplicate, so at most one next visit is made.
        response = createNextVisit(vvdKey, "VST4M", "VST4X");
        assertTrue(response.toString(), response.containsMessage(
                VesselPropertyKeys.DUPLICATE_COMBINATION_OF_VESSEL_OUTBOUND_VOYAGE_NBR_OUTBOUND_CALL_NBR));
    }

    /**
     * Unlike createNextVisit, the source key is the CRUD operation's own key; the outbound voyage
     * is the id plus "O", so "VST5S" gives "VST5SO", and the facility is sent as its key.
     */
    static BizResponse createSubsequentVisit(Serializable inVvdKey, String inCvId, String inFcyId) {
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_ID, inCvId);
        changes.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, inCvId + "O");
        changes.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, "1");
        changes.setFieldChange(ArgoCompoundField.CVD_FACILITY, facilityKey(inFcyId));
        BizRequest request = new BizRequest(UC);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.CREATE, "VesselVisitDetails", changes, new Object[]{inVvdKey}));
        return CrudDelegate.executeBizRequest(request, VesselApiMappingConsts.vslCreateSubsequentVisit);
    }

    /**
     * Finds or creates the facility by id in its own transaction and returns its gkey, so "VSTS"
     * exists before the subsequent visit names it.
     */
    public static Serializable facilityKey(final String inFcyId) {
        final Serializable[] key = new Serializable[1];
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                key[0] = Facility.findOrCreateFacility(inFcyId, inFcyId, complex(), null).getFcyGkey();
            }
        });
        return key[0];
    }

    @Test
    public void subsequentVisitIsAddedUnlessItsIdIsTakenAtTheFacility() {
        Serializable vvdKey = newVesselVisit("VST5", CarrierVisitPhaseEnum.INBOUND);
        BizResponse response = createSubsequentVisit(vvdKey, "VST5S", "VSTS");
        assertFalse(response.toString(), response.hasError());
        // The return value of the create is the key of the new details, which is read back below.
        Serializable createdKey = response.getReturnValue();
        try {
            VesselVisitDetails created = (VesselVisitDetails) HibernateApi.getInstance().get(VesselVisitDetails.class, createdKey);
            assertEquals("VST5S", created.getCvdCv().getCvId());
            assertEquals("VSTS", created.getCvdCv().getCvFacility().getFcyId());
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
        // Repeating the same id "VST5S" at the same facility "VSTS" must be refused as a visit
        // that already exists.
        response = createSubsequentVisit(vvdKey, "VST5S", "VSTS");
        assertTrue(response.toString(), response.containsMessage(VesselPropertyKeys.VESSEL_VISIT_ALREADY_EXISTS));
    }
}
