package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.persistence.hibernate.PersistenceTemplatePropagationRequired;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.IVesselFacade;
import com.talbero.vessel.business.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

@SuppressWarnings("unchecked")

public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

    /**
     * Without the "test" prefix JUnit 3 naming skips this method. It sets up five barge visits,
     * departs the first, chains the rest after it and moves the fourth in front of the second,
     * expecting success.
     */
    public void doNottestValidation1stVslDepartedMoving4thTo2nd() {
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // Visibility is set to PLANS at the complex scope before any visit is created, so
                // the facility visits below are created and reconciled under that mode.
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });
        // Only indexes 0 to 4 are filled; the two remaining slots stay null.
        Long vesselGkeys[] = new Long[7];
        Random rand = new Random();

        //Vessels Setup For Test
        final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);

        //Purge: visit1 from Cpx
        final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The visit is purged at the complex scope before creation, so a leftover visit
                // with the same id cannot clash with the new one.
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        // This second purge also goes through ptCpx, not ptYard1, so it repeats the complex-scope
        // purge.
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
                // The first visit id has no random suffix, while the others add 0 to 49 to the
                // facility digit, e.g. visit1 + "2" + 37, to keep ids apart when runs reuse a
                // prefix.
                vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
                vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
                vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
                vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
                vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
            }
        });
        assertTrueResponseSuccess(mc);

        //Update phases of the visits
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
                // The visit is stepped one phase per transaction, INBOUND then ARRIVED, WORKING
                // and DEPARTED, each committed before the next, so the first visit has departed
                // before the later ones are chained after it.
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

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
            }
        });

        // The first visit is only hydrated as the anchor here; visits two to five go to INBOUND
        // and are chained AFTER one another, giving the order 1, 2, 3, 4, 5.
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit carrierVisit = CarrierVisit.hydrate(vesselGkeys[0]);
                CarrierVisit carrierVisit1 = CarrierVisit.hydrate(vesselGkeys[1]);
                carrierVisit1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit2 = CarrierVisit.hydrate(vesselGkeys[2]);
                carrierVisit2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit3 = CarrierVisit.hydrate(vesselGkeys[3]);
                carrierVisit3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit4 = CarrierVisit.hydrate(vesselGkeys[4]);
                carrierVisit4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                add(carrierVisit1,ShiftOrderEnum.AFTER,carrierVisit);
                add(carrierVisit2,ShiftOrderEnum.AFTER,carrierVisit1);
                add(carrierVisit3,ShiftOrderEnum.AFTER,carrierVisit2);
                add(carrierVisit4,ShiftOrderEnum.AFTER,carrierVisit3);
            }
        });
        assertTrueResponseSuccess(mc);

        // The shift runs under an authenticated admin context at the second yard scope, not under
        // the plain test context used for setup.
        final UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin",
                getTestUserContextAtYrd1112().getScopeCoordinate());

        PersistenceTemplate ptYrd2 = new PersistenceTemplate(getTestUserContextAtYrd1112());
        //Shift the 4th visit earlier
        mc = ptYrd2.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
                CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);

                FieldChanges vvdChanges = new FieldChanges();
                // CV_GKEY carries the second visit's key as a string, marking the visit the
                // selected one is shifted in front of; the selected visit's own key goes
                // separately as the CRUD target.
                vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv2.getCvGkey()));
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
                // Setting etd 300 minutes from now
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
                // The CRUD target is the fourth visit's detail gkey from getCvCvd, not its carrier
                // visit gkey.
                shiftCarrierVisitEarlier(authenticatedUserContext, cv4.getCvCvd().getCvdGkey(), vvdChanges);
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Same setup as the departed case, except the fifth visit keeps its created phase because it
     * is never set to INBOUND; it is then moved in front of the second visit.
     */
    public void testValidationLastVslCreatedMovingLastTo2nd() {
        PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
        MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
            }
        });
        Long vesselGkeys[] = new Long[7];
        Random rand = new Random();

        //Vessels Setup For Test
        final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);

        //Purge: visit1 from Cpx
        final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);
        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeCarrierVisit(visit1);
            }
        });
        assertTrueResponseSuccess(mc);

        PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1112());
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

        //Update phases of the visits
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

        mc = ptYard1.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
                cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
            }
        });

        mc = ptCpx.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit carrierVisit = CarrierVisit.hydrate(vesselGkeys[0]);
                CarrierVisit carrierVisit1 = CarrierVisit.hydrate(vesselGkeys[1]);
                carrierVisit1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit2 = CarrierVisit.hydrate(vesselGkeys[2]);
                carrierVisit2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                CarrierVisit carrierVisit3 = CarrierVisit.hydrate(vesselGkeys[3]);
                carrierVisit3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                // The fifth visit is chained after the fourth with no phase update, unlike visits
                // two to four.
                CarrierVisit carrierVisit4 = CarrierVisit.hydrate(vesselGkeys[4]);
                add(carrierVisit1,ShiftOrderEnum.AFTER,carrierVisit);
                add(carrierVisit2,ShiftOrderEnum.AFTER,carrierVisit1);
                add(carrierVisit3,ShiftOrderEnum.AFTER,carrierVisit2);
                add(carrierVisit4,ShiftOrderEnum.AFTER,carrierVisit3);
            }
        });
        assertTrueResponseSuccess(mc);

        final UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin",
                getTestUserContextAtYrd1112().getScopeCoordinate());

        //Shift the last visit earlier
        mc = ptYard2.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
                CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

                FieldChanges vvdChanges = new FieldChanges();
                vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv2.getCvGkey()));
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
                // Setting etd 300 minutes from now
                vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
                shiftCarrierVisitEarlier(authenticatedUserContext, cv5.getCvCvd().getCvdGkey(), vvdChanges);
            }
        });
        // The shift is either accepted or rejected with INVALID_VISIT_PHASE_FOR_SHIFT_VISIT; any
        // other error fails the test. A success passes without any assertion.
        if (mc.hasError()) {
            assertTrue(mc.containsMessage(InventoryPropertyKeys.INVALID_VISIT_PHASE_FOR_SHIFT_VISIT));
        }
    }

    /**
     * Builds one update CRUD on VesselVisitDetails for the selected detail gkey and runs the
     * facade's shift-later inside a required-propagation transaction. The returned BizResponse is
     * dropped, so its errors reach the caller only through the surrounding transaction's message
     * collector.
     */
    public static void shiftCarrierVisitLater(final UserContext inContext, final Serializable inSelectedVisitGkey, final FieldChanges inFieldChanges) {
        final BizRequest request = new BizRequest(inContext);
        // Operation code 2 is passed as used in this class for an update of the given entity; the
        // field changes carry the anchor visit and the new ETA and ETD.
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", inFieldChanges, new Serializable[]{inSelectedVisitGkey});
        request.addCrudOperation(crud);
        PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired<Serializable>(inContext);

        pt.invokeCallable(() -> {
            final BizResponse response = new BizResponse();
            // The facade is looked up from the bean registry inside the callable, so it runs
            // within the transaction opened by pt.
            final IVesselFacade vesselFacade = (IVesselFacade) Roastery.getBean("vesselFacade");
            vesselFacade.shiftCarrierVisitLater(request, response);
            return response;
        });
    }

    /**
     * Mirrors shiftCarrierVisitLater but calls shiftCarrierVisitEarlier; the request shape and the
     * dropped response are the same.
     */
    public static void shiftCarrierVisitEarlier(final UserContext inContext, final Serializable inSelectedVisitGkey, final FieldChanges inFieldChanges) {
        final BizRequest request = new BizRequest(inContext);
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", inFieldChanges, new Serializable[]{inSelectedVisitGkey});
        request.addCrudOperation(crud);
        PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired<Serializable>(inContext);

        pt.invokeCallable(() -> {
            final BizResponse response = new BizResponse();
            final IVesselFacade vesselFacade = (IVesselFacade) Roastery.getBean("vesselFacade");
            vesselFacade.shiftCarrierVisitEarlier(request, response);
            return response;
        });
    }

    /**
     * Moves the selected visit AFTER the given visit through the base class's shift, without the
     * facade or a BizRequest.
     */
    public void doShiftLater(CarrierVisit inSelectedVisit,CarrierVisit inShiftAfterCv){
        shift(inSelectedVisit, ShiftOrderEnum.AFTER, inShiftAfterCv);
    }
    /**
     * Moves the selected visit BEFORE the given visit; the parameter name says "after" but the
     * order used is BEFORE.
     */
    public void doShiftEarlier(CarrierVisit inSelectedVisit,CarrierVisit inShiftAfterCv){
        shift(inSelectedVisit, ShiftOrderEnum.BEFORE, inShiftAfterCv);
    }

}
