package com.talbero.vessel.web;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.CraneOperationModeEnum;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.inventory.business.atoms.WiEcStateEnum;
import com.talbero.inventory.business.moves.IJobListHandler;
import com.talbero.inventory.portal.IInventoryBizFacade;
import com.talbero.inventory.portal.IJobListResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {
        
	
  public static List getSortedWIList(WebRequestContext inContext, MessageCollector inMessageCollector, Set inQueryFields, String inCraneId, String inVesselVisitId) {
        List outList = new ArrayList();
        List<ValueObject> currentJobList = null;
        Map<String,ValueObject>jobListMap = new HashMap<String,ValueObject>();
        IJobListHandler jobListHandler = (IJobListHandler)Roastery.getBean("jobListHandlerPea");
        IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
        int jobList = 0;
        try {

            Map cheMap = invBizFacade.getCheByShortName(inContext.getUserContext(), inCraneId );

            if (cheMap != null) {
                IJobListResult result = jobListHandler.getJobList(inContext.getUserContext(), cheMap, inVesselVisitId, true, true, true);
                currentJobList = result.getCurrentJobList();
            }
        } catch (BizViolation bv){
            inMessageCollector.registerExceptions(bv);
            return Collections.emptyList();
        }


        if (currentJobList != null && !currentJobList.isEmpty()){
            String unitId = (String)N4MobileUtil.getLocalMapInUserSession("JOB_SELECTED_GKEY");
            String commitOK = (String)N4MobileUtil.getLocalMapInUserSession("COMMIT_OK");
            for (ValueObject vaO:currentJobList) {
                List row = new ArrayList();

                 WiMoveKindEnum wiMoveKindEnum = (WiMoveKindEnum)vaO.getFieldValue(MovesField.WI_MOVE_KIND);
                if ((wiMoveKindEnum.getKey().equals(WiMoveKindEnum.VeslDisch.getKey()))
                        || (wiMoveKindEnum.getKey().equals(WiMoveKindEnum.VeslLoad.getKey()))
                        || (wiMoveKindEnum.getKey().equals(WiMoveKindEnum.ShiftOnBoard.getKey()))){

                    // Discharges are shown only when planned or complete; planned loads of real units only when configured
                    if ((!(wiMoveKindEnum.getKey().equals(WiMoveKindEnum.VeslDisch.getKey()))
                            || ((WiMoveStageEnum)vaO.getFieldValue(MovesField.WI_MOVE_STAGE)).getKey().equals(WiMoveStageEnum.PLANNED.getKey())
                            || ((WiMoveStageEnum)vaO.getFieldValue(MovesField.WI_MOVE_STAGE)).getKey().equals(WiMoveStageEnum.COMPLETE.getKey()))
                              && ((InventoryConfig.HC_JOBLIST_DISPLAY_PLANNED_LOAD_WI.isOn(inContext.getUserContext()) || vaO.isFieldPresent(InventoryField.TBDU_GKEY))
                              || !wiMoveKindEnum.getKey().equals(WiMoveKindEnum.VeslLoad.getKey())
                              || !((WiMoveStageEnum)vaO.getFieldValue(MovesField.WI_MOVE_STAGE)).getKey().equals(WiMoveStageEnum.PLANNED.getKey()))){


                        String tbduGkey = null;
                        String returnUnitId = "";
                        if (vaO.isFieldPresent(InventoryField.TBDU_GKEY)) {
                            // TBD units are labelled with the last seven digits of their gkey
                            String tempTbduGkey = vaO.getFieldValue(InventoryField.TBDU_GKEY).toString();
                            if (tempTbduGkey.length() > 7) {
                                tbduGkey = "TBD_"+tempTbduGkey.substring(tempTbduGkey.length() - 7, tempTbduGkey.length());
                            } else {
                                tbduGkey = "TBD_"+tempTbduGkey;
                            }
                        }
                        if (vaO.getFieldValue(InventoryField.UNIT_ID) != null) {
                            returnUnitId = (String)vaO.getFieldValue(InventoryField.UNIT_ID);
                        } else {
                            returnUnitId = tbduGkey;
                        }
                        // Skip the job that was just selected and committed
                        if (unitId !=null && commitOK != null) {
                            if (unitId.contains(returnUnitId)) {
                                continue;
                            }
                        }
                        jobListMap.put(returnUnitId+wiMoveKindEnum.getKey(), vaO);
                        Iterator queryIt = inQueryFields.iterator();

                        while (queryIt.hasNext()) {
                            Object inQueryField = queryIt.next();
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_JOB_LIST_SEQ.getFieldId())) {
                                jobList++;
                                row.add(Integer.toString(jobList));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_ID.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(InventoryField.UNIT_ID));
                                } else {
                                    row.add(tbduGkey);
                                }
                                continue;
                            }

                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_LAST_KNOWN_POSITION.getFieldId())) {

                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    if (WiMoveStageEnum.COMPLETE.equals(vaO.getFieldValue(MovesField.WI_MOVE_STAGE))) {
                                        row.add(((LocPosition)vaO.getFieldValue(MovesField.WI_POSITION)).getPosName());
                                    } else {
                                        row.add(vaO.getFieldValue(UnitField.UFV_POS_NAME));
                                    }
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_STOW_FACTOR) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_STOW_FACTOR));
                                }
                               continue;
                            }
                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_WI_POSITION.getFieldId())){
                                if(WiMoveStageEnum.COMPLETE.equals(vaO.getFieldValue(MovesField.WI_MOVE_STAGE))){
                                    row.add(vaO.getFieldValue(UnitField.UFV_POS_NAME));
                                }else{
                                    row.add(((LocPosition)vaO.getFieldValue(MovesField.WI_POSITION)).getPosName());
                                }
                                continue;
                                 
                            }
                           
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_EQTYP_BASIC_LENGTH.getFieldId())) {
                                EquipNominalLengthEnum equipNominalLengthEnum;
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    equipNominalLengthEnum = (EquipNominalLengthEnum)vaO.getFieldValue(UnitField.UFV_PRIMARY_EQ_NOMINAL_LENGTH);
                                } else {
                                     equipNominalLengthEnum = (EquipNominalLengthEnum)vaO.getFieldValue(InventoryField.TBDU_EQUIP_TYPE);
                                }
                                if (equipNominalLengthEnum != null) {
                                    row.add(equipNominalLengthEnum.getKey().substring(3));
                                } else {
                                    row.add("UNK");
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_STOPPED_RAIL.getFieldId())) {
                                if (vaO.getFieldValue(UnitField.UNIT_STOPPED_RAIL) != null && !vaO.isFieldPresent(InventoryField.TBDU_GKEY)) {
                                    Boolean isOnRail = (Boolean)vaO.getFieldValue(UnitField.UNIT_STOPPED_RAIL);
                                    row.add(isOnRail.booleanValue() ? "Y" : "N");
                                } else {
                                    row.add("N");
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING01.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING01) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING01));
                                } else {
                                     row.add(vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING01) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING01));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING02.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING02) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING02));
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING02) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING02));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING03.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING03) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING03));
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING03) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING03));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING04.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING04) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING04));
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING04) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING04));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING05.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING05) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING05));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING06.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING06) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING06));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING07.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING07) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING07));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING08.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING08) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING08));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING09.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING09) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING09));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING10.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING10) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING10));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING11.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING11) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING11));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING12.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING12) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING12));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING13.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING13) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING13));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING14.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING14) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING14));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING15.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING15) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING15));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING01.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING01) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING01));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING02.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING02) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING02));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING03.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING03) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING03));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING04.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING04) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING04));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING05.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING05) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING05));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING06.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING06) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING06));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING07.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING07) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING07));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING08.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING08) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING08));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING09.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING09) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING09));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING10.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING10) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING10));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_CATEGORY.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_CATEGORY) == null ? "" : ((UnitCategoryEnum)vaO.getFieldValue(UnitField.UNIT_CATEGORY)).getKey());
                                } else {
                                     row.add(vaO.getFieldValue(InventoryField.TBDU_CATEGORY) == null ? "" : ((UnitCategoryEnum)vaO.getFieldValue(InventoryField.TBDU_CATEGORY)).getKey());
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_GDS_IS_HAZARDOUS.getFieldId())) {
                                Boolean isHaz = null;
                            if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                if (vaO.getFieldValue(UnitField.UNIT_GDS_IS_HAZARDOUS) != null) {
                                    isHaz = (Boolean)vaO.getFieldValue(UnitField.UNIT_GDS_IS_HAZARDOUS);
                                }
                            } else{
                                        if (vaO.getFieldValue(InventoryField.TBDU_IS_HAZARDOUS) != null) {
                                            isHaz = (Boolean)vaO.getFieldValue(InventoryField.TBDU_IS_HAZARDOUS);
                                        }
                                    }
                                    if (isHaz != null) {
                                        row.add(isHaz.booleanValue() ? "Y" : "N");
                                    } else {
                                        row.add("N");
                                    }
                            continue;
                            }
                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_GOODS_AND_CTR_WT_KG.getFieldId())){
                                Object grossWtObj = null;
                                if(!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    grossWtObj = vaO.getFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG);
                                } else {
                                   grossWtObj = vaO.getFieldValue(InventoryField.TBDU_GOODS_AND_CTR_WT_KG);
                                }
                                String grossWt = "";
                                Double grossWtDouble = null;
                                if(grossWtObj != null){
                                    grossWtDouble = invBizFacade.convertToUserUnit(inContext.getUserContext(), VesselMobileGuiMetafield.MHC_UNIT_GOODS_AND_CTR_WT_KG, (Double)grossWtObj);
                                    if(grossWtDouble != null){
                                        grossWt = grossWtDouble.toString();
                                    }else{
                                        grossWt = grossWtObj.toString();
                                    }
                                    // Keep at most two decimal places
                                    int decimal = grossWt.indexOf('.');
                                    if (decimal != -1 && grossWt.length() - decimal > 3) {
                                        grossWt = grossWt.substring(0, decimal + 3);
                                    }
                                }
                                row.add(grossWt);
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_LINE_OPERATOR.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_LINE_OPERATOR_ID) == null ? "" : vaO.getFieldValue(UnitField.UNIT_LINE_OPERATOR_ID));
                                } else {
                                     row.add(vaO.getFieldValue(UnitField.TBDU_LINE_OPERATOR_ID) == null ? "" : vaO.getFieldValue(UnitField.TBDU_LINE_OPERATOR_ID));
                                }
                                continue;
                            }

                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_GDS_DESTINATION.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_GDS_DESTINATION) == null ? "" : vaO.getFieldValue(UnitField.UNIT_GDS_DESTINATION));
                                continue;
        }

                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_RTG_P_O_D1.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_POD_ID) == null ? "" : vaO.getFieldValue(UnitField.UNIT_POD_ID));
                                } else {
                                     row.add(vaO.getFieldValue(UnitField.TBDU_POD1_ID) == null ? "" : vaO.getFieldValue(UnitField.TBDU_POD1_ID));
                                }
                                continue;
                            }
                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_IS_O_O_G.getFieldId())){
                                Boolean isOOG = null;
                                if(!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    if(vaO.getFieldValue(UnitField.UNIT_IS_OOG) != null){
                                        isOOG = (Boolean)vaO.getFieldValue(UnitField.UNIT_IS_OOG);
                                    }
                                }else{
                                    if(vaO.getFieldValue(InventoryField.TBDU_IS_OOG) != null){
                                        isOOG = (Boolean)vaO.getFieldValue(InventoryField.TBDU_IS_OOG);
                                    }
                                }
                                if(isOOG != null){
                                    row.add(isOOG.booleanValue() ? "Y" : "N");
                                }else{
                                    row.add("N");
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_EQS_DAMAGE_SEVERITY.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    String hasDamage = "N";
                                    EqDamageSeverityEnum damageState = (EqDamageSeverityEnum)vaO.getFieldValue(UnitField.UNIT_PRIMARY_EQ_DAMAGE_SEVERITY);
                                    if (damageState != null){
                                        if(!EqDamageSeverityEnum.NONE.equals(damageState) && !EqDamageSeverityEnum.REPAIRED.equals(damageState)){
                                            hasDamage = "Y";
                                        }
                                    }
                                    row.add(hasDamage);
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_DAMAGE_SEVERITY) != null ? ((EqDamageSeverityEnum)vaO.getFieldValue(InventoryField.TBDU_DAMAGE_SEVERITY)).getKey() : "N");
                                }
                                continue;
                            }
                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_REQUIRES_POWER.getFieldId())){
                                Boolean isPower = null;
                                if(!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    if(vaO.getFieldValue(UnitField.UNIT_REQUIRES_POWER) != null){
                                        isPower = (Boolean)vaO.getFieldValue(UnitField.UNIT_REQUIRES_POWER);
                                    }
                                }else{
                                    if(vaO.getFieldValue(InventoryField.TBDU_REQUIRES_POWER) != null){
                                        isPower = (Boolean)vaO.getFieldValue(InventoryField.TBDU_REQUIRES_POWER);
                                    }
                                }
                                if(isPower != null){
                                    row.add(isPower.booleanValue() ? "Y" : "N");
                                }else{
                                     row.add("N");
                                }
                                continue;
                            }

                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_GDS_IMDG_TYPES.getFieldId())){
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_IMDG_TYPES) == null ? "" : vaO.getFieldValue(UnitField.UNIT_IMDG_TYPES));
                                }else{
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_IMDG_TYPES) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_IMDG_TYPES));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_SYMBOL.getFieldId())) {
                                // Symbol: fetch state marker followed by the crane operating mode letter
                                CraneOperationModeEnum craneOperationModeEnum = getOperatingMode(vaO);
                                StringBuilder mark = new StringBuilder(3);
                                if (vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.AUTO_FETCH)){
                                    mark.append("^ ");
                                }else if(vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.PRIORITY_FETCH)){
                                    mark.append("# ");
                                }else if(vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.STANDARD_FETCH)){
                                    mark.append("+ ");
                                }else if(vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.IMMINENT_MOVE)){
                                    mark.append("- ");
                                }else if(vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.PRIORITY_DISPATCH)){
                                    mark.append("# ");
                                }

                                if (craneOperationModeEnum.equals(CraneOperationModeEnum.QUAD)) {
                                    mark.append('Q');
                                } else if (craneOperationModeEnum.equals(CraneOperationModeEnum.TANDEM)) {
                                    mark.append('D');
                                } else if (craneOperationModeEnum.equals(CraneOperationModeEnum.TWIN)) {
                                    mark.append('T');
                                } else {
                                    mark.append('S');
                                }

                                row.add(mark.toString());
                            }
                        }
                    }
                }

                if (!row.isEmpty()) {
                    row.add(((WiMoveKindEnum)vaO.getFieldValue(MovesField.WI_MOVE_KIND)).getKey());
                    outList.add(row);
                }
            }


        N4MobileUtil.removeLocalMapInUserSession("JOB_LIST_MAP");
        N4MobileUtil.setLocalMapInUserSession("JOB_LIST_MAP", jobListMap);
        N4MobileUtil.removeLocalMapInUserSession("JOB_SELECTED_GKEY");
        N4MobileUtil.removeLocalMapInUserSession("COMMIT_OK");
        return outList;
        }else{
            return Collections.emptyList();
        }
       
    }

    public static CraneOperationModeEnum getOperatingMode(ValueObject inWiVO) {
        
        TwinWithEnum twinWithEnum = (TwinWithEnum)inWiVO.getFieldValue(MovesField.WI_TWIN_WITH);
        Boolean isTandemWithNext = (Boolean)inWiVO.getFieldValue(MovesField.WI_IS_TANDEM_WITH_NEXT);
        Boolean isTandemWithPrevious = (Boolean)inWiVO.getFieldValue(MovesField.WI_IS_TANDEM_WITH_PREVIOUS);
        boolean isPartOfTandemSet = isTandemWithNext || isTandemWithPrevious;
        boolean isTwinMode = TwinWithEnum.NEXT == twinWithEnum || TwinWithEnum.PREV == twinWithEnum;

        if (isTwinMode) {
            if (isPartOfTandemSet) {
                return CraneOperationModeEnum.QUAD;
            } else {
                return CraneOperationModeEnum.TWIN;
            }
        } else if (isPartOfTandemSet) {
            return CraneOperationModeEnum.TANDEM;
        } else {
            return CraneOperationModeEnum.SINGLE;
        }
    
    }
    public static void navigateToJobListPage(){
    	N4MobileUtil.removeLocalMapInUserSession("MAIN_OPERATION");
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MHCSelection,MHCJobList,MHCNavigation");
   
    }
}
