package com.talbero.vessel.web;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.web.DefaultMobileValueConvertor;
import com.talbero.argo.web.IMobileValueConvertor;
import com.talbero.framework.business.atoms.TemperatureUnitEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.PlacardedEnum;
import com.talbero.inventory.web.InventoryMobileUtil;
import com.talbero.inventory.web.MobileYardAndRailInspectionHelper;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.xpscache.ContainerArgoBizMetafield;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class HatchclerkMobileUtil implements INewHatchClerkInspection,IHCOperationSelection,IHCModeSelection
{
/**
	 * Commits container inspection details.
	 */
	@Override
	public MessageCollector commitContainerInspInformation(WebRequestContext inContext, Map<String, FieldChanges> inProgramData)
	{
		_hatchClerkHelper = (MobileYardAndRailInspectionHelper) inContext.getBean("mobileYardAndRailInspectionHelper");

		MetafieldId reeferCompound = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_GOODS,  UnitField.GDS_REEFER_RQMNTS);

        MetafieldId reeferCompound2 = MetafieldIdFactory.getCompoundMetafieldId(reeferCompound, UnitField.RFREQ_TEMP_REQUIRED_C);

		ValueObject containerInfoVao = new ValueObject("Container");

		containerInfoVao.setFieldValue(InventoryBizMetafield.RDT_APPLICATION_NAME,
				"hatchClerkProgram");

		Object eqID = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo", VesselMobileGuiMetafield.MNHC_I_D);

		containerInfoVao.setFieldValue(ContainerArgoBizMetafield.EQUIPMENT_ID, eqID);

		//Line Operator field would be a MobileLov Object
		Object lineOperator = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo",
				VesselMobileGuiMetafield.MH_LINE_OPERATOR);

		//Getting the gkey of the lov to store the id in the unit
		if (lineOperator instanceof MobileLov)
		{
			MobileLov lov = (MobileLov) lineOperator;
			lineOperator = lov.getGkey();
		}
		else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			//Mobile LOVs are populated by ids not gkeys
			//So for tablets the id is sent rather than the key
			//We need to convert incoming ids to gkeys
			lineOperator = N4MobileUtil.convertLovIdToLovGkey(inContext, lineOperator,
					VesselMobileGuiMetafield.MH_LINE_OPERATOR);
		}

		//Applying the changes only when the MetaFieldId is part of varifom
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCContainerInfo",
				VesselMobileGuiMetafield.MH_LINE_OPERATOR, UnitField.UNIT_LINE_OPERATOR, lineOperator);

		//Freight kind
		Object mrUnitFreightKind = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo",
				VesselMobileGuiMetafield.MNHC_FREIGHT_KIND);
		//Getting the gkey of the lov
		if (mrUnitFreightKind instanceof MobileLov) {
			MobileLov lov = (MobileLov) mrUnitFreightKind;
			mrUnitFreightKind = lov.getGkey();
		}

		//The primary EQ type is set to the fetched iso code (type of lov)
		Object isoCode = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo",
				VesselMobileGuiMetafield.MH_I_S_O_CODE);

		//Getting the gkey of the lov to store the id in the unit
		if (isoCode instanceof MobileLov) {
			MobileLov lov = (MobileLov) isoCode;
			isoCode = lov.getGkey();
		}
		else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			isoCode = N4MobileUtil.convertLovIdToLovGkey(inContext, isoCode,
					VesselMobileGuiMetafield.MH_I_S_O_CODE);
		}
		//Applying the changes only when the MetaFieldId is part of form
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCContainerInfo",
				VesselMobileGuiMetafield.MH_I_S_O_CODE, UnitField.UNIT_PRIMARY_EQTYPE, isoCode);

		//Applying the changes only when the MetaFieldId is part of form
		//Seal Number 1.
		Object sealOne = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL1);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL1, InventoryField.UNIT_SEAL_NBR1, sealOne);

		Object sealTwo = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL2);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCSeal", VesselMobileGuiMetafield.MNHC_SEAL2,
				InventoryField.UNIT_SEAL_NBR2, sealTwo);

		Object sealThree = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL3);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCSeal", VesselMobileGuiMetafield.MNHC_SEAL3,
				InventoryField.UNIT_SEAL_NBR3, sealThree);

		Object sealFour = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL4);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCSeal", VesselMobileGuiMetafield.MNHC_SEAL4,
				InventoryField.UNIT_SEAL_NBR4, sealFour);

		//OOG Units
		Object overSizeUnits = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS);
		if (overSizeUnits == null) {
			overSizeUnits = LENGTH_UNIT;
		}

		//OOG values are converted to centimeters using the OOG Units

		//maps to unit.UNIT_OOG_LEFT_CM;
		Object overSizeLeft = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_LEFT);

		//maps to unit.UNIT_OOG_RIGHT_CM;
		Object overSizeRight = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_RIGHT);

		//maps to unit.UNIT_OOG_FRONT_CM;
		Object overSizeFront = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_FWD);

		//maps to unit.UNIT_OOG_BACK_CM;
		Object overSizeBack = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_AFT);

		//maps to unit.UNIT_OOG_TOP_CM;
		Object overSizeTop = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_HEIGHT);

		Object notes = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo", VesselMobileGuiMetafield.MNHC_NOTE);
		
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCContainerInfo",
				VesselMobileGuiMetafield.MNHC_NOTE, UnitField.UNIT_REMARK, notes);
		
		Object onPower = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCReefer", VesselMobileGuiMetafield.MH_UNIT_IS_POWERED);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCReefer",
				VesselMobileGuiMetafield.MH_UNIT_IS_POWERED, UnitField.UNIT_IS_POWERED, onPower);

		//Reefer temperature and its units; the temperature is stored in Celsius
		Object reeferTemp = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCReefer",
				VesselMobileGuiMetafield.MH_REEFER_TEMPERATURE);
		Object reeferTempUnits = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCReefer",
				VesselMobileGuiMetafield.MH_TEMPERATURE_UNIT);

		try {
			Long oogLeft = (overSizeLeft == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeLeft.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_LEFT_CM, oogLeft);
			Long oogRight = (overSizeRight == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeRight.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_RIGHT_CM, oogRight);
			Long oogFront = (overSizeFront == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeFront.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_FRONT_CM, oogFront);
			Long oogBack = (overSizeBack == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeBack.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_BACK_CM, oogBack);
			Long oogTop = (overSizeTop == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeTop.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_TOP_CM, oogTop);
			if (reeferTemp != null) {
				Double tempInCelcius = ArgoEdiUtils.convertTo((String)reeferTemp, (String)reeferTempUnits,
						TemperatureUnitEnum.getEnumList(), TemperatureUnitEnum.C, null);
				containerInfoVao.setFieldValue(reeferCompound2, tempInCelcius);
			} else {
				containerInfoVao.setFieldValue(reeferCompound2, null);
			}
		} catch (UnitUtils.UnknownUnitException unEx) {
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.EQ_ALREADY_IN_FACILITY,
					null, overSizeUnits.toString()));
			return msgCollector;
		}

		Object gensetId = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCGenset",
				VesselMobileGuiMetafield.MH_GENSET_ID);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_ACRY_ID, gensetId);

		Object safeWt = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCWt",
				VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT);

		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCWt", VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_SAFE_WEIGHT_KG, safeWt);

		Object tareWt = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCWt",
				VesselMobileGuiMetafield.MNHC_TARE_WEIGHT);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCWt", VesselMobileGuiMetafield.MNHC_TARE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_TARE_WEIGHT_KG, tareWt);

		//CSC Date - directly set the value
		Object cscDate = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHNCCSC",
				VesselMobileGuiMetafield.MNHC_C_S_C_DATE);
		containerInfoVao.setFieldValue(UnitField.UNIT_PRIMARY_EQ_CSC_EXPIRATION, cscDate);

		//Manufacture date
		Object cscMnfDate = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHNCCSC",
				VesselMobileGuiMetafield.MNHC_M_N_F_DATE);
		Date localCscMnfDate = _hatchClerkHelper.convertManufactureDate((String)cscMnfDate);
		containerInfoVao.setFieldValue(UnitField.UNIT_PRIMARY_EQ_BUILD_DATE, localCscMnfDate);

		//MRStatus
		Object mnrStatus = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCMRStatus",
				VesselMobileGuiMetafield.MNHC_M_R_STATUS);
		//Getting the gkey of the lov
		if (mnrStatus instanceof MobileLov) {
			MobileLov lov = (MobileLov) mnrStatus;
			mnrStatus = lov.getGkey();
		}
		else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			mnrStatus = N4MobileUtil.convertLovIdToLovGkey(inContext, mnrStatus,
					VesselMobileGuiMetafield.MNHC_M_R_STATUS);
		}

		containerInfoVao.setFieldValue(UnitField.UNIT_UE_MNR_STATUS, mnrStatus);

		//All the placards
		Object placarded = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCMorePlacards",
				VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG);
		
		Object placardedEnumValue = PlacardedEnum.UNKNOWN;
		
		if (null != placarded) {
			String inPlacard;

			placardedEnumValue = PlacardedEnum.UNKNOWN;
			if (placarded instanceof MobileLov) {
				MobileLov lov = (MobileLov) placarded;
				inPlacard = lov.getGkey();

			} else if (placarded instanceof Boolean) {
				inPlacard = ((Boolean)placarded ? Y : N);
			} else {
				inPlacard = (String)placarded;
			}
			//Always using the field values 'Y' and 'N' for 'Placarded'/'Not Placarded'
  			try {
	  			placardedEnumValue = N4MobileUtil.convertEnumIdToEnum(inContext, PlacardedEnum.class,
		   				VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, inPlacard );
  			} catch (Exception ex) {
  				//placardedEnumValue stays "UNKNOWN"
  			}
		}
		MetafieldId unitPlacarded = InventoryField.UNIT_PLACARDED;
		containerInfoVao.setFieldValue(unitPlacarded, placardedEnumValue);

		List<Serializable> unitPlacards = _hatchClerkHelper.getAllContainerPlacards(inContext, inProgramData,
				PLACARD_FIELDS, "MNHCPlacards");
		containerInfoVao.setFieldValue(InventoryField.UNIT_OBSERVED_PLACARDS, unitPlacards);

		//Grades of container
		Object contGrade = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCCtrMaterial",
				VesselMobileGuiMetafield.MNHC_G_R_D);
		//Getting the gkey of the lov
		if (contGrade instanceof MobileLov) {
			MobileLov lov = (MobileLov) contGrade;
			contGrade = lov.getGkey();
		}
		else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			contGrade = N4MobileUtil.convertLovIdToLovGkey(inContext, contGrade,
					VesselMobileGuiMetafield.MNHC_G_R_D);
		}
		containerInfoVao.setFieldValue(UnitField.UNIT_GRADE_I_D, contGrade);

		//material
		//Getting the gkey of the lov
		Object contMatMode = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCCtrMaterial",
				VesselMobileGuiMetafield.MNHC_M_A_T);
		if (contMatMode instanceof MobileLov) {
			MobileLov lov = (MobileLov) contMatMode;
			contMatMode = lov.getGkey();
		}
		containerInfoVao.setFieldValue(UnitField.UNIT_EQ_MATERIAL, contMatMode);

		Boolean unBundleAllFlag = (Boolean) N4MobileUtil.getLocalMapInUserSession(UNBUNDLE_ALL);
		if (unBundleAllFlag != null  && unBundleAllFlag) {
			FieldChanges oldSlaveFcs =(FieldChanges)N4MobileUtil.getLocalMapInUserSession(OLD_BUNDLE);
			FieldChanges slaveFcs = inProgramData.get("MNHCBundle");
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER, slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1 , oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1).getNewValue() :
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1).getPriorValue(),slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2 , oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2).getNewValue() :
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2).getPriorValue(),slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3 , oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3).getNewValue() :
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3).getPriorValue(),slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4 , oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4).getNewValue() :
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4).getPriorValue(),slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5, oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5).getNewValue() : 
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5).getPriorValue(), slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6, oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6).getNewValue() : 
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6).getPriorValue(), slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6).getNewValue());
			if (oldSlaveFcs.getFieldIds().contains(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7)){
				slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7, oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7) != null ? 
						oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7).getNewValue() : 
							slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7).getPriorValue(), slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7).getNewValue());
			}
		}
		Map bundleDamages = (HashMap)N4MobileUtil.getLocalMapInUserSession("BUNDLE_DAMAGE_MAP");
		FieldChange slave1Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
				"MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID1, slave1Fc);
		Object slaveDmgFc = (bundleDamages != null && slave1Fc != null ? bundleDamages.get(slave1Fc.getNewValue())
				: null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO1,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave2Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
				"MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID2, slave2Fc);
		slaveDmgFc = (bundleDamages != null && slave2Fc != null ? bundleDamages.get(slave2Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO2,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave3Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
		    "MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID3, slave3Fc);
		slaveDmgFc = (bundleDamages != null && slave3Fc != null ? bundleDamages.get(slave3Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO3,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave4Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
		    "MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID4, slave4Fc);
		slaveDmgFc = (bundleDamages != null && slave4Fc != null ? bundleDamages.get(slave4Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO4,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave5Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
		    "MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID5, slave5Fc);
		slaveDmgFc = (bundleDamages != null && slave5Fc != null ? bundleDamages.get(slave5Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO5,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave6Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
				"MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID6, slave6Fc);
		slaveDmgFc = (bundleDamages != null && slave6Fc != null ? bundleDamages.get(slave6Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO6,
              getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave7Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
	      "MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID7, slave7Fc);
		slaveDmgFc = (bundleDamages != null && slave7Fc != null ? bundleDamages.get(slave7Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
			containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO7,
					getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}

		MetafieldId unitDmgVao = InventoryBizMetafield.UNIT_DAMAGE_VAO ;
		//Container Damages
		ValueHolder[] ctrdmgvh = null;
		if (InventoryMobileUtil.damageCodesConfigured(inContext)) {
		ctrdmgvh = _hatchClerkHelper.getNewContainerDamages(inContext, inProgramData,
				CUSTOM_DAMAGE_FIELDS,"MNHCDamageCode");
		} else { 
			ctrdmgvh = _hatchClerkHelper.getAllContainerDamages(inContext, inProgramData,
				NEW_DAMAGE_FIELDS,"MNHCDamage");	
		}
		containerInfoVao.setFieldValue(unitDmgVao, ctrdmgvh);

		//read all Genset Damages
		ValueHolder[] gensetdmgvh = _hatchClerkHelper.getAllContainerDamages(inContext, inProgramData,
				GENSET_DAMAGE_FIELDS,"MNHCGensetDamage");

		containerInfoVao.setFieldValue(InventoryBizMetafield.ACCESSORY_DAMAGES_VAO, gensetdmgvh);

		//This will help us to read any of the form's values that is not directly
		//mapped to the the container info Vao
		containerInfoVao.setFieldValue(InventoryBizMetafield.MOBILE_FORM_DATA, inProgramData);

		//Commit
		MessageCollector msgCollector =  _hatchClerkHelper.commitContainerInformation(inContext, containerInfoVao,
				"HatchClerk");
		
		return msgCollector;
	}

	//Check for the field data present in the form Metafield and correspondingly set
	//appropriate field values.
 	private void applyFieldChangeValues(ValueObject inContainerInfoVao,
			Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inFormMetafieldId,
			MetafieldId inStoreMetaId, Object inFieldValue) {
		// Checking for field in the provided Metafield
		final FieldChanges changes = inProgramData.get(inVariformId);
		if (changes != null) {
			final FieldChange change = changes.getFieldChange(inFormMetafieldId);
			if (change != null) {
				inContainerInfoVao.setFieldValue(inStoreMetaId, inFieldValue);
			}
		}

	}

	public static final Map<MetafieldId, MetafieldId> MOBILE_FIELDS_MAP = new HashMap<MetafieldId, MetafieldId>();

	static final MetafieldId[]   CUSTOM_DAMAGE_FIELDS;

/**
	* Fields that should have a value in order to create a new damage record.
	*/
	 static final MetafieldId[][] NEW_DAMAGE_FIELDS;
/**
	 * Fields that should have a value in order to create a new damage record.
	 */
	 static final MetafieldId[][] DAMAGE_FIELDS;

	 public static final MetafieldId[][] GENSET_DAMAGE_FIELDS;


	 private static final MetafieldId[]   PLACARD_FIELDS;

	 private static final String CONTAINER_COPY = "-1";

	 private static final String DATE_TIME_FORMAT = "MMyy";
	 private static final SimpleDateFormat DATE_TIME_SIMPLE_DATE_FORMAT;

	//Weight Units
	private static final String WEIGHT_UNIT = "kg";

	//Length Units
	private static final String LENGTH_UNIT = "cm";

	private final static Logger LOGGER;
	public static final String VESSEL_DISCHARGE_BENTO = "vesselDischargeBento";
	public static final String VESSEL_LOAD_BENTO = "vesselLoadBento";
	public static final String MOBILE_LOV_DEFAULT ="----";
	public static final String Y = "Y";
    public static final String N = "N";

    	public boolean isBargeVessel(CarrierVisit inCv) {
		boolean isBargeVessel = false;
		if (inCv != null) {
			if (VesselTypeEnum.BARGE.equals(inCv.getCarrierVesselClassType())){
				isBargeVessel = true;
			}
		}
		return isBargeVessel;
	}

	private IMobileValueConvertor _mobileValueConvertor =  new DefaultMobileValueConvertor();

    public static final String BEAN_ID = "hatchclerkMobileUtil";

    private static final List<MetafieldId> BUNDLE_ID_LIST;

    private MobileYardAndRailInspectionHelper _hatchClerkHelper;

	public static final String UNBUNDLE_ALL = "unBundleAll";
	public static final String OLD_BUNDLE = "oldBundle";

	private static final String TEMPERATURE_UNIT = "C";
}
