package com.talbero.vessel.web;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslatorUtils;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.portal.IInventoryBizFacade;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

	private static final MetafieldId[] PLACARD_FIELDS;
	private static final Logger LOGGER;

	@Nullable
	public MessageCollector processDischargeList(WebRequestContext inContext, Map<String, FieldChanges> inProgramData,
												 String inDigits, String inVesselVisitRef, String inSrcButtonId) {

		IInventoryBizFacade invBizFacade = (IInventoryBizFacade)PortalApplicationContext.getBean("inventoryBizFacade");

		String currOp = (String) N4MobileUtil.getLocalMapInUserSession("operation");

		List unitList = getOnBoardListByIbCarrierVisit(inContext, inVesselVisitRef, inDigits);
		MessageCollector msgCollector = new BizResponse();
		int nFound = unitList.size();
		if(nFound == 0) {
			unitList = invBizFacade.getUnitsOnApronByIbCarrierVisit(inContext.getUserContext(), inDigits, inVesselVisitRef);
			nFound = unitList.size();
		}

		if(nFound == 1) {
			if(!inProgramData.containsKey("MHC030")) {
				N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
			}

			ValueHolder vo = (ValueHolder)unitList.get(0);
			Long unitGkey = (Long)vo.getFieldValue(UnitField.UFV_UNIT_GKEY);
			String unitId = (String)vo.getFieldValue(UnitField.UFV_UNIT_ID);
			boolean isDirectCarry = false;
			if(vo.getFieldValue(InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE) != null) {
				isDirectCarry = ((Boolean)vo.getFieldValue(InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE)).booleanValue();
			}
			RestowTypeEnum restowType = (RestowTypeEnum) vo.getFieldValue(UnitField.UFV_RESTOW_TYPE);
			N4MobileUtil.setLocalMapInUserSession(unitId.trim(), unitGkey);
			String prevUnitId = (String)N4MobileUtil.getLocalMapInUserSession("throughUnitId");
			Boolean sameThroughUnit = unitId.equals(prevUnitId) ? Boolean.TRUE : Boolean.FALSE;

			if ("D".equalsIgnoreCase(currOp)) {
				if(!sameThroughUnit) {
					UnitCategoryEnum unitCat = (UnitCategoryEnum)vo.getFieldValue(UnitField.UFV_UNIT_CATEGORY);
					String restowTypeDescKey = MessageTranslatorUtils.getMessage(N4Mobile.getInstance().getRequestContext().getMessageTranslator(), restowType.getDescriptionPropertyKey(), null);
					if ((UnitCategoryEnum.THROUGH.equals(unitCat) || UnitCategoryEnum.EXPORT.equals(unitCat)) && !RestowTypeEnum.RESTOW.equals(restowType)) {
						if (UnitCategoryEnum.THROUGH.equals(unitCat)) {
							if (N4MobileUtil.getLocalMapInUserSession("mutiple_keys") != null) {
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_CATEGORY_THROUGH_MULTISELECT, null, unitId, restowTypeDescKey));
							} else {
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_CATEGORY_THROUGH, null, unitId, restowTypeDescKey));
							}
						}
						final CarrierVisit[] inCv = new CarrierVisit[1];
						final boolean[] isBargeVessel = {false};
						final Serializable facilityPk;
						UserContext userContext = inContext.getUserContext();
						ScopeCoordinates scopeCoordinates = userContext.getScopeCoordinate();
						facilityPk = (Serializable)scopeCoordinates.getScopeLevelCoord(ArgoScope.FACILITY.intValue());
						final Facility[] currFacility = new Facility[1];
						PersistenceTemplate template = new PersistenceTemplate(userContext);
						// Export units only raise an error when the visit is not a barge
						template.invoke(new CarinaPersistenceCallback() {
							protected void doInTransaction() {
								currFacility[0] = Facility.hydrate(facilityPk);
								inCv[0] = CarrierVisit.findVesselVisit(currFacility[0], inVesselVisitRef);
								if (inCv[0] != null) {
									isBargeVessel[0] = HatchclerkMobileUtil.this.isBargeVessel(inCv[0]);
								}
							}
						});
						if ((!isBargeVessel[0]) && (UnitCategoryEnum.EXPORT.equals(unitCat))) {
							if (N4MobileUtil.getLocalMapInUserSession("mutiple_keys") != null) {
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_CATEGORY_EXPORT_MULTISELECT, null, unitId, restowTypeDescKey));
							} else {
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_CATEGORY_EXPORT, null, unitId, restowTypeDescKey));
							}
						}
						N4MobileUtil.setLocalMapInUserSession("throughUnitId", unitId);
						String currentCtrNbr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
						String currentCtrIdStr = "mnhcCntrID" + Integer.valueOf(currentCtrNbr);
						try {
							MetafieldId currentCtrIdMfldId = MetafieldIdFactory.valueOf(currentCtrIdStr);
							String currentCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", currentCtrIdMfldId);
							if (unitId.contains(currentCtrId)) {
								populateProgramDataFromDB(inContext, unitGkey, inProgramData);
								setContainerIdInForms(inContext, inProgramData, unitId, false);
							}
						} catch (Exception e) {
							LOGGER.error("Error getting container id for through unit.", e);
						}
						return msgCollector;
					}
				}
				populateProgramDataFromDB(inContext, unitGkey, inProgramData);
			}
			setContainerIdInForms(inContext, inProgramData, unitId, false);

			N4MobileUtil.removeLocalMapInUserSession("throughUnitId");

			String unitId1 = null;
			String unitId2 = null;

			if(N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1) != null) {
				unitId1 = (String)N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1).getNewValue();
			}
			String currMode = (String)N4MobileUtil.getLocalMapInUserSession("mode");

			if("twin".equalsIgnoreCase(currMode) && N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2) != null) {
				unitId2 = (String)N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2).getNewValue();
				if(unitId2 != null && unitId2.length() >= 4 && !unitId2.substring(0, 4).matches("[a-zA-Z]{4}")) {
					List unitList2 = getOnBoardListByIbCarrierVisit(inContext, inVesselVisitRef, unitId2);
					int unit2Found = unitList2.size();
					if(unit2Found == 1) {
						ValueHolder unitVao = (ValueHolder)unitList2.get(0);
						unitId2 = (String)unitVao.getFieldValue(UnitField.UFV_UNIT_ID);
					}
				}

				invBizFacade.validateEquipmentsHeight(inContext.getUserContext(), msgCollector, unitId1, unitId2);
			}

			if (msgCollector.hasError()) {
				return msgCollector;
			} else if (VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId) && isDirectCarry) {
				setDirectReceivalDeliveryPage(inProgramData, inSrcButtonId);

				boolean isTranActiveForUnit = doesUnitHaveActiveTrans(inContext, unitId, unitGkey).booleanValue();
				if (!isTranActiveForUnit) {
					MessageCollector prgmMsgCollector = N4MobileUtil.getProgramMessageCollector();
					prgmMsgCollector.appendMessage(MessageLevel.WARNING ,InventoryPropertyKeys.NO_ACTIVE_GATE_TRANSACTION_FOR_UNIT,null,new Object[] { unitId });
				}
			}

			return msgCollector;
		} else if(nFound >= 6) {
			N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_MANY, null, new Object[]{Integer.valueOf(nFound)}));
			return msgCollector;
		} else if(nFound > 0) {
			N4MobileUtil.setLocalMapInUserSession("mutiple_keys", unitList);
			msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__DUPLICATE, null, new Object[]{"mykey", "one"});
			initPageForSingleSelection("MHC030");
			return msgCollector;
		} else {
			N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NONE, null, new Object[]{inDigits}));
			return msgCollector;
		}
	}

	@Nullable
	private static Boolean doesUnitHaveActiveTrans(WebRequestContext inContext, String inUnitId, Serializable inUnitGkey) {
		BizRequest request = new BizRequest(inContext.getUserContext());
		request.setParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitId);
		request.setParameter(InventoryField.UNIT_GKEY.getFieldId(), inUnitGkey);
		BizResponse response = CrudDelegate.executeBizRequest(request, "invCheckIfUnitHasActiveGateTrans");
		Boolean isTranActiveForUnit = (Boolean) response.getValueObject(null).getFieldValue(UnitField.UNIT_HAS_ACTIVE_GATE_TRANS);
		return isTranActiveForUnit;
	}

	public void setContainerCounterString(Map<String, FieldChanges> inProgramData, String inMaxCntrs, String inCurrCntr) {
		String str = "Container ".concat(inCurrCntr).concat(" of ").concat(inMaxCntrs);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CONTAINER_CTR, str);
	}

	public MessageCollector validateIso(Map<String, FieldChanges> inProgramData) {
		MessageCollector msgCollector = new BizResponse();
		RequestContext rc = N4Mobile.getInstance().getRequestContext();
		LovFactory lovFactory = rc.getLovFactory();
		Lov isoLov = lovFactory.fetchLov(LovKeyFactory.valueOf("argoLov.equipType"), rc);
		isoLov.getCollection(rc, null);
		String isoCode = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_ISO);
		if (isoCode != null) {
			isoCode = isoCode.toUpperCase();
		}
		String lovGkey = isoLov.findValue(rc, isoCode);
		if (lovGkey == null) {
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CAN_NOT_FIND_EQUIP_TYPE, null, new Object[]{isoCode}));
		}
		return msgCollector;
	}

	public MessageCollector validatePlacards(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		MetafieldId[] placardFields = getPlacardsFields();

		MessageCollector msgCollector = new BizResponse();

		for (int i = 0; i < placardFields.length; i++) {

			MetafieldId mId = placardFields[i];
			Object placard = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCPlacardInsp", mId);
			if ((!(placard instanceof MobileLov)) || (((MobileLov) placard).getLabel() == null) || (!"----".equals(((MobileLov) placard).getLabel().trim())))
				if ((placard instanceof MobileLov) && (((MobileLov) placard).getGkey().isEmpty())) {
					Serializable placardGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, placard, mId);
					if (placardGkey == null) {
						msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.ERRKEY_INVALID_PLACARD, null, new Object[]{placard}));
					}
				}
		}
		return msgCollector;
	}

	@Nullable
	public Long findPlacardGkey(String inPlacardText) {
		DomainQuery dq = com.talbero.framework.portal.QueryUtils.createDomainQuery("Placard").addDqPredicate(PredicateFactory.eq(InventoryField.PLACARD_TEXT, inPlacardText));
		QueryResult qr = N4Mobile.getInstance().processQuery(dq);

		if (qr.getTotalResultCount() == 1) {
			return (Long) qr.getValue(0, InventoryField.PLACARD_GKEY);
		}
		return null;
	}

	public void resetAndClearFields(Map<String, FieldChanges> inProgramData) {

		WebRequestContext webRequestContext = N4Mobile.getInstance().getRequestContext();
		inProgramData.clear();

		VesselMobileNewHatchClerkInspection vmhci = (VesselMobileNewHatchClerkInspection) webRequestContext.getBean("vesselMobileNewHatchClerkInspection");
		N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
		Map varL = new HashMap();
		varL.put("two", "MNHCContainer");
		vmhci.setVariforms(varL);
		setCurrentOperationAndMode(inProgramData);

		String vvr = (String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
		String crane = (String) N4MobileUtil.getLocalMapInUserSession("craneId");
		String vslCraneLabel = vvr + ", " + crane;

		N4MobileUtil.setRendered("MNHCLoad", VesselMobileGuiMetafield.MNHC_ABORT_BUTTON, false);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCShift", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, crane);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, vvr);

		N4MobileUtil.removeLocalMapInUserSession("cntr_nbr");
		N4MobileUtil.removeLocalMapInUserSession("replanCntr1");
		N4MobileUtil.removeLocalMapInUserSession("replanCntr2");
		N4MobileUtil.removeLocalMapInUserSession("replanCntr3");
		N4MobileUtil.removeLocalMapInUserSession("replanCntr4");
		N4MobileUtil.removeLocalMapInUserSession("cGkey1");
		N4MobileUtil.removeLocalMapInUserSession("cGkey2");
		N4MobileUtil.removeLocalMapInUserSession("tbdGkey1");
		N4MobileUtil.removeLocalMapInUserSession("tbdGkey2");
		N4MobileUtil.removeLocalMapInUserSession("isCtr1Planned");
		N4MobileUtil.removeLocalMapInUserSession("isCtr2Planned");
		N4MobileUtil.removeLocalMapInUserSession("isCtr3Planned");
		N4MobileUtil.removeLocalMapInUserSession("isCtr4Planned");

		String oldMode = (String) N4MobileUtil.getLocalMapInUserSession("oldMode");
		if (oldMode != null) {
			N4MobileUtil.setLocalMapInUserSession("mode", oldMode);
			N4MobileUtil.removeLocalMapInUserSession("oldMode");
		}
	}

	public void resetFields() {
		boolean isCntrNumberReadOnly = N4MobileUtil.getReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		if (isCntrNumberReadOnly) {
			N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, false);
		}
		boolean isOpSelectionReadOnly = N4MobileUtil.getReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		if (isOpSelectionReadOnly) {
			N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, false);
		}
		boolean isChangeModeRendered = N4MobileUtil.getRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		if (!isChangeModeRendered) {
			N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON, true);
		}
		boolean isCntrNextRendered = N4MobileUtil.getRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		if (!isCntrNextRendered) {
			N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON, true);
		}
	}

	public static MetafieldId[] getPlacardsFields() {
		return (MetafieldId[]) PLACARD_FIELDS.clone();
	}

	public static List getOnBoardListByIbCarrierVisit(RequestContext inContext, String inVesselVisitRef, String inDigits) {
		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invFindOnBoardListByIbCarrierVisit");
		query.setQueryParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), inVesselVisitRef);
		query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inDigits);
		BizResponse bizResponse = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
		QueryResult result = bizResponse.getQueryResult();
		List loadList = result.getRetrievedResults();
		return loadList;
	}

}
