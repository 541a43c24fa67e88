package com.talbero.vessel.web;

import com.meterware.httpunit.WebForm;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.argo.web.ArgoJSFWebTestCase;
import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.ResponseType;
import com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.metafield.business.DbMetafield;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.HazardItemPlacard;
import com.talbero.inventory.business.imdg.HazardousGoods;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.Placard;
import com.talbero.inventory.business.imdg.SubsidiaryRisk;
import com.talbero.inventory.business.units.Unit;
import com.talbero.www.services.argoservice.ArgoServiceLocator;
import com.talbero.www.services.argoservice.ArgoServicePort;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.rpc.Stub;

import junit.framework.Assert;
import org.hibernate.metadata.ClassMetadata;
import org.jetbrains.annotations.Nullable;

public class VesselMobileNewHatchClerkWebTestSuite extends ArgoJSFWebTestCase {

	private boolean _isHazardRefDataPresent;
    private HatchclerkHelperClass _helper = new HatchclerkHelperClass("VesselMobileNewHatchClerkWebTestSuite");
    private static String ERRORS = "3";


	public void testLoadBundledUnitsUsingDepotHatchClerk() {
		// Purge existing units if any
		String ctrId1 = "VACH1122334";
		String ctrId2 = "VACH5566778";
		String cvId = "VACHCV";
		final Yard[] yard = new Yard[1];
		String stowPos = "123456";
		final Container[] ctr = new Container[2];
		final Unit[] yardUnit = new Unit[2];
		final Complex[] complex = new Complex[1];
		final CarrierVisit[] cv = new CarrierVisit[1];
		_helper.sessionForYard1111()
				.invokeRunnable(new Runnable() {
					@Override
					public void run() {
						_helper.purgeUnitsByEqId(new String[]{ctrId1, ctrId2});
					}
				}).throwIfError();
		
		// Create vessel and bind it to yard
		_helper.sessionForYard1111().invokeRunnable(new Runnable() {
			public void run() {
				yard[0] = _helper.getYrd1111();
				Facility facility = yard[0].getYrdFacility();
				complex[0] = facility.getFcyComplex();
				cv[0] = _helper.createTestVesselVisit(cvId, "APL");
				cv[0].arriveToFacility(null);
				cv[0].safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
			}
		}).throwIfError();

		// Create units for feeder vessel and associate them as bundled units on the feeder vessel
		_helper.sessionForYard1111().throwIfError()
				.invokeRunnable(new Runnable() {
					public void run() {
						final Container container1 = _helper.createContainer(ctrId1, "2200");
						final Container container2 = _helper.createContainer(ctrId2, "2200");
						try {
							yardUnit[0] = _helper.createYardUnit(container1, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
							yardUnit[1] = _helper.createYardUnit(container2, ContextHelper.getThreadYard(), "Y54.2", CarrierVisit.getGenericTruckVisit(complex[0]), cv[0]);
						} catch (BizViolation inBizViolation) {
							Assert.fail("Failed to create Yard unit" + inBizViolation.getMessage());
						}
						assertNotNull(yardUnit[0]);
						assertNotNull(yardUnit[1]);
                        yardUnit[0].attachPayload(yardUnit[1].getUnitEquipment());
						assertEquals(yardUnit[0].getAttachedUnitsCount(), 1);
					}
				});
		// Create CHE
		createChe(yard[0], 1L, "TESTCRN1");

		loginAsForScopeAndProgram("admin", "admin", "OPR1", "CPX11", "FCY111", "YRD1111", "Depot Hatch Clerk(d)");

		// Launch workshift and set crane
		assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
		assertMetafieldPresent("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
		setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, "VACHCV");
		setMetafieldValue("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, "TESTCRN1");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_SEND);

		// Issue bundled unit # 1
		assertStaticMetafieldsPresent("MHC013");
		setMetafieldValue("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "VACH1122334");
		jsfSubmitButton("MHC013", VesselMobileGuiMetafield.MH_LOAD_BUTTON);
		assertStaticMetafieldsPresent("MHC014");
		setMetafieldValue("MHC014", VesselMobileGuiMetafield.MH_LOAD_LOCATION, "123456");
		jsfSubmitMenuBarButton(FrameworkGuiMetafield.MOBILE_BUTTON_COMMIT);
		assertStaticMetafieldsPresent("MHC013");
		VesselMobileHatchClerkInspection vslInsp = (VesselMobileHatchClerkInspection) _rc.getBean("vesselMobileHatchClerkInspection");
		List onBoardList = vslInsp.getOnBoardListByIbCarrierVisit(_rc, cvId, ctrId1);
		assertTrue(!onBoardList.isEmpty());

		// Verify that bundled unit # 2 is also on board the feeder vessel
		onBoardList = vslInsp.getOnBoardListByIbCarrierVisit(_rc, cvId, ctrId2);
		assertTrue(!onBoardList.isEmpty());

	}

	/**
	 * Utility method to check if value is present in table.
	 *
	 * @param inVariformId plugin program id.
	 * @param inValue      value to look for in the table
	 */
	private void assertRowValueInTable(String inVariformId, String inValue) {
		assertTextInTable("program:" + inVariformId + "_variField_valuetable:dataTable", inValue);
	}

	/**
	 * Utility method to check if value is not present in table.
	 *
	 * @param inVariformId plugin program id.
	 * @param inValue      value that must not be in the table
	 */
	private void assertRowValueNotInTable(String inVariformId, String inValue) {
		assertTextNotInTable("program:" + inVariformId + "_variField_valuetable:dataTable", inValue);
	}

	/**
	 * Utility method to extract warning message shown on the screen
	 *
	 * @return the warning text, or an empty string if none is shown
	 */
	private String extractWarningMessage() {
		String responseText = getDialog().getResponseText();
		int beginIndex = responseText.indexOf("<FONT COLOR=BLUE>");
		if (beginIndex > -1) {
			String subString = responseText.substring(beginIndex);
			int endIndex = subString.indexOf("</BR></FONT>");
			subString = subString.substring(25, endIndex);
			return subString;
		}
		return "";
	}

   @Override
   protected void tearDown() throws Exception {
       super.tearDown();

       _argoTestCase.startHibernateAtYard1111();

       // Reset ISO CODE Prepopulation to true after the test
       Boolean stopISOPrepopulation = (Boolean) _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO);
       if (stopISOPrepopulation)
           _helper.setSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_ISO, Boolean.FALSE);

       // Reset Seal Prepopulation to true after the test
       Boolean stopSEALSPrepopulation = (Boolean) _helper.getSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS);
       if (stopSEALSPrepopulation)
           _helper.setSetting(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS, Boolean.FALSE);

        _argoTestCase.endHibernate();

        //Delete units if any errors occur in the test

        _helper.startHibernateAtYard1111();

        _helper.purgeUnitsByEqId("SHIFTOPR001");

        _helper.purgeUnitsByEqId("TEST9999997");

        _helper.purgeUnitsByEqId("TEST8888888");

        _helper.purgeUnitsByEqId("TEST7777777");

        _helper.purgeUnitsByEqId("TEST6666666");

        _helper.purgeUnitsByEqId("HOLD1234567");

        _helper.purgeUnitsByEqId("TEST9999996");

        _helper.purgeUnitsByEqId("TEST9999992");

        _helper.purgeUnitsByEqId("TEST9999991");

        _helper.purgeUnitsByEqId("TEST9999911");

        _helper.purgeUnitsByEqId("TEST9999922");

        _helper.purgeUnitsByEqId("TEST9999933");

        _helper.purgeUnitsByEqId("TEST9999944");

        _helper.purgeUnitsByEqId("TEST9999955");

        _helper.purgeUnitsByEqId("TEST9999994");

       _helper.purgeUnitsByEqId("TESTOPR001");

       _helper.endHibernate();

   }
 	private Hazards createHazards(String[] inUNNumberArray){
        _helper.startHibernateAtYard1111();
        ValueHolder[] hazardsVaoArray = new ValueHolder[inUNNumberArray.length];

		Hazards hazards = Hazards.createHazardsEntity();
        int ctr = 0;
		for (String unNumber : inUNNumberArray) {
			Set<Placard> hzItemPlacards = new HashSet<Placard>();
            List<SubsidiaryRisk> risks = SubsidiaryRisk.findSubsidiaryRisk(unNumber);
            HazardousGoods hzGoods = null;
            Set<HazardItemPlacard> hzItemPlacardSet = new HashSet<HazardItemPlacard>();
            HazardItem hazardItem = null;
			if (risks == null || risks.isEmpty()) {
                hzGoods = HazardousGoods.findHazardousGoods(unNumber);

            } else {
                for (SubsidiaryRisk risk : risks) {
                    hzItemPlacards.add(risk.getSubriskPlacard());
                    hzGoods = risk.getSubriskHazardousGoods();
                }
            }
			if (hzGoods != null) {
                hzItemPlacards.add(hzGoods.getHzgoodsPlacard());
                hazardItem = hazards.addHazardItem(hzGoods.getHzgoodsImdgClass(), hzGoods.getHzgoodsUnNbr());
                for (Placard itemPlacard : hzItemPlacards) {
                    HazardItemPlacard iPlacard = new HazardItemPlacard();
                    iPlacard.updateParentHazardItem(hazardItem);
                    iPlacard.setFieldValue(InventoryField.HZRDIP_PLACARD, itemPlacard);
                    hzItemPlacardSet.add(iPlacard);
                }
                hazardItem.setFieldValue(InventoryField.HZRDI_PLACARD_SET, hzItemPlacardSet);
            }
            assertNotNull(hazardItem);
			MetafieldIdList hzItemMetafieldIdList = new MetafieldIdList(getHazardItemMetafieldIdList());
            ValueObject vao = hazardItem.getValueObject(hzItemMetafieldIdList);
            hazardsVaoArray[ctr++] = vao;
        }

		HibernateApi.getInstance().save(hazards);
        _helper.endHibernate();
        return hazards;
    }

