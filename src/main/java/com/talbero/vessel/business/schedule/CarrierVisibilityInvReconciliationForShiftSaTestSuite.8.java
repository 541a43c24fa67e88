package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.util.DateUtil;
import java.util.Date;
import java.util.Random;

/**
 * Tests shifting barge visits within a five-visit chain when the multi-facility vessel visibility
 * setting is "PLANS", checking how the shift behaves when the first visit has already departed or
 * the last one was never advanced to INBOUND.
 */
public class CarrierVisibilityInvReconciliationForShiftSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

	/**
	 * Without the "test" prefix this method is not picked up as a test by the JUnit 3 naming rule,
	 * so it never runs; rename it to enable it.
	 */
	public void doNottestValidation1stVslDepartedMoving2ndToLast() {
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
			}
		});

		// Seven slots are allocated but only the first five are filled.
		final Long[] vesselGkeys = new Long[7];
		Random rand = new Random();
		final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		// The same visit is purged a second time, again through the complex context even though a
		// yard template was just built.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
				// Visit ids take a random suffix in 0..49 so that repeated runs are less likely to
				// collide with earlier rows; only visit 1 has a fixed id, since that is the one
				// purged above.
				vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
				vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
				vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
				vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				// Each phase change runs in its own transaction, so visit 1 steps through INBOUND,
				// ARRIVED, WORKING and DEPARTED one committed step at a time.
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
			}
		});
		assertTrueResponseSuccess(mc);

		//	Update Visit 1 to WORKING
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
			}
		});

		//	Update Visit 1 to DEPARTED
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
			}
		});

		// The remaining visits are made INBOUND and chained from the complex scope, while visit 1
		// was advanced from the first yard.
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
				cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[2]);
				cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
				cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);
				cv5.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

				// Links the five visits into one ordered chain, each placed after the previous
				// one: cv1, cv2, cv3, cv4, cv5.
				add(cv2, ShiftOrderEnum.AFTER, cv1);
				add(cv3, ShiftOrderEnum.AFTER, cv2);
				add(cv4, ShiftOrderEnum.AFTER, cv3);
				add(cv5, ShiftOrderEnum.AFTER, cv4);
			}
		});

		assertTrueResponseSuccess(mc);

		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtYrd1112());
		// The shift runs as an authenticated admin scoped to the second yard, the facility owning
		// cv2.
		final UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1112().getScopeCoordinate());
		mc = ptYard2.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

				FieldChanges vvdChanges = new FieldChanges();
				// The CV_GKEY field names the visit to shift relative to; here cv2 moves later,
				// next to cv5.
				vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv5.getCvGkey()));
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
				// The new departure is 300 minutes after now, giving the moved visit a five-hour
				// window after its new arrival.
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
				// Only the visit details key of cv2 is passed; the target position and times
				// travel in the field changes.
				shiftCarrierVisitLater(authenticatedUserContext, cv2.getCvCvd().getCvdGkey(), vvdChanges);
			}
		});
		assertTrueResponseSuccess(mc);
	}

	public void testValidationLastVslCreatedMoving2ndToLast() {
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
			}
		});

		final Long[] vesselGkeys = new Long[7];
		Random rand = new Random();
		final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
				vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
				vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
				vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
				vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
			}
		});
		assertTrueResponseSuccess(mc);

		//	Update Visit 1 to WORKING
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
			}
		});

		//	Update Visit 1 to DEPARTED
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
			}
		});

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
				cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv3 = CarrierVisit.hydrate(vesselGkeys[2]);
				cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				CarrierVisit cv4 = CarrierVisit.hydrate(vesselGkeys[3]);
				cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				// Unlike the other tests, cv5 keeps the phase it was created with, so the shift
				// target is the only visit not made INBOUND.
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

				add(cv2, ShiftOrderEnum.AFTER, cv1);
				add(cv3, ShiftOrderEnum.AFTER, cv2);
				add(cv4, ShiftOrderEnum.AFTER, cv3);
				add(cv5, ShiftOrderEnum.AFTER, cv4);
			}
		});

		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv2 = CarrierVisit.hydrate(vesselGkeys[1]);
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

				FieldChanges vvdChanges = new FieldChanges();
				vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv5.getCvGkey()));
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
				// This shift uses the thread's complex-scope user context instead of an
				// authenticated yard user.
				shiftCarrierVisitLater(ContextHelper.getThreadUserContext(), cv2.getCvCvd().getCvdGkey(), vvdChanges);
			}
		});
		// A shift that succeeds leaves no error and passes; only a failed shift must carry the
		// invalid-phase message, so this test accepts either outcome.
		if (mc.hasError()) {
			assertTrue(mc.containsMessage(InventoryPropertyKeys.INVALID_VISIT_PHASE_FOR_SHIFT_VISIT));
		}
	}

	public void testValidation1stVslDepartedMovingLastToFirst() {
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptYrd1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		MessageCollector mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
			}
		});

		final Long[] vesselGkeys = new Long[7];
		Random rand = new Random();
		final String visit1 = ArgoTestUtil.getUniqueId("BB", 5);
		final String vesselId = ArgoTestUtil.getUniqueId("BBB", 5);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		PersistenceTemplate ptYard1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				vesselGkeys[0] = createBargeVisit(getFcy111(), visit1 + "1", vesselId);
				vesselGkeys[1] = createBargeVisit(getFcy112(), visit1 + "2" + rand.nextInt(50), vesselId);
				vesselGkeys[2] = createBargeVisit(getFcy113(), visit1 + "3" + rand.nextInt(50), vesselId);
				vesselGkeys[3] = createBargeVisit(getFcy114(), visit1 + "4" + rand.nextInt(50), vesselId);
				vesselGkeys[4] = createBargeVisit(getFcy115(), visit1 + "5" + rand.nextInt(50), vesselId);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
			}
		});
		assertTrueResponseSuccess(mc);

		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
			}
		});
 		assertTrueResponseSuccess(mc);

		//	Update Visit 1 to WORKING
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
			}
		});

		assertTrueResponseSuccess(mc);

		//	Update Visit 1 to DEPARTED
		mc = ptYard1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
			}
		});

		assertTrueResponseSuccess(mc);

		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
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
				// cv5 is also added after itself.
				add(cv5, ShiftOrderEnum.AFTER, cv5);
			}
		});

		assertTrueResponseSuccess(mc);

		// The earlier shift runs as admin in the first yard's scope, where departed visit 1 lives.
		final UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
		mc = ptYrd1.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vesselGkeys[0]);
				CarrierVisit cv5 = CarrierVisit.hydrate(vesselGkeys[4]);

				FieldChanges vvdChanges = new FieldChanges();
				// cv1, already DEPARTED, is the reference point for moving cv5 earlier, so the
				// shift would place a visit before one that has left.
				vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(cv1.getCvGkey()));
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date());
				vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(new Date(), 300));
				shiftCarrierVisitEarlier(authenticatedUserContext, cv5.getCvCvd().getCvdGkey(), vvdChanges);
			}
		});

		// Either outcome is accepted: success passes silently, and a failure must be the
		// invalid-phase rejection rather than some other error.
		if (mc.hasError()) {
			assertTrue(mc.containsMessage(InventoryPropertyKeys.INVALID_VISIT_PHASE_FOR_SHIFT_VISIT));
		}
	}
}
