/*
 * Records one discharge-list EDI transaction on a LineDischargeList staging row, found by
 * container id and inbound carrier visit or else created and saved. createOrUpdateStagingEntity
 * casts the XML transaction, obtains the row, and then runs a fixed sequence of private setters.
 * Each setter copies one group of transaction or pre-resolved data onto that same row. Most values
 * go through setValueIfNotNull, so absent input leaves what the row already holds. When a weight,
 * temperature or out-of-gauge unit cannot be converted, a violation is added to the posting
 * context and the remaining steps still run.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.Dimension;
import com.talbero.argo.DischlistTransactionDocument;
import com.talbero.argo.EdiAgent;
import com.talbero.argo.EdiBillOfLading;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiFlexFields;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.EdiVerifiedGrossMass;
import com.talbero.argo.EdiWeight;
import com.talbero.argo.Interchange;
import com.talbero.argo.Temperature;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.IEdiStagingEntityPersister;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.framework.business.atoms.LengthUnitEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.units.BaseUnitEdiPosterPea;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.operation.LineDischargeList;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.xmlbeans.XmlObject;

/**
 * Depends on members inherited from BaseUnitEdiPosterPea that are not declared here:
 * _hibernateApi, the unit converters, resolveAgent, isEmptyHazard and ediHazard2ValueObject.
 */
public class DischargeListStagingEntityPersister extends BaseUnitEdiPosterPea implements IEdiStagingEntityPersister {

	/**
	 * Entry point for one transaction. The inResolvedValuesMap holds values already resolved to
	 * entities, such as carrier visits and routing points, and is read alongside the raw XML.
	 */
	@Override
	public HibernatingEntity createOrUpdateStagingEntity(
			EdiPostingContext inEdiPostingContext, XmlObject inLdltTrans,
			HashMap<MetafieldId, Serializable> inResolvedValuesMap) {

    	// Throws ClassCastException if the caller passes any other XmlObject type.
    	DischlistTransactionDocument.DischlistTransaction dischlistTransaction =
    			(DischlistTransactionDocument.DischlistTransaction) inLdltTrans;
		// Find-or-create runs first so that every later setter works on a single row, whether it
		// is new or existing.
		LineDischargeList lineDischargeList = 
			findOrCreateLineLoadList(dischlistTransaction, inResolvedValuesMap);

		// Resolved values are copied before the XML-derived details. The two groups write
		// different fields, so their order does not change the result.
		updateResolvedValues(lineDischargeList, inResolvedValuesMap);
		setSenderDetails(lineDischargeList, dischlistTransaction.getInterchange());
		// Runs on every call, so an existing row takes the message function of the latest
		// transaction, not the one it was created with.
		setEdiActionCode(lineDischargeList, dischlistTransaction.getMsgFunction());
		setContainerDetails(lineDischargeList, inResolvedValuesMap, dischlistTransaction);
		// Commodity and consignee are both read from the same EdiCommodity element. Each setter
		// checks that element for null on its own.
		setCommodity(lineDischargeList, dischlistTransaction.getEdiCommodity());
		setConsignee(lineDischargeList, dischlistTransaction.getEdiCommodity());
		setAgent1(lineDischargeList, dischlistTransaction.getContainerAgent1());
		setAgent2(lineDischargeList, dischlistTransaction.getContainerAgent2());
		setGrossWeight(inEdiPostingContext, lineDischargeList, dischlistTransaction.getGrossWeight());
		setVerifiedGrossMass(inEdiPostingContext, lineDischargeList, dischlistTransaction);
		setSealNumbers(lineDischargeList, dischlistTransaction);
		
		// Temperature, out-of-gauge and hazard steps take the posting context because conversion
		// failures are reported there.
		setTempDetails(inEdiPostingContext, lineDischargeList, dischlistTransaction.getTemperature());
		setOogDetails(inEdiPostingContext, lineDischargeList, dischlistTransaction.getOogDimensions());
		setHazards(inEdiPostingContext, lineDischargeList, dischlistTransaction.getEdiHazardList());
		setFlexFields(lineDischargeList, inEdiPostingContext, dischlistTransaction.getEdiFlexFields());
		
		// The returned row is the one found or created above, with every applied change set on it.
		return lineDischargeList;
	}

