package com.talbero.vessel.web;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.presentation.ArgoLovFactory;
import com.talbero.argo.web.DefaultMobileValueConvertor;
import com.talbero.argo.web.IMobileValueConvertor;
import com.talbero.framework.FrameworkLabelPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.query.presentation.QueryUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.unit.TemperatureUnit;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.PlacardedEnum;
import com.talbero.inventory.business.imdg.Placard;
import com.talbero.inventory.portal.IInventoryBizFacade;
import com.talbero.inventory.web.InventoryMobileUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;

/**
 * This class provides the utility methods used by the hatch clerk mobile container inspection.
 */
@SuppressWarnings("deprecation")
public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

	private static final Logger LOGGER;

	private static final MetafieldId[] PLACARD_FIELDS;
	
	private IMobileValueConvertor _mobileValueConvertor = new DefaultMobileValueConvertor();

	private static final List<MetafieldId> BUNDLE_ID_LIST;

	public void populateProgramDataFromDB(WebRequestContext inContext, Serializable inUnitGkey, Map<String, FieldChanges> inOutProgramData) {

		IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
		MetafieldId unitDmgMfld = InventoryBizMetafield.UNIT_DAMAGE_VAO;
		ValueObject unitValues = QueryUtils.retrieveValueObjectForEntity(inContext, "Unit", inUnitGkey, getMobileHatchClerkFields());
		String chsId = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID);
		ValueObject dupUnitValues = new ValueObject(null);
		dupUnitValues.appendValueObject(unitValues);
		ValueHolder[] ctrdmgvh = (ValueHolder[]) unitValues.getFieldValue(unitDmgMfld);
		
		// damages beyond the first five go into the duplicated values
		if(ctrdmgvh != null && ctrdmgvh.length > 5) {
			
			int len = (ctrdmgvh.length - 5);			
			ValueHolder[] newValHolder = new ValueHolder[len];
			System.arraycopy(ctrdmgvh, 5, newValHolder, 0, len);			
			dupUnitValues.setFieldValue(unitDmgMfld, newValHolder);
		}
		
		List<String> fieldsList = InventoryMobileUtil.getFieldsNotToPrepopulate(inContext.getUserContext());
		if(!fieldsList.isEmpty()){
			if(fieldsList.contains("SEALS")) {
				FieldChanges fieldChanges = N4MobileUtil.getFieldChangesFromVarifom(inOutProgramData, "MNHCSealsInsp", true);
				if(fieldChanges != null){					
					fieldChanges.setFieldChange(VesselMobileGuiMetafield.MNHC_SEAL1, "");
					fieldChanges.setFieldChange(VesselMobileGuiMetafield.MNHC_SEAL2, "");
					fieldChanges.setFieldChange(VesselMobileGuiMetafield.MNHC_SEAL3, "");
					fieldChanges.setFieldChange(VesselMobileGuiMetafield.MNHC_SEAL4, "");
				}
				unitValues.setFieldValue(UnitField.UNIT_SEAL_NBR1,"");
				unitValues.setFieldValue(UnitField.UNIT_SEAL_NBR2,"");
				unitValues.setFieldValue(UnitField.UNIT_SEAL_NBR3,"");
				unitValues.setFieldValue(UnitField.UNIT_SEAL_NBR4,"");
			}
			if(fieldsList.contains("ISO")) {
				
				FieldChanges fieldChanges = N4MobileUtil.getFieldChangesFromVarifom(inOutProgramData, "MNHCDschStatus", true);
				if(fieldChanges != null) {
					fieldChanges.setFieldChange(UnitField.UNIT_PRIMARY_EQTYPE,unitValues.getFieldValue(UnitField.UNIT_PRIMARY_EQTYPE),"");
				}
				unitValues.setFieldValue(UnitField.UNIT_PRIMARY_EQTYPE,"");
			}
		}
		populateFormFields(inContext, "MNHCDschStatus", inOutProgramData, unitValues);
				
		populateFormFields(inContext, "MNHCSealsInsp", inOutProgramData, unitValues);
		

		populateFormFields(inContext, "MNHCWtInsp", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCPlacardInsp", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCOutOfGauge", inOutProgramData, unitValues);
		
		String laneId = (String) N4MobileUtil.getLocalMapInUserSession(VesselMobileGuiMetafield.MNHC_LANE.getFieldId());
		if(laneId != null ){
			String currentContainer = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
			String mode = (String) N4MobileUtil.getLocalMapInUserSession("mode");
			if(("twin".equals(mode) || "quad".equals(mode)) && ("2".equals(currentContainer) || "4".equals(currentContainer))){
				N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, laneId);
				N4MobileUtil.removeLocalMapInUserSession(VesselMobileGuiMetafield.MNHC_LANE.getFieldId());
				N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID, chsId);
				N4MobileUtil.removeLocalMapInUserSession(VesselMobileGuiMetafield.MNHC_CHASSIS_ID.getFieldId());
			}
		}
		// Set the chassis id on the discharge status form for every mode
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCDschStatus",VesselMobileGuiMetafield.MNHC_CHASSIS_ID,chsId);
		
		
		populateFormFields(inContext, "MNHCContainerInspection", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCContainerInfo", inOutProgramData, unitValues);
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInfo", VesselMobileGuiMetafield.MNHC_SEAL1_LABEL, null);
		
		if(InventoryMobileUtil.damageCodesConfigured(inContext)){
			populateFormFields(inContext, "MNHCDamageInsp", inOutProgramData, unitValues);
			setMoreDamagesFormFields(inContext,inOutProgramData,"MNHCDamageInsp",dupUnitValues,ctrdmgvh);
			populateFormFields(inContext, "MNHCDamageCode", inOutProgramData, unitValues);
			setMoreDamagesFormFields(inContext, inOutProgramData,"MNHCDamageCode",dupUnitValues,ctrdmgvh);			
		} else{
			populateFormFields(inContext, "MNHCNewDamageInsp", inOutProgramData, unitValues);
			setMoreDamagesFormFields(inContext,inOutProgramData,"MNHCNewDamageInsp",dupUnitValues,ctrdmgvh);
			populateFormFields(inContext, "MNHCDamage", inOutProgramData, unitValues);
			setMoreDamagesFormFields(inContext, inOutProgramData,"MNHCDamage",dupUnitValues,ctrdmgvh);
		}
		populateFormFields(inContext, "MNHCOOG", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCSeal", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCWt", inOutProgramData, unitValues);
		populateFormFields(inContext, "MHNCCSC", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCMRStatus", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCMorePlacards", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCPlacards", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCCtrMaterial", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCBundle", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCReefer", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCGenset", inOutProgramData, unitValues);
		
		ValueHolder unitSlaveValues = getUnitSlavesVao(inUnitGkey, inContext);
		
		N4MobileUtil.setLocalMapInUserSession("unitSlaveValues",unitSlaveValues);
		
		// fill the bundle id fields from the bundled units of this unit
		FieldChanges bundleFc = N4MobileUtil.getFieldChangesFromVarifom(inOutProgramData, "MNHCBundleInsp", true);
		Map map = (HashMap) unitSlaveValues.getFieldValue(InventoryBizMetafield.DUMMY_ID_FOR_BUNDLE_DAMAGES);
		Iterator ite;
		Set<String> bundleIds = null;
		String trueStr = N4Mobile.getInstance().getRequestContext().getMessageTranslator().getMessage(
                FrameworkLabelPropertyKeys.LABEL__MOBILE_BOOLEAN_TRUE).toUpperCase();
	    String falseStr = N4Mobile.getInstance().getRequestContext().getMessageTranslator().getMessage(
	            FrameworkLabelPropertyKeys.LABEL__MOBILE_BOOLEAN_FALSE ).toUpperCase();
		
		if (map != null){
			
			if(map.isEmpty() && bundleFc != null){
				// no bundled units: clear all bundle id fields
				for(int i =0 ; i < BUNDLE_ID_LIST.size(); i++){
					bundleFc.setFieldChange(BUNDLE_ID_LIST.get(i).getQualifiedMetafieldId(),null);
				}				
			} else{
				bundleIds = map.keySet();
				if(bundleFc != null){
					ite = bundleIds.iterator();
					for(int i =0 ; i < BUNDLE_ID_LIST.size(); i++){
						bundleFc.setFieldChange(BUNDLE_ID_LIST.get(i).getQualifiedMetafieldId(),null);
					}
					for (int j = 0 ; ite.hasNext(); j++) {
						Object obj = ite.next();
						bundleFc.setFieldChange(BUNDLE_ID_LIST.get(j).getQualifiedMetafieldId(),obj);
					}
				}
			}
		}
		inOutProgramData.put("MNHCBundleInsp", bundleFc);
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER, unitValues.getFieldValue(UnitField.UNIT_ID));
		PlacardedEnum uePlacarded  =  (PlacardedEnum) unitValues.getFieldValue(UnitField.UNIT_UE_PLACARDED);
		if(uePlacarded != null){
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, uePlacarded.getKey());
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCMorePlacards", VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, uePlacarded.getKey());
		}
		
		uePlacarded  =  (PlacardedEnum) unitValues.getFieldValue(UnitField.UNIT_PLACARDED);
		if(uePlacarded != null){
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_UNIT_IS_PLACARDED, uePlacarded.getKey());
		}
		Set<Placard> obsPlacardSet = invBizFacade.getUnitObservedPlacards(inContext.getUserContext(), inUnitGkey);
		if(obsPlacardSet != null && !obsPlacardSet.isEmpty()){
			int ctr = 0;
			StringBuilder placards = new StringBuilder();
			for (Iterator<Placard> iterator = obsPlacardSet.iterator(); iterator.hasNext();) {
				Placard obsPlacard = iterator.next();
				String placardText = obsPlacard.getPlacardText();				
				if(placards.length() > 0){
					placards.append(",");
				}
				placards.append(placardText);
				Long placardGkey = findPlacardGkey(placardText);
				 Object value = _mobileValueConvertor.convertValue(inContext, PLACARD_FIELDS[ctr], placardGkey);
				 N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCPlacardInsp",PLACARD_FIELDS[ctr], value);
				 N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCPlacards", PLACARD_FIELDS[ctr++], value);
			}
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_PLACARDS, placards.toString());
		}
		
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCSealsInsp",VesselMobileGuiMetafield.MNHC_CNTR_I_D2,N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D2));
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCSealsInsp",VesselMobileGuiMetafield.MNHC_CNTR_I_D3,N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D3));
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCSealsInsp",VesselMobileGuiMetafield.MNHC_CNTR_I_D4,N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D4));
		Object iso = unitValues.getFieldValue(UnitField.UNIT_PRIMARY_EQTYPE);
		RequestContext rc = N4Mobile.getInstance().getRequestContext();
		LovFactory lovFactory = rc.getLovFactory();
		if(iso != null){
			Lov isoLov = lovFactory.fetchLov(LovKeyFactory.valueOf("argoLov.equipType"), rc);
		    isoLov.getCollection(rc,null);
			String isoCode = isoLov.findLabel(rc,iso.toString());
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_ISO, isoCode);
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_UNIT_I_S_O, isoCode);
		}
		
		Object lineOp = unitValues.getFieldValue(UnitField.UNIT_LINE_OPERATOR);
		if(lineOp != null){
			Lov lineOpLov = lovFactory.fetchLov(ArgoLovFactory.LINE_OPERATOR,rc);
			lineOpLov.getCollection(rc,null);
			String lineOpCode = lineOpLov.findLabel(rc,lineOp.toString());
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_LINE_OPERATOR, lineOpCode);
		}
		
		String isoArch = "";
		Object archeType = unitValues.getFieldValue(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE,ArgoRefField.EQTYP_ARCHETYPE));
		if(archeType != null){
			Lov isoArchLov = lovFactory.fetchLov(ArgoLovFactory.EQUIP_TYPE,rc);
		    isoArchLov.getCollection(rc,null);
			isoArch = isoArchLov.findLabel(rc,archeType.toString());
		}
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_EQ_ARCHTYPE, isoArch);
       
       
        Object hazardous = unitValues.getFieldValue(UnitField.UNIT_GDS_IS_HAZARDOUS);
        String isHazardous = falseStr;
        if(hazardous != null){
        	isHazardous = ((Boolean) hazardous).booleanValue() ? trueStr : falseStr;
        }
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_IS_HAZARDOUS,isHazardous);
		
		Object hazards = unitValues.getFieldValue(UnitField.UNIT_IMDG_TYPES);
		String imdgTypes = "";
		if(hazards != null){
			imdgTypes = hazards.toString();
		}
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCDschStatus",VesselMobileGuiMetafield.MNHC_UNIT_HAZ, imdgTypes);
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_HAZ,imdgTypes);
		
		
		Object oog = unitValues.getFieldValue(UnitField.UNIT_IS_OOG);
		String isOOG = falseStr;
		if(oog != null){
			isOOG = ((Boolean) oog).booleanValue() ? trueStr : falseStr;
		}
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_O_O_G_FLAG,isOOG);
        
        Object bundled = unitValues.getFieldValue(UnitField.UNIT_IS_BUNDLE);
        String isBundled = falseStr;
        if(bundled != null){
        	isBundled = ((Boolean) bundled).booleanValue() ? trueStr : falseStr;
        }
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_IS_BUNDLED,isBundled);
        
        Object ibCarrier=unitValues.getFieldValue(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_CURRENT_UFV_ACTUAL_IB_CV, ArgoField.CV_ID));
        if(ibCarrier!=null){
        	String ibCarrierName = ibCarrier!=null?(String)ibCarrier : "";
        	N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_I_B_CARRIER_ACTUAL, ibCarrierName);
        }
        
        Object obCarrier=unitValues.getFieldValue(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_RTG_DECLARED_OB_CV, ArgoField.CV_ID));
        if(obCarrier!=null){
        	String obCarrierName = obCarrier!=null?(String)obCarrier : "";
        	N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_O_B_CARRIER_DECLARED, obCarrierName);
        }
        
        DecimalFormat numberFormat  = new DecimalFormat();
        numberFormat.setMaximumFractionDigits(2);
        Object tempCobj = unitValues.getFieldValue(UnitField.GDS_RFREQ_TEMP_SET_POINT_C);
        String tempC = "";
        if(tempCobj != null){
        	tempC = UnitUtils.convertToValueStringWithUnits(tempCobj, TemperatureUnit.C, TemperatureUnit.C,numberFormat);
        }
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_REQUIRED_TEMP_C, tempC);
        String tempF = "";
        if(! tempC.isEmpty()){
        	 tempF = UnitUtils.convertToValueStringWithUnits(tempCobj, TemperatureUnit.C, TemperatureUnit.F,numberFormat);
        }
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_REQUIRED_TEMP_F, tempF);
        
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCReefer", VesselMobileGuiMetafield.MH_TEMPERATURE_UNIT, "C");
        String acryId = (String)unitValues.getFieldValue(InventoryBizMetafield.UNIT_ACRY_ID);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCGenset",VesselMobileGuiMetafield.MH_GENSET_ID,acryId);
       
        Object acryType = unitValues.getFieldValue(InventoryBizMetafield.UNIT_ACRY_EQTYPE_ID);
        if(acryType!=null){
        	Collection<LovValue> acryTypes=N4Mobile.getInstance().getLovValues("argoLov.acryEquipType", VesselMobileGuiMetafield.MH_GENSET_TYPE.getFieldId());
        	LovValue acryTypeVal=null;
			for (LovValue lv : acryTypes) {
				if(acryType.equals(lv.getLabel(N4Mobile.getInstance().getRequestContext()))){
					acryTypeVal=lv;
					break;
				}
			}
			if(acryTypeVal != null && !N4MobileUtil.getBrowserUserAgent().contains("tek_html")){
				acryType=new MobileLov(acryTypeVal.getValue(),acryTypeVal.getLabel(N4Mobile.getInstance().getRequestContext()));
			}
        }
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCGenset", VesselMobileGuiMetafield.MH_GENSET_TYPE, acryType);
        
		Boolean isStoppedRoad = (Boolean)unitValues.getFieldValue(UnitField.UNIT_STOPPED_ROAD);
		Boolean isStoppedRail = (Boolean)unitValues.getFieldValue(UnitField.UNIT_STOPPED_RAIL);
		Boolean isStoppedVessel = (Boolean)unitValues.getFieldValue(UnitField.UNIT_STOPPED_VESSEL);
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_STOPPED_RAIL,(isStoppedRail!=null && isStoppedRail) ? trueStr : falseStr);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_STOPPED_ROAD,(isStoppedRoad!=null && isStoppedRoad) ? trueStr : falseStr);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_STOPPED_VESSEL,(isStoppedVessel!=null && isStoppedVessel) ? trueStr : falseStr);
        
        Object currPosition = unitValues.getFieldValue(UnitField.UNIT_CURRENT_POSITION);
        String currPos = "";
        if (currPosition != null) {
        	currPos = ((LocPosition) currPosition).getPosName();
        }
        try {
        Serializable ufvGkey = getUfvGkey(inContext, (Serializable) unitValues.getFieldValue(UnitField.UNIT_ID), Boolean.FALSE);
        
        // a complex position of the current work instruction overrides the unit position
        if (ufvGkey != null) {
            ValueHolder ufvCurrentWI = InventoryMobileUtil.getUfvCurrentWIList(ufvGkey, inContext);
            String itvId = (String)ufvCurrentWI.getFieldValue(InventoryBizMetafield.UFV_COMPLEX_POSITION);
            if (itvId != null && !itvId.isEmpty()) {
            	currPos = itvId;
            }
        }
        } catch(Exception e) {
        	LOGGER.info(e.getMessage());
        }
        if (currPos != null) {
        	N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_UNIT_POS, currPos);
        }
        
        Object grossWtObj = unitValues.getFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG);
        String grossWt = "";
        if(grossWtObj != null){
			Double grossWtDouble=null;
			grossWtDouble = invBizFacade.convertToUserUnit(inContext.getUserContext(),VesselMobileGuiMetafield.MNHC_GROSS_WT, (Double) grossWtObj);
			
			if(grossWtDouble!=null){
				 grossWt = grossWtDouble.toString();
			}else{
				grossWt=grossWtObj.toString();
			}
			
			// keep at most two decimal places
			int decimal = grossWt.indexOf('.');
			
			if(decimal != -1 && ((grossWt.length()-decimal) > 3)) {
				grossWt = grossWt.substring(0, decimal + 3);
			}
		}
        
        
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_GROSS_WT, grossWt);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCWtInsp",VesselMobileGuiMetafield.MNHC_TARE_WEIGHT_UNIT, "kg");
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCWtInsp",VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT_UNIT, "kg");
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCWt",VesselMobileGuiMetafield.MNHC_TARE_WEIGHT_UNIT, "kg");
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCWt",VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT_UNIT, "kg");
        
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS, "cm");
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCOOG", VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS, "cm");
		
		InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCFlexFields", inOutProgramData);
		
		String currCntrNbr  = (String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
		if(currCntrNbr != null && !"1".equals(currCntrNbr)) {
			if("2".equals(currCntrNbr)) {
				InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCLoad2FlexFields", inOutProgramData);
				N4MobileUtil.setLocalMapInUserSession("cGkey2", inUnitGkey);
			} else if("3".equals(currCntrNbr)) {
				InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCLoad3FlexFields", inOutProgramData);
				N4MobileUtil.setLocalMapInUserSession("cGkey3", inUnitGkey);
			} else if("4".equals(currCntrNbr)) {
				InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCLoad4FlexFields", inOutProgramData);
				N4MobileUtil.setLocalMapInUserSession("cGkey4", inUnitGkey);
			}
		} else {
			InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCLoad1FlexFields", inOutProgramData);
			N4MobileUtil.setLocalMapInUserSession("cGkey1", inUnitGkey);
		}
	}

}
