package com.talbero.vessel.web;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.CaPlanStatusEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.JSFManager;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.portal.ICraneActivityFacade;
import com.talbero.inventory.web.InventoryMobileUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

	@Nullable
	public ValueHolder getOneContainerCustomDamage(WebRequestContext inContext, String inDmgType,
	                Collection<LovValue> inDamageTypeLovColl, Collection<LovValue> inDamageLocLovColl) {

			//All in one metafield
			String[] sevLoc = getConvertedDamageValues(inContext, inDmgType);
			String dmgT1 = inDmgType;
			String dmgS1 = null;
			String dmgL1 = null;
			if (sevLoc != null) {
				dmgS1 = sevLoc[0];
				dmgL1 = sevLoc[1];
			}

			Object severityGkey = AtomizedEnum.resolve(EqDamageSeverityEnum.class, dmgS1);
			Long damageTypeGkey = convertLovIdToLovGkey(inDamageLocLovColl, dmgT1);
			Long damageLocationGkey = convertLovIdToLovGkey(inDamageTypeLovColl, dmgL1);

			if (damageTypeGkey == null || damageLocationGkey == null || dmgS1 == null) {
				return null;
			}

			ValueObject dmgvao = new ValueObject("");
			dmgvao.setFieldValue(InventoryField.DMGITEM_TYPE, damageTypeGkey.longValue());
			dmgvao.setFieldValue(ArgoRefField.EQDMGTYP_GKEY, damageTypeGkey.longValue());
			dmgvao.setFieldValue(InventoryField.DMGITEM_COMPONENT, damageLocationGkey.longValue());
			dmgvao.setFieldValue(ArgoRefField.EQCMP_GKEY, damageLocationGkey.longValue());
			dmgvao.setFieldValue(InventoryField.DMGITEM_SEVERITY, severityGkey);
			return (dmgvao);
		}

	/***
	 * Returns all the damages found in the Inspection screen
	 * @param inContext WebRequestContext
	 * @param inProgramData Map<String, FieldChanges>
	 * @param inVariformName String
	 * @param inDamageFields MetafieldId[][] - Array consisting of arrays of damage fields components
	 * @return ValueHolder[] All damages found
	 */
	public ValueHolder[] getAllContainerDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData,
	                MetafieldId[][] inDamageFields, String inVariformName) {
		List list = new ArrayList();

		for (final MetafieldId[] inDamageField : inDamageFields) {
			ValueHolder vh = getOneContainerDamage(inContext, inProgramData, inVariformName, inDamageField[0],
							inDamageField[1], inDamageField[2], inDamageField[3], inDamageField[4], inDamageField[5],
							inDamageField[6], inDamageField[7]);
			if (vh != null) {
				list.add(vh);
			}
		}
		for (final MetafieldId[] inDamageField : inDamageFields) {
			ValueHolder vh = getOneContainerDamage(inContext, inProgramData, inVariformName + "-1", inDamageField[0],
							inDamageField[1], inDamageField[2], inDamageField[3], inDamageField[4], inDamageField[5],
							inDamageField[6], inDamageField[7]);
			if (vh != null) {
				list.add(vh);
			}
		}

		ValueHolder[] ctrdmgvh = new ValueHolder[list.size()];
		list.toArray(ctrdmgvh);
		return (ctrdmgvh);
	}

	/***
	 * Returns the data of one damage found in the Inspection screen
	 * @param inContext WebRequestContext
	 * @param inProgramData Map<String, FieldChanges>
	 * @param inVariformId String
	 * @param inLocation MetafieldId - Should be damage component
	 * @param inType MetafieldId - damage type
	 * @param inSeverity MetafieldId - damage severity
	 * @param inQuantity MetafieldId
	 * @param inLength MetafieldId
	 * @param inWidth MetafieldId
	 * @param inDepth MetafieldId
	 * @param inDmgItemGkey MetafieldId
	 * @return ValueObject the values of any damage found.
	 */
	@Nullable
	private ValueHolder getOneContainerDamage(
			WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inLocation,
			MetafieldId inType, MetafieldId inSeverity, MetafieldId inQuantity, MetafieldId inLength,
			MetafieldId inWidth, MetafieldId inDepth, MetafieldId inDmgItemGkey) {
		Object dmgT1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inType);
		Object dmgS1 = null;
		Object dmgL1 = null;
		Object dmgQty = null;
		Object dmgLen = null;
		Object dmgWid = null;
		Object dmgDep = null;
		Object dmgItemGkey = null;

		if (N4MobileUtil.getBrowserUserAgent().contains("tek_html") && InventoryMobileUtil.damageCodesConfigured(inContext)) {
			//All in one metafield
			String[] sevLoc = this.getConvertedDamageValues(inContext, (String)dmgT1);
			if(sevLoc != null) {
				dmgS1 = sevLoc[0];
				dmgL1 = sevLoc[1];
			}
		}
		else {
			dmgS1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inSeverity);
			if (dmgS1 instanceof MobileLov) {
				dmgS1 = ((MobileLov)dmgS1).getGkey();
			}
			else if (dmgS1 instanceof String) {
				dmgS1 = ((String)dmgS1).toUpperCase();
			}
			dmgL1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inLocation);
			dmgQty = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inQuantity);
			dmgLen = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inLength);
			dmgWid = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inWidth);
			dmgDep = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inDepth);
			dmgItemGkey = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inDmgItemGkey);
		}

		Object severityGkey = EqDamageSeverityEnum.resolve(EqDamageSeverityEnum.class, (String)dmgS1);
		Long damageTypeGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, dmgT1, inType);
		Long damageLocationGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, dmgL1, inLocation);

		if (damageTypeGkey == null || damageLocationGkey == null || dmgS1 == null) {
			return null;
		}

		ValueObject dmgvao = new ValueObject("");
		dmgvao.setFieldValue(InventoryField.DMGITEM_TYPE, damageTypeGkey.longValue());
		dmgvao.setFieldValue(ArgoRefField.EQDMGTYP_GKEY, damageTypeGkey.longValue());
		dmgvao.setFieldValue(InventoryField.DMGITEM_COMPONENT, damageLocationGkey.longValue());
		dmgvao.setFieldValue(ArgoRefField.EQCMP_GKEY, damageLocationGkey.longValue());
		dmgvao.setFieldValue(InventoryField.DMGITEM_SEVERITY, severityGkey);
		if (dmgQty != null)
			dmgvao.setFieldValue(InventoryField.DMGITEM_QUANTITY, Long.valueOf((String)dmgQty));
		if (dmgLen != null)
			dmgvao.setFieldValue(InventoryField.DMGITEM_LENGTH, Double.valueOf((String)dmgLen));
		if (dmgWid != null)
			dmgvao.setFieldValue(InventoryField.DMGITEM_WIDTH, Double.valueOf((String)dmgWid));
		if (dmgDep != null)
			dmgvao.setFieldValue(InventoryField.DMGITEM_DEPTH, Double.valueOf((String)dmgDep));
		if (dmgItemGkey != null) {
			dmgvao.setFieldValue(InventoryField.DMGITEM_GKEY, Long.valueOf((String)dmgItemGkey));
		}
		return (dmgvao);
	}

	/**
	 * get all observed placards
	 * @param inProgramData Map<String, FieldChanges>
	 * @return list of placard gkeys
	 */
	private List<Long> getAllObservedPlacards(Map<String, FieldChanges> inProgramData) {
		final MetafieldId[] placardMetafields = {
			VesselMobileGuiMetafield.MNHC_PLACARD1,
			VesselMobileGuiMetafield.MNHC_PLACARD2,
			VesselMobileGuiMetafield.MNHC_PLACARD3,
			VesselMobileGuiMetafield.MNHC_PLACARD4,
			VesselMobileGuiMetafield.MNHC_PLACARD5,
			VesselMobileGuiMetafield.MNHC_PLACARD6
		};

		List<Long> placardList = new ArrayList<>();
		for(MetafieldId mId: placardMetafields) {
			String placardText = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCPlacardInsp", mId);
			if (placardText != null && !placardText.isEmpty()) {
				Long placardGkey = findPlacardGkey(placardText);
				if (placardGkey != null) {
					placardList.add(placardGkey);
				}
			}
		}
		return placardList;
	}

	/**
	 * check if unit needs replan
	 * @param inResponse BizResponse
	 * @return Boolean
	 */
	private Boolean isUnitReplanNeeded(BizResponse inResponse) {
		if (inResponse != null) {
			ValueHolder resultVao = inResponse.getQueryResult().getValueHolder(0);
			Object isUnitReplanNeeded=resultVao.getFieldValue(InventoryBizMetafield.RDT_REPLAN_UNIT);
			if( isUnitReplanNeeded  != null && isUnitReplanNeeded instanceof Boolean && ((Boolean)isUnitReplanNeeded)){
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * converts lovKey to Gkey
	 * @param inLocColl Collection<LovValue>
	 * @param inLovKeyValue Object
	 * @return LovKey value
	 */
	private Long convertLovIdToLovGkey(Collection<LovValue> inLocColl, Object inLovKeyValue) {
		for(LovValue lovValue: inLocColl) {
			String label = lovValue.getSortString();
			String id = N4MobileUtil.extractIdFromLovLabel(label);
			if (id.equals(inLovKeyValue)) {
				Object val = lovValue.getValue();
				if (val instanceof Long) {
					return (Long)val;
				}
				return Long.parseLong((String)val);
			}
		}
		return null;
	}

	/**
	 * get converted damage values
	 * @param inContext WebRequestContext
	 * @param inDamageType String
	 * @return  String[] either null or legacy damage values, including damage component, etc.
	 */
	@Nullable
	public String[] getConvertedDamageValues(WebRequestContext inContext, String inDamageType) {
		JSFManager jsfmanager = (JSFManager)inContext.getBean("JSFManager");
		Map damageTypeMapping = (Map)jsfmanager.getSharedData("cDamageCodes");

		if(damageTypeMapping != null) {
			String[] mapping = (String[])(String[])damageTypeMapping.get(inDamageType);
			return (String[])mapping;
		}
		return null;
	}

	/**
	 * convert a manufacture date from MMyy to yyyy-MM-dd format
	 * @param inMnfd String
	 * @return String
	 */
	@Nullable
	private String convertManufactureDate(String inMnfd) {
		if (inMnfd != null) {

			DateFormat df = new SimpleDateFormat("MMyy");
			DateFormat cf = new SimpleDateFormat("yyyy-MM-dd");

			try {
				Date date = df.parse(inMnfd);
				return cf.format(date);

			} catch (ParseException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * get mobile fields for container unit find in Hatch Clerk
	 * @return MetafieldIdList
	 */
	private MetafieldIdList getMobileHatchClerkFields() {

		final MetafieldIdList unitFields = new MetafieldIdList();
		//Basic fields
		unitFields.add(UnitField.UNIT_ID);
		unitFields.add(UnitField.UNIT_PRIMARY_UE_EQ_GKEY);
		unitFields.add(UnitField.UNIT_GOODS);
		unitFields.add(UnitField.UNIT_PRIMARY_EQTYPE);
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_NOMINAL_HEIGHT));
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_BASIC_LENGTH));
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_CLASS));

		//Seals
		unitFields.add(UnitField.UNIT_SEAL_NBR1);
		unitFields.add(UnitField.UNIT_SEAL_NBR2);
		unitFields.add(UnitField.UNIT_SEAL_NBR3);
		unitFields.add(UnitField.UNIT_SEAL_NBR4);

		//Weights
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_TARE_WEIGHT_KG);
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_SAFE_WEIGHT_KG);

		//Build date and CSC expiration
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_BUILD_DATE);
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_CSC_EXPIRATION);

		//Unit data
		unitFields.add(UnitField.UNIT_PLACARDED);
		unitFields.add(UnitField.UNIT_GRADE_I_D);
		unitFields.add(UnitField.UNIT_EQ_MATERIAL);
		unitFields.add(UnitField.UNIT_FREIGHT_KIND);

		//Damage data
		unitFields.add(UnitField.UNIT_DAMAGE_VAO);

		//oog
		unitFields.add(UnitField.UNIT_OOG_BACK_CM);
		unitFields.add(UnitField.UNIT_OOG_FRONT_CM);
		unitFields.add(UnitField.UNIT_OOG_TOP_CM);
		unitFields.add(UnitField.UNIT_OOG_LEFT_CM);
		unitFields.add(UnitField.UNIT_OOG_RIGHT_CM);

		unitFields.add(UnitField.UNIT_OBSERVED_PLACARDS);
		unitFields.add(UnitField.UNIT_CARRIAGE_ID);
		unitFields.add(UnitField.UNIT_ID);
		unitFields.add(UnitField.UNIT_LINE_OPERATOR);

		unitFields.add(UnitField.UNIT_PRIMARY_EQ_CLASS);
		unitFields.add(UnitField.UNIT_CURRENT_POSITION);
		unitFields.add(UnitField.UE_DAMAGE_SEVERITY);

		unitFields.add(UnitField.UNIT_GDS_IS_HAZARDOUS);
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE,ArgoRefField.EQTYP_ARCHETYPE));
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_UE_EQUIPMENT, ArgoRefField.EQ_RFR_TYPE));
		unitFields.add(UnitField.GDS_RFREQ_TEMP_SET_POINT_C);
		unitFields.add(UnitField.UNIT_GDS_RFREQ_TEMP_SHOW_FAHRENHEIT);
		unitFields.add(UnitField.UNIT_GDS_TEMP_SET_POINT);

		unitFields.add(UnitField.UNIT_OBSERVED_PLACARDS);
		unitFields.add(UnitField.UNIT_IMDG_TYPES);
		unitFields.add(UnitField.UNIT_IS_OOG);
		unitFields.add(UnitField.UNIT_CATEGORY);
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_RTG_DECLARED_OB_CV, ArgoField.CV_ID));

		unitFields.add(UnitField.UNIT_STOPPED_ROAD);
		unitFields.add(UnitField.UNIT_STOPPED_RAIL);
		unitFields.add(UnitField.UNIT_STOPPED_VESSEL);

		unitFields.add(InventoryBizMetafield.IB_CV);
		unitFields.add(UnitField.UNIT_CURRENT_UFV_ACTUAL_IB_CV);
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_CURRENT_UFV_ACTUAL_IB_CV, ArgoField.CV_ID));
		unitFields.add(UnitField.UNIT_GOODS_AND_CTR_WT_KG);
		unitFields.add(UnitField.UNIT_IMDG_TYPES);
		unitFields.add(UnitField.UNIT_IS_BUNDLE);
		unitFields.add(UnitField.UNIT_IS_OOG);
		unitFields.add(InventoryBizMetafield.UNIT_IMPEDIMENTS);
		unitFields.add(UnitField.UNIT_IMPEDIMENT_ROAD);
		unitFields.add(UnitField.UNIT_IMPEDIMENT_VESSEL);
		unitFields.add(UnitField.UNIT_IMPEDIMENT_RAIL);
		unitFields.add(InventoryBizMetafield.UFV_DWELL_DAYS);

		unitFields.add(InventoryBizMetafield.GOODS_THREE_MAIN_HAZARD_U_N_NUMBERS);
		unitFields.add(InventoryBizMetafield.UFV_POSITION_PLANNED_FINAL);
		unitFields.add(UnitField.UNIT_DOOR_DIRECTION);
		unitFields.add(UnitField.UNIT_POD_ID);

		unitFields.add(UnitField.UNIT_IS_POWERED);
		unitFields.add(InventoryBizMetafield.UNIT_ACRY_ID);
		unitFields.add(UnitField.UNIT_REMARK);
		unitFields.add(UnitField.UNIT_DAMAGE_VAO);

		// is auto CHE suitable
		unitFields.add(UnitField.UNIT_IS_AUTO_CHE_SUITABLE);
		return unitFields;
	}

	/**
	 * get ValueHolder with Unit Slaves
	 * @param inUnitGkey Serializable
	 * @param inContext WebRequestContext
	 * @return ValueHolder with Unit Slaves
	 */
	private ValueHolder getUnitSlavesVao(Serializable inUnitGkey, WebRequestContext inContext) {

		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invObtainBundledEquipmentList");
		query.setQueryParameter(UnitField.UNIT_GKEY.getFieldId(), inUnitGkey);
		QueryResult qr = N4MobileUtil.getQueryResult(inContext, query);
		ValueHolder slavesVao = qr.getValueHolder(0);
		return slavesVao;
	}

	/**
	 * based on browser type, either return tekLegacyId or Lov object
	 * @param inContext WebRequestContext
	 * @param inValue Object
	 * @param inLovKey LovKey
	 * @param inMetafieldId String
	 * @return either tekId or Lov object
	 */
	private Object convertValueForTekBrowser(WebRequestContext inContext, Object inValue, LovKey inLovKey, String inMetafieldId) {

		Collection<LovValue> lovValues = N4Mobile.getInstance().getLovValues(inLovKey.getKey(), inMetafieldId);
		LovValue lovValue = lovValue(lovValues, inValue);

		if (lovValue != null) {
			if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
				inValue = N4MobileUtil.extractIdFromLovLabel(lovValue.getLabel(inContext));
			}
			else {
				inValue = new MobileLov(lovValue.getValue(), lovValue.getLabel(inContext));
			}
		}
		return inValue;
	}

	/**
	 * get Lov Value from Collection
	 * @param inLovValues Collection<LovValue>
	 * @param inValue Object
	 * @return LovValue to return
	 */
	@Nullable
	private LovValue lovValue(Collection<LovValue> inLovValues, Object inValue) {
		String value;
		if (inValue == null) {
			return null;
		}
		else {

			if (inValue instanceof AtomizedEnum) {
				value = ((AtomizedEnum) inValue).getKey();
			} else {
				value = inValue.toString();
			}
		}

		for (LovValue lovVal : inLovValues) {
			if (lovVal.getValue().equals(value))
				return lovVal;
		}
		return null;
	}

	/**
	 * Returns the current crane activity, or the planned one if there is no current activity.
	 * @param inContext RequestContext
	 * @param inProgramData Map<String, FieldChanges>
	 * @param inCollector MessageCollector
	 * @param inVslVstRef String
	 * @param inCheName String
	 * @return the crane activity
	 */
	public static String getCraneActivity(RequestContext inContext, Map<String, FieldChanges> inProgramData, MessageCollector inCollector, String inVslVstRef,
						String inCheName) {

		ICraneActivityFacade crnActFacade = (ICraneActivityFacade) PortalApplicationContext.getBean("craneActivityFacade");
		String curAct = crnActFacade.getCurrentActivity(inContext.getUserContext(), inCollector, inVslVstRef, inCheName);

		if (curAct != null) {
			return curAct;
		}

		curAct = crnActFacade.getPlannedActivity(inContext.getUserContext(), inCollector, inVslVstRef, inCheName);

		return curAct;
	}

	/**
	 * Get the current activity lov value.
	 *
	 * @param inContext     {@link WebRequestContext}
	 * @param inCollector   {@link MessageCollector}
	 * @param inVslVstRef   The Vessel Visit Ref
	 * @param inCheName     The CHE name
	 * @param inStatus      The current status for the crane delay(in progress, planned)
	 * @return the activity as a MobileLov, or null if none is found
	 */
	@Nullable
	public Object getActivityLovVal(WebRequestContext inContext, MessageCollector inCollector, String inVslVstRef, String inCheName,
	                                @NotNull CaPlanStatusEnum inStatus) {

		final MetafieldIdList crndlyfields = new MetafieldIdList();
		crndlyfields.add(ArgoRefField.CRNDLY_GKEY);
		crndlyfields.add(ArgoRefField.CRNDLY_ID);

		ICraneActivityFacade crnActFacade = (ICraneActivityFacade)PortalApplicationContext.getBean("craneActivityFacade");
		String crnDlyId = crnActFacade.getCurActCrnDlyId(inContext.getUserContext(), inCollector, inVslVstRef, inCheName, inStatus);
		Long gkey = N4MobileUtil.convertLovIdToLovGkey(inContext, crnDlyId, VesselMobileGuiMetafield.MNHC_ACTIVITY);
		ValueHolder vh = N4Mobile.getInstance().getEntityFieldValues("CraneDelayType", gkey, crndlyfields, true);
		Object actGkey = vh.getFieldValue(ArgoRefField.CRNDLY_GKEY);
		Object actId = vh.getFieldValue(ArgoRefField.CRNDLY_ID);
		Object act = null;
		if(actGkey != null) {
			act = new MobileLov(actGkey.toString(), (String)actId);
		}
		return act;
	}
}
