package com.talbero.vessel.web;
import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.inventory.portal.ICraneActivityFacade;
import com.talbero.inventory.web.InventoryMobileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

    static final MetafieldId[][] DAMAGE_FIELDS;

    private static final Logger LOGGER;


    public MessageCollector startOrStopCraneActivity(WebRequestContext inContext, MessageCollector inCollector, Map<String, FieldChanges> inProgramData, boolean inStartCrnAct) {
        ICraneActivityFacade crnActFacade = (ICraneActivityFacade) (PortalApplicationContext.getBean("craneActivityFacade"));
        Object newCrnActivity = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        if (newCrnActivity instanceof MobileLov) {
            newCrnActivity = ((MobileLov) newCrnActivity).getGkey();
            newCrnActivity = FrameworkPresentationUtils.getEntityFieldValue("CraneDelayType", (Serializable) newCrnActivity, ArgoRefField.CRNDLY_ID);
        }
        String newCrnAct = (String) newCrnActivity;

        String vslVstRef = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        if (vslVstRef == null) {
            vslVstRef = (String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
        }

        String crnName = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        if (crnName == null) {
            crnName = (String) N4MobileUtil.getLocalMapInUserSession("craneId");
        }

        String remarks = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE);
        try {
            if (inStartCrnAct) {
                crnActFacade.startCrnActivity(inContext.getUserContext(), inCollector, newCrnAct, vslVstRef, crnName, remarks);
            } else {
                crnActFacade.stopCrnActivity(inContext.getUserContext(), inCollector, newCrnAct, vslVstRef, crnName, remarks);
            }
        } catch (BizViolation bizViolation) {
            inCollector.registerExceptions(bizViolation);
            LOGGER.error(bizViolation.getMessage());
        }
        return inCollector;
    }

    @Nullable
    public Long getCraneActivityDuration(WebRequestContext inContext, MessageCollector inCollector, Map<String, FieldChanges> inProgramData) {

        Object newCrnActivity = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        if (newCrnActivity instanceof MobileLov) {
            newCrnActivity = ((MobileLov) newCrnActivity).getLabel();
        }
        String newCrnAct = (String) newCrnActivity;
        ICraneActivityFacade crnActFacade = (ICraneActivityFacade) (PortalApplicationContext.getBean("craneActivityFacade"));
        Long duration = crnActFacade.getCrnActDuration(inContext.getUserContext(), inCollector, newCrnAct);
        return duration;
    }

    @Nullable
    public Boolean findUfvIsDirectIbToObMove(String inUnitId) {
        DomainQuery dq = QueryUtils.createDomainQuery("Unit")
                .addDqPredicate(PredicateFactory.like(UnitField.UNIT_ID, "%" + inUnitId))
                .addDqField(UnitField.UNIT_IS_DIRECT_IB_TO_OB_MOVE);

        QueryResult qr = N4Mobile.getInstance().processQuery(dq);
        if (qr.getTotalResultCount() == 1) {
            //Unit and Model may be null, in such case the query result can be null.
            Object isDirectCarry = qr.getValue(0, UnitField.UNIT_IS_DIRECT_IB_TO_OB_MOVE);
            if (isDirectCarry == null) {
                return false;
            }
            return (Boolean) qr.getValue(0, UnitField.UNIT_IS_DIRECT_IB_TO_OB_MOVE);
        }
        return false;
    }

    /**
     * This method set Direct receival/Delivery page based on operation type.
     *
     * @param inProgramData Map<String, FieldChanges>
     * @param inSrcButtonId String
     */
    public void setDirectReceivalDeliveryPage(Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
        boolean isDirectCarry = true;
        String operationType = null;
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer,MNHCDirectReceiveDeliver");

        disableOrEnableFieldsBasedOnButton(inSrcButtonId, isDirectCarry);

        Object operation = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        if (operation != null && operation instanceof MobileLov) {
            operationType = ((MobileLov) operation).getTrimmedCode();
        }
        if (operationType != null) {
            if (operationType.contains(HatchclerkOperationsEnum.LOAD.getKey())) {
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_DISCH, false);
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, true);
                N4MobileUtil.setReadOnly("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, true);
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_LOAD, true);
            } else if (operationType.contains(HatchclerkOperationsEnum.DISCHARGE.getKey())) {
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_LOAD, false);

                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, true);
                N4MobileUtil.setReadOnly("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, true);
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_DISCH, true);
            }
        }
        N4MobileUtil.setLocalMapInUserSession("UFV_IS_DIRECT_IB_TO_OB_MOVE", isDirectCarry);
    }

    /**
     * This method disable or enable fleids in container variform screen.
     *
     * @param inSrcButtonId    String
     * @param inIsDirectCarry
     */
    public void disableOrEnableFieldsBasedOnButton(String inSrcButtonId, boolean inIsDirectCarry) {

        if (inIsDirectCarry) {
            //Operation and container id fields stay read-only unless a direct receive/deliver button was used;
            //the change mode and next buttons are hidden once next was pressed.
            boolean isReadOnly = true;
            boolean isRendered = true;
            if (VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
                isRendered = false;
            }
            else if (VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId) ||
                    VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
                isReadOnly = false;
            }
            N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, isReadOnly);
            N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, isReadOnly);
            N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON, isRendered);
            N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON, isRendered);
        } else {
            N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, false);
            N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, false);
            N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON, true);
            N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON, true);
        }
    }

    @Nullable
    private MessageCollector getLoadPosFromXPS(Map<String, FieldChanges> inProgramData) {
        WebRequestContext webContext = N4Mobile.getInstance().getRequestContext();
        UserContext userContext = webContext.getUserContext();
        Map<String, FieldChanges> programData = N4MobileUtil.getUserModel().getUserEntryProgramData();
        String maxCntrs = (String) N4MobileUtil.getLocalMapInUserSession("maxCntrs");
        if (maxCntrs == null) {
            maxCntrs = "1";
        }
        int iMaxCntrs = Integer.valueOf(maxCntrs);
        String[] ctrIds = new String[iMaxCntrs];
        String currentMode = (String) N4MobileUtil.getLocalMapInUserSession("mode");
        Map<String, Object> posListFromXPS = null;
        String stowPos1 = null;
        String stowPos2 = null;
        String stowPos3 = null;
        String stowPos4 = null;

        String vvr = (String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
        String craneId = (String) N4MobileUtil.getLocalMapInUserSession("craneId");
        Long vesselVisitRefGkey = (Long) N4MobileUtil.getLocalMapInUserSession("vesselVisitReferenceKey");
        MessageCollector msgCollector = new BizResponse();
        List<String> ctrList = new ArrayList<String>(4);

        String ctrId1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        String ctrId2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        String ctrId3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
        String ctrId4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
        ctrList.add(0, ctrId1);
        ctrList.add(1, ctrId2);
        ctrList.add(2, ctrId3);
        ctrList.add(3, ctrId4);
        for (int i = 0; i < iMaxCntrs; i++) {
            ctrIds[i] = ctrList.get(i);
        }

        BizRequest request = new BizRequest(userContext);

        request.setParameter(InventoryBizMetafield.VESSEL_CRANE.getFieldId(), craneId);
        request.setParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), vesselVisitRefGkey);
        request.setParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), ctrIds);
        request.setParameter(InventoryBizMetafield.HATCHCLERK_OPERATION_MODE.getFieldId(), currentMode);

        BizResponse response = CrudDelegate.executeBizRequest(request, "invRequestLoadPosFromXPS");

        if (response.hasError()) {
            msgCollector = new BizResponse();
            msgCollector.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.HC_LOAD_POS_ERROR_FROM_XPS, null, null);
            LOGGER.error("Error getting Load position from XPS for Vessel " + vvr + " at POW " + craneId);
            return msgCollector;
        }
        ValueObject vObj = response.getValueObject(null);
        if (vObj != null) {
            posListFromXPS = (Map<String, Object>) vObj.getFieldValue(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE);
            int result = (Integer) posListFromXPS.get("result");
            if (result < 0) {
                String errorMsg = (String) posListFromXPS.get("error-message");
                Object[] parms = {errorMsg};
                msgCollector = new BizResponse();
                msgCollector.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.GET_LOAD_POS_BENTO_ERROR, null, parms);
                return msgCollector;
            } else {
                N4MobileUtil.setLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId(), posListFromXPS);
            }
        }

        if (posListFromXPS != null) {
            stowPos1 = (String) posListFromXPS.get("loadPos1");
            if (N4MobileUtil.getFieldChangeFromVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1) == null) {
                N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos1);
            }
            if ("twin".equals(currentMode) || "tandem".equals(currentMode) || "quad".equals(currentMode)) {
                stowPos2 = (String) posListFromXPS.get("loadPos2");
                if (N4MobileUtil.getFieldChangeFromVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1) != null && stowPos2.equals(N4MobileUtil.getFieldChangeFromVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1).getNewValue())) {
                    stowPos2 = stowPos1;
                }
                N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, stowPos2);
                stowPos3 = (String) posListFromXPS.get("loadPos3");
                if (stowPos3 != null) {
                    N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3, stowPos3);
                }
            }
            if ("quad".equals(currentMode)) {
                stowPos4 = (String) posListFromXPS.get("loadPos4");
                if (stowPos4 != null) {
                    N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad4", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4, stowPos4);
                }
            }
        }

        return msgCollector;
    }


    private Object getBundleDamages(WebRequestContext inContext, Map<String, FieldChanges> inOutProgramData, Object inSlaveDmgFc) {
        if (InventoryMobileUtil.damageCodesConfigured(inContext)) {
            return getAllContainerCustomDamages(inContext, inOutProgramData, (String) inSlaveDmgFc);
        } else {
            return getAllContainerDamages(inContext, inOutProgramData, DAMAGE_FIELDS, (String) inSlaveDmgFc);
        }
    }

    public static List<String> findDuplicates(List<String> inStringList) {
        List<String> duplicatedStrings = new ArrayList<String>();
        List<String> uniqueStrings = new ArrayList<String>();

        for (String inString : inStringList) {
            if (inString == null) {
                continue;
            }
            if (uniqueStrings.contains(inString)) {
                if (!duplicatedStrings.contains(inString)) {
                    duplicatedStrings.add(inString);
                }
            }
            else {
                uniqueStrings.add(inString);
            }
        }
        return duplicatedStrings;
    }

    /**
     * This method is to check whether users are entering duplicate container ids or not
     */
    public MessageCollector validateDuplicateCntrs(Map<String, FieldChanges> inProgramData) {

        MessageCollector messageCollector = new BizResponse();

        String ctr1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        String ctr2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        String ctr3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
        String ctr4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
        String currentCtrNbr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
        String nextCtrIdStr = "mnhcCntrID" + (Integer.valueOf(currentCtrNbr) + 1);
        MetafieldId nextCtrIdMfldId = MetafieldIdFactory.valueOf(nextCtrIdStr);
        String nextCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSealsInsp", nextCtrIdMfldId);
        List<String> specifiedContainerIds = new ArrayList<>();
        specifiedContainerIds.add(ctr1);
        specifiedContainerIds.add(ctr2);
        specifiedContainerIds.add(ctr3);
        specifiedContainerIds.add(ctr4);
        specifiedContainerIds.add(nextCtrId);
        List<String> duplicateIds = findDuplicates(specifiedContainerIds);
        if (!duplicateIds.isEmpty()) {
            StringBuilder duplicateIdStrings = new StringBuilder();
            for (int dupSize = 0; dupSize < duplicateIds.size(); dupSize++) {
                if (dupSize > 0) {
                    duplicateIdStrings.append(",");
                }
                duplicateIdStrings.append("'" + duplicateIds.get(dupSize) + "'");
            }
            messageCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CONTAINER_ID_REPEATED, null, duplicateIdStrings));
        }
        return messageCollector;
    }

}
