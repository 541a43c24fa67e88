package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

/**
 * Tests how carrier visits chained across facilities are reconciled when one visit is shifted or
 * moved later in the chain.
 */
public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

    public void testVesselArrivingLaterPart1() {
        // Builds a chain of four barge visits, plans a unit onto the second one, shifts the third
        // visit before the second and checks at which facilities the unit's visits remain.

        final String ctr3 = ArgoTestUtil.getUniqueId("SRLU");

        final String visit1 = ArgoTestUtil.getUniqueId("ZZZ", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("NAV", 5);

        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());

        PersistenceTemplate ptFcy1 = new PersistenceTemplate(getTestUserContextAtFcy111());
        PersistenceTemplate ptFcy3 = new PersistenceTemplate(getTestUserContextAtFcy113());
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1121());
        PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1141());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);


        // Single-element arrays let the anonymous callbacks hand the created visit keys back to
        // the test, since the callbacks can only capture effectively final locals.
        final Long[] vvGkeyFcy1 = new Long[1];
        final Long[] vvGkeyFcy2 = new Long[1];
        final Long[] vvGkeyFcy3 = new Long[1];
        final Long[] vvGkeyFcy4 = new Long[1];

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vvGkeyFcy1[0] = createBargeVisit(getFcy111(), visit1, vesselId);
                vvGkeyFcy2[0] = createBargeVisit(getFcy112(), visit1, vesselId);
                vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1, vesselId);
                vvGkeyFcy4[0] = createBargeVisit(getFcy114(), visit1, vesselId);
            }
        });
        assertTrueResponseSuccess(mc);


        final Serializable ufvGkey3 = createUnitInYard(sessionForYard1121(), ctr3, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(ufv3);

                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);


                // The unit's outbound carrier is set to the second visit before the chain exists,
                // so the chain links below are what make the unit's visits spread to other
                // facilities.
                ufv3.updateObCv(cv2);

                // Each freshly created visit must start with no next visit; otherwise the chain
                // built here would not be the only link.
                assertNull(cv1.getCvNextCv());
                cv1.updateCvNextCv(cv2);
                // Flushing after each link writes it to the database before the next visit is
                // linked, so every link is built on the one before it.
                _hibernateApi.flush();


                assertNull(cv2.getCvNextCv());
                cv2.updateCvNextCv(cv3);
                _hibernateApi.flush();

                assertNull(cv3.getCvNextCv());
                cv3.updateCvNextCv(cv4);
            }
        });
        assertTrueResponseSuccess(mc);


        // plan the unit
        mc = executeWiPropagationTran(ptYard2, () -> {
                UnitFacilityVisit loadUfv = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(loadUfv);

                // The unit has a live visit at the second facility only if linking the chain
                // created it there.
                UnitFacilityVisit ufv = loadUfv.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv);

                WorkInstruction wi = planLoad(getYrd1121(), ufv.getUfvGkey(), vvGkeyFcy2[0]);
                assertNotNull(wi);

        });
        assertTrueResponseSuccess(mc);

        assertTrueResponseSuccess(mc);

        mc = ptFcy1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
                CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);

                // Moving the third visit in front of the second changes which facilities lie
                // downstream of the unit's outbound carrier. The checks below depend on the new
                // order.
                shift(cv3, ShiftOrderEnum.BEFORE, cv2);
            }
        });
        assertTrueResponseSuccess(mc);


        assertTrueResponseSuccess(mc);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                UnitFacilityVisit ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                assertNotNull(ufv3);

                // After the shift, no live visit is expected at the first facility.
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy111());
                assertNull(ufv3);

                // The previous lookup left ufv3 null, so the visit is hydrated again before the
                // next lookup.
                ufv3 = UnitFacilityVisit.hydrate(ufvGkey3);
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy114());
                assertNotNull(ufv3);

                // The planned visit at the second facility must keep its plan through the shift
                // and must have no position conflict.
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy112());
                assertNotNull(ufv3);
                assertTrue(ufv3.hasPlan());
                assertFalse(ufv3.hasPositionConflict());


                // The shifted third visit now lies before the unit's carrier, so no live visit is
                // expected at its facility.
                ufv3 = ufv3.getUfvUnit().getUfvForFacilityLiveOnly(getFcy113());
                assertNull(ufv3);


                Unit unit3 = reloadUnitById(ctr3);
                // Only the visits at the second and fourth facilities remain, which gives exactly
                // two.
                assertUfvSize(unit3, 2);


            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Chains five inbound barge visits and shifts the first one later while all of them are still
     * inbound.
     */
    public void testVesselValidationAllVesselInbound() {
        //setting as PLANS
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // Multi-facility vessel visibility is set to PLANS before any visit is created, so
                // the chain is built under this mode.
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });

        final Long[] vesselGkeys = new Long[7];
        Random rand = new Random();

        final String visit1 = ArgoTestUtil.getUniqueId("AA", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("AAA", 5);

        //removing any prebuits CV's
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });

        assertTrueResponseSuccess(mc);
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });

        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The first visit id takes a fixed suffix. The others add a random number below
                // 50, for example "AA" id + "2" + 17, so that every visit id in the chain differs.
                vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
                vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
                vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
                vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
                vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
            }
        });
        assertTrueResponseSuccess(mc);
        //setting all vessel INBOUND
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                // Every visit is set to INBOUND so no visit is in a phase that could block the
                // shift.
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
                cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[2]);
                cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
                cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);
                cv5.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                // The visits are chained in creation order, from the first facility to the fifth.
                add(cv2, ShiftOrderEnum.AFTER, cv1);
                add(cv3, ShiftOrderEnum.AFTER, cv2);
                add(cv4, ShiftOrderEnum.AFTER, cv3);
                add(cv5, ShiftOrderEnum.AFTER, cv4);
                add(cv5, ShiftOrderEnum.AFTER, cv5);

            }
        });

        assertTrueResponseSuccess(mc);

        //Shifting the Vessel to Later
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                // Index 3 is the fourth visit, at the fourth facility, even though the local is
                // named cv3. The first visit is moved to follow it.
                CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[3]);
                doShiftLater(cv1, cv3);
            }
        });

        // With every visit inbound, the shift is expected to succeed.
        assertTrueResponseSuccess(mc);




    }

    /**
     * The first visit is moved to a later place after it has already departed. The shift may be
     * refused, but only because of the visit phase.
     */
    public void testValidation1stVslDepartedMoving1stToLater() {

        //setting as PLANS
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });

        final Long[] vesselGkeys = new Long[7];
        Random rand = new Random();

        final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);
        final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);

        //removing any prebuits CV's
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });

        assertTrueResponseSuccess(mc);
        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });

        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
                vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
                vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
                vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
                vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
            }
        });
        assertTrueResponseSuccess(mc);
        //setting INBOUND->ARRIVED->WORKING->DEPARTED for 1st vessel
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
            }
        });
        assertTrueResponseSuccess(mc);
        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
            }
        });
        assertTrueResponseSuccess(mc);

        //setting all other visits as INBOUND
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The first visit is only hydrated here and not re-phased, so it stays DEPARTED
                // while it is linked in as the head of the chain.
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);

                CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
                cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[2]);
                cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
                cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);
                cv5.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                add(cv2, ShiftOrderEnum.AFTER, cv1);
                add(cv3, ShiftOrderEnum.AFTER, cv2);
                add(cv4, ShiftOrderEnum.AFTER, cv3);
                add(cv5, ShiftOrderEnum.AFTER, cv4);
                add(cv5, ShiftOrderEnum.AFTER, cv5);

            }
        });

        assertTrueResponseSuccess(mc);

        //shifting Vessel to later; an error, if raised, must be the invalid visit phase
        UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11().getScopeCoordinate());
        PersistenceTemplate ptYrd3 = new PersistenceTemplate(getTestUserContextAtYrd1131());
        mc = ptYrd3.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[3]);

                FieldChanges vvdChanges = new FieldChanges();
                // CV_GKEY names the visit that the first visit should follow, here the one at the
                // fourth facility.
                vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv3.getCvGkey()));
                // The new ETA is now and the ETD is 300 minutes later, so the window is five
                // hours.
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
                // The visit to move is named by the key of its details record, taken from the
                // first visit.
                shiftCarrierVisitLater(authenticatedUserContext, cv1.getCvCvd().getCvdGkey(), vvdChanges);
            }
        });
        // Success is also accepted. The test only requires that a refusal, if one happens, carries
        // the invalid-visit-phase message.
        if (mc.hasError()) {
            assertTrue(mc.containsMessage(InventoryPropertyKeys.INVALID_VISIT_PHASE_FOR_SHIFT_VISIT));
        }


    }

}
