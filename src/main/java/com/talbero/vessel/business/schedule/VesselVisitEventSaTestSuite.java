/*
 * Integration tests that link four barge visits, sharing one visit id and vessel id, into a chain
 * through their next-visit references, set all four to INBOUND, and then move one visit's schedule
 * earlier or later. Each step runs in its own transaction through a PersistenceTemplate, and gkeys
 * and details are handed between the steps in one-element arrays that the anonymous callbacks
 * fill. After the schedule change, a test waits until the Quartz job named after the vessel and
 * its complex is no longer scheduled. It then asserts that an arriving-earlier or arriving-later
 * event was recorded against the resolved vessel visit details. setUp sets the multi-facility
 * vessel visibility setting to "PLANS" and tearDown clears it.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase;
import com.talbero.vessel.api.VesselVisitField;

import java.util.Date;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.testng.annotations.BeforeTest;

/**
 * To test the VVD save events
 * 1)VVD VESSEL ARRIVING EARLIER
 * 2)VVD VESSEL ARRIVING LATER
 */

public class VesselVisitEventSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

		private static final Logger LOGGER = Logger.getLogger(VesselVisitEventSaTestSuite.class);

		public VesselVisitEventSaTestSuite(String inS) {
			super(inS);
		}

		/**
		 * Blocks the calling thread until the Quartz job for this visit is no longer scheduled.
		 * The check is repeated and a warning is logged on each pass, so the method returns only
		 * after QuartzHelper.isJobScheduled reports false.
		 */
		private static void waitUntilBackgroundJobCompletes(CarrierVisit inSelectedCv) {
			// The job name is the carrier vehicle name, an underscore, then the id of the
			// facility's complex. For example, vehicle "BARGE1" at complex "CPX" gives
			// "BARGE1_CPX". This must match the name under which the shift job is scheduled, or
			// the loop below ends at once without waiting.
			String jobName =  inSelectedCv.getCarrierVehicleName()+ "_" + inSelectedCv.getCvFacility().getFcyComplex().getId();
			while(QuartzHelper.isJobScheduled(jobName)) {
				LOGGER.warn(" <--- Waiting for the Vessel Shift Job to be completed ---> ");
			}
		}

		/**
		 * Looks up the services manager bean by the name "servicesManager" through
		 * Roastery.getBean. Callers use it to read back recorded events.
		 */
		protected static ServicesManager getServicesManager() {
			return (ServicesManager) Roastery.getBean("servicesManager");
		}

		/**
		 * Runs the base setup first, then turns on multi-facility vessel visibility with the value
		 * "PLANS" in a transaction under the Cpx11 user context, before any test method runs.
		 */
		@Override
		@BeforeTest
		protected void setUp() throws Exception {
			super.setUp();
			new PersistenceTemplate(getTestUserContextAtCpx11()).invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, "PLANS");
				}
			});
		}

		/**
		 * Runs the base teardown first, then sets the visibility setting back to null so later
		 * tests do not inherit "PLANS".
		 */
		@Override
		protected void tearDown() throws Exception {
			super.tearDown();
			new PersistenceTemplate(getTestUserContextAtCpx11()).invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					setSetting(ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY, null);
				}
			});
		}

		/**
		 * Moves the third visit in the chain earlier, giving the second visit's gkey in the field
		 * changes, and expects a VESSEL_VISIT_ARRIVING_EARLIER event on the third visit's details.
		 */
		public void testVesselArrivingEarlierEvent() {
			String visit1 = ArgoTestUtil.getUniqueId("SRM",5);
			String vesselId = ArgoTestUtil.getUniqueId("NMV",5);
			PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
			PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtFcy111());
			PersistenceTemplate ptYard7 = new PersistenceTemplate(getTestUserContextAtFcy113());
			PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1111());
			PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1121());
			PersistenceTemplate ptYard5 = new PersistenceTemplate(getTestUserContextAtYrd1131());
			PersistenceTemplate ptYard6 = new PersistenceTemplate(getTestUserContextAtYrd1141());
			MessageCollector mc;
			// Purges any carrier visit under the newly generated visit id, so that the four visits
			// created next are the only ones with that id.
			mc = ptCpx.invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					purgeCarrierVisit(visit1);
				}
			});
			assertTrueResponseSuccess(mc);
			// One-element arrays let the anonymous callbacks store the created gkeys, which later
			// transactions then read after invoke returns.
			final Long[] vvGkeyFcy1 = new Long[1];
			final Long[] vvGkeyFcy2 = new Long[1];
			final Long[] vvGkeyFcy3 = new Long[1];
			final Long[] vvGkeyFcy4 = new Long[1];
			// Creates one barge visit at each of the four facilities, all with the same visit id
			// and vessel id, under the Yrd1111 user context.
			mc = ptYard3.invoke(new CarinaPersistenceCallback() {
				//create visits in cpx facilities
				@Override
				protected void doInTransaction() {
					vvGkeyFcy1[0] = createBargeVisit(getFcy111(),visit1,vesselId);
					vvGkeyFcy2[0] = createBargeVisit(getFcy112(),visit1,vesselId);
					vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1,vesselId);
					vvGkeyFcy4[0] = createBargeVisit(getFcy114(),visit1,vesselId);
				}
			});
			assertTrueResponseSuccess(mc);
			final VesselVisitDetails[] vesselVisitDetails = new VesselVisitDetails[1];
			mc = ptCpx.invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					// The visits are reloaded by gkey inside this transaction, because the
					// instances created in the earlier transaction belong to that session.
					CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
					CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
					CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
					CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
					// Each visit must have no next visit before it is linked, so the chain built
					// here is exactly cv1 to cv2 to cv3 to cv4.
					assertNull(cv1.getCvNextCv());
					cv1.updateCvNextCv(cv2);
					// Flushes the new link to the database before the next visit is checked and
					// linked.
					_hibernateApi.flush();
					assertNull(cv2.getCvNextCv());
					cv2.updateCvNextCv(cv3);
					_hibernateApi.flush();
					assertNull(cv3.getCvNextCv());
					cv3.updateCvNextCv(cv4);
					// All four visits are put into the INBOUND phase once the chain is complete.
					cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
					cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
					cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
					cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
					// The details resolved from the third visit are the target of the shift and of
					// the later event lookup.
					vesselVisitDetails[0] = VesselVisitDetails.resolveVvdFromCv(cv3);
				}
			});
			// The shift is sent as an authenticated admin user at the same scope as the Cpx11 test
			// context.
			UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11().getScopeCoordinate() );
			FieldChanges vvdChanges = new FieldChanges();
			// The field changes carry the gkey of the second visit in the chain, given as a
			// string.
			vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(vvGkeyFcy2[0]));
			// The ETA is now plus 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms, one day ahead, and the
			// ETD below is 172,800,000 ms, two days ahead. Both products fit in int range, so they
			// do not overflow.
			vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date(new Date().getTime() + (1 * 24 * 60 * 60 * 1000)));
			vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, new Date(new Date().getTime() + (2 * 24 * 60 * 60 * 1000)));
			// Applies the earlier shift to the details' gkey with the prepared ETA, ETD and visit
			// gkey.
			VesselInventoryTestUtils.shiftCarrierVisitEarlier(authenticatedUserContext,vesselVisitDetails[0].getCvdGkey(),vvdChanges);
			// The wait runs under the Yrd1131 context and keys the job on the third visit's
			// vehicle name and complex, so the event check below runs only after that job has left
			// the schedule.
			mc = ptYard5.invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
					waitUntilBackgroundJobCompletes(cv3);
				}
			});
			assertTrueResponseSuccess(mc);
			mc = ptCpx.invoke(new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					// Passes only if at least one arriving-earlier event exists for the shifted
					// vessel visit details.
					IEvent mostRecentEvent = getServicesManager().getMostRecentEvent(EventEnum.VESSEL_VISIT_ARRIVING_EARLIER, vesselVisitDetails[0]);
					assertNotNull(mostRecentEvent);
				}
			});
		}

	/**
	 * Same setup as the earlier test, but the field changes carry the first visit's gkey, so the
	 * third visit is shifted toward the head of the chain.
	 */
	public void testVesselArrivingEarlierEventShiftToFirst() {
		String visit1 = ArgoTestUtil.getUniqueId("BDM",5);
		String vesselId = ArgoTestUtil.getUniqueId("BGH",5);
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptYard7 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard5 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptYard6 = new PersistenceTemplate(getTestUserContextAtYrd1141());
		MessageCollector mc;
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);
		final Long[] vvGkeyFcy1 = new Long[1];
		final Long[] vvGkeyFcy2 = new Long[1];
		final Long[] vvGkeyFcy3 = new Long[1];
		final Long[] vvGkeyFcy4 = new Long[1];
		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			//create visits in cpx facilities
			@Override
			protected void doInTransaction() {
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(),visit1,vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(),visit1,vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1,vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(),visit1,vesselId);
			}
		});
		assertTrueResponseSuccess(mc);
		final VesselVisitDetails[] vesselVisitDetails = new VesselVisitDetails[1];
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				assertNull(cv1.getCvNextCv());
				cv1.updateCvNextCv(cv2);
				_hibernateApi.flush();
				assertNull(cv2.getCvNextCv());
				cv2.updateCvNextCv(cv3);
				_hibernateApi.flush();
				assertNull(cv3.getCvNextCv());
				cv3.updateCvNextCv(cv4);
				cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				vesselVisitDetails[0] = VesselVisitDetails.resolveVvdFromCv(cv3);
			}
		});
		UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11().getScopeCoordinate() );
		FieldChanges vvdChanges = new FieldChanges();
		// The first visit's gkey is what separates this case from the one where the second visit's
		// gkey is given.
		vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(vvGkeyFcy1[0]));
		vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date(new Date().getTime() + (1 * 24 * 60 * 60 * 1000)));
		vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, new Date(new Date().getTime() + (2 * 24 * 60 * 60 * 1000)));
		// The same earlier shift is applied to the third visit's details, and the same
		// arriving-earlier event is then expected.
		VesselInventoryTestUtils.shiftCarrierVisitEarlier(authenticatedUserContext,vesselVisitDetails[0].getCvdGkey(),vvdChanges);
		mc = ptYard5.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				waitUntilBackgroundJobCompletes(cv3);
			}
		});
		assertTrueResponseSuccess(mc);
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				IEvent mostRecentEvent = getServicesManager().getMostRecentEvent(EventEnum.VESSEL_VISIT_ARRIVING_EARLIER, vesselVisitDetails[0]);
				assertNotNull(mostRecentEvent);
			}
		});
    }

	/**
	 * Moves the third visit later, giving the fourth visit's gkey, and expects a
	 * VESSEL_VISIT_ARRIVING_LATER event on the third visit's details.
	 */
	public void testVesselArrivingLaterEvent() {
		String visit1 = ArgoTestUtil.getUniqueId("SIR",5);
		String vesselId = ArgoTestUtil.getUniqueId("NVA",5);
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptYard7 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard5 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptYard6 = new PersistenceTemplate(getTestUserContextAtYrd1141());
		MessageCollector mc;
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);
		final Long[] vvGkeyFcy1 = new Long[1];
		final Long[] vvGkeyFcy2 = new Long[1];
		final Long[] vvGkeyFcy3 = new Long[1];
		final Long[] vvGkeyFcy4 = new Long[1];
		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			//create visits in cpx facilities
			@Override
			protected void doInTransaction() {
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(),visit1,vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(),visit1,vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1,vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(),visit1,vesselId);
			}
		});
		assertTrueResponseSuccess(mc);
		final VesselVisitDetails[] vesselVisitDetails = new VesselVisitDetails[1];
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				assertNull(cv1.getCvNextCv());
				cv1.updateCvNextCv(cv2);
				_hibernateApi.flush();
				assertNull(cv2.getCvNextCv());
				cv2.updateCvNextCv(cv3);
				_hibernateApi.flush();
				assertNull(cv3.getCvNextCv());
				cv3.updateCvNextCv(cv4);
				cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				vesselVisitDetails[0] = VesselVisitDetails.resolveVvdFromCv(cv3);
			}
		});
		assertTrueResponseSuccess(mc);
		UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11().getScopeCoordinate() );
		FieldChanges vvdChanges = new FieldChanges();
		// The last visit in the chain is the gkey passed with the later shift.
		vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(vvGkeyFcy4[0]));
		vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date(new Date().getTime() + (1 * 24 * 60 * 60 * 1000)));
		vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, new Date(new Date().getTime() + (2 * 24 * 60 * 60 * 1000)));
		// Uses the later-shift helper. The ETA is one day ahead and the ETD two days ahead, as in
		// the earlier tests.
		VesselInventoryTestUtils.shiftCarrierVisitLater(authenticatedUserContext,vesselVisitDetails[0].getCvdGkey(),vvdChanges);
		mc = ptYard5.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				waitUntilBackgroundJobCompletes(cv3);
			}
		});
		assertTrueResponseSuccess(mc);
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// Checks for the arriving-later event type rather than arriving-earlier.
				IEvent mostRecentEvent = getServicesManager().getMostRecentEvent(EventEnum.VESSEL_VISIT_ARRIVING_LATER, vesselVisitDetails[0]);
				assertNotNull(mostRecentEvent);
			}
		});
	}

	/**
	 * Shifts the first visit in the chain later, giving the fourth visit's gkey, and expects an
	 * arriving-later event on the first visit's details.
	 */
	public void testVesselArrivingLaterEventFirstToMiddle() {
		String visit1 = ArgoTestUtil.getUniqueId("RIS",5);
		String vesselId = ArgoTestUtil.getUniqueId("AVN",5);
		PersistenceTemplate ptCpx = new PersistenceTemplate(getTestUserContextAtCpx11());
		PersistenceTemplate ptYard2 = new PersistenceTemplate(getTestUserContextAtFcy111());
		PersistenceTemplate ptYard7 = new PersistenceTemplate(getTestUserContextAtFcy113());
		PersistenceTemplate ptYard3 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		PersistenceTemplate ptYard4 = new PersistenceTemplate(getTestUserContextAtYrd1121());
		PersistenceTemplate ptYard5 = new PersistenceTemplate(getTestUserContextAtYrd1131());
		PersistenceTemplate ptYard6 = new PersistenceTemplate(getTestUserContextAtYrd1141());
		MessageCollector mc;
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				purgeCarrierVisit(visit1);
			}
		});
		assertTrueResponseSuccess(mc);
		final Long[] vvGkeyFcy1 = new Long[1];
		final Long[] vvGkeyFcy2 = new Long[1];
		final Long[] vvGkeyFcy3 = new Long[1];
		final Long[] vvGkeyFcy4 = new Long[1];
		mc = ptYard3.invoke(new CarinaPersistenceCallback() {
			//create visits in cpx facilities
			@Override
			protected void doInTransaction() {
				vvGkeyFcy1[0] = createBargeVisit(getFcy111(),visit1,vesselId);
				vvGkeyFcy2[0] = createBargeVisit(getFcy112(),visit1,vesselId);
				vvGkeyFcy3[0] = createBargeVisit(getFcy113(), visit1,vesselId);
				vvGkeyFcy4[0] = createBargeVisit(getFcy114(),visit1,vesselId);
			}
		});
		assertTrueResponseSuccess(mc);
		final VesselVisitDetails[] vesselVisitDetails = new VesselVisitDetails[1];
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				CarrierVisit cv2 = CarrierVisit.hydrate(vvGkeyFcy2[0]);
				CarrierVisit cv3 = CarrierVisit.hydrate(vvGkeyFcy3[0]);
				CarrierVisit cv4 = CarrierVisit.hydrate(vvGkeyFcy4[0]);
				assertNull(cv1.getCvNextCv());
				cv1.updateCvNextCv(cv2);
				_hibernateApi.flush();
				assertNull(cv2.getCvNextCv());
				cv2.updateCvNextCv(cv3);
				_hibernateApi.flush();
				assertNull(cv3.getCvNextCv());
				cv3.updateCvNextCv(cv4);
				cv2.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				cv1.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				cv3.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				cv4.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				// The details are resolved from the first visit here, so the shift and the event
				// lookup both apply to the head of the chain.
				vesselVisitDetails[0] = VesselVisitDetails.resolveVvdFromCv(cv1);
			}
		});
		assertTrueResponseSuccess(mc);
		UserContext authenticatedUserContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtCpx11().getScopeCoordinate() );
		FieldChanges vvdChanges = new FieldChanges();
		// The fourth visit's gkey is sent with the ETA one day and the ETD two days from now.
		vvdChanges.setFieldChange(ArgoField.CV_GKEY, String.valueOf(vvGkeyFcy4[0]));
		vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_A, new Date(new Date().getTime() + (1 * 24 * 60 * 60 * 1000)));
		vvdChanges.setFieldChange(VesselVisitField.VVD_E_T_D, new Date(new Date().getTime() + (2 * 24 * 60 * 60 * 1000)));
		VesselInventoryTestUtils.shiftCarrierVisitLater(authenticatedUserContext,vesselVisitDetails[0].getCvdGkey(),vvdChanges);
		mc = ptYard5.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// The wait keys the job on the first visit, because that visit's details were
				// shifted in this test.
				CarrierVisit cv1 = CarrierVisit.hydrate(vvGkeyFcy1[0]);
				waitUntilBackgroundJobCompletes(cv1);
			}
		});
		assertTrueResponseSuccess(mc);
		mc = ptCpx.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// Passes only if an arriving-later event is recorded for the first visit's
				// details.
				IEvent mostRecentEvent = getServicesManager().getMostRecentEvent(EventEnum.VESSEL_VISIT_ARRIVING_LATER, vesselVisitDetails[0]);
				assertNotNull(mostRecentEvent);
			}
		});
	}
	}
