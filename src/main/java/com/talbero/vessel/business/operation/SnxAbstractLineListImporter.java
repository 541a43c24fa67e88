/*
 * Builds vessel line list import data from XML, turning "hazard" children into a Hazards entity
 * with one HazardItem each and copying groups of attributes (contents, oog, seals, reefer, unit
 * and UFV flex fields) onto a target Entity. The shared parse methods fix the attribute names,
 * while each subclass supplies, through the abstract *MetaFields methods, the map from attribute
 * name to the MetafieldId it stores into. Values go through the inherited setOptional* helpers,
 * and party references are resolved to ScopedBizUnit records by role before being set.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.snx.AbstractSnxEntityImporter;
import com.talbero.argo.business.snx.IPropertyResolver;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.HazardPackingGroupEnum;
import com.talbero.inventory.business.atoms.HazardsNumberTypeEnum;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.imdg.SnxHazardItemPlacardParser;
import com.talbero.inventory.business.units.SnxHazard;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.Nullable;

/**
 * Base for the line list importers
 */
public abstract class SnxAbstractLineListImporter extends AbstractSnxEntityImporter implements SnxLineListBase, SnxHazard {
	/**
	 * Extract routing related hazards
	 * @param inHazardsElement
	 * @return the hazards, or null if the element has no hazard children
	 * @throws BizViolation
	 */
	@Nullable
	protected Hazards extractHazards(Element inHazardsElement) throws BizViolation {
		// Child and attribute lookups below all use the element's own namespace, so hazard
		// children must share the parent's namespace to be found.
		Namespace ns = inHazardsElement.getNamespace();
		List eHazardsList = inHazardsElement.getChildren("hazard", ns);
		// With no hazard children, the method returns null instead of an empty Hazards entity and
		// creates nothing, so callers must handle null.
		if (eHazardsList.isEmpty()) {
			return null;
		}
		Hazards hazards = Hazards.createHazardsEntity();
		// The column size of the package type field is read once, before the loop, and then caps
		// every package type value; it stays 0 when the dictionary has no such metafield.
		int pkgTypeDbSize = 0;
		Metafield pkgTypeField = Roastery.getMetafieldDictionary().findMetafield(InventoryField.HZRDI_PACKAGE_TYPE);
		if (pkgTypeField != null) {
			pkgTypeDbSize = pkgTypeField.getDbSize();
		}
		// Each hazard child adds one HazardItem, in document order.
		for (Object anEHazardsList : eHazardsList) {
			Element eHazard = (Element) anEHazardsList;
			String imdg = eHazard.getAttributeValue("imdg", ns);
			String un = eHazard.getAttributeValue("un", ns);
			// When the attribute is absent, the UN key is the default, so the item is built with
			// the UN number type.
			String hazNbrType = eHazard.getAttributeValue("haz-nbr-type", ns, HazardsNumberTypeEnum.UN.getKey());
			HazardsNumberTypeEnum hazNumberType = HazardsNumberTypeEnum.getEnum(hazNbrType);
			// The item is created from imdg, un and number type first, and the remaining
			// attributes are then set on it.
			HazardItem item = hazards.addHazardItem(imdg, un, hazNumberType);
			setOptionalBooleanProperty(eHazard, "ltd-qty-flag", item, InventoryField.HZRDI_LTD_QTY);
			String packagetype = eHazard.getAttributeValue("package-type", ns);
			// Values over the column size are cut rather than rejected: with a size of 10, a
			// 14-character value keeps its first 10 characters, and the warning logs the cut
			// value.
			if (packagetype != null && packagetype.length() > pkgTypeDbSize) {
				packagetype = packagetype.substring(0, pkgTypeDbSize);
				LOGGER.warn("extractHazards: package type value exceded the maximum length " + pkgTypeDbSize + " for this field " + packagetype);
			}
			// Unlike the optional setters, this always writes the field, so a missing attribute
			// stores null.
			item.setFieldValue(InventoryField.HZRDI_PACKAGE_TYPE, packagetype);
			setOptionalStringProperty(eHazard, "inhalation-zone", item, InventoryField.HZRDI_INHALATION_ZONE);
			setOptionalStringProperty(eHazard, "explosive-class", item, InventoryField.HZRDI_EXPLOSIVE_CLASS);
			setOptionalStringProperty(eHazard, "page-number", item, InventoryField.HZRDI_PAGE_NUMBER);
			setOptionalDoubleProperty(eHazard, "flash-point", item, InventoryField.HZRDI_FLASH_POINT);
			setOptionalStringProperty(eHazard, "tech-name", item, InventoryField.HZRDI_TECH_NAME);
			// The raw haz-nbr-type attribute is also set as a property here, separately from the
			// enum used to create the item above.
			setOptionalProperty(eHazard, "haz-nbr-type", item, InventoryField.HZRDI_NBR_TYPE);
			setOptionalStringProperty(eHazard, "proper-name", item, InventoryField.HZRDI_PROPER_NAME);
			setOptionalStringProperty(eHazard, "ems-nbr", item, InventoryField.HZRDI_E_M_S_NUMBER);
			setOptionalStringProperty(eHazard, "mfag", item, InventoryField.HZRDI_M_F_A_G);
			// Passing the enum class lets the helper convert the attribute text to a
			// HazardPackingGroupEnum value.
			setOptionalProperty(eHazard, "packing-group", item, InventoryField.HZRDI_PACKING_GROUP, HazardPackingGroupEnum.class);
			setOptionalStringProperty(eHazard, "haz-id-upper", item, InventoryField.HZRDI_HAZ_ID_UPPER);
			setOptionalStringProperty(eHazard, "substance-lower", item, InventoryField.HZRDI_SUBSTANCE_LOWER);
			setOptionalDoubleProperty(eHazard, "weight-kg", item, InventoryField.HZRDI_WEIGHT);
			setOptionalStringProperty(eHazard, "planner-ref", item, InventoryField.HZRDI_PLANNER_REF);
			setOptionalLongProperty(eHazard, "quantity", item, InventoryField.HZRDI_QUANTITY);
			setOptionalStringProperty(eHazard, "move-method", item, InventoryField.HZRDI_MOVE_METHOD);
			// Both secondary classes are converted to ImdgClass values in the same way as the
			// packing group.
			setOptionalProperty(eHazard, "secondary-imo-1", item, InventoryField.HZRDI_SECONDARY_I_M_O1, ImdgClass.class);
			setOptionalProperty(eHazard, "secondary-imo-2", item, InventoryField.HZRDI_SECONDARY_I_M_O2, ImdgClass.class);
			setOptionalStringProperty(eHazard, "deck-restrictions", item, InventoryField.HZRDI_DECK_RESTRICTIONS);
			setOptionalBooleanProperty(eHazard, "marine-pollutants", item, InventoryField.HZRDI_MARINE_POLLUTANTS);
			setOptionalStringProperty(eHazard, "dc-lg-ref", item, InventoryField.HZRDI_DC_LG_REF);
			setOptionalStringProperty(eHazard, "emergency-telephone", item, InventoryField.HZRDI_EMERGENCY_TELEPHONE);
			setOptionalStringProperty(eHazard, "ems-response-guide-nbr", item, InventoryField.HZRDI_E_R_G_NUMBER);
			setOptionalStringProperty(eHazard, "notes", item, InventoryField.HZRDI_NOTES);

			// Placards are optional; when present, a new parser adds them to this item.
			Element hazPlacardsElement = getOptionalChildElement(eHazard, "hazard-item-placards");
			if (hazPlacardsElement != null) {
				SnxHazardItemPlacardParser snxHzrdipParser = new SnxHazardItemPlacardParser();
				snxHzrdipParser.parseHazardItemPlacardElement(hazPlacardsElement, item);
			}
		}
		return hazards;
	}

