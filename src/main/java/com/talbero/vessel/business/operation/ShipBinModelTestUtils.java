/*
 * Test helper that imports a binary ship file into a vessel class's bin model, tears that model
 * down again, and places a test unit in a vessel slot. Each database step runs in its own
 * PersistenceTemplate.invoke transaction, and values cross from one transaction to the next
 * through one-element Long arrays, because the anonymous callbacks can only capture effectively
 * final locals. The admin user context and assertions come from one lazily built BaseArgoTestCase
 * shared by all calls. deleteBins works in a fixed order: unlink the model, delete slot
 * attributes, delete container length details, delete the bins, then verify.
 */
package com.talbero.vessel.business.operation;

import com.google.common.base.Suppliers;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.InventoryTestUtils;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.api.VesselCompoundField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.portal.VesselShipBinModelBizFacade;

import java.util.List;
import java.util.function.Supplier;

import junit.framework.Assert;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * It's a utility class for test case which use, aims to work with bin model of Ship related tests.
 *
 */
public class ShipBinModelTestUtils {

	/**
	 * Generate ship bin model from given ship file and associate it with vessel class
	 *
	 * @param inShipFileLocation location of the ship file to generate ship bin model from
	 * @return the GKey of the bin model
	 */
	@Nullable
	public static Long generateBinModelAndAssociateWithVesselClass(final String inVesselClassId, final String inShipFileLocation) {

		// Written inside the second callback and read after both transactions have run.
		final Long[] shipBinModelGkey = new Long[1];

		// The first call builds the shared BaseArgoTestCase; later calls reuse it.
		final UserContext userContext = _baseArgoTestCase.get().getAdminUserContextAtYrd1111();
		PersistenceTemplate pt = new PersistenceTemplate(userContext);
		pt.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				try {
					// BizViolation is wrapped because this override declares no checked
					// exceptions, so BizFailure must be unchecked.
					setUpVesselClassWithBinModelFromShipFile(inVesselClassId, inShipFileLocation, userContext);
				} catch (BizViolation inBizViolation) {
					throw BizFailure.wrap(inBizViolation);
				}
			}
		});

		// A separate transaction, run after the import one, looks the class up again; if the class
		// or its bin model is missing, this throws NullPointerException instead of returning null.
		pt.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				VesselClass vesselClass = VesselClass.findVesselClassById(inVesselClassId);
				shipBinModelGkey[0] = vesselClass.getVesclassBinModel().getAbnGkey();
			}
		});

		return shipBinModelGkey[0];
	}

	/**
	 * Set up vessel class with ship bin model.
	 * After execute this method then ship bin model is associate with vessel class
	 *
	 * @return the vessel class with ship bin model
	 */
	public static VesselClass setUpVesselClassWithBinModelFromShipFile(String inVesselClassId, String inShipFileLocation, UserContext inUserContext) throws BizViolation {

		// The id is passed as both of the first two arguments; an existing class is reused,
		// otherwise a CELL class is created.
		VesselClass vesselClass = VesselClass.findOrCreateVesselClass(inVesselClassId, inVesselClassId, VesselTypeEnum.CELL);

		Assert.assertNotNull(vesselClass);

		final byte[] shipFile = ArgoUtils.loadBinaryFileFromDisk(inShipFileLocation);
		// An empty file fails here, before any import is attempted.
		Assert.assertFalse("Ship file is empty.", shipFile.length == 0);

		// import ship file and make it associate with vessel class
		VesselShipBinModelBizFacade vesselShipBinFacadeImpl = new VesselShipBinModelBizFacade();
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		// The collected messages are never read, so import problems reported only through the
		// collector do not fail this method; the returned class is the instance found before the
		// import.
		vesselShipBinFacadeImpl.importBinaryShipFile(inUserContext, messageCollector, shipFile, inVesselClassId);

		return vesselClass;
	}

	/**
	 * delete bins from the given vessel classes
	 */
	public static void deleteBins(final UserContext inUserContext, final String inVcIds) {

		// Set only by the first transaction and read by every later one; it stays null when there
		// is no class or no model.
		final Long[] shipBinModelGkey = new Long[1];

		PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
		// The class's reference to the model is cleared in its own transaction before any row
		// owned by the model is deleted.
		pt.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				VesselClass vesselClass = VesselClass.findVesselClassById(inVcIds);
				if (vesselClass != null) {
					AbstractBin abstractBin = vesselClass.getVesclassBinModel();
					if (abstractBin != null) {
						shipBinModelGkey[0] = abstractBin.getAbnGkey();
						//set abstract bin null
						vesselClass.setVesclassBinModel(null);
						HibernateApi.getInstance().update(vesselClass);
						logDebug("Now abmGkey in vessel class = null");
					}
				}
			}
		});

		//first delete ship slot attributes
		pt.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {

				// With no gkey there is no model, so no ShipSlotAttributes rows are deleted.
				if (shipBinModelGkey[0] == null) {
					return;
				}
				// Matches slot attribute rows whose owning bin's great-grandparent is the model
				// bin.
				DomainQuery dq = QueryUtils.createDomainQuery("ShipSlotAttributes");
				dq.addDqPredicate(PredicateFactory.eq(VesselCompoundField.SSA_OWNING_BIN_GREATGRANDPARENT, shipBinModelGkey[0]));

				List<ShipSlotAttributes> ssas = (HibernateApi.getInstance()).findEntitiesByDomainQuery(dq);
				for (ShipSlotAttributes ssa : ssas) {
					(HibernateApi.getInstance()).delete(ssa, true);
				}
				// The flush sends the pending deletes to the database now, rather than only when
				// the transaction ends.
				HibernateApi.getInstance().flush();
				LOGGER.debug("Finish to delete details for cell stacks, SHIP_SLOT_ATTRIBUTES");
			}
		});


		// This guard comes after the slot-attribute step, which has its own check, so with no
		// model both that step and all later deletions are skipped.
		if (shipBinModelGkey[0] == null) {
			LOGGER.debug("There is not any ship bin model related vessel classes.");
			return;
		}

		//then delete ship bin cntr length details related to sections
		pt.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				// First pass: detail rows whose owning bin's grandparent is the model, logged as
				// sections.
				DomainQuery dq = QueryUtils.createDomainQuery("ShipBinCntrLengthDetails");
				dq.addDqPredicate(PredicateFactory.eq(VesselCompoundField.CLD_OWNING_BIN_GRANDPARENT, shipBinModelGkey[0]));

				List<ShipBinCntrLengthDetails> sbclds = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
				for (ShipBinCntrLengthDetails sbcld : sbclds) {
					HibernateApi.getInstance().delete(sbcld, true);
				}
				HibernateApi.getInstance().flush();
				LOGGER.debug("Finish to delete details for sections, SHIP_BIN_CNTR_LENGTH_DETAILS");

				//then delete ship bin cntr length details related to stacks
				dq = QueryUtils.createDomainQuery("ShipBinCntrLengthDetails");
				// Second pass: rows whose owning bin's great-grandparent is the model, logged as
				// stacks.
				dq.addDqPredicate(PredicateFactory.eq(VesselCompoundField.CLD_OWNING_BIN_GREATGRANDPARENT, shipBinModelGkey[0]));

				sbclds = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
				for (ShipBinCntrLengthDetails sbcld : sbclds) {
					HibernateApi.getInstance().delete(sbcld, true);
				}
				HibernateApi.getInstance().flush();
				LOGGER.debug("Finish to delete details for stacks, SHIP_BIN_CNTR_LENGTH_DETAILS");
			}
		});

		//then delete all owned abstract bins

		pt.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				// The model bin and its owned objects are deleted only after the rows that point
				// into them are gone.
				AbstractBin.deleteBinAndOwnedObjects(shipBinModelGkey[0], true);
				logDebug("Deleting from abstract bin finished.");
			}
		});

		pt.invoke(new CarinaPersistenceCallback() {

			@Override
			protected void doInTransaction() {
				VesselClass vesselClass = VesselClass.findVesselClassById(inVcIds);
				if (vesselClass != null) {
					// Checked in a fresh transaction, and only when the class still exists.
					_baseArgoTestCase.get().assertNull("Ship bin model could not be deleted from vessel class.", vesselClass.getVesclassBinModel());
				}
			}
		});
	}

	@NotNull
	public static UnitYardVisit createUnitOnVessel(String inEqId, String inEqTypeId, String inCvId, String inVslSlot, String inLineOp) throws BizViolation {
		// Same as the overload below, with a null vessel class id.
		return createUnitOnVessel(inEqId, inEqTypeId, inCvId, inVslSlot, inLineOp, null);
	}

	@NotNull
	public static UnitYardVisit createUnitOnVessel(String inEqId, String inEqTypeId, String inCvId, String inVslSlot, String inLineOp, String inVesselClassId) throws BizViolation {
		LOGGER.info("createUnitOnVessel(" + inEqId + ", " + inEqTypeId + ", " + inCvId + ", " + inVslSlot + ")");
		CarrierVisit truckVisit = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
		CarrierVisit vesselVisit = BaseArgoTestCase.createTestVesselVisit(inCvId, inVesselClassId, inLineOp, ContextHelper.getThreadFacility());
		// A visit in CREATED or INBOUND moves to ARRIVED, and the next check moves ARRIVED on to
		// WORKING, so either state ends at WORKING after two steps; other phases are left as they
		// are.
		if (vesselVisit.getCvVisitPhase() == CarrierVisitPhaseEnum.CREATED || vesselVisit.getCvVisitPhase() == CarrierVisitPhaseEnum.INBOUND) {
			vesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
		}
		if (vesselVisit.getCvVisitPhase().equals(CarrierVisitPhaseEnum.ARRIVED)) {
			vesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
		}
		// The data source stays AUTOMATION on this thread after the method returns.
		ContextHelper.setThreadDataSource(DataSourceEnum.AUTOMATION);
		UnitFacilityVisit ufv = InventoryTestUtils.makeUfv(inEqId, inEqTypeId, UfvTransitStateEnum.S20_INBOUND, vesselVisit,
				truckVisit, null);
		Assert.assertNotNull("ufv is null", ufv);

		// The position is the given slot on the vessel visit, with the door direction AFT.
		final LocPosition vesselPosition = LocPosition.createLocPosition(vesselVisit, inVslSlot, DoorDirectionEnum.AFT.getKey());

		// Both the arrive position and the last known position are set to that slot.
		ufv.updateArrivePosition(vesselPosition);
		ufv.updateLastKnownPositionForCargo(vesselPosition);
		// The assertion below fails if the unit has no visit in the thread's yard.
		UnitYardVisit uyv = ufv.getUyvForYard(ContextHelper.getThreadYard());
		Assert.assertNotNull("uyv is null", uyv);

		return uyv;
	}

	private static void logDebug(String inMessage) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(inMessage);
		}
	}

	private static BaseArgoTestCaseSupplier _baseArgoTestCase = new BaseArgoTestCaseSupplier();

	private static class BaseArgoTestCaseSupplier implements Supplier<BaseArgoTestCase> {

		/**
		 * Suppliers.memoize builds the test case, with an empty name, on the first get and returns
		 * that same instance afterwards; the outer class adapts it to java.util.function.Supplier.
		 */
		private final Supplier<BaseArgoTestCase> _baseArgoTestCaseSupplier = Suppliers.memoize(new com.google.common.base.Supplier<BaseArgoTestCase>() {

			@Override
			public BaseArgoTestCase get() {
				return new BaseArgoTestCase("");
			}
		});

		@Override
		public BaseArgoTestCase get() {
			return _baseArgoTestCaseSupplier.get();
		}
	}

	private static final Logger LOGGER = Logger.getLogger(ShipBinModelTestUtils.class);
}
