package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IEdiExporter;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.TempUnitEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.UnitSystemEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.HcLoadValidationSaTestSuite;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.LoadDischargeTransactionInfo;
import com.talbero.inventory.business.units.LoadDischargeUnitInfo;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.reference.business.locale.RefCountry;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.presentation.VesselDelegate;
import com.talbero.vessel.utils.GenericUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.apache.log4j.Logger;
import org.hibernate.FlushMode;

public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

	private String _bzunitId = "LO-001";
	/**
	 * Random suffixes keep the vessel class, vessel and call sign IDs distinct between runs. The
	 * business unit and Lloyd's IDs stay fixed.
	 */
	private String _vesclassId = "VC" + new Random().nextInt(999999);
	private String _vesId = "VL" + new Random().nextInt(999999);
	private String _lloydsId = "LY12";
	private String _radiocallsign = "RC" + new Random().nextInt(999999);

	private LineOperator _line;

	private static final Logger LOGGER = Logger.getLogger(VesselOperationSaTestSuite.class.getName());
			
	private CrudBizDelegate _delegate;
	private UserContext    _user;

	private Long _oprScopeKey;
	
    {
		_delegate = CrudDelegate.getBizDelegate();
    }
	/**
	 * Test extraction of future vessel stowage containers. Provide test data for a container
	 * on the outbound vessel, a container planned to the vessel, and a container planned
	 * back to the yard. Extract the current stowage plan and the future stowage plan, and
	 * validate the extracted units.
	 * API used: EdiExtractDao.getPrimaryKeys
	 */
	public void testFutureVesselUnitsExtraction() {
		startHibernateWithUser(_user);

		Yard yard = ContextHelper.getThreadYard();
		Facility facility = yard.getYrdFacility();
		Complex complex = facility.getFcyComplex();
		
		String ctrOnVessel = "FVUU1234001";	// Container on vessel
		String ctrPlannedToVessel = "FVUU2234002";	// Container planned to future vessel
		String ctrPlannedToYard = "FVUU3234003";	// Container planned back to the yard
		String eqtyp = "2200";
		String cvId = "FVU";		// Carrier visit ID
		Long ctrOnVesselGkey = null;
		Long ctrPlannedToVesselGkey = null;
		Long ctrPlannedToYardGkey = null;
		
		// Purging by equipment ID and visit first lets the fixed IDs be reused across runs without
		// finding units or visits left over from an earlier run.
		purgeUnitsByEqId(ctrOnVessel);	// Purge the test containers
		purgeUnitsByEqId(ctrPlannedToVessel);
		purgeUnitsByEqId(ctrPlannedToYard);
		
		purgeAllVisits(complex, cvId);				// Purge vessel with 'cvId'
		
		CarrierVisit ibCv = CarrierVisit.getGenericTruckVisit(complex);		// Generic truck-visit
		
		// Outbound vessel
		CarrierVisit obCv = getVvFinder().createTestVesselVisit(facility, "JCLASS", "FVUS", "FVUO", cvId, "FVUV", "vessel name", "FVULY", "FVUCL", "VYI01", "VYO01", null);
		
		// Simulate actual arrival to facility
		obCv.arriveToFacility(null);

		try {
			// Container on vessel
			Container ctr = findOrCreateTestContainer(ctrOnVessel, eqtyp);
			Unit unit = createYardUnit(ctr, yard, "B1234.1", ibCv, obCv);

			LocPosition stowPos = LocPosition.createVesselPosition(obCv, "123456", null);
			getRerouteMngr().updateDeclaredObCv(unit, obCv);
			unit.move(stowPos);
			
			ctrOnVesselGkey = unit.getUnitActiveUfvNowActive().getUfvGkey();	// Track container on vessel
			
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		
		try {
			// Container planned to future vessel
			Container ctr = findOrCreateTestContainer(ctrPlannedToVessel, eqtyp);
			Unit unit = createYardUnit(ctr, yard, "B1234.2", ibCv, obCv);

			ctrPlannedToVesselGkey = unit.getUnitActiveUfvNowActive().getUfvGkey();	// Track container planned to vessel
			
			getRerouteMngr().updateDeclaredObCv(unit, obCv);
			UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
			UnitYardVisit uyv = ufv.getUyvForYard(yard);
			
			// Work queue 1 is the load queue. The discharge block uses queue 2, so the two plans
			// do not collide in findOrCreateWorkQueue.
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), new Long(1));
			wq.setFieldValue(MovesField.WQ_NAME, obCv.getCvId() + "-LOAD-23A");
			wq.setFieldValue(MovesField.WQ_POS_LOC_ID, obCv.getCvId());
			wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
			wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
			WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, obCv.getCvId());			
			wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
			// Flush mode is switched to COMMIT before the position is set, so the work instruction
			// is not auto-flushed in a half-built state. The explicit flushHibernate calls after
			// each block write the pending changes.
			HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);
			
			LocPosition stowPos = LocPosition.createVesselPosition(obCv, "223456", null);
			wi.setFieldValue(MovesField.WI_POSITION, stowPos);			
			_hibernateApi.saveOrUpdate(wi);
						
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		
		// Flushes the load plan before the third unit is built, so its work queue and work
		// instruction lookups see the first plan already persisted.
		flushHibernate();

		try {
			// Container planned back to the yard
			Container ctr = findOrCreateTestContainer(ctrPlannedToYard, eqtyp);
			Unit unit = createYardUnit(ctr, yard, "B1234.3", ibCv, obCv);

			ctrPlannedToYardGkey = unit.getUnitActiveUfvNowActive().getUfvGkey();	// Track container planned to return to yard
			
			UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
			UnitYardVisit uyv = ufv.getUyvForYard(yard);

			// This unit is placed aboard at the same slot as the first unit. It is the work
			// instruction below, with a yard position, that marks it as planned back to the yard.
			LocPosition stowPos = LocPosition.createVesselPosition(obCv, "123456", null);
			getRerouteMngr().updateDeclaredObCv(unit, obCv);
			unit.move(stowPos);
			
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), new Long(2));
			wq.setFieldValue(MovesField.WQ_NAME, obCv.getCvId() + "-DISC-23A");
			wq.setFieldValue(MovesField.WQ_POS_LOC_ID, obCv.getCvId());
			wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
			wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);
			WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, obCv.getCvId());
			wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);
			// The target yard position is sized from the unit's basic length.
			stowPos = LocPosition.createYardPosition(yard, "B2354.1", null, unit.getBasicLength(), false);
			wi.setFieldValue(MovesField.WI_POSITION, stowPos);
			_hibernateApi.saveOrUpdate(wi);
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		
		flushHibernate();
		
		// Extraction runs only after the final flush so the exporter's queries see all three units
		// and both work instructions.
		EdiExtractDao extractDao = new EdiExtractDao();
		extractDao.setCvGkey(obCv.getPrimaryKey());
		extractDao.setPlannedFlag(false);	// First, get current (non-future) stowage extract
		extractDao.setTimeZone(facility.getTimeZone());
		IEdiExporter ediExporter = (IEdiExporter) Roastery.getBean("ediExporterSTOWPLAN");
		ediExporter.produceXml(extractDao);
		Object[] primaryKeys = extractDao.getPrimaryKeys();
		assertNotNull(primaryKeys);
		// Current plan: the unit already moved onto the vessel and the unit on the vessel with a
		// discharge plan back to the yard are both aboard, while the unit only planned to load is
		// still in the yard. That gives 2 keys.
		assertEquals("Present Stowplan extract should have 2 containers", primaryKeys.length, 2);
		assertTrue(isCtrExtracted(ctrOnVesselGkey, primaryKeys));
		assertTrue(isCtrExtracted(ctrPlannedToYardGkey, primaryKeys));
		assertFalse(isCtrExtracted(ctrPlannedToVesselGkey, primaryKeys));
		LOGGER.info(primaryKeys);
		
		// The same DAO is reused with only the planned flag changed, so the vessel, time zone and
		// exporter stay identical between the two extracts and any difference comes from the flag
		// alone.
		extractDao.setPlannedFlag(Boolean.TRUE);	// Then, get future stowage extract
		ediExporter.produceXml(extractDao);
		primaryKeys = extractDao.getPrimaryKeys();
		assertNotNull(primaryKeys);
		// Future plan: the vessel unit stays, the planned load joins, and the unit planned for
		// discharge back to the yard drops out. That still gives 2 keys but a different pair from
		// the current extract.
		assertEquals("Future Stowplan extract should have 2 containers", primaryKeys.length, 2);
		assertTrue(isCtrExtracted(ctrOnVesselGkey, primaryKeys));
		assertFalse(isCtrExtracted(ctrPlannedToYardGkey, primaryKeys));
		assertTrue(isCtrExtracted(ctrPlannedToVesselGkey, primaryKeys));
		
		endHibernate();
	}	
	
	/**
	 * Test vessel visit discharge through the unit load/discharge API and check that
	 * the quay crane login name is set by the discharge.
	 */
	public void testVesselDischargeThruXps() {
		
		String ctrId = getUniqueId("TEST", 7);
		String cvId = getUniqueId("FULW", 3);
		String eqtyp = "2200";
		String qcName = "QCH1";
		String stowPos = "123456";
		
		// Che
		Serializable[] cheGkey = new Serializable[1];
		// UFV
		Serializable[] ufvGkey = new Serializable[1];
		
		// Each step runs in its own session so its writes are committed before the next session
		// reads them.
		sessionForYard1111().invokeRunnable(() -> {
			HcLoadValidationSaTestSuite.purgeAllWorkInstructions();
			// Create Che
			Che che = Che.findOrCreateChe(qcName, ContextHelper.getThreadYard(), true);
			// Clears any login name left from earlier runs, so the null check in the next session
			// proves that the discharge itself set the name.
			che.setCheLoginName(null);
			cheGkey[0] = che.getCheGkey();

		}).throwIfError();
		
		sessionForYard1111().invokeRunnable(() -> {
			try {
				// Create vessel and shipping container
				Yard yard = ContextHelper.getThreadYard();
				Facility facility = yard.getYrdFacility();
				Complex complex = facility.getFcyComplex();
				
				CarrierVisit obCv = createTestVesselVisit(cvId, "APL");
				CarrierVisit.getGenericTruckVisit(complex);

				Container ctr = findOrCreateTestContainer(ctrId, eqtyp);
				UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, obCv, stowPos, null);
				ufvGkey[0] = ufv.getUfvGkey();
			} catch (BizViolation inBizViolation) {
				failOnException("", inBizViolation);
			}

		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			// The test #1, ensure Che login name is null before the discharge transaction
			Che che = Che.hydrate(cheGkey[0]);
			assertNull(che.getCheLoginName());
			
			// Discharge the ShippingUnit via QC QCH1
			try {
				UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
				// The transaction is keyed by the inbound visit's vessel visit details and the
				// quay crane name. The same crane name is given per unit.
				LoadDischargeTransactionInfo dischargeData = new LoadDischargeTransactionInfo(ufv.getInboundCarrierVisit().getCvCvd(), qcName);
				dischargeData.addUnit(new LoadDischargeUnitInfo(ufv.getUfvUnit().getUnitId(), qcName));

				getUnitLoadDischarge().dischargeUnit(dischargeData);

				che = Che.hydrate(cheGkey[0]);
				// A discharge through this API is expected to log the crane in under the system
				// user name.
				assertEquals("-system-", che.getCheLoginName());

			} catch (BizViolation inBizViolation) {
				fail("Error on testVesselDischargeThruXps");
			}

		}).throwIfError();
	}
	
	/*
	 * Helper function to search for a specific container GKEY in an array of Gkeys
	 */
	private boolean isCtrExtracted(Long inUnitGkey, Object[] inKeys) {
		for (int i = 0; i < inKeys.length; i++) {
			Serializable gkey = (Serializable) inKeys[i];
			if (inUnitGkey.equals(gkey))
				return true;
		}
		return false;
	}
	
	public void createBizUnit() {
		startHibernateWithUser(_user);
		_line = LineOperator.findOrCreateLineOperator(_bzunitId);
		LOGGER.error("createBizUnit: _line = " + _line);
		endHibernate();
	}

	public void createVesselClass() {
		FieldChanges changes = new FieldChanges();

			
		changes.setFieldChange(VesselField.VESCLASS_ID, _vesclassId);
		changes.setFieldChange(VesselField.VESCLASS_SCOPE, _oprScopeKey);
		changes.setFieldChange(VesselField.VESCLASS_NAME, "RORO-STANDARD");
		changes.setFieldChange(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.PSNGR);
		changes.setFieldChange(VesselField.VESCLASS_IS_ACTIVE, Boolean.TRUE);
		changes.setFieldChange(VesselField.VESCLASS_CREATED, GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
		changes.setFieldChange(VesselField.VESCLASS_CREATOR, "argo");
		changes.setFieldChange(VesselField.VESCLASS_CHANGED, GenericUtils.parseDate("2004-apr-12 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
		changes.setFieldChange(VesselField.VESCLASS_CHANGER, "argo");

		BizResponse br = _delegate.requestCreate(_user, "VesselClass", null, changes);
		assertTrueResponseSuccess(br);
		
	}

	public void createVessel() {

		startHibernateWithUser(_user);

		ScopedBizUnit scopedBizUnit = getLineBizUnit();

		Vessel vessel = Vessel.createVessel(_vesId, _lloydsId, _radiocallsign, "Ocean Commander II", getVesselClass(), scopedBizUnit, StowageSchemeEnum.ISO);
		vessel.setVesCaptain("XXXX");
		vessel.setVesCountry(RefCountry.findCountry("AD"));
		vessel.setVesIsActive(Boolean.TRUE);
		vessel.setVesDocumentationNbr("UT00123");
		vessel.setVesUnitSystem(UnitSystemEnum.SI);
		vessel.setVesTemperatureUnits(TempUnitEnum.CELSIUS);
        endHibernate();
		
	}

	@Override
	public void tearDown() throws Exception {
		// Obsoletable delete is turned off only for this cleanup and is turned back on in finally,
		// even if the cleanup throws.
		HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		try {
			startHibernateWithUser(_user);
			Vessel ves = getVessel();
			VesselClass vesClass = getVesselClass();
			// The vessel is detached from its class on both sides before deletion, so neither
			// delete leaves the other entity pointing at a removed row.
			ves.setVesVesselClass(null);
			vesClass.getVesclassVessels().remove(ves);
			ArgoUtils.carefulDelete(ves);
			ArgoUtils.carefulDelete(vesClass);
			LineOperator lo = getLineOperator();
			// The line operator may not exist if createBizUnit never ran, so it is only deleted
			// when found.
			if (lo != null)
				ArgoUtils.carefulDelete(lo);
			endHibernate();
		} finally {
			HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
		}
		// Clears the load-storage classification setting at complex scope so it does not leak into
		// other tests.
		sessionForCpx11().invokeRunnable(() -> {
			clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
		}).throwIfError();
	}

	/**
	 * Tests creating a line load list entry for a vessel visit and updating its category,
	 * order number and seal number through VesselDelegate.
	 */
	public void testLineLoadListCreateAndUpdate() {

		String ctrId = "KRKW2270824";
		String cvId = "VV227081";
		String orderNbr = "KRKBKG22708";
		String sealNbr1 = "SEAL ONE";

		Serializable cvGkey = null;
		Serializable lineLlGkey = null;

		try {
			startHibernateWithUser(_user);

			RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
			List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
			itnPoints.add(pol);
			itnPoints.add(pod);
			CarrierItinerary itn = getCarrierItinerary("SER227081", itnPoints);

			CarrierService.findOrCreateCarrierService("SER227081", "SER227081", LocTypeEnum.VESSEL, itn);

			// For the purpose of this test, the carrier is hard coded.
			CarrierVisit obCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(), "JCLASS", "SER227081", "KRKW22708", cvId, "KRK27081", "KRK22708 VES", "LL228071", "CS228071", "IB227081", "OB227081", null);
			cvGkey = obCv.getPrimaryKey();

			// Line load list for the vessel visit
			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
			changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvGkey);
			changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINELL_P_O_L, pol);
			changes.setFieldChange(VesselField.LINELL_P_O_D, pod);
			changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

			// The session is closed before the delegate call because the delegate runs its own
			// transaction. The changes carry the visit by gkey, not by the loaded entity.
			endHibernate();

			// Add Line Load list.
			BizResponse br = VesselDelegate.createLineLoadListAndHazards(_user, changes);
			assertTrueResponseSuccess(br);

			// Test the response data
			startHibernateWithUser(_user);
			// The visit is reloaded by gkey in the new session, since the earlier instance belongs
			// to a closed session.
			obCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);

			LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, obCv);
			assertNotNull("LineLoadList entity was not created.", lineLl);

			lineLlGkey = lineLl.getLinellGkey();

			endHibernate();

			// Test Update
			changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.TRANSSHIP);
			changes.setFieldChange(VesselField.LINELL_ORDER_NBR, orderNbr);
			changes.setFieldChange(VesselField.LINELL_SEAL_NBR1, sealNbr1);

			// Update Line Load list.
			br = VesselDelegate.updateLineLoadListAndHazards(_user, changes, lineLlGkey);
			assertTrueResponseSuccess(br);

			// Test the response data
			startHibernateWithUser(_user);
			lineLl = (LineLoadList) _hibernateApi.load(LineLoadList.class, lineLlGkey);

			assertTrue("LineLoadList entity was not updated with Order Number " + orderNbr, orderNbr.equals(lineLl.getLinellOrderNbr()));
			assertTrue("LineLoadList entity was not updated with Category " + UnitCategoryEnum.TRANSSHIP, UnitCategoryEnum.TRANSSHIP.equals(lineLl.getLinellCtrCategory()));
			assertTrue("LineLoadList entity was not updated with Seal Number1 " + sealNbr1, sealNbr1.equals(lineLl.getLinellSealNbr1()));

			endHibernate();
		} catch (Exception ex) {
			failOnException("testLineLoadListCreateAndUpdate() failed due to some exception", ex);
		} finally {
			// Cleanup always runs in a fresh session. If creation failed before lineLlGkey was
			// set, it is still null when passed to load here.
			startHibernateWithUser(_user);
			LineLoadList lineLl = (LineLoadList) _hibernateApi.load(LineLoadList.class, lineLlGkey);
			ArgoUtils.carefulDelete(lineLl);
			purgeCarrierVisit(cvId);
			endHibernate();
		}
	}
}
