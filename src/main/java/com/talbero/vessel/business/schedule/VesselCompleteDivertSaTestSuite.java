/*
 * Integration tests for diverting a vessel visit from facility FCY111 to FCY112, both in complex
 * cpx11. Each test runs a chain of separate transactions through session callbacks: build the
 * vessel visit and its units, divert, then reload everything by gkey and assert. A divert goes
 * either straight to the "completeCarrierVisitDivert" handler through divertVessel, or through the
 * "vslVesselDivert" business request sent with an admin user context. Values pass between
 * callbacks in one-element final arrays. Tests that expect rejection check the failure message key
 * and then that the vessel's facility still equals getFcy111().
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.extension.argo.handler.CarrierVisitDivertApiExtensionResponse;
import com.talbero.extension.argo.handler.CarrierVisitDivertExtenstionContext;
import com.talbero.extension.argo.handler.ICarrierVisitDivertApiHandler;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase;
import com.talbero.inventory.business.units.InventoryTestUtils;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselBizMetafield;

import java.io.Serializable;
import java.util.Date;

import junit.framework.TestCase;

import org.springframework.security.context.SecurityContextHolder;

/**
 * Facility, yard and complex sessions, fixture builders such as createYardUnit and
 * createTestVesselVisit, and response assertions are inherited from
 * AbstractCarrierVisibilityBaseTestCase, because this class does not define them. Each test method
 * builds its own vessel visit with a unique id, so tests do not share visits. They do share the
 * find-or-create facilities FCY111 and FCY112.
 */
public class VesselCompleteDivertSaTestSuite extends AbstractCarrierVisibilityBaseTestCase {

	/**
	 * Passes the test name straight to the base test case constructor, as JUnit 3 style suites
	 * require.
	 */
	public VesselCompleteDivertSaTestSuite(String inS) {
		super(inS);

	}

