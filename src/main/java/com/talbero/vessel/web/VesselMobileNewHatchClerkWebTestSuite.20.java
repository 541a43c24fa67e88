package com.talbero.vessel.web;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.business.atoms.WiEcStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;

import junit.framework.Assert;
import org.apache.log4j.Logger;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {
	private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");
	private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWebTestSuite.class);

	public void testCompletedWorkListWithSetting() {
		final String cheId = "QC31";
		final Long pkey = -1835093131L;
		final PointOfWork[] qcPow = new PointOfWork[1];
		final Serializable[] wsGkey = new Serializable[1];
		final Yard[] yard = new Yard[1];

		_helper.sessionForYard1111().invokeRunnable(() -> {
			ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
			ScopeCoordinates scopeCoordinates = _helper.getTestUserContextAtYrd1111().getScopeCoordinate();
			long scope = scopeCoordinates.getMaxScopeLevel();
			Serializable scopeGkey = scopeCoordinates.getScopeLevelCoord((int) scope);
			Object inValue = 240L;
			cp.persistConfigSetting(_helper.getTestUserContextAtYrd1111(), InventoryConfig.DISPLAY_COMPLETED_JOBS_AT_WORK_LIST_INTERVAL,
					inValue, Long.valueOf(scope),
					scopeGkey);
		}).throwIfError();

		try {
			final String stowPos = "123";
			// Ensure that our UFVs are not in the system
			MessageCollector mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					_helper.purgeUnitsByEqId("TEST9999977");
				}
			});
			assertFalse(mc.hasError());
			mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					_helper.purgeAllVisits(_helper.getCpx11(), "VSS10");
				}
			});
			assertFalse(mc.hasError());

			final Serializable[] cvGkey = new Serializable[1];
			final CarrierVisit[] cv = new CarrierVisit[1];
			mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					yard[0] = _helper.getYrd1111();
					cv[0] = _helper.createTestVesselVisit("VSS10", "APL");
					cv[0].arriveToFacility(null);
					cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
					cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
					cvGkey[0] = cv[0].getPrimaryKey();
				}
			});
			assertFalse(mc.hasError());

			final Serializable[] ufvGkey = new Serializable[1];
			VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

			mc = vslInsp.createOrphanContainer(_rc, "VSS10", "TEST9999977", stowPos, "2200");
			ufvGkey[0] = findUfvByDigits("TEST9999977");

			if (mc != null && mc.hasError()) assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());
			createChe(yard[0], 31L, "QC31");

			wsGkey[0] = createWorkShiftsForVesselVisit("VSS10", "QC31", 31L, pkey);
			// After the vessel visit, yard and wsGkey are created, we can
			//now create the work queues.
			mc = _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					yard[0] = _helper.getYrd1111();
					final CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
					// To create/find Work queue we will need workshift related to vessel.
					final WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), pkey);
					wq.setFieldValue(MovesField.WQ_NAME, carrierVisit.getCvId() + "-DISCH-31A");
					wq.setFieldValue(MovesField.WQ_POS_LOC_ID, carrierVisit.getCvId());
					wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
					wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);
					wq.setFieldValue(MovesField.WQ_FIRST_RELATED_SHIFT_PKEY, pkey);
					wq.setFieldValue(MovesField.WQ_FIRST_RELATED_SHIFT, wsGkey[0]);
					wq.setFieldValue(MovesField.WQ_IS_BLUE, true);

					final UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
					final UnitYardVisit uyv = ufv.getUyvForYard(yard[0]);
					final WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
					wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
					wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, carrierVisit.getCvId());
					wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);
					wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
					wi.setFieldValue(MovesField.WI_EC_STATE_FETCH, WiEcStateEnum.STANDARD_FETCH);
					wi.setFieldValue(MovesField.WI_TIME_MODIFIED, ArgoUtils.timeNow());
					LocPosition yardPos = null;
					try {
						Unit unit = ufv.getUfvUnit();
						yardPos = LocPosition.createYardPosition(yard[0], "DB95", null, unit.getBasicLength(), false);
					} catch (BizViolation inBizViolation) {
						Assert.fail("Failed to create yardPos!");
					}
					wi.setFieldValue(MovesField.WI_POSITION, yardPos);
					wi.setFieldValue(MovesField.WI_PKEY, 918057L);
					HibernateApi.getInstance().saveOrUpdate(wi);
				}
			});

			if (mc.hasError()) assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());

			// Login as hatch clerk
			loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

			assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
			assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

			setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS10");
			setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "QC31");
			jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_JOB_LIST_BUTTON);

			// The completed job is expected in the work list of the crane
			assertRowValueInTable("MHCJobList", "1");
			logOut();
		} finally {
			_helper.sessionForYard1111().invokeRunnable(() -> {
				ConfigProvider cp = (ConfigProvider) Roastery.getBean("configProvider");
				cp.clearConfigSetting(_helper.getTestUserContextAtYrd1111(), InventoryConfig.DISPLAY_COMPLETED_JOBS_AT_WORK_LIST_INTERVAL);
			}).throwIfError();
		}
	}

	public void testCompletedWorkListWithOutSetting() {
		final String cheId = "QC30";
		final Long pkey = -1835093030L;
		final PointOfWork[] qcPow = new PointOfWork[1];
		final Serializable[] wsGkey = new Serializable[1];
		final Yard[] yard = new Yard[1];
		final String stowPos = "123";

		// Ensure that our UFVs are not in the system
		MessageCollector mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.purgeUnitsByEqId("TEST9999966");
			}
		});
		assertFalse(mc.hasError());
		mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.purgeAllVisits(_helper.getCpx11(), "VSS31");
			}
		});
		assertFalse(mc.hasError());

		final Serializable[] cvGkey = new Serializable[1];
		final CarrierVisit[] cv = new CarrierVisit[1];
		mc = _argoTestCase.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				yard[0] = _helper.getYrd1111();
				cv[0] = _helper.createTestVesselVisit("VSS31", "APL");
				cv[0].arriveToFacility(null);
				cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
				cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
				cvGkey[0] = cv[0].getPrimaryKey();
			}
		});
		assertFalse(mc.hasError());

		final Serializable[] ufvGkey = new Serializable[1];
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");

		mc = vslInsp.createOrphanContainer(_rc, "VSS31", "TEST9999966", stowPos, "2200");
		ufvGkey[0] = findUfvByDigits("TEST9999966");

		if (mc != null && mc.hasError()) assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());
		createChe(yard[0], 30L, "QC30");

		wsGkey[0] = createWorkShiftsForVesselVisit("VSS31", "QC30", 30L, pkey);
		// After the vessel visit, yard and wsGkey are created, we can
		//now create the work queues.
		mc = _helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				yard[0] = _helper.getYrd1111();
				final CarrierVisit carrierVisit = CarrierVisit.hydrate(cvGkey[0]);
				// To create/find Work queue we will need workshift related to vessel.
				final WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard[0].getYrdGkey(), pkey);
				wq.setFieldValue(MovesField.WQ_NAME, carrierVisit.getCvId() + "-DISCH-21A");
				wq.setFieldValue(MovesField.WQ_POS_LOC_ID, carrierVisit.getCvId());
				wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
				wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);
				wq.setFieldValue(MovesField.WQ_FIRST_RELATED_SHIFT_PKEY, pkey);
				wq.setFieldValue(MovesField.WQ_FIRST_RELATED_SHIFT, wsGkey[0]);
				wq.setFieldValue(MovesField.WQ_IS_BLUE, true);

				final UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
				final UnitYardVisit uyv = ufv.getUyvForYard(yard[0]);
				final WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
				wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
				wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, carrierVisit.getCvId());
				wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);
				wi.setFieldValue(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE);
				wi.setFieldValue(MovesField.WI_EC_STATE_FETCH, WiEcStateEnum.STANDARD_FETCH);
				LocPosition yardPos = null;
				try {
					Unit unit = ufv.getUfvUnit();
					yardPos = LocPosition.createYardPosition(yard[0], "DB95", null, unit.getBasicLength(), false);
				} catch (BizViolation inBizViolation) {
					Assert.fail("Failed to create yardPos!");
				}
				wi.setFieldValue(MovesField.WI_POSITION, yardPos);
				wi.setFieldValue(MovesField.WI_PKEY, 918056L);
				HibernateApi.getInstance().saveOrUpdate(wi);
			}
		});

		if (mc.hasError()) assertFalse("Failed to create unit aboard vessel" + mc.getMessages().toString(), mc.hasError());

		// Login as hatch clerk
		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");

		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS31");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "QC30");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_JOB_LIST_BUTTON);

		// Without the setting the completed job is not expected in the work list of the crane
		assertRowValueNotInTable("MHCJobList", "1");
		assertRowValueNotInTable("MHCJobList", "TEST9999966");
		logOut();
	}

	public void testTwinModeAllowToDischargeDifferentHeightContainersUsingSetting() {
		final CarrierVisit[] cv = new CarrierVisit[1];
		final Yard[] yard = new Yard[1];
		VesselMobileNewHatchClerkInspection newHatchClerk = (VesselMobileNewHatchClerkInspection) _rc.getBean("vesselMobileNewHatchClerkInspection");

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.purgeUnitsByEqId("QERU1000010");
				_helper.purgeUnitsByEqId("QERU1000020");
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.purgeAllVisits(_helper.getCpx11(), "VSS22");
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.setSetting(InventoryConfig.HC_DISCHARGE_DIFFERENT_HEIGHT_TWIN_CONTAINERS, Boolean.TRUE);
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				yard[0] = _helper.getYrd1111();
				cv[0] = _helper.createTestVesselVisit("VSS22", "APL");
				cv[0].arriveToFacility(null);
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				EquipType equipType = EquipType.findOrCreateEquipType("2200");
				equipType.setHeightMm(2591);
				EquipType equipType1 = EquipType.findOrCreateEquipType("2500");
				equipType1.setHeightMm(2895);
			}
		});

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Container ctr = null;
				Container ctr2 = null;
				try {
					ctr = _helper.findOrCreateTestContainer("QERU1000010", "2200");
					ctr2 = _helper.findOrCreateTestContainer("QERU1000020", "2500");
				} catch (Exception e) {
					Assert.fail("Failed to find or create unit query container.");
				}

			}
		});

		MessageCollector msgCollector;
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000010", "010182", "2200");
		msgCollector = vslInsp.createOrphanContainer(_rc, "VSS22", "QERU1000020", "030182", "2500");

		Che che;
		che = createChe(yard[0], 5L, "TESTCRN22");
		if (LOGGER.isInfoEnabled()) LOGGER.info("Che Gkey = " + che.getCheGkey());

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Hatch Clerk(h)");
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		assertMetafieldPresent("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "VSS22");
		setMetafieldValue("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "TESTCRN22");
		jsfSubmitButton("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON);

		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON);
		assertMetafieldPresent("MNHCModeSelection", VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON);
		jsfSubmitButtonWithLabel("Twin Mode");

		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		assertMetafieldPresent("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "QERU1000010");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "QERU1000020");
		setMetafieldValue("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HatchclerkOperationsEnum.DISCHARGE);

		jsfSubmitButton("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);

		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
		assertMetafieldPresent("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);

		logOut();

		_helper.sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				_helper.clearSetting(InventoryConfig.HC_DISCHARGE_DIFFERENT_HEIGHT_TWIN_CONTAINERS);
			}
		});

	}

}
