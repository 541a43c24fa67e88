package com.talbero.vessel.web;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.internationalization.MessageTranslatorUtils;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.portal.IInventoryBizFacade;
import java.util.Map;

public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

        public MessageCollector processLoadList(WebRequestContext inContext, Map<String,FieldChanges> inProgramData, String inDigits, String inVesselVisitRef, String inSrcButtonId, MetafieldId inMetafieldId) {
        IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
        QueryResult qr = findCtrsOnLoadList(inContext,inVesselVisitRef,inDigits);

        MessageCollector msgCollector = new BizResponse();
        if (qr.getTotalResultCount() == 0 && InventoryConfig.HC_LOAD_SEARCH_UNITS_PLANNED_FOR_VESSEL_ONLY.isOn(inContext.getUserContext())) {
            msgCollector.appendMessage(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NONE, null, inDigits));
            return msgCollector;
        }
        msgCollector= handleSearchResultsForLoad(qr,inSrcButtonId,inVesselVisitRef,false);

        if (qr.getTotalResultCount() == 1) {
            String unitId = (String) qr.getValue(0, UnitField.UFV_UNIT_ID);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", inMetafieldId, unitId);
        }
        // No single match on the load list: search the active units in the yard (TBD units) by the digits
        if (!msgCollector.hasError() && qr.getTotalResultCount() != 1) {
            try {
                qr = invBizFacade.findActiveUfvsInYard(inContext.getUserContext(), inDigits);
                msgCollector = handleSearchResultsForLoad(qr, inSrcButtonId, inVesselVisitRef, true);

                if (qr.getTotalResultCount() == 1) {
                    String unitId = (String) qr.getValue(0, UnitField.UFV_UNIT_ID);
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", inMetafieldId, unitId);
                }
            } catch (BizViolation bv) {
                msgCollector.registerExceptions(bv);
                return msgCollector;
            }
            if (qr.getTotalResultCount() < 1) {
                String carrierDescKey = MessageTranslatorUtils.getMessage(N4Mobile.getInstance().getRequestContext().getMessageTranslator(),CarrierModeEnum.VESSEL.getDescriptionPropertyKey(), null);
                msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NOT_ON_LOAD_LIST, null, carrierDescKey, inVesselVisitRef, inDigits));
            }
            return msgCollector;
        } else return msgCollector;
    }

    private MessageCollector handleSearchResultsForLoad(QueryResult inQueryResult, String inSrcButtonId, String inVesselVisitRef, boolean inIsTbdUnit) {
        IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
        WebRequestContext webContext = N4Mobile.getInstance().getRequestContext();
        UserContext userContext = webContext.getUserContext();
        Map<String, FieldChanges> programData = N4MobileUtil.getUserModel().getUserEntryProgramData();
        String currCtrNbr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
        MessageCollector msgCollector = new BizResponse();
        Boolean doesUnitHavePlan = true;

        int nFound = inQueryResult.getTotalResultCount();
        if (nFound == 1) {
            N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
            Long unitGkey = (Long) inQueryResult.getValue(0, UnitField.UFV_UNIT_GKEY);
            String unitId = (String) inQueryResult.getValue(0, UnitField.UFV_UNIT_ID);
            Long ufvGkey = (Long) inQueryResult.getValue(0, UnitField.UFV_GKEY);
            boolean isDirectCarry =false;
            if(inQueryResult.getValue(0, InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE) != null) {
                 isDirectCarry= (Boolean) inQueryResult.getValue(0, InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE);
            }

            UnitCategoryEnum category = getUnitCategory(webContext, unitGkey);
            if ( UnitCategoryEnum.STORAGE.equals(category)) {
                msgCollector = invBizFacade.validateStorageUnitForLoad(userContext, inVesselVisitRef, unitId);
                if (msgCollector.hasError()) {
                    return msgCollector;
                }
            }

            doesUnitHavePlan = invBizFacade.doesUnitHavePlan(userContext,ufvGkey);

            // Remember per container number whether the unit is planned
            if ("1".equalsIgnoreCase(currCtrNbr)) {
                N4MobileUtil.setLocalMapInUserSession("isCtr1Planned", doesUnitHavePlan);
            } else if ("2".equalsIgnoreCase(currCtrNbr)) {
                N4MobileUtil.setLocalMapInUserSession("isCtr2Planned", doesUnitHavePlan);
            } else if ("3".equalsIgnoreCase(currCtrNbr)) {
                N4MobileUtil.setLocalMapInUserSession("isCtr3Planned", doesUnitHavePlan);
            } else if ("4".equalsIgnoreCase(currCtrNbr)) {
                N4MobileUtil.setLocalMapInUserSession("isCtr4Planned", doesUnitHavePlan);
            }

            if (!doesUnitHavePlan) {
                MetafieldIdList qualifiedFields = new MetafieldIdList();
                qualifiedFields.add(UnitField.UFV_UNIT_ID);
                qualifiedFields.add(UnitField.UFV_UNIT_GKEY);
                ValueObject values = N4Mobile.getInstance().getEntityFieldValues("UnitFacilityVisit", ufvGkey, qualifiedFields, false);
                 unitId = (String) values.getFieldValue(UnitField.UFV_UNIT_ID);
                 unitGkey= (Long) values.getFieldValue(UnitField.UFV_UNIT_GKEY);
                msgCollector = invBizFacade.validateTbdUnitForLoad(userContext, ufvGkey, inVesselVisitRef);
                if (msgCollector.hasError()) {
                    return msgCollector;
                }

            } else {
                msgCollector = invBizFacade.validatePlannedPositionforUnitOnLoadList(userContext, ufvGkey, inVesselVisitRef);
                if (msgCollector.hasError()) {
                    return msgCollector;
                }
            }
            if (unitGkey == null) {
                msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNEXPECTED_MOBILE_ERROR, null, unitId));
                return msgCollector;
            }
            populateProgramDataFromDB(webContext, unitGkey, programData);
            setContainerIdInForms(webContext, programData, unitId, !doesUnitHavePlan);


            boolean requestXPSForLoadPos = InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT.isOn(userContext);
            Map<String, Object> posListFromXPS = (Map) N4MobileUtil.getLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId());

            if (requestXPSForLoadPos && !doesUnitHavePlan && posListFromXPS == null) {
               msgCollector = getLoadPosFromXPS(programData);
                posListFromXPS = (Map) N4MobileUtil.getLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId());
                if (msgCollector.hasError()) {
                    return msgCollector;
                }
            }

            if (requestXPSForLoadPos && !doesUnitHavePlan) {
                String loadPos = "loadPos" + currCtrNbr;
                if (posListFromXPS.get("tbdGkey" + currCtrNbr) == null) {
                    if (currCtrNbr.equals("1") && posListFromXPS.get("tbdGkey2") != null) {
                        loadPos = "loadPos2";
                    } else if (currCtrNbr.equals("2") && posListFromXPS.get("tbdGkey1") != null) {
                        loadPos = "loadPos1";
                    }
                }
                String suggestedPos = (String) posListFromXPS.get(loadPos);
                if ("loadPos2".equals(loadPos) && posListFromXPS.get("tbdGkey" + currCtrNbr) == null) {
                    N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, suggestedPos);
                }
                // Validate the XPS-suggested position against the stow factor of the vessel plan.
                Boolean isStowFactorMatch = invBizFacade.validateTbdStowFactor(userContext, ufvGkey, inVesselVisitRef, suggestedPos);
                if (!isStowFactorMatch) {
                    msgCollector = new BizResponse();
                    String msg = MessageTranslatorUtils.getMessage(N4Mobile.getInstance().getRequestContext().getMessageTranslator(), InventoryPropertyKeys.HC_ERROR_MISMATCH_TBD_PLANNED_TO_SLOT, currCtrNbr, suggestedPos);
                    InventoryCargoUtils.registerOverridableError(msg);
                    if (!InventoryCargoUtils.ignoreAllOverrideableErrors()) {
                        return msgCollector;
                    }
                } else {
                    if (currCtrNbr.equals("1")) {
                        N4MobileUtil.setLocalMapInUserSession("isCtr1Planned", true);
                    } else if (currCtrNbr.equals("2")) {
                        N4MobileUtil.setLocalMapInUserSession("isCtr2Planned", true);
                    }
                }
            }


            if(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)&&isDirectCarry) {
                setDirectReceivalDeliveryPage(programData, inSrcButtonId);
                boolean isTranActiveForUnit = doesUnitHaveActiveTrans(webContext, unitId, unitGkey);
                if(!isTranActiveForUnit){
                    MessageCollector prgmMsgCollector =N4MobileUtil.getProgramMessageCollector();
                    prgmMsgCollector.appendMessage(MessageLevel.WARNING,InventoryPropertyKeys.NO_ACTIVE_GATE_TRANSACTION_FOR_UNIT,null,new Object[]{unitId});
                }
            }
        }
        else if (nFound >= 6) {
            N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
            msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_MANY, null, nFound));
        }
        else if (nFound > 0) {
            N4MobileUtil.setLocalMapInUserSession("mutiple_keys",inQueryResult.getRetrievedResults());
            msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__DUPLICATE, null, new Object[]{"mykey", "one"});
            initPageForSingleSelection("MHC030");
        }
        return msgCollector;
    }



}