	/**
	 * Yard export units at FCY111 whose outbound vessel is diverted. After the divert they must
	 * stay active at FCY111 with dray status FORWARD. Their POL must move to FCY112's routing
	 * point, and a live visit at FCY112 must now exist for each unit.
	 */
	public void testFromFacilityYardContainers() {

		final String vesselId = ArgoTestUtil.getUniqueId("F1YRD", 5);
		// Anonymous callbacks can capture only final locals, so one-element arrays act as mutable
		// slots. A transaction writes a slot, and a later transaction reads it.
		final Facility[] fromFacility = new Facility[1];
		final Facility[] toFacility = new Facility[1];
		final CarrierVisit[] vesselToBeDiverted = new CarrierVisit[1];
		final Long[] unit1Gkey = new Long[1];
		final Long[] unit2Gkey = new Long[1];
		final Long[] cvGkey = new Long[1];

		// Create vessel Visit on non-generic Yard
		MessageCollector messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// createVesselToBeDiverted places the visit at the thread facility, so running it
				// in the yard 1111 session decides where the vessel starts.
				vesselToBeDiverted[0] = createVesselToBeDiverted(vesselId);
				cvGkey[0] = vesselToBeDiverted[0].getCvGkey();
			}
		});
		// Every later step depends on cvGkey[0], so the test stops here if the vessel could not be
		// created.
		assertTrueResponseSuccess(messageCollector);

		// Create Units IN YARD( not in vessel visit) FOR Vessel Visit
		messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {

				try {
					Container ctr1 = findOrCreateContainer(ArgoTestUtil.getUniqueId("CTRU", 5));
					Container ctr2 = findOrCreateContainer(ArgoTestUtil.getUniqueId("CTRU", 5));

					// Find-or-create with fixed codes lets every test in the suite resolve the
					// same two facilities, rather than making new ones on each run. FCY111 uses
					// routing point 1 and FCY112 uses routing point 2.
					fromFacility[0] = Facility.findOrCreateFacility("FCY111", "FCY111", getCpx11(), getRoutingPoint1());
					toFacility[0] = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());

					// The generic truck visit of the current complex is passed to each yard unit
					// together with the vessel being diverted.
					CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
					assertNotNull(genTruck);

					Unit unit1 = createYardUnit(ctr1, fromFacility[0].getActiveYard(), "111B.BS", genTruck, vesselToBeDiverted[0]);
					Unit unit2 = createYardUnit(ctr2, fromFacility[0].getActiveYard(), "112B.BS", genTruck, vesselToBeDiverted[0]);

					assertNotNull(unit1);
					assertNotNull(unit2);

					// Setting the POL to FCY111's routing point gives the divert a value to
					// rewrite. The check at the end expects FCY112's routing point in its place.
					unit1.getUnitRouting().setRtgPOL(fromFacility[0].getFcyRoutingPoint());
					unit2.getUnitRouting().setRtgPOL(fromFacility[0].getFcyRoutingPoint());

					unit1.setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
					unit2.setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);

					// Only gkeys leave this transaction. Later callbacks hydrate fresh copies
					// instead of reusing entities loaded here.
					unit1Gkey[0] = unit1.getUnitGkey();
					unit2Gkey[0] = unit2.getUnitGkey();
				} catch (BizViolation inBizViolation) {
					failOnException("Error", inBizViolation);

				}
			}
		});
		assertTrueResponseSuccess(messageCollector);

		// Diver Vessel from Non-Generic Fcy To Fcy2
		messageCollector = sessionForYard1121().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {

				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				Facility fcy = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
				// The handler's response is not checked. Success is judged only from the message
				// collector and from the state reloaded next.
				divertVessel(fcy, cv);
			}
		});
		assertTrueResponseSuccess(messageCollector);

		//All the Yard UNITS SHOULD HAVE Oiginal Yard FCY1 but the POL of the Unit will be Changed from FCY1 to the Routing Point Of Fcy2
		// Dray Status will be Forward
		messageCollector = sessionForCpx11().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				Unit unit1 = Unit.hydrate(unit1Gkey[0]);
				Unit unit2 = Unit.hydrate(unit2Gkey[0]);
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				assertNotNull(unit1);
				assertNotNull(unit2);
				assertNotNull(cv);

				// These units stay at the from-facility but will now ship from FCY112, so the
				// divert is expected to mark them FORWARD.
				assertEquals("Houston, we have a problem ---> ", DrayStatusEnum.FORWARD, unit1.getUnitDrayStatus());
				assertEquals("Houston, we have a problem ---> ", DrayStatusEnum.FORWARD, unit2.getUnitDrayStatus());

				assertNotNull(unit1.getUnitActiveUfvNowActive());
				assertNotNull(unit2.getUnitActiveUfvNowActive());

				// The active visit must still be at FCY111. The divert must not move containers
				// that are physically in FCY111's yard.
				assertEquals(unit1.getUnitActiveUfvNowActive().getUfvFacility(), fromFacility[0]);
				assertEquals(unit2.getUnitActiveUfvNowActive().getUfvFacility(), fromFacility[0]);

				assertTrue("Houston, we have a problem ---> ", unit1.getUnitRouting().getRtgPOL().equals(toFacility[0].getFcyRoutingPoint()));
				assertTrue("Houston, we have a problem ---> ", unit2.getUnitRouting().getRtgPOL().equals(toFacility[0].getFcyRoutingPoint()));

				// all units should have an anticipated UFV for FCY2
				UnitFacilityVisit anticipatedDrayOffUfv1 = unit1.getUfvForFacilityLiveOnly(toFacility[0]);
				assertNotNull(anticipatedDrayOffUfv1);

				UnitFacilityVisit anticipatedDrayOffUfv2 = unit2.getUfvForFacilityLiveOnly(toFacility[0]);
				assertNotNull(anticipatedDrayOffUfv2);
			}
		});
		assertTrueResponseSuccess(messageCollector);
	}

	/**
	 * Yard export units already at FCY112 but carrying FCY111 as POL. After diverting the vessel
	 * to FCY112, all three must have no dray status, a POL equal to FCY112's routing point, and
	 * the vessel itself at FCY112.
	 */
	public void testToFacilityYardContainers() {

		final String vesselId = ArgoTestUtil.getUniqueId("F2YRD", 5);
		final Facility[] fromFacility = new Facility[1];
		final Facility[] toFacility = new Facility[1];
		final CarrierVisit[] vesselToBeDiverted = new CarrierVisit[1];
		final Long[] unit1Gkey = new Long[1];
		final Long[] unit2Gkey = new Long[1];
		final Long[] unit3Gkey = new Long[1];
		final Long[] cvGkey = new Long[1];

		// Create vessel Visit on non-generic Yard
		MessageCollector messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				vesselToBeDiverted[0] = createVesselToBeDiverted(vesselId);
				cvGkey[0] = vesselToBeDiverted[0].getCvGkey();
			}
		});

		//Create Units IN YARD( not in vessel visit) FOR Vessel Visit
		messageCollector = sessionForYard1121().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {

				// The BizViolation from container or unit creation fails the test at once, so the
				// checks below never run on partial data.
				try {
					Container ctr1ax1c = findOrCreateContainer(ArgoTestUtil.getUniqueId("CTRU1", 5));
					Container ctr2ax1c = findOrCreateContainer(ArgoTestUtil.getUniqueId("CTRU2", 5));
					Container ctr3ax1c = findOrCreateContainer(ArgoTestUtil.getUniqueId("CTRU3", 5));

					fromFacility[0] = Facility.findOrCreateFacility("FCY111", "FCY111", getCpx11(), getRoutingPoint1());
					toFacility[0] = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());

					CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
					assertNotNull(genTruck);

					//units originally in Fcy2 with POL of Fcy1

					Unit unit1ax1c = createYardUnit(ctr1ax1c, toFacility[0].getActiveYard(), "221B.BS", genTruck, vesselToBeDiverted[0]);
					// Units 1 and 3 start as FORWARD and unit 2 starts with none. The final null
					// checks therefore cover both a cleared status and one that was never set.
					unit1ax1c.updateDrayStatus(DrayStatusEnum.FORWARD);
					// Every unit gets FCY111 as POL, so the POL assertions prove the divert
					// rewrote it to FCY112.
					unit1ax1c.getUnitRouting().setRtgPOL(fromFacility[0].getFcyRoutingPoint());

					unit1ax1c.setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
					
					Unit unit2ax1c = createYardUnit(ctr2ax1c, toFacility[0].getActiveYard(), "222B.BS", genTruck, vesselToBeDiverted[0]);
					unit2ax1c.getUnitRouting().setRtgPOL(fromFacility[0].getFcyRoutingPoint());

					unit2ax1c.setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);

					
					Unit unit3ax1c = createYardUnit(ctr3ax1c, toFacility[0].getActiveYard(), "223B.BS", genTruck, vesselToBeDiverted[0]);
					unit3ax1c.updateDrayStatus(DrayStatusEnum.FORWARD);
					unit3ax1c.getUnitRouting().setRtgPOL(fromFacility[0].getFcyRoutingPoint());

					unit3ax1c.setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);


					assertNotNull(unit1ax1c);
					assertNotNull(unit2ax1c);
					assertNotNull(unit3ax1c);

					unit1Gkey[0] = unit1ax1c.getUnitGkey();
					unit2Gkey[0] = unit2ax1c.getUnitGkey();
					unit3Gkey[0] = unit3ax1c.getUnitGkey();
				} catch (BizViolation inBizViolation) {
					failOnException("Error", inBizViolation);
				}
			}
		});

		//Diver Vessel from Fcy1 to FCY2 //dray status should be cleared for all units
		messageCollector = sessionForYard1121().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// The vessel is hydrated by the key saved in the first transaction, because
				// vesselToBeDiverted[0] came from a different session.
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				Facility fcy = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
				divertVessel(fcy, cv);
			}
		});
		assertTrueResponseSuccess(messageCollector);

		messageCollector = sessionForYard1121().invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				Unit unit1 = Unit.hydrate(unit1Gkey[0]);
				Unit unit2 = Unit.hydrate(unit2Gkey[0]);
				Unit unit3 = Unit.hydrate(unit3Gkey[0]);
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				assertNotNull(unit1);
				assertNotNull(unit2);
				assertNotNull(unit3);
				assertNotNull(cv);

				// The units already sit at the new facility the vessel is diverted to, so no
				// forward dray is expected. Any FORWARD status set earlier must be cleared.
				assertNull("Houston, we have a problem ---> ", unit1.getUnitDrayStatus());
				assertNull("Houston, we have a problem ---> ", unit2.getUnitDrayStatus());
				assertNull("Houston, we have a problem ---> ", unit3.getUnitDrayStatus());

				assertTrue("Houston, we have a problem ---> ", unit1.getUnitRouting().getRtgPOL().equals(toFacility[0].getFcyRoutingPoint()));
				assertTrue("Houston, we have a problem ---> ", unit2.getUnitRouting().getRtgPOL().equals(toFacility[0].getFcyRoutingPoint()));
				assertTrue("Houston, we have a problem ---> ", unit3.getUnitRouting().getRtgPOL().equals(toFacility[0].getFcyRoutingPoint()));

				// Confirms the carrier visit's own facility moved from FCY111 to FCY112.
				assertEquals("Houston, we have a problem ---> ", cv.getCvFacility(), toFacility[0]);
			}
		});
		assertTrueResponseSuccess(messageCollector);
	}

	//Inbound BUT not by this vessel
	public void testToFacilityInBoundContainersByAnotherVessel() {

		final String vesselId = ArgoTestUtil.getUniqueId("F2IBN", 5);
		final Facility[] fromFacility = new Facility[1];
		final Facility[] toFacility = new Facility[1];
		final CarrierVisit[] vesselToBeDiverted = new CarrierVisit[1];
		final Long[] ufv5Gkey = new Long[1];
		final Long[] ufv6Gkey = new Long[1];
		final Long[] cvGkey = new Long[1];

		MessageCollector messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				vesselToBeDiverted[0] = createVesselToBeDiverted(vesselId);
				cvGkey[0] = vesselToBeDiverted[0].getCvGkey();
				// fromFacility is resolved here, in the yard 1111 transaction, and is only read by
				// the unit setup that follows.
				fromFacility[0] = Facility.findOrCreateFacility("FCY111", "FCY111", getCpx11(), getRoutingPoint1());
			}
		});
		assertTrueResponseSuccess(messageCollector);

		//Create Units IN BOUND BY ANOTHER Vessel
		messageCollector = sessionForYard1121().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				try {
					toFacility[0] = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
					
					Container ctr5ax1c = findOrCreateContainer(ArgoTestUtil.getUniqueId("CTRU", 5));
					Container ctr6ax1c = findOrCreateContainer(ArgoTestUtil.getUniqueId("CTRU", 5));

					String secondVessel = ArgoTestUtil.getUniqueId("FCY2", 3);
					// The second vessel visit is created at FCY112, so units arriving on it belong
					// to the facility the vessel is diverted to.
					CarrierVisit vesselVisit2 = createTestVesselVisit(secondVessel, "POPEYE", toFacility[0]);

					assertNotNull(vesselVisit2);

					//two incoming ufvs for that VV
					UnitFacilityVisit ufv5 = findOrCreateUfvIncomingByVessel(ctr5ax1c, vesselVisit2, "VSL-02-A01", null);
					UnitFacilityVisit ufv6 = findOrCreateUfvIncomingByVessel(ctr6ax1c, vesselVisit2, "VSL-02-A02", null);

					assertNotNull(ufv5);
					assertNotNull(ufv6);

					ufv5.getUfvUnit().setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
					ufv5.getUfvUnit().getUnitRouting().setRtgPOL(fromFacility[0].getFcyRoutingPoint());
					ufv5.getUfvUnit().updateDrayStatus(DrayStatusEnum.FORWARD);
					// Setting the actual outbound carrier to the diverted vessel is what links
					// these inbound units to the divert. Without it they would fall outside the
					// divert's scope.
					ufv5.setFieldValue(InventoryField.UFV_ACTUAL_OB_CV, vesselToBeDiverted[0]);

					ufv6.getUfvUnit().setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.EXPORT);
					ufv6.getUfvUnit().getUnitRouting().setRtgPOL(fromFacility[0].getFcyRoutingPoint());
					ufv6.setFieldValue(InventoryField.UFV_ACTUAL_OB_CV, vesselToBeDiverted[0]);

					ufv6.getUfvUnit().updateDrayStatus(DrayStatusEnum.FORWARD);

					ufv5Gkey[0] = ufv5.getUfvGkey();
					ufv6Gkey[0] = ufv6.getUfvGkey();
				} catch (BizViolation inBizViolation) {
					failOnException("Container creation failed!", inBizViolation);
				}
			}
		});
		assertTrueResponseSuccess(messageCollector);

		//Diver Vessel from Fcy1 to FCY2 //dray status should be cleared for all units
		messageCollector = sessionForYard1121().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				Facility fcy = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
				divertVessel(fcy, cv);
			}
		});
		assertTrueResponseSuccess(messageCollector);

		messageCollector = sessionForYard1121().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv5 = UnitFacilityVisit.hydrate(ufv5Gkey[0]);
				UnitFacilityVisit ufv6 = UnitFacilityVisit.hydrate(ufv6Gkey[0]);
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				assertNotNull(ufv5);
				assertNotNull(ufv6);
				assertNotNull(cv);

				// Both units are expected back to a null dray status even though each was set to
				// FORWARD before the divert.
				assertNull("Houston, we have a problem ---> ", ufv5.getUfvUnit().getUnitDrayStatus());
				assertNull("Houston, we have a problem ---> ", ufv6.getUfvUnit().getUnitDrayStatus());

				assertEquals("Houston, we have a problem ---> ", ufv5.getUfvFacility(), toFacility[0]);
				assertEquals("Houston, we have a problem ---> ", ufv6.getUfvFacility(), toFacility[0]);

				assertTrue("Houston, we have a problem ---> ", ufv5.getUfvUnit().getUnitRouting().getRtgPOL().equals(toFacility[0].getFcyRoutingPoint()));
				assertTrue("Houston, we have a problem ---> ", ufv6.getUfvUnit().getUnitRouting().getRtgPOL().equals(toFacility[0].getFcyRoutingPoint()));

				assertEquals("Houston, we have a problem ---> ", cv.getCvFacility(), toFacility[0]);
			}
		});
		assertTrueResponseSuccess(messageCollector);
	}

	//INBOUND to the from-facility by another vessel
	public void testFromFacilityInBoundContainersByAnotherVessel() {

		final String vesselId = ArgoTestUtil.getUniqueId("F1INB", 5);
		final Facility[] fromFacility = new Facility[1];
		final Facility[] toFacility = new Facility[1];
		final CarrierVisit[] vesselToBeDiverted = new CarrierVisit[1];
		final Long[] ufv14Gkey = new Long[1];
		final Long[] ufv15Gkey = new Long[1];
		final Long[] cvGkey = new Long[1];
		final Long[] secondVesselGkey = new Long[1];

		MessageCollector messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				vesselToBeDiverted[0] = createVesselToBeDiverted(vesselId);
				cvGkey[0] = vesselToBeDiverted[0].getCvGkey();
				fromFacility[0] = Facility.findOrCreateFacility("FCY111", "FCY111", getCpx11(), getRoutingPoint1());
				toFacility[0] = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
				String secondVessel = ArgoTestUtil.getUniqueId("FCY1", 3);
				CarrierVisit vesselVisit2 = createTestVesselVisit(secondVessel, "POPEYE", fromFacility[0]);
				// The second visit's phase is set to INBOUND after creation. Its gkey is saved so
				// the next transaction can attach units to it.
				vesselVisit2.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);

				assertNotNull(vesselVisit2);
				secondVesselGkey[0] = vesselVisit2.getCvGkey();
			}
		});
		assertTrueResponseSuccess(messageCollector);

		//Create Units IN BOUND by the second Vessel
		messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				try {
					Container ctr16ax1c = findOrCreateContainer(ArgoTestUtil.getUniqueId("CTRU", 5));
					Container ctr17ax1c = findOrCreateContainer(ArgoTestUtil.getUniqueId("CTRU", 5));

					// The second vessel is hydrated by key because the instance from the previous
					// transaction belongs to a closed session.
					CarrierVisit vesselVisit2 = CarrierVisit.hydrate(secondVesselGkey[0]);
					assertNotNull(vesselVisit2);
					//two incoming ufvs for that VV
					UnitFacilityVisit ufv14 = findOrCreateUfvIncomingByVessel(ctr16ax1c, vesselVisit2, "VSL-01-A01", null);
					UnitFacilityVisit ufv15 = findOrCreateUfvIncomingByVessel(ctr17ax1c, vesselVisit2, "VSL-01-A02", null);

					assertNotNull(ufv14);
					assertNotNull(ufv15);

					ufv14.getUfvUnit().setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
					// Units are put in transit state S20_INBOUND to model containers still
					// arriving on the second vessel, not ones already in the yard.
					ufv14.setFieldValue(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S20_INBOUND);
					ufv14.getUfvUnit().getUnitRouting().setRtgPOL(fromFacility[0].getFcyRoutingPoint());
					ufv14.setFieldValue(InventoryField.UFV_ACTUAL_OB_CV, vesselToBeDiverted[0]);

					ufv15.getUfvUnit().setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
					ufv15.getUfvUnit().getUnitRouting().setRtgPOL(fromFacility[0].getFcyRoutingPoint());
					ufv15.setFieldValue(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S20_INBOUND);
					ufv15.setFieldValue(InventoryField.UFV_ACTUAL_OB_CV, vesselToBeDiverted[0]);

					ufv14Gkey[0] = ufv14.getUfvGkey();
					ufv15Gkey[0] = ufv15.getUfvGkey();
				} catch (BizViolation inBizViolation) {
					failOnException("Container creation failed!", inBizViolation);
				}
			}
		});
		assertTrueResponseSuccess(messageCollector);

		//Diver Vessel from Fcy1 to FCY2
		messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				Facility fcy = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
				divertVessel(fcy, cv);
			}
		});
		assertTrueResponseSuccess(messageCollector);

		//POL Value for above units is the routing point of FCY2, dray status will be set
		messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				UnitFacilityVisit ufv14 = UnitFacilityVisit.hydrate(ufv14Gkey[0]);
				UnitFacilityVisit ufv15 = UnitFacilityVisit.hydrate(ufv15Gkey[0]);
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				assertNotNull(ufv14);
				assertNotNull(ufv15);
				assertNotNull(cv);

				// Only a non-null status is checked here, unlike the yard test, which demands
				// FORWARD exactly.
				assertNotNull("Houston, we have a problem ---> ", ufv14.getUfvUnit().getUnitDrayStatus());
				assertNotNull("Houston, we have a problem ---> ", ufv15.getUfvUnit().getUnitDrayStatus());

				// The units are physically bound for FCY111, so their visits must not move to
				// FCY112.
				assertEquals("Houston, we have a problem ---> ", ufv14.getUfvFacility(), fromFacility[0]);
				assertEquals("Houston, we have a problem ---> ", ufv15.getUfvFacility(), fromFacility[0]);

				assertTrue("Houston, we have a problem ---> ", ufv14.getUfvUnit().getUnitRouting().getRtgPOL().equals(toFacility[0].getFcyRoutingPoint()));
				assertTrue("Houston, we have a problem ---> ", ufv15.getUfvUnit().getUnitRouting().getRtgPOL().equals(toFacility[0].getFcyRoutingPoint()));

				assertEquals("Houston, we have a problem ---> ", cv.getCvFacility(), toFacility[0]);
			}
		});
		assertTrueResponseSuccess(messageCollector);
	}

	//CASE:discharge plans
	public void testFromFacilityDischargeContainers() {
		final String vesselId = ArgoTestUtil.getUniqueId("F1TEN", 5);
		final Facility[] fromFacility = new Facility[1];
		final Facility[] toFacility = new Facility[1];
		final CarrierVisit[] vesselToBeDiverted = new CarrierVisit[1];
		final Long[] ufv8Gkey = new Long[1];
		final Long[] ufv9Gkey = new Long[1];
		final Long[] cvGkey = new Long[1];

		MessageCollector messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				try {
					vesselToBeDiverted[0] = createVesselToBeDiverted(vesselId);
					cvGkey[0] = vesselToBeDiverted[0].getCvGkey();
					fromFacility[0] = Facility.findOrCreateFacility("FCY111", "FCY111", getCpx11(), getRoutingPoint1());
					toFacility[0] = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
					assertNotNull(vesselToBeDiverted[0]);

					// These containers use fixed ids instead of unique ones, so repeated runs go
					// through the find part of find-or-create.
					Container ctr8 = findOrCreateTestContainer("CT88", "2200");
					Container ctr9 = findOrCreateTestContainer("CT99", "2200");

					// Both units arrive on the vessel being diverted. That is what makes them
					// discharge units whose POD and facility should follow the vessel.
					UnitFacilityVisit ufv8 = findOrCreateUfvIncomingByVessel(ctr8, vesselToBeDiverted[0], "VSL-01-B03", null);
					UnitFacilityVisit ufv9 = findOrCreateUfvIncomingByVessel(ctr9, vesselToBeDiverted[0], "VSL-01-B04", null);

					assertNotNull(ufv8);
					assertNotNull(ufv9);

					ufv8Gkey[0] = ufv8.getUfvGkey();
					ufv9Gkey[0] = ufv9.getUfvGkey();

					ufv9.getUfvUnit().setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
					// The outbound carrier is the generic truck visit, and POD1 is the thread
					// facility's routing point in the yard 1111 session. The later assertions
					// expect both POD1 values rewritten to FCY112's routing point.
					ufv9.setFieldValue(InventoryField.UFV_ACTUAL_OB_CV, CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
					ufv9.getUfvUnit().getUnitRouting().setRtgPOD1(ContextHelper.getThreadFacility().getFcyRoutingPoint());


					ufv8.getUfvUnit().setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
					ufv8.setFieldValue(InventoryField.UFV_ACTUAL_OB_CV, CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
					ufv8.getUfvUnit().getUnitRouting().setRtgPOD1(ContextHelper.getThreadFacility().getFcyRoutingPoint());

					LocPosition.createVesselPosition(vesselToBeDiverted[0], "DUMMY", DoorDirectionEnum.NORTH.getName(), false);
					// The work queue name comes from the vessel id, for example "F1TEN" plus its
					// unique suffix plus "-DISCH", so each run gets its own DISCH queue. Only ufv8
					// gets a work instruction, yet both units are expected to move.
					WorkQueue wq = InventoryTestUtils.findOrCreateWorkQueue(vesselId + "-DISCH", WqTypeEnum.DISCH);
					WorkInstruction.createWorkInstruction(ufv8.getUyvForYard(ContextHelper.getThreadYard()), 1.0d, wq, 1);

				} catch (BizViolation inBizViolation) {
					failOnException("Container creation failed!", inBizViolation);
				}
			}
		});
		assertTrueResponseSuccess(messageCollector);

		// Diver Vessel from Fcy1 to Fcy2
		try {
			// The user context is authenticated as admin at yard 1111's scope. The finally block
			// clears SecurityContextHolder so that this thread-bound authentication does not reach
			// later steps or tests.
			UserContext userContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
			FieldChanges fcs = new FieldChanges();
			BizRequest req = new BizRequest(userContext);
			// The CRUD operation targets the vessel visit details row by its gkey and carries an
			// empty FieldChanges. The divert data travels in request parameters, not as field
			// changes.
			CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", fcs, new Serializable[]{vesselToBeDiverted[0].getCvCvd().getCvdGkey()});
			req.addCrudOperation(crud);
			// DIVERT_FACILITY carries the target facility's gkey, and CV_GKEY identifies the
			// visit. The "vslVesselDivert" request reads both.
			req.setParameter(VesselBizMetafield.DIVERT_FACILITY.getFieldId(), toFacility[0].getFcyGkey());
			req.setParameter(ArgoField.CV_GKEY.getFieldId(), vesselToBeDiverted[0].getCvGkey());
			// The response is not checked here. The outcome is read from persisted state after the
			// background job finishes.
			CrudDelegate.executeBizRequest(req, "vslVesselDivert");
		} finally {
			SecurityContextHolder.clearContext();
		}

		// After the divert job, the discharge units and the vessel should be at Fcy2
		messageCollector = sessionForYard1121().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// The test waits for the scheduled divert job before hydrating. Without the wait,
				// these reads could see pre-divert data and fail by timing.
				waitUntilBackgroundJobCompletes(vesselToBeDiverted[0]);

				UnitFacilityVisit ufv8 = UnitFacilityVisit.hydrate(ufv8Gkey[0]);
				UnitFacilityVisit ufv9 = UnitFacilityVisit.hydrate(ufv9Gkey[0]);
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				assertNotNull(ufv8);
				assertNotNull(ufv9);
				assertNotNull(cv);

				assertEquals("Houston, we have a problem ---> ", ufv8.getUfvUnit().getUnitRouting().getRtgPOD1(), toFacility[0].getFcyRoutingPoint());
				assertEquals("Houston, we have a problem ---> ", ufv9.getUfvUnit().getUnitRouting().getRtgPOD1(), toFacility[0].getFcyRoutingPoint());
				assertEquals("Houston, we have a problem ---> ", toFacility[0], ufv8.getUfvFacility());
				assertEquals("Houston, we have a problem ---> ", toFacility[0], ufv9.getUfvFacility());
				// The vessel is checked by getLocFacility here, while other tests check
				// getCvFacility.
				assertEquals("Houston, we have a problem ---> ", toFacility[0], cv.getLocFacility());
			}
		});
		assertTrueResponseSuccess(messageCollector);


	}

	/***
	 * Divert a vessel which is in DEPARTED phase
	 */
	public void testVesselCompleteDivertBeyondInbound() {

		final Facility[] secondFacility = new Facility[1];
		final CarrierVisit[] carrierVisit = new CarrierVisit[1];
		final Long[] cvGkey = new Long[1];

		MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				String lineId = "APL";
				ArgoTestUtil.getUniqueId("ADTU", 7);
				String vvId = ArgoTestUtil.getUniqueId("APLVV", 3);
				CarrierVisit cv = createTestVesselVisit(vvId, lineId);
				cvGkey[0] = cv.getCvGkey();
			}
		});
		assertTrueResponseSuccess(mc);

		mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// The visit loaded here is kept in carrierVisit[0]. The request below reads its
				// details gkey and visit gkey outside any callback.
				carrierVisit[0] = CarrierVisit.loadByGkey(cvGkey[0]);
				VisitDetails vvd = carrierVisit[0].getCvCvd();
				assertNotNull(vvd);
				secondFacility[0] = Facility.findFacility("FCY112");
				vvd.getCvdGkey();
				// The visit is moved to COMPLETE first, and only then does carrierManager
				// transition the carrier and its onboard units to DEPARTED, using the current time
				// as the departure time.
				carrierVisit[0].skipToPhase(CarrierVisitPhaseEnum.COMPLETE);
				CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
				try {
					Date actualTimeToDepart = ArgoUtils.timeNow();
					cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.DEPARTED, carrierVisit[0], actualTimeToDepart, false);
				} catch (BizViolation inBizViolation) {
					failOnException("", inBizViolation);
				}
			}
		});
		assertTrueResponseSuccess(mc);

		// Diver Vessel from Fcy1 to Fcy2
		BizResponse bizResponse = null;
		try {
			UserContext userContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
			FieldChanges fcs = new FieldChanges();
			BizRequest req = new BizRequest(userContext);
			CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", fcs, new Serializable[]{carrierVisit[0].getCvCvd().getCvdGkey()});
			req.addCrudOperation(crud);
			req.setParameter(VesselBizMetafield.DIVERT_FACILITY.getFieldId(), secondFacility[0].getFcyGkey());
			req.setParameter(ArgoField.CV_GKEY.getFieldId(), carrierVisit[0].getCvGkey());
			// The response is kept this time because the test expects a rejection, which
			// assertResponseFailed checks by message key.
			bizResponse =  CrudDelegate.executeBizRequest(req, "vslVesselDivert");
		} finally {
			SecurityContextHolder.clearContext();
		}
		assertResponseFailed(bizResponse, ArgoPropertyKeys.REJECT_VESSEL_DIVERT);

		mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				// The rejected divert must leave the vessel's facility as it was.
				assertEquals(getFcy111(), cv.getCvFacility());
			}
		});
		assertTrueResponseSuccess(mc);

	}


	/***
	 * Divert vessel which is in INBOUND phase but has discharge plans on it
	 */
	public void testVesselDivertInboundWithDischargePlan() {

		final String vesselId = ArgoTestUtil.getUniqueId("F1LFG", 5);
		final Facility[] toFacility = new Facility[1];
		final CarrierVisit[] vesselToBeDiverted = new CarrierVisit[1];
		final Long[] cvGkey = new Long[1];

		// Create Units IN VESSEL
		MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				try {
					vesselToBeDiverted[0] = createVesselToBeDiverted(vesselId);
					toFacility[0] = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
					assertNotNull(vesselToBeDiverted[0]);
					// The phase is forced to INBOUND so that the plan check, and not a phase
					// rejection like REJECT_VESSEL_DIVERT, decides the outcome.
					vesselToBeDiverted[0].setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);
					cvGkey[0] = vesselToBeDiverted[0].getCvGkey();

					LocPosition.createVesselPosition(vesselToBeDiverted[0], "DUMMY", DoorDirectionEnum.NORTH.getName(), false);

					String containerid = ArgoTestUtil.getUniqueId("DISU", 7);
					Container ctr = findOrCreateTestContainer(containerid, "2200");
					UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, vesselToBeDiverted[0], "VSL-01-B03", null);
					assertNotNull(ufv);

					ufv.getUfvUnit().setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
					ufv.setFieldValue(InventoryField.UFV_ACTUAL_OB_CV, CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
					ufv.getUfvUnit().getUnitRouting().setRtgPOD1(ContextHelper.getThreadFacility().getFcyRoutingPoint());

					assertNotNull(ufv);
					WorkQueue wq = InventoryTestUtils.findOrCreateWorkQueue(vesselId + "-DISCH", WqTypeEnum.DISCH);
					// This discharge work instruction on the unit's yard visit is the plan that
					// should block the divert.
					WorkInstruction.createWorkInstruction(ufv.getUyvForYard(ContextHelper.getThreadYard()), 1.0d, wq, 1);

				} catch (BizViolation inBizViolation) {
					failOnException("Error", inBizViolation);
				}
			}
		});
		assertTrueResponseSuccess(mc);

		// Invoke Vessel Divert  from Fcy1 to Fcy2
		BizResponse bizResponse = null;
		try {
			UserContext userContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
			FieldChanges fcs = new FieldChanges();
			BizRequest req = new BizRequest(userContext);
			CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", fcs, new Serializable[]{vesselToBeDiverted[0].getCvCvd().getCvdGkey()});
			req.addCrudOperation(crud);
			req.setParameter(VesselBizMetafield.DIVERT_FACILITY.getFieldId(), toFacility[0].getFcyGkey());
			req.setParameter(ArgoField.CV_GKEY.getFieldId(), vesselToBeDiverted[0].getCvGkey());
			bizResponse =  CrudDelegate.executeBizRequest(req, "vslVesselDivert");
		} finally {
			SecurityContextHolder.clearContext();
		}
		assertResponseFailed(bizResponse, InventoryPropertyKeys.CV_HAS_PLANS_REVERT_TO_CREATED_PHASE);

		//Divert vessel should fail and no change
		mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				assertEquals(getFcy111(),cv.getCvFacility());
			}
		});
		assertTrueResponseSuccess(mc);
	}

	/***
	 * Divert vessel which is in INBOUND phase but has load plans on it
	 */
	public void testVesselDivertInboundWithLoadPlan() {

		final String vesselId = ArgoTestUtil.getUniqueId("F1LFG", 5);
		final Facility[] toFacility = new Facility[1];
		final CarrierVisit[] vesselToBeDiverted = new CarrierVisit[1];
		final Long[] cvGkey = new Long[1];

		// Create a unit in the yard and plan it to load onto the vessel
		MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				vesselToBeDiverted[0] = createVesselToBeDiverted(vesselId);
				toFacility[0] = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
				assertNotNull(vesselToBeDiverted[0]);
				cvGkey[0] = vesselToBeDiverted[0].getCvGkey();
				vesselToBeDiverted[0].setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				String containerid = ArgoTestUtil.getUniqueId("LADU", 7);
				// createUnitInYard is passed the yard 1111 session and returns the new unit's
				// visit gkey, which is hydrated in this transaction.
				Serializable ufvGkey = createUnitInYard(sessionForYard1111(), containerid, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
				UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
				assertNotNull(ufv);
				ufv.getUfvUnit().setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
				ufv.setFieldValue(InventoryField.UFV_ACTUAL_OB_CV, CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
				ufv.getUfvUnit().getUnitRouting().setRtgPOD1(ContextHelper.getThreadFacility().getFcyRoutingPoint());
				assertNotNull(ufv);

				// planLoad plans the unit onto the diverted vessel in yard 1111. This load plan is
				// what should make the divert fail.
				planLoad(getYrd1111(), ufv.getUfvGkey(), vesselToBeDiverted[0].getCvGkey());
			}
		});
		assertTrueResponseSuccess(mc);

		// Invoke Vessel Divert  from Fcy1 to Fcy2
		BizResponse bizResponse = null;
		try {
			UserContext userContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
			FieldChanges fcs = new FieldChanges();
			BizRequest req = new BizRequest(userContext);
			CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", fcs, new Serializable[]{vesselToBeDiverted[0].getCvCvd().getCvdGkey()});
			req.addCrudOperation(crud);
			req.setParameter(VesselBizMetafield.DIVERT_FACILITY.getFieldId(), toFacility[0].getFcyGkey());
			req.setParameter(ArgoField.CV_GKEY.getFieldId(), vesselToBeDiverted[0].getCvGkey());
			bizResponse = CrudDelegate.executeBizRequest(req, "vslVesselDivert");
		} finally {
			SecurityContextHolder.clearContext();
		}
		assertResponseFailed(bizResponse, InventoryPropertyKeys.CV_HAS_PLANS_REVERT_TO_CREATED_PHASE);

		//Divert vessel should fail and no change
		mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				assertEquals(getFcy111(),cv.getCvFacility());
			}
		});
		assertTrueResponseSuccess(mc);
	}

	/**
	 * Vessels should not be divert when it is in complex rotation
	 */

	public void testValidateVesselDivertInComplexRotation() {

		final String vesselId = ArgoTestUtil.getUniqueId("F1INB", 5);
		final Facility[] fromFacility = new Facility[1];
		final Facility[] toFacility = new Facility[1];
		final CarrierVisit[] vesselToBeDiverted = new CarrierVisit[1];
		final Long[] cvGkey = new Long[1];
		final Long[] secondVesselGkey = new Long[1];

		MessageCollector messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				vesselToBeDiverted[0] = createVesselToBeDiverted(vesselId);
				cvGkey[0] = vesselToBeDiverted[0].getCvGkey();
				fromFacility[0] = Facility.findOrCreateFacility("FCY111", "FCY111", getCpx11(), getRoutingPoint1());
				toFacility[0] = Facility.findOrCreateFacility("FCY112", "FCY112", getCpx11(), getRoutingPoint2());
				String secondVessel = ArgoTestUtil.getUniqueId("FCY1", 3);
				// This visit is placed at the facility the vessel would be diverted to. That is
				// what ties FCY112 into the rotation.
				CarrierVisit vesselVisit2 = createTestVesselVisit(secondVessel, "POPEYE", toFacility[0]);
				vesselVisit2.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);
				assertNotNull(vesselVisit2);
				secondVesselGkey[0] = vesselVisit2.getCvGkey();
				// The add call orders the second visit after the diverted one. The rotation check
				// depends on this ordering.
				add(vesselVisit2, ShiftOrderEnum.AFTER, vesselToBeDiverted[0]);
			}
		});
		assertTrueResponseSuccess(messageCollector);

		// Diver Vessel from Fcy1 to Fcy2
		BizResponse bizResponse = null;
		try {
			UserContext userContext = getAuthenticatedUserContext("admin", "admin", getTestUserContextAtYrd1111().getScopeCoordinate());
			FieldChanges fcs = new FieldChanges();
			BizRequest req = new BizRequest(userContext);
			CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", fcs, new Serializable[]{vesselToBeDiverted[0].getCvCvd().getCvdGkey()});
			req.addCrudOperation(crud);
			req.setParameter(VesselBizMetafield.DIVERT_FACILITY.getFieldId(), toFacility[0].getFcyGkey());
			req.setParameter(ArgoField.CV_GKEY.getFieldId(), vesselToBeDiverted[0].getCvGkey());
			bizResponse = CrudDelegate.executeBizRequest(req, "vslVesselDivert");
		} finally {
			SecurityContextHolder.clearContext();
		}
		// Only the failure key is asserted. The reload after it confirms that nothing was written.
		assertResponseFailed(bizResponse, InventoryPropertyKeys.DIVERT_FACILITY_PART_OF_COMPLEX_ROTATION);

		messageCollector = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
				assertEquals(getFcy111(),cv.getCvFacility());
			}
		});
		assertTrueResponseSuccess(messageCollector);
	}


	/**
	 * The visit is created at whatever facility the calling thread's context holds, so the
	 * starting facility depends on the session the caller is in. Every caller here runs in the
	 * yard 1111 session. A null result fails the test here, not later.
	 */
	private static CarrierVisit createVesselToBeDiverted(String inVesselId) {
		CarrierVisit cv = createTestVesselVisit(inVesselId, "POPEYE", ContextHelper.getThreadFacility());
		assertNotNull("Houston we have a problem ---> Vessel Visit is not created", cv);
		return cv;
	}


	/**
	 * Builds a divert extension context from the thread's user context, the target facility and
	 * the carrier visit, then calls the "completeCarrierVisitDivert" handler. It must be called
	 * inside a transaction callback because it reads the thread's user context. The callers here
	 * ignore the returned response and check the results in a later transaction, with no wait on a
	 * background job.
	 */
	public CarrierVisitDivertApiExtensionResponse divertVessel(Facility inFacilityGkey, CarrierVisit inCarrierVisitGkey) {
		final CarrierVisitDivertApiExtensionResponse[] response = new CarrierVisitDivertApiExtensionResponse[1];
		CarrierVisitDivertExtenstionContext extensionContext = new CarrierVisitDivertExtenstionContext(ContextHelper.getThreadUserContext(), inFacilityGkey, inCarrierVisitGkey);
		ICarrierVisitDivertApiHandler handler = (ICarrierVisitDivertApiHandler) PortalApplicationContext.getBean("completeCarrierVisitDivert");
		// The handler's result is cast through Object to the divert response type.
		response[0] = (CarrierVisitDivertApiExtensionResponse) (Object) handler.invoke(extensionContext);
		return response[0];
	}

	// Busy-waits while the divert job for this vessel is still scheduled
	private static void waitUntilBackgroundJobCompletes(CarrierVisit inSelectedCv) {
		// The job name joins the vessel's vehicle name and its facility's complex id with an
		// underscore, so vehicle "V1" in complex "CPX11" gives "V1_CPX11". The visit passed in was
		// loaded before the divert, but FCY111 and FCY112 both belong to cpx11, so the name is the
		// same either way.
		String jobName = inSelectedCv.getCarrierVehicleName() + "_" + inSelectedCv.getCvFacility().getFcyComplex().getId();
		// The loop has an empty body, with no sleep and no timeout. It returns as soon as
		// isJobScheduled reports false, which happens at once if the job already finished or was
		// never scheduled under this name.
		while (QuartzHelper.isJobScheduled(jobName)) {
		}
	}

}
