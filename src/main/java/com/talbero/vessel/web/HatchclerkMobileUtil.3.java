package com.talbero.vessel.web;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.atoms.EquipMaterialEnum;
import com.talbero.framework.business.atoms.MassUnitEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.IErrorOverrides;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.business.atoms.PlacardedEnum;
import com.talbero.inventory.web.InventoryMobileUtil;
import com.talbero.inventory.web.MobileYardAndRailInspectionHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

	static final MetafieldId[][] DAMAGE_FIELDS;

	private static final MetafieldId[] PLACARD_FIELDS;

	private static final Logger LOGGER;

	public MessageCollector commitUnitInformation(final WebRequestContext inContext, String inUnitId, Map<String, FieldChanges> inOutProgramData){

		MessageCollector msgCollector = new BizResponse();
		FieldChanges fields = new FieldChanges();
		PropertyKey overridablePropKey = ArgoPropertyKeys.GROOVY_OVERRIDABLE_FAILURE;

        final RequestContext rc = N4Mobile.getInstance().getRequestContext();
        final LovFactory lovFactory = rc.getLovFactory();
        final Lov isoLov = lovFactory.fetchLov(LovKeyFactory.valueOf("argoLov.equipType"), rc);
        isoLov.getCollection(rc, null);
		
        String iso = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_ISO);
		String isoCode = isoLov.findValue(rc, iso.toUpperCase());
		if(isoCode == null){
			msgCollector = new BizResponse();
			msgCollector.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.CAN_NOT_FIND_EQUIP_TYPE, null,null);
			return msgCollector;
		}
		Object ufvDDir =  N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION);
		if(ufvDDir != null){
			Object o = DoorDirectionEnum.UNKNOWN;
			if( ufvDDir instanceof MobileLov){
				ufvDDir = ((MobileLov)ufvDDir).getGkey();
			}
			try{
				o = N4MobileUtil.convertEnumIdToEnum(inContext, DoorDirectionEnum.class, VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION, (String) ufvDDir);
			}
			catch (BizViolation inBizViolation) {
				LOGGER.debug(inBizViolation);
			}
			N4MobileUtil.applyField(fields, UnitField.UNIT_DOOR_DIRECTION, o, DoorDirectionEnum.class);
			N4MobileUtil.applyField(fields, UnitField.UNIT_UFV_POS_ORIENTATION, (o instanceof DoorDirectionEnum) ? ((DoorDirectionEnum)o).getKey() : o);
		}
        msgCollector = validatePlacards(inContext, inOutProgramData);
        if(msgCollector.hasError()){
        	return msgCollector;
        }
		Object isAutoStradSuitable =  N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCDschStatus", VesselMobileGuiMetafield.MNHC_UFV_IS_AUTO_CHE_SUITABLE);
        if(isAutoStradSuitable != null){
        	N4MobileUtil.applyField(fields, UnitField.UNIT_IS_AUTO_CHE_SUITABLE, isAutoStradSuitable, Boolean.class);
        }
		Object cscDate = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_C_S_C_DATE);
		Object mnfDate = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_M_N_F_DATE);
		mnfDate = convertManufactureDate((String)mnfDate);
		Object safeWt = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT);
		Object safeWtUnit =  N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT_UNIT);

		Object tareWt = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_TARE_WEIGHT);
		Object tareWtUnit =  N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_TARE_WEIGHT_UNIT);

		Object placarded = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG);

		Object o = PlacardedEnum.UNKNOWN;
		String inPlacard;
		if(placarded != null){
			o = PlacardedEnum.UNKNOWN;
			if( placarded instanceof MobileLov){
				inPlacard = ((MobileLov)placarded).getGkey();
			}
			else if(placarded instanceof Boolean){
				inPlacard = (((Boolean)placarded).booleanValue()) ? "Y" : "N";
			}
			else{
				inPlacard = (String) placarded;
			}
			try{
				o = N4MobileUtil.convertEnumIdToEnum(inContext, PlacardedEnum.class, VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, inPlacard);
			}
			catch(Exception e){
			}

		}
		Object grd = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_G_R_D);	
		if( grd instanceof MobileLov){
			grd = ((MobileLov)grd).getGkey();
		}
		else {
			String browserUserAgent = N4MobileUtil.getBrowserUserAgent();
			if(browserUserAgent.contains("tek_html")){
				grd = N4MobileUtil.convertLovIdToLovGkey(inContext, grd, VesselMobileGuiMetafield.MNHC_G_R_D);
			}
		}
		
		Object mat = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_M_A_T);
		if( mat instanceof MobileLov){
			mat = ((MobileLov)mat).getGkey();
		}

		Object bundle1 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
		Object bundle2 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
		Object bundle3 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
		Object bundle4 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
		Object bundle5 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
		Object bundle6 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);
		Object bundle7 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7);

		FieldChange fieldChangeSeal1;
		FieldChange fieldChangeSeal2;
		FieldChange fieldChangeSeal3;
		FieldChange fieldChangeSeal4;
		String sealOne;
		String sealTwo;
		String sealThree;
		String sealFour;
		if(inOutProgramData.containsKey("MNHCSealsInsp")){
			FieldChanges sealFieldChange = new FieldChanges(inOutProgramData.get("MNHCSealsInsp"));
			if(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS.isOn(inContext.getUserContext())){
				fieldChangeSeal1 = sealFieldChange.getFieldChange(VesselMobileGuiMetafield.MNHC_SEAL1);

				if(fieldChangeSeal1 != null && fieldChangeSeal1.getNewValue() != null && !fieldChangeSeal1.getNewValue().toString().isEmpty()){
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR1, fieldChangeSeal1.getNewValue());
				}
				fieldChangeSeal2 = sealFieldChange.getFieldChange(VesselMobileGuiMetafield.MNHC_SEAL2);
				if(fieldChangeSeal2 != null && fieldChangeSeal2.getNewValue() != null && !fieldChangeSeal2.getNewValue().toString().isEmpty()){
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR2, fieldChangeSeal2.getNewValue());
				}
				fieldChangeSeal3 = sealFieldChange.getFieldChange(VesselMobileGuiMetafield.MNHC_SEAL3);
				if(fieldChangeSeal3 != null && fieldChangeSeal3.getNewValue() != null && !fieldChangeSeal3.getNewValue().toString().isEmpty()){
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR3, fieldChangeSeal3.getNewValue());
				}
				fieldChangeSeal4 = sealFieldChange.getFieldChange(VesselMobileGuiMetafield.MNHC_SEAL4);
				if(fieldChangeSeal4 != null && fieldChangeSeal4.getNewValue() != null && !fieldChangeSeal4.getNewValue().toString().isEmpty()){
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR4, fieldChangeSeal4.getNewValue());
				}	
			} else{
				if(sealFieldChange.hasFieldChange(VesselMobileGuiMetafield.MNHC_SEAL1)){
					sealOne = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL1);
					if(sealOne != null && sealOne.trim().length() < 1){
						sealOne = null;
					}
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR1, sealOne);
				}
				if(sealFieldChange.hasFieldChange(VesselMobileGuiMetafield.MNHC_SEAL2)){
					sealTwo = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL2);
					if(sealTwo != null && sealTwo.trim().length() < 1){
						sealTwo = null;
					}
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR2, sealTwo);
				}
				if(sealFieldChange.hasFieldChange(VesselMobileGuiMetafield.MNHC_SEAL3)){
					sealThree = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL3);
					if(sealThree != null && sealThree.trim().length() < 1){
						sealThree = null;
					}
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR3, sealThree);
				}
				if(sealFieldChange.hasFieldChange(VesselMobileGuiMetafield.MNHC_SEAL4)){
					sealFour = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL4);
					if(sealFour != null && sealFour.trim().length() < 1){
						sealFour = null;
					}
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR4, sealFour);
				}	
			}
		}

		final ValueHolder[] ctrdmgvh;
		if(InventoryMobileUtil.damageCodesConfigured(inContext)){
			ctrdmgvh = getAllContainerCustomDamages(inContext, inOutProgramData, "MNHCDamageInsp");
		}
		else{
			ctrdmgvh = getAllContainerDamages(inContext, inOutProgramData, DAMAGE_FIELDS, "MNHCNewDamageInsp");
		}
		MobileYardAndRailInspectionHelper yardInspMngr = (MobileYardAndRailInspectionHelper) inContext.getBean("mobileYardAndRailInspectionHelper");
		List<Serializable> observedPlacards = yardInspMngr.getAllContainerPlacards(inContext, inOutProgramData, PLACARD_FIELDS, "MNHCPlacardInsp");

		String overSizeUnits = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS);
		if(overSizeUnits == null){
			overSizeUnits = "cm";
		}
		String overSizeLeft = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_LEFT);
		String overSizeRight = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_RIGHT);

		String overSizeFront = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_FWD);
		String overSizeBack = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_AFT);

		String overSizeTop = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_HEIGHT);

		try {
		    MetafieldId compound = InventoryField.UNIT_EQUIPMENT;
			MetafieldId compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_EQUIP_TYPE);
		    N4MobileUtil.applyField(fields, compound2, isoCode);
			
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_CSC_EXPIRATION);
		    N4MobileUtil.applyField(fields, compound2, cscDate);

			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_BUILD_DATE);
		    N4MobileUtil.applyField(fields, compound2, mnfDate);
		    
		    if(safeWtUnit == null){
		    	safeWtUnit = "kg";
		    }
		    Double safeWtKg = ArgoEdiUtils.convertTo((String)safeWt, (String)safeWtUnit, MassUnitEnum.getEnumList(), MassUnitEnum.KILOGRAMS, null);
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_SAFE_WEIGHT_KG);
		    N4MobileUtil.applyField(fields, compound2, safeWtKg, Double.class);
		    
		    if(tareWtUnit == null){
		    	tareWtUnit = "kg";
		    }
		    Double tareWtKg = ArgoEdiUtils.convertTo((String)tareWt, (String)tareWtUnit, MassUnitEnum.getEnumList(), MassUnitEnum.KILOGRAMS, null);
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_TARE_WEIGHT_KG);
			N4MobileUtil.applyField(fields, compound2, tareWtKg, Double.class);

			N4MobileUtil.applyField(fields, InventoryField.UNIT_GRADE_I_D, grd);

			AtomizedEnum contMaterialEnum = AtomizedEnum.resolve(EquipMaterialEnum.class, (String)mat);
			compound = InventoryField.UNIT_EQUIPMENT;
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_MATERIAL);

			N4MobileUtil.applyField(fields, compound2, contMaterialEnum);

			if(o != null){
				N4MobileUtil.applyField(fields, InventoryField.UNIT_PLACARDED, o);
			}
			N4MobileUtil.applyField(fields, InventoryField.UNIT_OBSERVED_PLACARDS, observedPlacards);

			compound = InventoryBizMetafield.UNIT_DAMAGE_VAO;
			N4MobileUtil.applyField(fields, compound, ctrdmgvh);

			Map bundleDamages = (HashMap)N4MobileUtil.getLocalMapInUserSession("BUNDLE_DAMAGE_MAP");
			Object slaveDmgFc = null;
			FieldChange slave1Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
			slaveDmgFc = (bundleDamages != null && slave1Fc != null) ? bundleDamages.get(slave1Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO1, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave2Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
			slaveDmgFc = (bundleDamages != null && slave2Fc != null) ? bundleDamages.get(slave2Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO2, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave3Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
			slaveDmgFc = (bundleDamages != null && slave3Fc != null) ? bundleDamages.get(slave3Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO3, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave4Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
			slaveDmgFc = (bundleDamages != null && slave4Fc != null) ? bundleDamages.get(slave4Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO4, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave5Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
			slaveDmgFc = (bundleDamages != null && slave5Fc != null) ? bundleDamages.get(slave5Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO5, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave6Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);
			slaveDmgFc = (bundleDamages != null && slave6Fc != null) ? bundleDamages.get(slave6Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO6, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave7Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7);
			slaveDmgFc = (bundleDamages != null && slave7Fc != null) ? bundleDamages.get(slave7Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO7, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			if(bundle1 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID1, bundle1, String.class);
			}
			if(bundle2 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID2, bundle2, String.class);
			}
			if(bundle3 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID3, bundle3, String.class);
			}
			if(bundle4 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID4, bundle4, String.class);
			}
			if(bundle5 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID5, bundle5, String.class);
			}
			if(bundle6 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID6, bundle6, String.class);
			}
			if(bundle7 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID7, bundle7, String.class);
			}
			Long oogLeft = (overSizeLeft == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeLeft, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_LEFT_CM, oogLeft);

			Long oogRight = (overSizeRight == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeRight, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_RIGHT_CM, oogRight);

			Long oogFront = (overSizeFront == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeFront, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_FRONT_CM, oogFront);

			Long oogBack = (overSizeBack == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeBack, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_BACK_CM, oogBack);

			Long oogTop = (overSizeTop == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeTop, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_TOP_CM, oogTop);

			FieldChanges inFlexChanges = InventoryMobileUtil.prepareFormFieldsForSaving(inContext, "MNHCFlexFields", inOutProgramData);
			fields.addFieldChanges(inFlexChanges);
		}
		catch (Exception e) {
            final BizResponse rs = new BizResponse();
            rs.registerExceptions(e);
            return rs;
		}
		final Serializable gkey = (Serializable) N4MobileUtil.getLocalMapInUserSession(inUnitId.trim());
		if (gkey == null) {
			msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_GKEY_NOT_FOUND, null, inUnitId));
			return msgCollector;
		}
		CodeTimer codeTimer = new CodeTimer(LOGGER, Level.INFO);
		CrudOperation crud = new CrudOperation(null, 2, "Unit", fields, new Serializable[]{gkey});
		BizRequest request = new BizRequest(inContext.getUserContext());
		request.addCrudOperation(crud);
		request.setParameter(InventoryBizMetafield.MOBILE_FORM_DATA.getFieldId(), (Serializable) inOutProgramData);
		String operation = (String) N4MobileUtil.getLocalMapInUserSession(InventoryBizMetafield.MOBILE_OPERATION_NAME.getFieldId());
		request.setParameter(InventoryBizMetafield.MOBILE_OPERATION_NAME.getFieldId(), operation);


	    BizResponse response = InventoryMobileUtil.overridesAwareBizTierInvoke(request,"invUpdateHatchClerkData");
		codeTimer.report("HC: unit commit for " + inUnitId + " executed in ");
		msgCollector = response.getMessageCollector();
		if (msgCollector != null) {
			IErrorOverrides errorOverrides = msgCollector.getErrorOverrides();
			if (InventoryMobileUtil.nullSafeKeyContainsCheck(overridablePropKey,errorOverrides)) {
				N4MobileUtil.addOverridableError(overridablePropKey);
			}

		}
		String replanCtrId = "replanCntr1";
		if("2".equalsIgnoreCase((String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr"))){
			replanCtrId = "replanCntr2";
		}
		else if("3".equalsIgnoreCase((String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr"))){
			replanCtrId = "replanCntr3";
		}
		else if("4".equalsIgnoreCase((String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr"))){
			replanCtrId = "replanCntr4";
		}
		if (isUnitReplanNeeded(response)) {
			N4MobileUtil.setLocalMapInUserSession(replanCtrId, Boolean.TRUE);
		}
		else{
			N4MobileUtil.setLocalMapInUserSession(replanCtrId, Boolean.FALSE);
		}
		return msgCollector;
	}

}