	/**
	 * Parse contents related properties. Derived classes supply the mapping of attribute name to MetafieldId.
	 *
	 * @param inElement
	 * @param inEntity
	 * @throws BizViolation
	 */
	protected void parseContents(Element inElement, Entity inEntity) throws BizViolation {
		// Only bl-nbr, agent1 and agent2 are checked for a null mapping, so a subclass may leave
		// them out; the other keys go to the setters as they are.
		Map<String, MetafieldId> metaFieldMap = contentMetaFields();

		final MetafieldId blNbr = metaFieldMap.get("bl-nbr");
		if (blNbr != null) {
			setOptionalProperty(inElement, "bl-nbr", inEntity, blNbr);
		}

		setOptionalProperty(inElement, "commodity-id", inEntity, metaFieldMap.get("commodity-id"));

		final MetafieldId agent1 = metaFieldMap.get("agent1");
		if (agent1 != null) {
			// Agents are looked up with the AGENT role, so an id known only under another role
			// fails to resolve.
			setScopedBizUnitProperty(inElement, "agent1", inEntity, agent1, BizRoleEnum.AGENT);
		}

		final MetafieldId agent2 = metaFieldMap.get("agent2");
		if (agent2 != null) {
			setScopedBizUnitProperty(inElement, "agent2", inEntity, metaFieldMap.get("agent2"), BizRoleEnum.AGENT);
		}

		// The consignee is resolved under the SHIPPER role, not a consignee-specific role.
		setScopedBizUnitProperty(inElement, "consignee-id", inEntity, metaFieldMap.get("consignee-id"), BizRoleEnum.SHIPPER);
		setOptionalDoubleProperty(inElement, "gross-weight-kg", inEntity, metaFieldMap.get("gross-weight-kg"));
	}