	///// overall operations ----

	private LineDischargeList findOrCreateLineLoadList(DischlistTransactionDocument.DischlistTransaction inDischlistTransaction,
														HashMap<MetafieldId, Serializable> inResolvedValuesMap) {
		//find
        String ctrId = inDischlistTransaction.getContainerId();
        // The inbound visit comes from the resolved map, not from the XML. If no visit was
        // resolved, cv is null and the lookup runs with a null visit.
        CarrierVisit cv = (CarrierVisit) 
        	inResolvedValuesMap.get(UnitField.UNIT_DECLARED_IB_CV);
		// The pair of container id and inbound visit is the key that decides whether a transaction
		// updates an existing row or starts a new one.
		LineDischargeList lineDischargeList = LineDischargeList.
												findLindDischargeListByCtrIdAndCv(ctrId, cv);

		//create
		if (lineDischargeList == null) {
			// A new row is stamped with the thread's complex and with the same id and visit used
			// for the lookup, so a later transaction with the same pair finds this row.
			lineDischargeList = new LineDischargeList();
			lineDischargeList.setFieldValue(VesselField.LINEDL_COMPLEX,
											ContextHelper.getThreadComplex());
			lineDischargeList.setFieldValue(VesselField.LINEDL_CTR_ID, ctrId);
			lineDischargeList.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, cv);
			// Sets the action code before the first save, so the stored row carries a code from
			// its creation onward.
			setEdiActionCode(lineDischargeList, inDischlistTransaction.getMsgFunction());
			// Saved immediately so that later steps work on a persisted row, including the hazard
			// attachment that uses getLinedlGkey.
			_hibernateApi.save(lineDischargeList);
		}
		return lineDischargeList;
	}

	/**
	 * Copies ports of loading and discharge, second discharge port, optional port, equipment type,
	 * line operator and destination. A null map entry leaves the stored value unchanged.
	 */
	private void updateResolvedValues(LineDischargeList inOutLineDischargeList,
										HashMap<MetafieldId, Serializable> inResolvedValuesMap) {
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_P_O_L,
				inResolvedValuesMap.get(UnitField.UNIT_RTG_POL));
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_P_O_D,
				inResolvedValuesMap.get(UnitField.UNIT_RTG_POD1));
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_CTR_EQUIP_TYPE,
				inResolvedValuesMap.get(ArgoRefField.EQTYP_GKEY));
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_CTR_OPERATOR,
				inResolvedValuesMap.get(UnitField.UNIT_LINE_OPERATOR));
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_P_O_D2,
				inResolvedValuesMap.get(UnitField.UNIT_RTG_POD2));
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_O_P_L,
				inResolvedValuesMap.get(UnitField.UNIT_RTG_OPL));
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_DEST,
				inResolvedValuesMap.get(InventoryField.GDS_DESTINATION));
	}


	/**
	 * Unlike most setters this writes without a null check, so the stored code is always replaced
	 * by the translation result.
	 */
	private void setEdiActionCode(LineDischargeList inOutLineDischargeList,
										String inMsgFunction) {
		inOutLineDischargeList.setFieldValue(VesselField.LINEDL_ACTION_CODE,
			ArgoEdiUtils.translateXmlMessageFunction(inMsgFunction));
	}

	/**
	 * Groups stowage position, bill of lading, category, freight kind and outbound visit. Each
	 * part skips its own absent input.
	 */
	private void setContainerDetails(LineDischargeList inOutLineDischargeList,
										HashMap<MetafieldId, Serializable> inResolvedValuesMap,
										DischlistTransactionDocument.DischlistTransaction inDischlistTransaction) {
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_STOW_POSITION,
										inDischlistTransaction.getStowageCellPosition());
		setBlDetails(inOutLineDischargeList, inDischlistTransaction.getEdiBillOfLading());
		setContainerCategory(inOutLineDischargeList, inDischlistTransaction.getCategory());
		setContainerFreightKind(inOutLineDischargeList, inDischlistTransaction.getFreightKind());
		setObVisitDetails(inOutLineDischargeList, inDischlistTransaction.getContainerIntendedOutboundMode(),
							inResolvedValuesMap);
	}

	private void setObVisitDetails(LineDischargeList inOutLineDischargeList,
			String inIntendedObMode, HashMap<MetafieldId, Serializable> inResolvedValuesMap) {
		// The XML mode string is mapped through LocTypeEnum.getEnum and stored only when that
		// gives a non-null value.
		LocTypeEnum carrierMode = LocTypeEnum.getEnum(inIntendedObMode);
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_CTR_INTENDED_OB_MODE, carrierMode);
		CarrierVisit obVisit = (CarrierVisit)
					inResolvedValuesMap.get(UnitField.UNIT_DECLARED_OB_CV);
		// The outbound visit is stored only when its carrier mode is VESSEL. A resolved visit with
		// any other mode, or no visit at all, leaves the field as it was.
		if (obVisit != null && LocTypeEnum.VESSEL.equals(obVisit.getCvCarrierMode())) {
			inOutLineDischargeList.
					setFieldValue(VesselField.LINEDL_OB_VESSEL_VISIT, obVisit);
		}
	}

	private void setBlDetails(LineDischargeList inOutLineDischargeList,
										EdiBillOfLading inEdiBl) {
		// A missing bill-of-lading element leaves the stored BL number untouched.
		if (inEdiBl == null) { return; }
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_BL_NBR,
										inEdiBl.getBlNbr());
	}

	private void setContainerCategory(LineDischargeList inOutLineDischargeList,
									  		String inXmlCategory) {
		// The XML category string becomes UnitCategoryEnum and is stored only when the mapping
		// gives non-null.
		UnitCategoryEnum category = UnitCategoryEnum.getEnum(inXmlCategory);
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_CTR_CATEGORY, category);
	}

	private void setContainerFreightKind(LineDischargeList inOutLineDischargeList,
									  		String inXmlFreightKind) {
		FreightKindEnum freightKind = FreightKindEnum.getEnum(inXmlFreightKind);
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_CTR_FREIGHT_KIND, freightKind);
	}

	private void setCommodity(LineDischargeList inOutLineDischargeList,
										EdiCommodity inEdiCommodity) {
		// The commodity is resolved only for a non-empty code. Null or "" skips the lookup
		// entirely, so no reference record is touched.
		String cmdyCode = inEdiCommodity != null ? inEdiCommodity.getCommodityCode() : null;
		if (StringUtils.isNotEmpty(cmdyCode)) {
			// Commodity.findOrCreateCommodity is called with the raw code, and its result is
			// stored if non-null.
			Commodity commodity = Commodity.findOrCreateCommodity(cmdyCode);
			setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_COMMODITY, commodity);
		}
	}
	
	private void setConsignee(LineDischargeList inOutLineDischargeList,
			EdiCommodity inEdiCommodity) {
		// The consignee id is resolved as a Shipper by id or name, only when it is non-empty.
		String consigneeId = inEdiCommodity != null ? inEdiCommodity.getConsignee() : null;
		if (StringUtils.isNotEmpty(consigneeId)) {
			Shipper shipper =
					Shipper.findOrCreateShipperByIdOrName(consigneeId);
			setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_CONSIGNEE_BZU, shipper);
		}
	}

	private void setGrossWeight(EdiPostingContext inEdiPostingContext,
										LineDischargeList inOutLineDischargeList,
										EdiWeight inEdiWeight) {
		// A missing weight element leaves the stored gross weight unchanged.
		if (inEdiWeight == null) { return; }
		String grossWtStr = inEdiWeight.getWtValue();
		String grossWtUnit = inEdiWeight.getWtUnit();
		try {
			// The value and unit are converted to kilograms, and the field id is passed for use in
			// conversion messages.
			Double grossWt = convertWtToKg(grossWtStr, grossWtUnit,
												InventoryField.UNIT_GOODS_AND_CTR_WT_KG);
			setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_CTR_GROSS_WEIGHT_KG, grossWt);
		} catch (UnitUtils.UnknownUnitException uue) {
		    // On an unknown unit the weight stays unset, and a violation naming the unit and field
		    // is added. Any other exception from conversion propagates to the caller.
		    BizViolation violation = BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT,
		    												null, grossWtUnit, 
		    												InventoryField.UNIT_GOODS_AND_CTR_WT_KG, uue);
			inEdiPostingContext.addViolation(violation);			
		}
	}
	
	private void setVerifiedGrossMass(EdiPostingContext inEdiPostingContext,
			LineDischargeList inOutDischList, DischlistTransactionDocument.DischlistTransaction inEdiDisch) {

		EdiVerifiedGrossMass verifiedGrossMass = inEdiDisch.getVerifiedGrossMass();
		// A missing VGM element leaves both the VGM weight and the entity unchanged.
		if (verifiedGrossMass == null) { return; }

		Double vgmWt = ArgoEdiUtils.getEDIVGMWeight(verifiedGrossMass);
		String vgmEntity = verifiedGrossMass.getVgmEntity();
		String vgmWtUnit = verifiedGrossMass.getVerifiedGrossWtUnit(); 
		// An empty unit is treated as kilograms. For example, a VGM of 24000 with no unit is
		// converted from "kg" to 24000 kg.
		if(ArgoEdiUtils.isEmpty(vgmWtUnit)){
			vgmWtUnit = "kg";
		}
		try {
			// The weight is turned back into a string so it can use the same string-based
			// converter as the gross weight.
			Double grossWt = convertWtToKg(String.valueOf(vgmWt), vgmWtUnit, 
					InventoryField.UNIT_GOODS_AND_CTR_WT_KG_VERFIED_GROSS);
			setValueIfNotNull(inOutDischList, VesselField.LINEDL_CTR_WT_KG_VERFIED_GROSS, grossWt);
			// The VGM entity is stored only after conversion succeeds, so an unknown unit drops
			// both the weight and the entity.
			setValueIfNotNull(inOutDischList, VesselField.LINEDL_VGM_ENTITY, vgmEntity);
		} catch (UnitUtils.UnknownUnitException uue) {
			BizViolation violation = BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, 
					null, vgmWtUnit, InventoryField.UNIT_GOODS_AND_CTR_WT_KG_VERFIED_GROSS, uue);
			inEdiPostingContext.addViolation(violation);
		}
	}
	
	/**
	 * trimToNull turns blank or whitespace-only seals into null, so they do not overwrite a stored
	 * seal. A seal of " ABC1 " is stored as "ABC1".
	 */
	private void setSealNumbers(LineDischargeList inOutLineDischargeList,
										DischlistTransactionDocument.DischlistTransaction inDischlistTransaction) {
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_SEAL_NBR1,
										StringUtils.trimToNull(inDischlistTransaction.getSealNbr1()));
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_SEAL_NBR2,
				StringUtils.trimToNull(inDischlistTransaction.getSealNbr2()));
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_SEAL_NBR3,
				StringUtils.trimToNull(inDischlistTransaction.getSealNbr3()));
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_SEAL_NBR4,
				StringUtils.trimToNull(inDischlistTransaction.getSealNbr4()));
	}

	private void setTempDetails(EdiPostingContext inEdiPostingContext,
											LineDischargeList inOutLineDischargeList,
											Temperature inTemperature) {
		// Without a temperature element none of the three limits change.
		if (inTemperature == null) { return; }
		// Minimum, maximum and preferred temperatures are converted one at a time. A bad unit on
		// one adds a violation but does not stop the other two.
		setOneTemperatureValue(inEdiPostingContext, inOutLineDischargeList, 
										inTemperature.getMinTemperature(), inTemperature.getMinTemperatureUnit(),
										VesselField.LINEDL_TEMP_LIMIT_MIN_C);
		setOneTemperatureValue(inEdiPostingContext, inOutLineDischargeList, 
				inTemperature.getMaxTemperature(), inTemperature.getMaxTemperatureUnit(),
				VesselField.LINEDL_TEMP_LIMIT_MAX_C);
		setOneTemperatureValue(inEdiPostingContext, inOutLineDischargeList, 
				inTemperature.getPreferredTemperature(), inTemperature.getPreferredTemperatureUnit(),
				VesselField.LINEDL_TEMP_REQUIRED_C);
	}

	private void setOneTemperatureValue(EdiPostingContext inEdiPostingContext,
										LineDischargeList inOutLineDischargeList,
										String inTempValue, String inTempUnit,
										MetafieldId inField) {
		try {
			// The target field is passed to the converter and reused in the violation, so the
			// message names the exact limit that failed.
			Double temperature = convertTempToCel(inTempValue, inTempUnit, inField);
			setValueIfNotNull(inOutLineDischargeList, inField, temperature);
		} catch (UnitUtils.UnknownUnitException uue) {
		    BizViolation bv = 
		    	BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT,
		    										null, inTempUnit, inField, uue);
			inEdiPostingContext.addViolation(bv);
		}		
	}
	
	private void setOogDetails(EdiPostingContext inEdiPostingContext,
									LineDischargeList inOutLineDischargeList,
									Dimension inOogDimensions) {
		// Without dimensions none of the five out-of-gauge sides change.
		if (inOogDimensions == null) { return; }
		// Each side is converted on its own to centimetres. A failure on one side adds a violation
		// for that side only.
		setOneOogValue(inEdiPostingContext, inOutLineDischargeList,
								inOogDimensions.getBack(), inOogDimensions.getBackUnit(),
								VesselField.LINEDL_OOG_BACK_CM);
		setOneOogValue(inEdiPostingContext, inOutLineDischargeList,
				inOogDimensions.getFront(), inOogDimensions.getFrontUnit(),
				VesselField.LINEDL_OOG_FRONT_CM);
		setOneOogValue(inEdiPostingContext, inOutLineDischargeList,
				inOogDimensions.getTop(), inOogDimensions.getTopUnit(),
				VesselField.LINEDL_OOG_TOP_CM);
		setOneOogValue(inEdiPostingContext, inOutLineDischargeList,
				inOogDimensions.getRight(), inOogDimensions.getRightUnit(),
				VesselField.LINEDL_OOG_RIGHT_CM);
		setOneOogValue(inEdiPostingContext, inOutLineDischargeList,
				inOogDimensions.getLeft(), inOogDimensions.getLeftUnit(),
				VesselField.LINEDL_OOG_LEFT_CM);
	}

	private void setOneOogValue(EdiPostingContext inEdiPostingContext,
								LineDischargeList inOutLineDischargeList, String inOogValue,
								String inOogUnit, MetafieldId inField) {
		try {
			// The value is converted with the generic length converter, with centimetres as the
			// target, and then turned into a Long for the field.
			@SuppressWarnings("deprecation")
			Long oog = doubletoLong(convertTo(inOogValue, inOogUnit, 
									LengthUnitEnum.getEnumList(), LengthUnitEnum.CENTIMETERS, inField));
			setValueIfNotNull(inOutLineDischargeList, inField, oog);
		} catch (UnitUtils.UnknownUnitException uue) {
		    BizViolation bv = 
		    	BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT,
		    							null, inOogUnit, inField, uue);
			inEdiPostingContext.addViolation(bv);
		}		
	}
		
	private void setSenderDetails(LineDischargeList inOutLineDischargeList,
										Interchange inEdiInterchange) {
		// The sender id comes from the interchange header. A missing header or sender leaves the
		// stored id unchanged.
		String senderId = inEdiInterchange != null ?
							inEdiInterchange.getInterchangeSender() : null;
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_SENDER_ID, senderId);
	}

	private void setAgent1(LineDischargeList inOutLineDischargeList,
			EdiAgent inEdiAgent1) {
		// resolveAgent maps the EDI agent to a business unit, and a null result leaves the stored
		// agent as it was.
		ScopedBizUnit agent1 = resolveAgent(inEdiAgent1);
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_AGENT1, agent1);
	}

	private void setAgent2(LineDischargeList inOutLineDischargeList,
			EdiAgent inEdiAgent2) {
		// The same resolution as agent 1, written to the second agent field.
		ScopedBizUnit agent2 = resolveAgent(inEdiAgent2);
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_AGENT2, agent2);
	}
		
	private void setHazards(EdiPostingContext inEdiPostingContext,
									LineDischargeList inOutLineDischargeList,
									List<EdiHazard> inEdiHazards) {
		// A null or empty list returns before any deletion, so a transaction without hazards keeps
		// the row's existing hazards.
		if (inEdiHazards == null || inEdiHazards.isEmpty()) { return; }
		
		// The array is sized to the whole list, but empty hazards are skipped. Filled entries are
		// packed at the front and unused slots stay null. For three hazards with an empty middle
		// one, the array is [h1, h3, null].
		ValueObject[] hzItemObjects = new ValueObject[inEdiHazards.size()];
		int index = 0;
		for (EdiHazard ediHazard : inEdiHazards) {
			if (isEmptyHazard(ediHazard)) { continue; }
			
			hzItemObjects[index++] = 
				ediHazard2ValueObject(inEdiPostingContext, ediHazard);
		}
		
		// Existing hazards are deleted before new ones are attached. If every listed hazard was
		// empty, the old hazards are still removed and nothing replaces them.
		deleteExistingHazards(inOutLineDischargeList);
		attachNewHazards(inOutLineDischargeList, hzItemObjects);
	}

	private void attachNewHazards(LineDischargeList inOutLineDischargeList,
									ValueObject[] inHazardItems) {
		// Checking slot 0 is enough because filled entries are packed from the start. A null first
		// slot means every hazard was empty.
		if (inHazardItems.length > 0 && inHazardItems[0] != null) {
			Hazards hazards = Hazards.createHazardsEntity();
			hazards.addHazardsHazItemsVao(inHazardItems);
			// The new Hazards record is linked to this row by entity name and the row's gkey,
			// which is why the row must already be saved.
			hazards.attachHazardToEntity("LineDischargeList", inOutLineDischargeList.getLinedlGkey());
			inOutLineDischargeList.setFieldValue(VesselField.LINEDL_HAZARDS, hazards);
		}
	}
	
	private void deleteExistingHazards(LineDischargeList inOutLineDischargeList) {
		// The row's current Hazards record is deleted through _hibernateApi, and the row's
		// reference is cleared so it does not point at the deleted record.
		Hazards existingHazards = inOutLineDischargeList.getLinedlHazards(); 
		if (existingHazards != null) {
			_hibernateApi.delete(existingHazards);
			inOutLineDischargeList.setFieldValue(VesselField.LINEDL_HAZARDS, null);
		}		
	}
	
	private void setFlexFields(LineDischargeList inOutLineDischargeList,
									EdiPostingContext inEdiPostingContext,
									EdiFlexFields inEdiFlexFields) {
		// Without a flex-fields element, none of the 15 unit strings, 10 visit strings or 8 visit
		// dates change.
		if (inEdiFlexFields == null) { return; }
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING01,
				inEdiFlexFields.getUnitFlexString01());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING02,
				inEdiFlexFields.getUnitFlexString02());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING03,
				inEdiFlexFields.getUnitFlexString03());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING04,
				inEdiFlexFields.getUnitFlexString04());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING05,
				inEdiFlexFields.getUnitFlexString05());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING06,
				inEdiFlexFields.getUnitFlexString06());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING07,
				inEdiFlexFields.getUnitFlexString07());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING08,
				inEdiFlexFields.getUnitFlexString08());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING09,
				inEdiFlexFields.getUnitFlexString09());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING10,
				inEdiFlexFields.getUnitFlexString10());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING11,
				inEdiFlexFields.getUnitFlexString11());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING12,
				inEdiFlexFields.getUnitFlexString12());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING13,
				inEdiFlexFields.getUnitFlexString13());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING14,
				inEdiFlexFields.getUnitFlexString14());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UNIT_FLEX_STRING15,
				inEdiFlexFields.getUnitFlexString15());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING01,
				inEdiFlexFields.getUfvFlexString01());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING02,
				inEdiFlexFields.getUfvFlexString02());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING03,
				inEdiFlexFields.getUfvFlexString03());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING04,
				inEdiFlexFields.getUfvFlexString04());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING05,
				inEdiFlexFields.getUfvFlexString05());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING06,
				inEdiFlexFields.getUfvFlexString06());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING07,
				inEdiFlexFields.getUfvFlexString07());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING08,
				inEdiFlexFields.getUfvFlexString08());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING09,
				inEdiFlexFields.getUfvFlexString09());
		setValueIfNotNull(inOutLineDischargeList, VesselField.LINEDL_UFV_FLEX_STRING10,
				inEdiFlexFields.getUfvFlexString10());
		// Date flex fields go through setDateField, which converts them to UTC, instead of
		// setValueIfNotNull.
		setDateField(inOutLineDischargeList, inEdiPostingContext, 
				VesselField.LINEDL_UFV_FLEX_DATE01, inEdiFlexFields.getUfvFlexDate01());
		setDateField(inOutLineDischargeList, inEdiPostingContext,
				VesselField.LINEDL_UFV_FLEX_DATE02, inEdiFlexFields.getUfvFlexDate02());
		setDateField(inOutLineDischargeList, inEdiPostingContext,
				VesselField.LINEDL_UFV_FLEX_DATE03, inEdiFlexFields.getUfvFlexDate03());
		setDateField(inOutLineDischargeList, inEdiPostingContext,
				VesselField.LINEDL_UFV_FLEX_DATE04, inEdiFlexFields.getUfvFlexDate04());
		setDateField(inOutLineDischargeList, inEdiPostingContext,
				VesselField.LINEDL_UFV_FLEX_DATE05, inEdiFlexFields.getUfvFlexDate05());
		setDateField(inOutLineDischargeList, inEdiPostingContext,
				VesselField.LINEDL_UFV_FLEX_DATE06, inEdiFlexFields.getUfvFlexDate06());
		setDateField(inOutLineDischargeList, inEdiPostingContext,
				VesselField.LINEDL_UFV_FLEX_DATE07, inEdiFlexFields.getUfvFlexDate07());
		setDateField(inOutLineDischargeList, inEdiPostingContext,
				VesselField.LINEDL_UFV_FLEX_DATE08, inEdiFlexFields.getUfvFlexDate08());
	}

	///// setter/getter convenience ----

	private void setValueIfNotNull(LineDischargeList inOutLineDischargeList,
									MetafieldId inFieldId, Object inValue) {
		// Because null is skipped, nothing that passes through this helper can clear a field that
		// is already stored.
		if (inValue != null) {
			inOutLineDischargeList.setFieldValue(inFieldId, inValue);
		}
	}
	
	private void setDateField(LineDischargeList inOutLineDischargeList,
			EdiPostingContext inEdiPostingContext,
			MetafieldId inFieldId, Object inValue) {
		// Only Calendar values are written, converted from the posting context's time zone to UTC.
		// Null or any other type leaves the field unchanged.
		if (inValue instanceof Calendar) {
			inOutLineDischargeList.setFieldValue(inFieldId, 
				ArgoEdiUtils.convertLocalToUtcDate(inValue, inEdiPostingContext.getTimeZone()));
		}
	}

}