    Che createChe(Yard inYard, Long inCheId, String inCheName) {
        _helper.startHibernateAtYard1111();
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
        if (che == null) {
            che = new Che();
            che.setCheId(inCheId);
            che.setChePkey(1172772085L);
            che.setCheYard(inYard);
            che.setCheShortName(inCheName);
            che.setCheKind(CheKindConsts.CRANE);
            HibernateApi.getInstance().save(che);
        }
        _helper.endHibernate();
        return che;
    }


    Che createChe1141(Yard inYard, Long inCheId, String inCheName) {
        _helper.startHibernateAtYard1141();
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
        if (che == null) {
            che = new Che();
            che.setCheId(inCheId);
            che.setChePkey(1172772085L);
            che.setCheYard(inYard);
            che.setCheShortName(inCheName);
            che.setCheKind(CheKindConsts.CRANE);
            HibernateApi.getInstance().save(che);
        }
        _helper.endHibernate();
        return che;
    }
    private Serializable createWorkShiftsForVesselVisit(String inVesselVisit, String inCheName) {

        return createWorkShiftsForVesselVisit(inVesselVisit, inCheName, 0l, 0l);
    }


    private Serializable createWorkShiftsForVesselVisit(String inVesselVisit, String inCheName, Long inCheId, Long inPkey) {
        _helper.startHibernateAtYard1111();
		PointOfWork pow = new PointOfWork();
		pow.setFieldValue(ArgoField.POINTOFWORK_NAME, inCheName);
		pow.setFieldValue(ArgoField.POINTOFWORK_YARD, _helper.getYrd1111());
		if(inPkey == 0l) {
			pow.setFieldValue(ArgoField.POINTOFWORK_PKEY, -1835090166l );
		} else {
			pow.setFieldValue(ArgoField.POINTOFWORK_PKEY, inPkey);
		}
		pow.setFieldValue(ArgoField.POINTOFWORK_CHE_ID, inCheId);

		HibernateApi.getInstance().save(pow);

		WorkShift shift = new WorkShift();
		if(inPkey == 0l) {
			shift.setWorkshiftPkey(-214203879l);
			shift.setWorkshiftOwnerPowPkey(-1835090166l);
		} else {
			shift.setWorkshiftPkey(inPkey);
			shift.setWorkshiftOwnerPowPkey(inPkey);
			pow.setFieldValue(ArgoField.POINTOFWORK_PKEY, inPkey);
		}
		shift.setWorkshiftOwnerPow(pow);
        shift.setWorkshiftYard(_helper.getYrd1111());
        shift.setWorkshiftStartTime(new Date());
        shift.setWorkshiftVisit(inVesselVisit);
        shift.setWorkshiftProduction(10l);
        shift.setWorkshiftDualProduction(20l);
        shift.setWorkshiftAboveDeckPenalty(0l);
        shift.setWorkshiftDuration(32400000l);
        shift.setWorkshiftCost(0f);
        shift.setWorkshiftNextShiftPkey(0l);
        shift.setWorkshiftNextShiftPriority(1l);
        shift.setWorkshiftWorkState(1l);
        shift.setWorkshiftBerthLocation(-1l);
        shift.setWorkshiftShiftName("24 HR shift");
        shift.setWorkshiftTwinProduction(20l);
        shift.setWorkshiftTandemProduction(20l);
        shift.setWorkshiftQuadProduction(20l);
        shift.setWorkshiftShiftForkFollowQC(Boolean.FALSE);
        shift.setWorkshiftShiftRTGFollowQC(Boolean.FALSE);
        shift.setWorkshiftShiftForkAssignment(1l);
        shift.setWorkshiftShiftRTGAssignment(1l);
        shift.setWorkshiftShiftForks(0l);
        shift.setWorkshiftShiftRTGs(0l);

        HibernateApi.getInstance().save(shift);
        _helper.endHibernate();
        return shift.getWorkshiftGkey();
    }