	/**
	 * Parse oog related properties. Derived classes supply the mapping of attribute name to MetafieldId.
	 *
	 * @param inElement
	 * @param inEntity
	 * @throws BizViolation
	 */
	protected void parseOog(Element inElement, Entity inEntity) throws BizViolation {
		// The five oog attributes are read as long values.
		Map<String, MetafieldId> metaFieldMap = oogMetaFields();

		setOptionalLongProperty(inElement, "back-cm", inEntity, metaFieldMap.get("back-cm"));
		setOptionalLongProperty(inElement, "front-cm", inEntity, metaFieldMap.get("front-cm"));
		setOptionalLongProperty(inElement, "left-cm", inEntity, metaFieldMap.get("left-cm"));
		setOptionalLongProperty(inElement, "right-cm", inEntity, metaFieldMap.get("right-cm"));
		setOptionalLongProperty(inElement, "top-cm", inEntity, metaFieldMap.get("top-cm"));
	}

	/**
	 * Parse seal related properties. Derived classes supply the mapping of attribute name to MetafieldId.
	 *
	 * @param inElement
	 * @param inEntity
	 * @throws BizViolation
	 */
	protected void parseSeal(Element inElement, Entity inEntity) throws BizViolation {
		// Four seal attributes are copied as strings through the subclass mapping.
		Map<String, MetafieldId> metaFieldMap = sealMetaFields();

		setOptionalStringProperty(inElement, "seal-1", inEntity, metaFieldMap.get("seal-1"));
		setOptionalStringProperty(inElement, "seal-2", inEntity, metaFieldMap.get("seal-2"));
		setOptionalStringProperty(inElement, "seal-3", inEntity, metaFieldMap.get("seal-3"));
		setOptionalStringProperty(inElement, "seal-4", inEntity, metaFieldMap.get("seal-4"));
	}

	/**
	 * Parse reefer requirement related properties. Derived classes supply the mapping of attribute name to MetafieldId.
	 *
	 * @param inElement
	 * @param inEntity
	 * @throws BizViolation
	 */
	protected void parseReeferReq(Element inElement, Entity inEntity) throws BizViolation {
		// The three temperature attributes are read as double values.
		Map<String, MetafieldId> metaFieldMap = reeferMetaFields();

		setOptionalDoubleProperty(inElement, "temp-reqd-c", inEntity, metaFieldMap.get("temp-reqd-c"));
		setOptionalDoubleProperty(inElement, "temp-min-c", inEntity, metaFieldMap.get("temp-min-c"));
		setOptionalDoubleProperty(inElement, "temp-max-c", inEntity, metaFieldMap.get("temp-max-c"));
	}

