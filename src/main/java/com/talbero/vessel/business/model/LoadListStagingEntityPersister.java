package com.talbero.vessel.business.model;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.Dimension;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiFlexFields;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.EdiVerifiedGrossMass;
import com.talbero.argo.EdiWeight;
import com.talbero.argo.Interchange;
import com.talbero.argo.LoadlistTransactionDocument;
import com.talbero.argo.Temperature;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.IEdiStagingEntityPersister;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.business.reference.SpecialStow;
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
import com.talbero.vessel.business.operation.LineLoadList;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.xmlbeans.XmlObject;

/**
 * Persist staging table entity passed to this persister.
 */
public class LoadListStagingEntityPersister
		extends BaseUnitEdiPosterPea
		implements IEdiStagingEntityPersister {
	@Override
	public HibernatingEntity createOrUpdateStagingEntity(EdiPostingContext inEdiPostingContext, XmlObject inLdltTrans,
														 HashMap<MetafieldId, Serializable> inResolvedValuesMap) {
		// Steps run in a fixed order: the entity is found or created and saved first, so later
		// steps, including hazard attachment by gkey, always work on a persisted row. Each later
		// step only writes fields whose incoming value is present, so a repeated message updates
		// the same row without blanking fields it leaves out.
		LoadlistTransactionDocument.LoadlistTransaction ldltTrans = (LoadlistTransactionDocument.LoadlistTransaction) inLdltTrans;
		LineLoadList lineLoadList = findOrCreateLineLoadList(ldltTrans, inResolvedValuesMap);
		updateResolvedValues(lineLoadList, inResolvedValuesMap);
		setSenderDetails(lineLoadList, ldltTrans.getInterchange());
		setEdiActionCode(lineLoadList, ldltTrans.getMsgFunction());
		setContainerDetails(lineLoadList, ldltTrans);
		setCommodity(lineLoadList, ldltTrans.getEdiCommodity());
		setConsignee(lineLoadList, ldltTrans.getEdiCommodity());
		setDestination(inEdiPostingContext,lineLoadList,ldltTrans.getEdiCommodity());
		setGrossWeight(inEdiPostingContext, lineLoadList, ldltTrans.getGrossWeight());
		setVerifiedGrossMass(inEdiPostingContext,lineLoadList,ldltTrans);
		setSpecialStow(lineLoadList, ldltTrans.getContainerHandlingInstructions());
		setSealNumbers(lineLoadList, ldltTrans);
		setTempDetails(inEdiPostingContext, lineLoadList, ldltTrans.getTemperature());
		setOogDetails(inEdiPostingContext, lineLoadList, ldltTrans.getOogDimensions());
		setHazards(inEdiPostingContext, lineLoadList, ldltTrans.getEdiHazardList());
		setFlexFields(lineLoadList, inEdiPostingContext, ldltTrans.getEdiFlexFields());
		return lineLoadList;
	}

	/**
	 * Find or create a LineLoadList entity based on the container id value.
	 *
	 * @param inLdltTrans          - LDLT transaction xml bean, loaded with actual message data.
	 * @param inResolvedValuesMap  - resolved data elements table.
	 * @return LineLoadList - A non null instance of {@link LineLoadList}.
	 **/
	private LineLoadList findOrCreateLineLoadList(final LoadlistTransactionDocument.LoadlistTransaction inLdltTrans,
												  final HashMap<MetafieldId, Serializable> inResolvedValuesMap) {
		// The container id together with the declared outbound carrier visit identifies the
		// staging row, so the same container on another visit gets a separate LineLoadList.
		String ctrId = inLdltTrans.getContainerId();
		CarrierVisit cv = (CarrierVisit) inResolvedValuesMap.get(UnitField.UNIT_DECLARED_OB_CV);
		LineLoadList lineLoadList = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, cv);
		// Complex, container id and visit are set only on creation. Afterwards they stay fixed,
		// since they are the lookup key for later messages.
		if (lineLoadList == null) {
			lineLoadList = new LineLoadList();
			lineLoadList.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLoadList.setFieldValue(VesselField.LINELL_CTR_ID, ctrId);
			lineLoadList.setFieldValue(VesselField.LINELL_VESSEL_VISIT, cv);
			// Saving right away gives a new row its gkey, which attachNewHazards passes when
			// linking the hazards entity.
			_hibernateApi.save(lineLoadList);
		}
		return lineLoadList;
	}

	/**
	 * Update <em>Loadlist</em> entity using the resolved values table.
	 *
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inResolvedValuesMap - resolved data elements table.
	 **/
	private void updateResolvedValues(LineLoadList inOutLineLoadList,
									  HashMap<MetafieldId, Serializable> inResolvedValuesMap) {
		// Resolved values that are absent from the map come back as null and are skipped, keeping
		// whatever an earlier message stored.
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_P_O_L, inResolvedValuesMap.get(UnitField.UNIT_RTG_POL));
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_P_O_D, inResolvedValuesMap.get(UnitField.UNIT_RTG_POD1));
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_CTR_EQUIP_TYPE,
						  inResolvedValuesMap.get(ArgoRefField.EQTYP_GKEY));
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_CTR_OPERATOR,
						  inResolvedValuesMap.get(UnitField.UNIT_LINE_OPERATOR));
	}

	/**
	 * Set the action code translated from the message function.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inMsgFunction     - message function code indicating the method of action.
	 **/
	private void setEdiActionCode(LineLoadList inOutLineLoadList, String inMsgFunction) {
		// The raw message function is stored only in translated form. Every message overwrites the
		// action code, even when the translation is null.
		inOutLineLoadList.setFieldValue(VesselField.LINELL_ACTION_CODE,
										ArgoEdiUtils.translateXmlMessageFunction(inMsgFunction));
	}

	/**
	 * Assorted container details.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inLdltTrans       - LDLT transaction xml bean, loaded with actual message data.
	 **/
	private void setContainerDetails(LineLoadList inOutLineLoadList,
									 final LoadlistTransactionDocument.LoadlistTransaction inLdltTrans) {
		// Blank order numbers are ignored, so an empty element never replaces a stored order
		// number.
		if (ArgoEdiUtils.isNotEmpty(inLdltTrans.getOrderNbr())) {
			setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_ORDER_NBR, inLdltTrans.getOrderNbr());
		}
		setContainerCategory(inOutLineLoadList, inLdltTrans.getCategory());
		setContainerFreightKind(inOutLineLoadList, inLdltTrans.getFreightKind());
	}

	/**
	 * Normalize the category string to the internal value.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inXmlCategory     - raw category string provided through the edi transaction.
	 **/
	private void setContainerCategory(LineLoadList inOutLineLoadList, String inXmlCategory) {
		// An unrecognised or missing category string gives no enum value, and the stored category
		// is left unchanged.
		final UnitCategoryEnum category = UnitCategoryEnum.getEnum(inXmlCategory);
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_CTR_CATEGORY, category);
	}

	/**
	 * Normalize the freight kind string to the internal value.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inXmlFreightKind  - raw freight kind string provided through the edi transaction.
	 **/
	private void setContainerFreightKind(LineLoadList inOutLineLoadList, String inXmlFreightKind) {
		// As with category, an unknown freight kind string leaves the stored freight kind
		// untouched.
		final FreightKindEnum freightKind = FreightKindEnum.getEnum(inXmlFreightKind);
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_CTR_FREIGHT_KIND, freightKind);
	}

	/**
	 * Set commodity details.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inEdiCommodity    - {@link EdiCommodity} instance.
	 **/
	private void setCommodity(final LineLoadList inOutLineLoadList, final EdiCommodity inEdiCommodity) {
		// A missing commodity block and an empty code are treated alike, and no commodity is
		// looked up.
		final String cmdyCode = (inEdiCommodity != null) ? inEdiCommodity.getCommodityCode() : null;
		if (StringUtils.isNotEmpty(cmdyCode)) {
			// The commodity reference is created on demand, so any non-empty code in a message
			// adds a commodity to the reference data.
			Commodity commodity = Commodity.findOrCreateCommodity(cmdyCode);
			setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_COMMODITY, commodity);
		}
	}

	/**
	 * Set consignee details.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inEdiCommodity    - {@link EdiCommodity} instance.
	 **/
	private void setConsignee(final LineLoadList inOutLineLoadList, final EdiCommodity inEdiCommodity) {
		final String consigneeId = (inEdiCommodity != null) ? inEdiCommodity.getConsignee() : null;
		if (StringUtils.isNotEmpty(consigneeId)) {
			// The consignee is matched by id or name and is created as a shipper if neither
			// matches.
			Shipper shipper = Shipper.findOrCreateShipperByIdOrName(consigneeId);
			setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_CONSIGNEE_BZU, shipper);
		}
	}

	/**
	 * Set destination details.
	 *
	 * @param inEdiPostingContext - a reference to the logging object.
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inEdiCommodity      - {@link EdiCommodity} instance.
	 **/
	private void setDestination(final EdiPostingContext inEdiPostingContext, final LineLoadList inOutLineLoadList,
								final EdiCommodity inEdiCommodity) {
		final String destination = (inEdiCommodity != null) ? inEdiCommodity.getDestination() : null;
		// The destination is stored as given, with no reference lookup.
		if (ArgoEdiUtils.isNotEmpty(destination)) {
			setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_DESTINATION, destination);
		}
	}
	/**
	 * Set value of gross weight by accounting for measurement units.
	 *
	 * @param inEdiPostingContext - a reference to the logging object.
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inEdiWeight         - edi representation of weight.
	 **/
	private void setGrossWeight(EdiPostingContext inEdiPostingContext,
								LineLoadList inOutLineLoadList, EdiWeight inEdiWeight) {
		// If the weight is absent, the stored gross weight stays as it was.
		if (inEdiWeight == null) { // happens when gross weight is optional in the message.
			return;
		}
		String grossWtStr = inEdiWeight.getWtValue();
		String grossWtUnit = inEdiWeight.getWtUnit();
		try {
			// The value is converted to kilograms. For example, 22000 in a pound unit would be
			// stored as roughly 9979 kg.
			Double grossWt = convertWtToKg(grossWtStr, grossWtUnit,
										   InventoryField.UNIT_GOODS_AND_CTR_WT_KG);
			setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_CTR_GROSS_WEIGHT_KG, grossWt);
		} catch (UnitUtils.UnknownUnitException uue) {
			BizViolation violation = BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, null,
														 grossWtUnit, InventoryField.UNIT_GOODS_AND_CTR_WT_KG, uue);
			inEdiPostingContext.addViolation(violation);
		}
	}

	/**
	 * Set value of verified gross weight by accounting for measurement units.
	 *
	 * @param inEdiPostingContext - a reference to the logging object.
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inEdiLdlt           - a reference to the input Loadlist instance.
	 **/
	private void setVerifiedGrossMass(EdiPostingContext inEdiPostingContext, LineLoadList inOutLineLoadList,
			LoadlistTransactionDocument.LoadlistTransaction inEdiLdlt) {
		EdiVerifiedGrossMass verifiedGrossMass = inEdiLdlt.getVerifiedGrossMass();
		if (verifiedGrossMass == null) { // happens when verified gross mass is optional in the message.
			return;
		}
		Double vgmWt = ArgoEdiUtils.getEDIVGMWeight(verifiedGrossMass);
		String vgmEntity = verifiedGrossMass.getVgmEntity();
		String vgmWtUnit = verifiedGrossMass.getVerifiedGrossWtUnit();
		// A VGM without a unit is taken to be in kilograms.
		if(ArgoEdiUtils.isEmpty(vgmWtUnit)){
			vgmWtUnit = "kg";
		}
		try {
			// The VGM entity is written only after the weight converts. An unknown unit therefore
			// leaves both the weight and the entity untouched.
			Double grossWt = convertWtToKg(String.valueOf(vgmWt), vgmWtUnit,
						InventoryField.UNIT_GOODS_AND_CTR_WT_KG_VERFIED_GROSS);
			setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_CTR_WT_KG_VERFIED_GROSS, grossWt);
			setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_VGM_ENTITY, vgmEntity);
		} catch (UnitUtils.UnknownUnitException uue) {
			BizViolation violation = BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, null,
					vgmWtUnit, InventoryField.UNIT_GOODS_AND_CTR_WT_KG_VERFIED_GROSS, uue);
			inEdiPostingContext.addViolation(violation);
		}
	}

	/**
	 * Set seal numbers as present in the transaction message.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inLdltTrans       - LDLT transaction xml bean, loaded with actual message data.
	 **/
	private void setSealNumbers(LineLoadList inOutLineLoadList,
								final LoadlistTransactionDocument.LoadlistTransaction inLdltTrans) {

		// Whitespace-only seal numbers become null and are skipped, so blank seal elements never
		// erase stored seals.
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_SEAL_NBR1,
						  StringUtils.trimToNull(inLdltTrans.getSealNbr1()));
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_SEAL_NBR2,
						  StringUtils.trimToNull(inLdltTrans.getSealNbr2()));
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_SEAL_NBR3,
						  StringUtils.trimToNull(inLdltTrans.getSealNbr3()));
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_SEAL_NBR4,
						  StringUtils.trimToNull(inLdltTrans.getSealNbr4()));
	}

	/**
	 * Set special-stow details.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inStowId          - stow id of the {@link SpecialStow} entity.
	 **/
	private void setSpecialStow(LineLoadList inOutLineLoadList, String inStowId) {
		// An empty stow id leaves stow null, and the existing special stow is kept.
		SpecialStow stow = null;
		if (StringUtils.isNotEmpty(inStowId)) {
			stow = SpecialStow.findOrCreateSpecialStow(inStowId);
		}
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_SPECIAL_STOW, stow);
	}

	/**
	 * Set the temperature details on the staged entity.
	 *
	 * @param inEdiPostingContext - a reference to the logging object.
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inTemperature       - edi representation of temperature.
	 **/
	private void setTempDetails(EdiPostingContext inEdiPostingContext, LineLoadList inOutLineLoadList,
								Temperature inTemperature) {

		if (inTemperature == null) { // happens when temperature is optional in the message.
			return;
		}
		// Each temperature limit is converted to Celsius on its own. A bad unit on one limit
		// records a violation but does not stop the other two.
		setOneTemperatureValue(inEdiPostingContext, inOutLineLoadList,
							   inTemperature.getMinTemperature(), inTemperature.getMinTemperatureUnit(),
							   VesselField.LINELL_TEMP_LIMIT_MIN_C);
		setOneTemperatureValue(inEdiPostingContext, inOutLineLoadList,
							   inTemperature.getMaxTemperature(), inTemperature.getMaxTemperatureUnit(),
							   VesselField.LINELL_TEMP_LIMIT_MAX_C);
		setOneTemperatureValue(inEdiPostingContext, inOutLineLoadList,
							   inTemperature.getPreferredTemperature(), inTemperature.getPreferredTemperatureUnit(),
							   VesselField.LINELL_TEMP_REQUIRED_C);
	}

	/**
	 * Set a single value of a temperature field.
	 *
	 * @param inEdiPostingContext - a reference to the logging object.
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inTempValue         - temperature value
	 * @param inTempUnit          - temperature unit
	 * @param inField             - apply the above 2 to this field on the transaction entity.
	 **/
	private void setOneTemperatureValue(EdiPostingContext inEdiPostingContext, LineLoadList inOutLineLoadList,
										String inTempValue, String inTempUnit, MetafieldId inField) {
		try {
			Double temperature = convertTempToCel(inTempValue, inTempUnit, inField);
			setValueIfNotNull(inOutLineLoadList, inField, temperature);
		} catch (UnitUtils.UnknownUnitException uue) {
			// The violation names the offending unit and target field, so a maintainer can tell
			// which of the three limits failed.
			BizViolation bv = BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, null,
												  inTempUnit, inField, uue);
			inEdiPostingContext.addViolation(bv);
		}
	}

	/**
	 * Extract oog values from the edi representation ie {@link Dimension} and set them on the staging entity.
	 *
	 * @param inEdiPostingContext - a reference to the logging object.
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inOogDimensions     - {@link Dimension} object.
	 **/
	private void setOogDetails(EdiPostingContext inEdiPostingContext, LineLoadList inOutLineLoadList,
							   Dimension inOogDimensions) {
		// If the dimensions block is absent, all stored out-of-gauge values are kept.
		if (inOogDimensions == null) {
			return;
		}
		// Each side is handled separately. An unknown unit on one side adds a violation and leaves
		// the other sides to be set normally.
		setOneOogValue(inEdiPostingContext, inOutLineLoadList,
					   inOogDimensions.getBack(), inOogDimensions.getBackUnit(),
					   VesselField.LINELL_OOG_BACK_CM);
		setOneOogValue(inEdiPostingContext, inOutLineLoadList,
					   inOogDimensions.getFront(), inOogDimensions.getFrontUnit(),
					   VesselField.LINELL_OOG_FRONT_CM);
		setOneOogValue(inEdiPostingContext, inOutLineLoadList,
					   inOogDimensions.getTop(), inOogDimensions.getTopUnit(),
					   VesselField.LINELL_OOG_TOP_CM);
		setOneOogValue(inEdiPostingContext, inOutLineLoadList,
					   inOogDimensions.getRight(), inOogDimensions.getRightUnit(),
					   VesselField.LINELL_OOG_RIGHT_CM);
		setOneOogValue(inEdiPostingContext, inOutLineLoadList,
					   inOogDimensions.getLeft(), inOogDimensions.getLeftUnit(),
					   VesselField.LINELL_OOG_LEFT_CM);
	}

	/**
	 * Set a single value for an oog value on the transaction entity.
	 *
	 * @param inEdiPostingContext - a reference to the logging object.
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inOogValue          - oog value
	 * @param inOogUnit           - oog unit
	 * @param inField             - apply the above 2 to this field on the transaction entity.
	 **/
	private void setOneOogValue(EdiPostingContext inEdiPostingContext, LineLoadList inOutLineLoadList, String inOogValue,
								String inOogUnit, MetafieldId inField) {
		try {
			// Lengths are converted to centimetres and then held as a whole number. For example,
			// 1.5 m becomes 150 cm.
			Long oog = doubletoLong(convertTo(inOogValue, inOogUnit, LengthUnitEnum.getEnumList(),
											  LengthUnitEnum.CENTIMETERS, inField));
			setValueIfNotNull(inOutLineLoadList, inField, oog);
		} catch (UnitUtils.UnknownUnitException uue) {
			BizViolation bv = BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, null,
												  inOogUnit, inField, uue);
			inEdiPostingContext.addViolation(bv);
		}
	}

	/**
	 * Set the edi sender info on the staging entity.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inEdiInterchange  - interchange object holding edi sender details.
	 **/
	private void setSenderDetails(LineLoadList inOutLineLoadList, Interchange inEdiInterchange) {
		// A missing interchange leaves the stored sender id in place.
		final String senderId = (inEdiInterchange != null) ? inEdiInterchange.getInterchangeSender() : null;
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_SENDER_ID, senderId);
	}

	/**
	 * Update LoadList entity with hazard information passed through the {@link EdiHazard} list.
	 *
	 * @param inEdiPostingContext - a reference to the logging object.
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inEdiHazards        - a list of {@link EdiHazard} objects, each encapsulating haz data.
	 **/
	private void setHazards(EdiPostingContext inEdiPostingContext,
							LineLoadList inOutLineLoadList, List<EdiHazard> inEdiHazards) {
		// If the message carries no hazard list, the stored hazards are kept. Only a non-empty
		// list replaces them.
		if (inEdiHazards == null || inEdiHazards.isEmpty()) {
			return;
		}
		// The array is sized to the full list, but empty hazards are skipped without taking a
		// slot. Skipped entries therefore leave null slots at the end. For example, three hazards
		// with one empty gives two items and one trailing null.
		ValueObject[] hzItemObjects = new ValueObject[(inEdiHazards.size())];
		int index = 0;
		for (EdiHazard ediHazard : inEdiHazards) {
			if (isEmptyHazard(ediHazard)) {
				continue;
			}
			hzItemObjects[index++] = ediHazard2ValueObject(inEdiPostingContext, ediHazard);
		}
		// The stored hazards are deleted whenever the list is non-empty, even if every entry
		// turned out empty. In that case nothing new is attached.
		deleteExistingHazards(inOutLineLoadList);
		attachNewHazards(inOutLineLoadList, hzItemObjects);
	}

	/**
	 * Attach a new set of hazard items to {@link LineLoadList} instance.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inHazardItems     - array of {@link ValueObject} representation of hazard data.
	 **/
	private void attachNewHazards(LineLoadList inOutLineLoadList, ValueObject[] inHazardItems) {
		// A null first slot means every entry was skipped as empty, so no hazards entity is
		// created.
		if (inHazardItems.length > 0 && inHazardItems[0] != null) {
			Hazards hazards = Hazards.createHazardsEntity();
			hazards.addHazardsHazItemsVao(inHazardItems);
			// The hazards entity is linked back by entity name and gkey, which is why the row must
			// already be saved.
			hazards.attachHazardToEntity("LineLoadList", inOutLineLoadList.getLinellGkey());
			// The new hazards entity replaces the reference to the one deleted just before.
			inOutLineLoadList.setFieldValue(VesselField.LINELL_HAZARDS, hazards);
		}
	}

	/**
	 * Delete any existing hazard entity.
	 *
	 * @param inOutLineLoadList - a modifiable instance of the {@link LineLoadList} entity.
	 **/
	private void deleteExistingHazards(LineLoadList inOutLineLoadList) {
		Hazards existingHazards = inOutLineLoadList.getLinellHazards();
		if (existingHazards != null) {
			// The old hazards entity is removed outright instead of being merged, so the message's
			// hazard list becomes the complete set.
			_hibernateApi.delete(existingHazards);
			inOutLineLoadList.setFieldValue(VesselField.LINELL_HAZARDS, null);
		}
	}

	/**
	 * Set any flex fields as present in the message on the transaction entity.
	 *
	 * @param inOutLineLoadList   - a modifiable instance of the {@link LineLoadList} entity.
	 * @param inEdiPostingContext - a reference to the logging object.
	 * @param inEdiFlexFields     - flex field information as presented in the message.
	 **/
	private void setFlexFields(LineLoadList inOutLineLoadList,
							   EdiPostingContext inEdiPostingContext, EdiFlexFields inEdiFlexFields) {
		// A missing flex block keeps every stored flex field. Within the block, only the fields
		// present are written.
		if (inEdiFlexFields == null) {
			return;
		}
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING01, inEdiFlexFields.getUnitFlexString01());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING02, inEdiFlexFields.getUnitFlexString02());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING03, inEdiFlexFields.getUnitFlexString03());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING04, inEdiFlexFields.getUnitFlexString04());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING05, inEdiFlexFields.getUnitFlexString05());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING06, inEdiFlexFields.getUnitFlexString06());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING07, inEdiFlexFields.getUnitFlexString07());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING08, inEdiFlexFields.getUnitFlexString08());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING09, inEdiFlexFields.getUnitFlexString09());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING10, inEdiFlexFields.getUnitFlexString10());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING11, inEdiFlexFields.getUnitFlexString11());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING12, inEdiFlexFields.getUnitFlexString12());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING13, inEdiFlexFields.getUnitFlexString13());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING14, inEdiFlexFields.getUnitFlexString14());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UNIT_FLEX_STRING15, inEdiFlexFields.getUnitFlexString15());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING01, inEdiFlexFields.getUfvFlexString01());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING02, inEdiFlexFields.getUfvFlexString02());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING03, inEdiFlexFields.getUfvFlexString03());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING04, inEdiFlexFields.getUfvFlexString04());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING05, inEdiFlexFields.getUfvFlexString05());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING06, inEdiFlexFields.getUfvFlexString06());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING07, inEdiFlexFields.getUfvFlexString07());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING08, inEdiFlexFields.getUfvFlexString08());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING09, inEdiFlexFields.getUfvFlexString09());
		setValueIfNotNull(inOutLineLoadList, VesselField.LINELL_UFV_FLEX_STRING10, inEdiFlexFields.getUfvFlexString10());
		// Flex dates go through setDateField, which converts them from the posting context time
		// zone to UTC before storing.
		setDateField(inOutLineLoadList, inEdiPostingContext, VesselField.LINELL_UFV_FLEX_DATE01, inEdiFlexFields.getUfvFlexDate01());
		setDateField(inOutLineLoadList, inEdiPostingContext, VesselField.LINELL_UFV_FLEX_DATE02, inEdiFlexFields.getUfvFlexDate02());
		setDateField(inOutLineLoadList, inEdiPostingContext, VesselField.LINELL_UFV_FLEX_DATE03, inEdiFlexFields.getUfvFlexDate03());
		setDateField(inOutLineLoadList, inEdiPostingContext, VesselField.LINELL_UFV_FLEX_DATE04, inEdiFlexFields.getUfvFlexDate04());
		setDateField(inOutLineLoadList, inEdiPostingContext, VesselField.LINELL_UFV_FLEX_DATE05, inEdiFlexFields.getUfvFlexDate05());
		setDateField(inOutLineLoadList, inEdiPostingContext, VesselField.LINELL_UFV_FLEX_DATE06, inEdiFlexFields.getUfvFlexDate06());
		setDateField(inOutLineLoadList, inEdiPostingContext, VesselField.LINELL_UFV_FLEX_DATE07, inEdiFlexFields.getUfvFlexDate07());
		setDateField(inOutLineLoadList, inEdiPostingContext, VesselField.LINELL_UFV_FLEX_DATE08, inEdiFlexFields.getUfvFlexDate08());
	}

	/**
	 * Set field value if new value is not null.
	 *
	 * @param inOutLineLoadList - instance of {@link LineLoadList} entity.
	 * @param inFieldId        - metafield id referring to a field on the LoadList entity.
	 * @param inValue           - new value.
	 **/
	private void setValueIfNotNull(LineLoadList inOutLineLoadList, MetafieldId inFieldId, Object inValue) {
		// Null means "not supplied" throughout this class. A message can therefore never clear a
		// field through this path.
		if (inValue != null) {
			inOutLineLoadList.setFieldValue(inFieldId, inValue);
		}
	}

	/**
	 * This is specifically for date field where we have to do a local -> utc time conversion
	 * @param inOutLineLoadList
	 * @param inEdiPostingContext
	 * @param inFieldId
	 * @param inValue
	 */
	private void setDateField(LineLoadList inOutLineLoadList, EdiPostingContext inEdiPostingContext, MetafieldId inFieldId, Object inValue){
		// Values that are not Calendar instances, including null, are ignored, and the stored date
		// stays unchanged.
		if(inValue instanceof Calendar){
			// The posting context supplies the local time zone. The same wall-clock time therefore
			// stores different UTC instants for contexts in different zones.
			inOutLineLoadList.setFieldValue(inFieldId, ArgoEdiUtils.convertLocalToUtcDate(inValue, inEdiPostingContext.getTimeZone()));
		}
	}
}