    @Nullable
    private Serializable findUfvByDigits(String inUnitId) {
		Serializable ufvGkey = null;
		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invFindUfvByDigits");
		query.setQueryParameter(ArgoRefField.EQ_ID_NBR_ONLY.getFieldId(), inUnitId);
		query.setQueryParameter("ignoreDeparted", Boolean.FALSE);
		query.setQueryParameter("searchChassis", Boolean.TRUE);
		BizResponse response = CrudDelegate.doFinderQuery(_rc.getUserContext(), query);
		QueryResult result = response.getQueryResult();
        Object value = result.getValue(0, InventoryBizMetafield.QUERY_RESULT_COUNT);
        int nFound = value == null ? 0 : ((Long) value).intValue();
		if (nFound == 1) {
			ufvGkey = (Serializable) result.getValue(0, UnitField.UFV_GKEY);
		}
		return ufvGkey;
	}


	private void loadHazardReferenceData() {
		if (!_isHazardRefDataPresent) {
			_helper.importSnxFromFile("snxHazardousGoods02.xml", _helper.getTestUserContextAtYrd1111());
			_isHazardRefDataPresent = true;
		}
	}

    private static List<String> getHazardItemMetafieldIdList() {
        List<String> metafieldIdList = new ArrayList<String>();
        ClassMetadata meta = HiberCache.getClassMetadata("HazardItem");
        if (meta != null) {
            String[] properties = meta.getPropertyNames();
            metafieldIdList = new ArrayList<String>(Arrays.asList(properties));
            metafieldIdList.add("hzrdiPlacardSet");
        }
        return metafieldIdList;
    }