	/**
	 * Parse unit flex field related properties. Derived classes supply the mapping of attribute name to MetafieldId.
	 *
	 * @param inElement
	 * @param inEntity
	 * @throws BizViolation
	 */
	protected void parseUnitFlexFields(Element inElement, Entity inEntity) throws BizViolation {
		// Fifteen numbered unit flex attributes are copied as strings, each through its own map
		// entry.
		Map<String, MetafieldId> metaFieldMap = unitFlexFieldMetaFields();
		setOptionalStringProperty(inElement, "unit-flex-1", inEntity, metaFieldMap.get("unit-flex-1"));
		setOptionalStringProperty(inElement, "unit-flex-2", inEntity, metaFieldMap.get("unit-flex-2"));
		setOptionalStringProperty(inElement, "unit-flex-3", inEntity, metaFieldMap.get("unit-flex-3"));
		setOptionalStringProperty(inElement, "unit-flex-4", inEntity, metaFieldMap.get("unit-flex-4"));
		setOptionalStringProperty(inElement, "unit-flex-5", inEntity, metaFieldMap.get("unit-flex-5"));
		setOptionalStringProperty(inElement, "unit-flex-6", inEntity, metaFieldMap.get("unit-flex-6"));
		setOptionalStringProperty(inElement, "unit-flex-7", inEntity, metaFieldMap.get("unit-flex-7"));
		setOptionalStringProperty(inElement, "unit-flex-8", inEntity, metaFieldMap.get("unit-flex-8"));
		setOptionalStringProperty(inElement, "unit-flex-9", inEntity, metaFieldMap.get("unit-flex-9"));
		setOptionalStringProperty(inElement, "unit-flex-10", inEntity, metaFieldMap.get("unit-flex-10"));
		setOptionalStringProperty(inElement, "unit-flex-11", inEntity, metaFieldMap.get("unit-flex-11"));
		setOptionalStringProperty(inElement, "unit-flex-12", inEntity, metaFieldMap.get("unit-flex-12"));
		setOptionalStringProperty(inElement, "unit-flex-13", inEntity, metaFieldMap.get("unit-flex-13"));
		setOptionalStringProperty(inElement, "unit-flex-14", inEntity, metaFieldMap.get("unit-flex-14"));
		setOptionalStringProperty(inElement, "unit-flex-15", inEntity, metaFieldMap.get("unit-flex-15"));
	}

