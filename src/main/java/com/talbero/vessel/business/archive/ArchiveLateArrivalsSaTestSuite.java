/*
 * Integration test that builds a vessel visit with an advised export unit, records a late arrival
 * for that unit against the visit details, purges the unit and then backdates the visit. Each step
 * runs in its own session or transaction, so only keys pass between them. The stored visit details
 * key feeds the late arrival and the backdating step. The stored late arrival key drives the
 * cleanup in tearDown.
 */
package com.talbero.vessel.business.archive;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.test.IArchiveTestCase;
import com.talbero.argo.test.annotation.PurgeEntity;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.archive.AbstractArchiveBaseTestCase;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.business.schedule.LateArrival;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.Date;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for archiving late arrivals.
 */
@PurgeEntity("ARGOARCHIVE008")
public class ArchiveLateArrivalsSaTestSuite extends AbstractArchiveBaseTestCase implements IArchiveTestCase{

    /**
     * Key of the visit details the test creates, kept across sessions so later steps can re-load
     * the row.
     */
    private Long _vvdtlsGkey;
    /**
     * Key of the late arrival; it stays null if the test fails before creating one, and tearDown
     * then purges with a null key.
     */
    private Long _vvlateGkey;


    public ArchiveLateArrivalsSaTestSuite(String inS) {
        super(inS);
    }

    @Override
    public void tearDown() throws Exception {
        // Removes the archived late arrival matched by its original key before the base tearDown
        // runs.
        invokePurgeBean(getTestUserContextAtCpx11(), LateArrival.class, VesselArchiveField.AR_VVLATE_ORIGINAL_GKEY,
                new Serializable[]{_vvlateGkey});
        super.tearDown();
    }


    public static Test suite() {
        return new TestSuite(ArchiveLateArrivalsSaTestSuite.class);
    }

    @org.testng.annotations.Test
    public void testArchiveLateArrival() {
        final String ctrId = ArgoTestUtil.getUniqueId("PBSU");
        final String cvId = ArgoTestUtil.getUniqueId("SIV", 5);
        startHibernateAtYard1111();

        // Create a CarrierVisit
        CarrierVisit cv = createTestVesselVisit(cvId, "POPEYE");
        assertNotNull("CarrierVisit Failed", cv);
        // Only the key is kept, so the transaction below re-loads the visit instead of using an
        // object from the closed session.
        final Serializable cvGkey = cv.getCvGkey();

        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull("VesselVisitDetails Failed ", vvd);

        _vvdtlsGkey = vvd.getCvdGkey();
        endHibernate();

        // The unit's last state change is backdated with a date derived from the advised-exports
        // retention setting.
        final Date timeStateChange = getValidDateForPurging(ArgoConfig.PURGE_ADVISED_EXPORTS_ACTUAL_DAYS_TO_RETAIN);

        // Create an advised export container on the vessel visit
        MessageCollector mc = (sessionForYard1111()).invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {
                    CarrierVisit cv = CarrierVisit.hydrate(cvGkey);
                    // The unit is made outbound, routing-declared and declared inbound on the same
                    // visit and marked as an export.
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S10_ADVISED);
                    ufv.updateObCv(cv);
                    Unit unit = ufv.getUfvUnit();
                    unit.updateCategory(UnitCategoryEnum.EXPORT);
                    unit.getUnitRouting().setRtgDeclaredCv(cv);
                    unit.updateDeclaredIbCv(cv);
                    unit.setFieldValue(InventoryField.UNIT_TIME_LAST_STATE_CHANGE, timeStateChange);
                } catch (BizViolation inBizViolation) {
                    // A rule violation fails the test rather than leaving the unit half set up.
                    failOnException("", inBizViolation);
                }
            }
        });
        TestUtils.assertTrueResponseSuccess(mc);


        // Create a LateArrival
        startHibernateAtYard1111();
        vvd = VesselVisitDetails.hydrate(_vvdtlsGkey);
        // Records the container id against the re-loaded visit details at the current time.
        LateArrival la = LateArrival.findOrCreateLateArrival(vvd, ctrId, new Date());
        assertNotNull("LateArrivalCreation Failed ", la);
        _vvlateGkey = la.getVvlateGkey();
        endHibernate();


        // First purge the container
        startHibernateAtYard1111();
        // The unit is purged by its id in its own session, and only then is the vessel visit
        // backdated in a separate transaction.
        purgeUnitsByEqId(ctrId);
        endHibernate();
        prepareForPurge();
    }


    /**
     * Hands the yard user context and the stored visit details key to the shared helper, so the
     * test must have set that key first.
     */
    public void prepareForPurge() {
        IVesselVisitArchiveHelper.prepareForPurge(getTestUserContextAtYrd1111(), _vvdtlsGkey);
    }

}