    private void deleteAllFlexFields(){
        _argoTestCase.startHibernateAtYard1111();

              DomainQuery dq = QueryUtils.createDomainQuery("DbMetafield");
              List<DbMetafield> dbMetafields = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
              for(DbMetafield m : dbMetafields)
              {
                  HibernateApi.getInstance().delete(m);
              }

        _argoTestCase.endHibernate();
    }


	protected GenericInvokeResponseWsType callGenericWebservice(String inUser, String inPass,
															  String inOpr, String inCpx, String inFcy, String inYrd, String inQueryXML) {
        GenericInvokeResponseWsType response = null;
        try {

			ScopeCoordinateIdsWsType scope = new ScopeCoordinateIdsWsType();
			scope.setOperatorId(inOpr);
			scope.setComplexId(inCpx);
			scope.setFacilityId(inFcy);
			scope.setYardId(inYrd);

            // Construct a new web service instance.
            ArgoServiceLocator service = new ArgoServiceLocator();

            // Obtain a port.

			ArgoServicePort port = service.getArgoServicePort(new URL(getBaseUrl() + "/services/argoservice"));

			Stub stub = (Stub) port;
			stub._setProperty("javax.xml.rpc.security.auth.username", inUser);
			stub._setProperty("javax.xml.rpc.security.auth.password", inPass);

			response = port.genericInvoke(scope, inQueryXML);

			ResponseType commonResponse = response.getCommonResponse();
			String xmlResults = response.getResponsePayLoad();

            // Simple errors checking on response
			assertFalse("Web service returned error: " + commonResponse.getStatusDescription(), commonResponse.getStatus().equals(ERRORS));
			assertNotNull(xmlResults);

        } catch (Throwable throwable) {
            fail(throwable.getMessage());
        }

		return response;
    }

