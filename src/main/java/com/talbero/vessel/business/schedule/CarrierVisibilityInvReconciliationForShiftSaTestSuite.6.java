package com.talbero.vessel.business.schedule;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;

/**
 * Test scenarios for a vessel arriving earlier: carrier visits are created across several facilities,
 * units are placed on them, visits are shifted in order, and the resulting unit facility visits are checked.
 */
public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

    public void testVesselArrivingEarlierPart7 () {
        // Visits are chained cv1->cv2->cv3->cv4 and the unit is loaded onto cv2. cv3 is then shifted
        // before cv2 and the unit's facility visits are checked after reconciliation.

        String ctr3 = ArgoTestUtil.getUniqueId("SRXU");
        final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
        PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        PersistenceTemplate ptYard5 = new PersistenceTemplate(getTestUserContextAtYrd1141());

        // Purge any visit already under this id so the barge visits below are created from an
        // empty state.
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        // Create some vessels and next vessel pointers
        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy4 = new Long[1];

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The same visit id and vessel at four facilities gives one carrier visit per
                // facility. These become the hops of the chain.
                vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
                vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
                vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // Next-visit pointers are set in the complex-level context because the chain spans
                // facilities.
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
                // The chain order cv -> cv2 -> cv3 -> cv4 is what the later shift reorders.
                cv.updateCvNextCv(cv2);
                cv2.updateCvNextCv(cv3);
                cv3.updateCvNextCv(cv4);
            }
        });
        assertTrueResponseSuccess(mc);

        final Serializable ufvGkey3 = createUnitInYard(sessionForYard1121(), ctr3, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);


        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(ufv3);
                // Route the yard unit out on cv2 so that it is expected to travel the chain from
                // the cv2 facility onward.
                ufv3.updateObCv(cv2);
            }
        });
        assertTrueResponseSuccess(mc);
        // Each plan runs in the yard context of the facility that owns the work instruction, with
        // propagation between facilities.
        mc = executeWiPropagationTran(ptYard2, () ->  {
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey3);
            assertNotNull(loadUfv);
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
            assertNotNull(ufv);
            // The load is planned against the unit's live visit at the cv2 facility, not the visit
            // originally created.
            WorkInstruction wi = planLoad(getYrd1121(), ufv.getUfvGkey(), vvGkeyFcy2[0]);
            assertNotNull(wi);
        });
        assertTrueResponseSuccess(mc);

        mc = executeWiPropagationTran(ptYard3, () -> {
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey3);
            assertNotNull(loadUfv);
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv);
            try {
                // A BizViolation here fails the test directly instead of escaping the lambda.
                WorkInstruction wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
                assertNotNull(wi);
            } catch (BizViolation inBizViolation) {
                fail("Error creating discharge plan");
            }
        });

        assertTrueResponseSuccess(mc);

        mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                // The shift is issued from the cv1 facility context and must be the only change
                // between the setup above and the checks below.
                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(ufv3);
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                // The unit was created in a yard at the cv2 facility, so reconciliation must not
                // create a visit at the cv1 facility upstream of it.
                assertNull(ufv3);

                // Re-hydrate from the stored gkey because ufv3 is null after the previous
                // assertion, and calling getUfvUnit() on it would throw.
                ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNotNull(ufv3);

                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv3);

                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv3);
                // The unit is loaded at the cv2 facility but planned to discharge from cv3, which
                // the shift now places before cv2. The cv3-facility visit must be flagged with a
                // position conflict rather than removed.
                assertTrue(ufv3.hasPositionConflict());

                Unit unit3 = reloadUnitById(ctr3);
                // Expected live visits after the shift: the cv2, cv3 and cv4 facilities (3). The
                // cv1 facility must stay absent.
                assertUfvSize(unit3,3);
            }
        });

        assertTrueResponseSuccess(mc);

    }

    public void testVesselArrivingEarlierPart8 () {
        // Visits are chained cv1->cv2->cv3->cv4, with a second visit cv2a at the same facility as cv2.
        // Two units are onboard cv1; one goes out on cv1, the other on cv3. cv3 is then shifted
        // before cv2 and the facility visits of both units are checked after reconciliation.
        //
        String ctr1 = ArgoTestUtil.getUniqueId("PACU");
        String ctr2 = ArgoTestUtil.getUniqueId("PADU");
        final String visit1 = ArgoTestUtil.getUniqueId("SRI", 5);
        final String visit2 = ArgoTestUtil.getUniqueId("HRI", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
        PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        PersistenceTemplate ptYard5 = new PersistenceTemplate(getTestUserContextAtYrd1141());

        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
                purgeCarrierVisit(visit2);
            }
        });
        assertTrueResponseSuccess(mc);

        // Create some vessels and next vessel pointers
        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy4 = new Long[1];
        final Long[] vvGkeyFcy2a = new Long[1];

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
                vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
                vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
                // This second visit at the cv2 facility uses a different visit id, so it is not
                // linked into the chain.
                vvGkeyFcy2a[0] = createBargeVisit(getFcy112(), visit2, vesselId, "POPEYE", "003", "003");
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
                // Fresh visits start unlinked; this check confirms the chain is built only by the
                // updates below.
                assertNull(cv1.getCvNextCv());
                cv1.updateCvNextCv(cv2);
                // Flush after each link so the next link's read and update work on persisted
                // next-visit pointers within this transaction.
                _hibernateApi.flush();
                assertNull(cv2.getCvNextCv());
                cv2.updateCvNextCv(cv3);
                _hibernateApi.flush();
                assertNull(cv3.getCvNextCv());
                cv3.updateCvNextCv(cv4);
            }
        });
        assertTrueResponseSuccess(mc);

        final Serializable ufvGkey1 = createUnitOnboard(sessionForYard1111(), ctr1, vvGkeyFcy1[0], "4200", "XXX");
        final Serializable ufvGkey2 = createUnitOnboard(sessionForYard1111(), ctr2, vvGkeyFcy1[0], "4200");

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                assertNotNull(ufv1);
                UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
                assertNotNull(ufv2);
                // ctr1 is routed out on cv1 and ctr2 on cv3, so the shift affects the two units
                // differently.
                ufv1.updateObCv(cv1);
                ufv2.updateObCv(cv3);
            }
        });
        assertTrueResponseSuccess(mc);

        // Planning the cv3 discharge for ctr1 ties that unit to the cv3 facility before the shift.
        mc = executeWiPropagationTran(ptYard3, () -> {
            UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey1);
            assertNotNull(loadUfv);
            UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
            assertNotNull(ufv);
            Unit unit = reloadUnitById(ctr1);
            // Before the shift, a unit onboard cv1 has one visit for each facility in the
            // four-visit chain.
            assertUfvSize(unit,4);

            WorkInstruction wi= null;

            try {
                wi = planDischarge(getYrd1131(), ufv.getUfvGkey(), vvGkeyFcy3[0]);
            } catch (BizViolation inBizViolation) {
                fail("Error creating discharge plan");

            }

            assertNotNull(wi);
        });

        assertTrueResponseSuccess(mc);


        // As in the earlier scenario, cv3 is moved ahead of cv2 and then reconciliation is
        // checked.
        mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                UnitFacilityVisit ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                assertNotNull(ufv1);
                UnitFacilityVisit ufv2 = UnitFacilityVisit.hydrate(ufvGkey2);
                assertNotNull(ufv2);
                // Each lookup goes through the unit, so chaining from the previous result still
                // queries the same unit's visits.
                ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNotNull(ufv2);
                ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv2);
                ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv2);
                ufv2 = ufv2.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNotNull(ufv2);

                ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                assertNotNull(ufv1);
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNotNull(ufv1);
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNotNull(ufv1);

                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNull(ufv1);

                // Re-hydrate from the stored gkey because ufv1 is null after the previous
                // assertion.
                ufv1 = UnitFacilityVisit.hydrate(ufvGkey1);
                ufv1 = ufv1.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNull(ufv1);

                Unit unit = reloadUnitById(ctr1);
                // After the shift, ctr1 keeps only its cv1 and cv3 facility visits (2). Its visits
                // at the cv2 and cv4 facilities are dropped.
                assertUfvSize(unit,2);

                unit = reloadUnitById(ctr2);
                // ctr2 leaves on cv3, and all four facility visits survive the shift.
                assertUfvSize(unit,4);
            }
        });

        assertTrueResponseSuccess(mc);

    }
}