	/**
	 * Parse UFV flex fields related properties. Derived classes supply the mapping of attribute name to MetafieldId.
	 *
	 * @param inElement
	 * @param inEntity
	 * @throws BizViolation
	 */
	protected void parseUfvFlexFields(Element inElement, Entity inEntity) throws BizViolation {
		// Ten UFV flex strings are copied first, then eight flex dates parsed as date values.
		Map<String, MetafieldId> metaFieldMap = ufvFlexFieldMetaFields();
		setOptionalStringProperty(inElement, "ufv-flex-1", inEntity, metaFieldMap.get("ufv-flex-1"));
		setOptionalStringProperty(inElement, "ufv-flex-2", inEntity, metaFieldMap.get("ufv-flex-2"));
		setOptionalStringProperty(inElement, "ufv-flex-3", inEntity, metaFieldMap.get("ufv-flex-3"));
		setOptionalStringProperty(inElement, "ufv-flex-4", inEntity, metaFieldMap.get("ufv-flex-4"));
		setOptionalStringProperty(inElement, "ufv-flex-5", inEntity, metaFieldMap.get("ufv-flex-5"));
		setOptionalStringProperty(inElement, "ufv-flex-6", inEntity, metaFieldMap.get("ufv-flex-6"));
		setOptionalStringProperty(inElement, "ufv-flex-7", inEntity, metaFieldMap.get("ufv-flex-7"));
		setOptionalStringProperty(inElement, "ufv-flex-8", inEntity, metaFieldMap.get("ufv-flex-8"));
		setOptionalStringProperty(inElement, "ufv-flex-9", inEntity, metaFieldMap.get("ufv-flex-9"));
		setOptionalStringProperty(inElement, "ufv-flex-10", inEntity, metaFieldMap.get("ufv-flex-10"));

		setOptionalDateProperty(inElement, "ufv-flex-date-1", inEntity, metaFieldMap.get("ufv-flex-date-1"));
		setOptionalDateProperty(inElement, "ufv-flex-date-2", inEntity, metaFieldMap.get("ufv-flex-date-2"));
		setOptionalDateProperty(inElement, "ufv-flex-date-3", inEntity, metaFieldMap.get("ufv-flex-date-3"));
		setOptionalDateProperty(inElement, "ufv-flex-date-4", inEntity, metaFieldMap.get("ufv-flex-date-4"));
		setOptionalDateProperty(inElement, "ufv-flex-date-5", inEntity, metaFieldMap.get("ufv-flex-date-5"));
		setOptionalDateProperty(inElement, "ufv-flex-date-6", inEntity, metaFieldMap.get("ufv-flex-date-6"));
		setOptionalDateProperty(inElement, "ufv-flex-date-7", inEntity, metaFieldMap.get("ufv-flex-date-7"));
		setOptionalDateProperty(inElement, "ufv-flex-date-8", inEntity, metaFieldMap.get("ufv-flex-date-8"));
	}

	/**
	 * Find specific properties of the sub classes
	 *
	 * @return attribute name to MetafieldId mapping
	 */
	protected abstract Map<String, MetafieldId> oogMetaFields();

	/**
	 * Find specific properties of the sub classes
	 *
	 * @return attribute name to MetafieldId mapping
	 */
	protected abstract Map<String, MetafieldId> contentMetaFields();

	/**
	 * Find specific properties of the sub classes
	 *
	 * @return attribute name to MetafieldId mapping
	 */
	protected abstract Map<String, MetafieldId> sealMetaFields();

	/**
	 * Find specific properties of the sub classes
	 *
	 * @return attribute name to MetafieldId mapping
	 */
	protected abstract Map<String, MetafieldId> reeferMetaFields();

	/**
	 * Find specific properties of the sub classes
	 *
	 * @return attribute name to MetafieldId mapping
	 */
	protected abstract Map<String, MetafieldId> unitFlexFieldMetaFields();

	/**
	 * Find specific properties of the sub classes
	 *
	 * @return attribute name to MetafieldId mapping
	 */
	protected abstract Map<String, MetafieldId> ufvFlexFieldMetaFields();

	/**
	 * The value is set through a resolver, so the attribute text is treated as a business unit id
	 * and replaced by the matching ScopedBizUnit for the given role.
	 */
	protected void setScopedBizUnitProperty(Element inElement, String inAttributeName, Entity inEntity,
											MetafieldId inProperty, final BizRoleEnum inBizRoleEnum) throws BizViolation
	{
		IPropertyResolver scopedBizResolver = new IPropertyResolver() {
			@Override
			public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
				// The lookup uses both the attribute value and the role captured from the
				// enclosing call.
				ScopedBizUnit scopedBizUnit = ScopedBizUnit.findScopedBizUnitProxy(inPropertyValue, inBizRoleEnum);
				if (scopedBizUnit == null) {
					// An id with no unit for that role throws the BizViolation from badReference
					// instead of storing null.
					throw AbstractSnxEntityImporter.badReference(inPropertyName, inPropertyValue);
				}
				return scopedBizUnit;
			}
		};
		setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, scopedBizResolver);
	}

	/**
	 * The only use in the shown code is the package type truncation warning in extractHazards.
	 */
	private static final Logger LOGGER = Logger.getLogger(SnxAbstractLineListImporter.class.getName());
}