    private Boolean getVaritableValue(String inVariform, int inColumn) {

		WebForm form = getDialog().getForm();

		if (form != null) {
			form.getName();
			final String clientId = "program:" + inVariform + "_variField_valuetable:dataTable" + ":" + inColumn + ":column_0";

			String[] names = form.getParameterNames();
			for (String name : names) {

				if (name.equals(clientId)) {
					return true;

				}
			}
		}
		return false;
    }

    private ServicesManager sm(){
          return (ServicesManager) Roastery.getBean("servicesManager");

    }

	private static String CHASSIS_TRACKING_VESSEL   = "VSL_CT";
	private static String CHASSIS_TRACKING_UNIT_ID1 = "CHSU2000011";
	private static String CHASSIS_TRACKING_UNIT_ID2 = "CHSU2000022";
	private static String CHASSIS_TRACKING_UNIT_ID3 = "CHSU2000033";
	private static String CHASSIS_TRACKING_UNIT_ID4 = "CHSU2000044";
	private static String CHASSIS_TRACKING_CHS_ID1 = "CHSZ4000011";
	private static String CHASSIS_TRACKING_CHS_ID2 = "CHSZ4000022";
	private static String CHASSIS_TRACKING_CHS_ID3 = "CHSZ4000033";
	private static String CHASSIS_TRACKING_CHS_ID4 = "CHSZ4000044";
	
	public static final String MULTISELECT_DISCHARGE_CTR_ID1 = "TEST9910010";
	public static final String MULTISELECT_DISCHARGE_CTR_ID2 = "TEST9920010";
	public static final String MULTISELECT_DISCHARGE_CTR_ID3 = "TEST9930010";
	public static final String MULTISELECT_DISCHARGE_CTR_ID4 = "TEST9940010";
	public static final String MULTISELECT_DISCHARGE_CTR_ID5 = "TEST9950010";

	public static final String PARTIAL_DISCHARGE_CTR_ID1 = "PAR5645564";
	public static final String PARTIAL_DISCHARGE_CTR_ID2 = "PAR5655564";
	
	public static final String OPERATION_CTR_ID = "TESTOPR001";
	public static final String SHIFT_CTR_ID = "SHIFTOPR001";
	public static final String PAYLOAD_CTR_ID1 = "PAYLOAD0001";
	public static final String PAYLOAD_CTR_ID2 = "PAYLOAD0002";
	public static final String PAYLOAD_CTR_ID3 = "PAYLOAD0003";
	public static final String PAYLOAD_CTR_ID4 = "PAYLOAD0004";
	public static final String PAYLOAD_CTR_ID5 = "PAYLOAD0005";
	public static final String PAYLOAD_CTR_ID6 = "PAYLOAD0006";
	
	public static final String UNIT_QUERY_CTR_ID1 = "QERU1000010";
	public static final String UNIT_QUERY_CTR_ID2 = "QERU1000020";
	public static final String UNIT_QUERY_CTR_ID3 = "QERU1000030";
	public static final String UNIT_QUERY_CTR_ID4 = "QERU1000040";	
	
	private static final String SEAL1 = "123456";
	private static final String SEAL2 = "678901";
	private static final String SEAL3 = "234567";
	private static final String SEAL4 = "789012";
		
	private static final String CV_ID1 = "VSS1";
	private static final String CV_ID2 = "VSS2";
	private static final String CV_ID3 = "VSS3";
	private static final String CV_ID4 = "VSS4";

    
}
