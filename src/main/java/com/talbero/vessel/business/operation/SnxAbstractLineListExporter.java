/*
 * Builds the shared JDOM elements of the line format transaction set, leaving the root and goods
 * elements to subclasses. Hazard data is fetched by loading a Hazards record through Hibernate and
 * turned into nested hazard, placard-list and placard elements. Contents, oog, seals, reefer and
 * the two flex groups are driven by maps from six abstract hooks, each mapping an output attribute
 * name to the metafield that holds its value, and a null map suppresses that whole element. The
 * three *2Str helpers turn enum values into the fixed strings written to the XML, falling back to
 * "???".
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.snx.AbstractSnxXmlExporter;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.HazardItemPlacard;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.Placard;
import com.talbero.inventory.business.units.SnxHazard;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.MultiKeyMap;
import org.jdom.Element;
import org.jdom.Namespace;

/*
* This class should be used by other exporters that need to support the Line Format Transaction Set.  It
* populates the Elements that are defined within the Line Format Transaction Set.  It does not define the root
* element nor the goods element.  The classes that are the subclass of this class should populate those elements.
*
*/
public abstract class SnxAbstractLineListExporter extends AbstractSnxXmlExporter implements SnxLineListBase, SnxHazard {

	/**
	 * Passes the translation map and namespace straight to the base exporter; this class declares
	 * no fields, so it keeps no state of its own.
	 */
	protected SnxAbstractLineListExporter(Map inTranslations, Namespace inNamespace) {
		super(inTranslations, inNamespace);
	}


	/**
	 * append the hazard information for a goods container object
	 */
	protected void appendHazardElements(Element inLoadListElement, Serializable inHazardsGkey) {
		// The hazards wrapper is created and attached before any check, so a null gkey or a null
		// item list still yields an empty hazards element under the load-list element.
		Element hazardsElement = createElement("hazards");
		inLoadListElement.addContent(hazardsElement);
		// Retrieve the Hazards Object.
		if (inHazardsGkey != null) {
			Hazards hazards = (Hazards)HibernateApi.getInstance().load(Hazards.class, inHazardsGkey);
			List hazardList = hazards.getHzrdItems();
			if (hazardList != null) {
				// Items are keyed by IMDG class key plus UN number, so two items sharing both
				// collapse into one and the later one in the list wins; for example, items with
				// class A and UN X, class A and UN X, then class A and UN Y produce two hazard
				// elements, not three. Each item must have an IMDG class, because its key is read
				// without a null check.
				MultiKeyMap hazardMap = new MultiKeyMap();
				for (Object aHazardList : hazardList) {
					HazardItem hazardItem = (HazardItem)aHazardList;
					String key0 = hazardItem.getHzrdiImdgClass().getKey();
					String key1 = hazardItem.getHzrdiUNnum();
					hazardMap.put(key0, key1, hazardItem);
				}

				// Elements are written in the map's iteration order, which need not match the
				// order of the item list.
				for (Object o : hazardMap.values()) {
					HazardItem hazardItem = (HazardItem)o;
					hazardsElement.addContent(createHazardElement(hazardItem));
				}
			}
		}
	}

	/** Creates the HazardItem element.
	 */
	private Element createHazardElement(HazardItem inHazardItem) {
		Element itemElem = createElement("hazard");
		// The IMDG class is written as a required attribute, unlike every other field here, which
		// is skipped when absent.
		itemElem.setAttribute("imdg", inHazardItem.getHzrdiImdgClass().getKey());
		// JDOM keeps attributes in insertion order, so the attribute order in the output follows
		// the order of these calls.
		setOptionalAttribute(itemElem, "un", inHazardItem.getHzrdiUNnum());
		setOptionalAttribute(itemElem, "haz-nbr-type", inHazardItem.getHzrdiNbrType());
		setOptionalAttribute(itemElem, "ltd-qty-flag", inHazardItem.getHzrdiLtdQty());
		setOptionalAttribute(itemElem, "package-type", inHazardItem.getHzrdiPackageType());
		setOptionalAttribute(itemElem, "inhalation-zone", inHazardItem.getHzrdiInhalationZone());
		setOptionalAttribute(itemElem, "explosive-class", inHazardItem.getHzrdiExplosiveClass());
		setOptionalAttribute(itemElem, "page-number", inHazardItem.getHzrdiPageNumber());
		setOptionalAttribute(itemElem, "flash-point", inHazardItem.getHzrdiFlashPoint());
		setOptionalAttribute(itemElem, "tech-name", inHazardItem.getHzrdiTechName());
		setOptionalAttribute(itemElem, "proper-name", inHazardItem.getHzrdiProperName());
		setOptionalAttribute(itemElem, "ems-nbr", inHazardItem.getHzrdiEMSNumber());
		setOptionalAttribute(itemElem, "mfag", inHazardItem.getHzrdiMFAG());
		setOptionalAttribute(itemElem, "packing-group", inHazardItem.getHzrdiPackingGroup());
		setOptionalAttribute(itemElem, "haz-id-upper", inHazardItem.getHzrdiHazIdUpper());
		setOptionalAttribute(itemElem, "substance-lower", inHazardItem.getHzrdiSubstanceLower());
		setOptionalAttribute(itemElem, "weight-kg", inHazardItem.getHzrdiWeight());
		setOptionalAttribute(itemElem, "planner-ref", inHazardItem.getHzrdiPlannerRef());
		setOptionalAttribute(itemElem, "quantity", inHazardItem.getHzrdiQuantity());
		setOptionalAttribute(itemElem, "move-method", inHazardItem.getHzrdiMoveMethod());
		setOptionalAttribute(itemElem, "secondary-imo-1", inHazardItem.getHzrdiSecondaryIMO1());
		setOptionalAttribute(itemElem, "secondary-imo-2", inHazardItem.getHzrdiSecondaryIMO2());
		setOptionalAttribute(itemElem, "deck-restrictions", inHazardItem.getHzrdiDeckRestrictions());
		setOptionalAttribute(itemElem, "marine-pollutants", inHazardItem.getHzrdiMarinePollutants());
		setOptionalAttribute(itemElem, "dc-lg-ref", inHazardItem.getHzrdiDcLgRef());
		setOptionalAttribute(itemElem, "emergency-telephone", inHazardItem.getHzrdiEmergencyTelephone());
		setOptionalAttribute(itemElem, "ems-response-guide-nbr", inHazardItem.getHzrdiERGNumber());
		// Placards go in as a child only after all attributes are set, and that call always adds a
		// hazard-item-placards wrapper, even for an item with no placards.
		appendHazardPlacardsElement(itemElem, inHazardItem);
		return itemElem;
	}


	private void appendHazardPlacardsElement(Element inHzrdElement, HazardItem inHazardItem) {
		// The wrapper is attached before the null check, so a null placard set leaves an empty
		// hazard-item-placards element under the hazard.
		Element hazPlacardsElement = createElement("hazard-item-placards");
		inHzrdElement.addContent(hazPlacardsElement);
		Set hzrdiPlacardSet = inHazardItem.getHzrdiPlacardSet();
		if (hzrdiPlacardSet == null) {
			return;
		}

		for (Object o : hzrdiPlacardSet) {
			HazardItemPlacard hazardItemPlacard = (HazardItemPlacard)o;
			Element hazPlacardElement = createElement("hazard-item-placard");
			hazPlacardsElement.addContent(hazPlacardElement);
			setOptionalAttribute(hazPlacardElement, "description", hazardItemPlacard.getHzrdipDescription());
			Placard placard = hazardItemPlacard.getHzrdipPlacard();
			// A placard entry whose Placard is null still gets its hazard-item-placard element
			// with the optional description, but no placard child.
			if (placard != null) {
				Element placardElement = createElement("placard");
				hazPlacardElement.addContent(placardElement);
				// placard-text goes through setAttribute, not the optional variant used for the
				// description above.
				setAttribute(placardElement, "placard-text", placard.getPlacardText());
			}
		}
	}


	/**
	 * Adds a carrier element whose id and facility come from the given metafields, whose mode
	 * comes from the location-type enum and whose direction is the caller's string. Whether the
	 * property read through inCvIdField is present decides whether the element is written at all.
	 */
	protected void appendCarrierElement(Element inElement,
	                                    String inDirection, MetafieldId inCvIdField,
	                                    LocTypeEnum inLocTypeEnum, MetafieldId inFcyId) {
		// No carrier element without a carrier id
		if (getProperty(inCvIdField) == null) {
			return;
		}
		Element carrierElement = createElement("carrier");
		setAttribute(carrierElement, "direction", inDirection);
		setAttributeFromField(carrierElement, "id", inCvIdField);
		setAttribute(carrierElement, "mode", inLocTypeEnum);
		setAttributeFromField(carrierElement, "facility", inFcyId);
		// The carrier is attached only after its attributes are set, and the early return happens
		// before it is created, so a missing id leaves the parent untouched.
		inElement.addContent(carrierElement);
	}


	/**
	 * Each of these six hooks returns a map from output attribute name to the metafield that
	 * supplies it. The keys must match the literal names looked up by the append methods below,
	 * since any other key is never read and a missing key yields a null metafield. Returning null
	 * drops the corresponding element altogether.
	 */
	protected abstract Map<String, MetafieldId> oogMetaFields();

	protected abstract Map<String, MetafieldId> contentMetaFields();

	protected abstract Map<String, MetafieldId> sealMetaFields();

	protected abstract Map<String, MetafieldId> reeferMetaFields();

	protected abstract Map<String, MetafieldId> unitFlexFieldMetaFields();

	protected abstract Map<String, MetafieldId> ufvFlexFieldMetaFields();

	/**
	 * Unlike the other map-driven elements, contents checks bl-nbr, agent1 and agent2 for null
	 * first. Commodity-id, consignee-id and gross-weight-kg are passed on even when the map has no
	 * entry for them, which hands null to setOptionalAttributeFromField.
	 */
	protected void appendContentsElement(Element inElement) {
		// All attributes are OPTIONAL
		Map<String, MetafieldId> metaFieldMap = contentMetaFields();
		// Do we have fields to report on?
		if (metaFieldMap == null) {
			return;
		}
		// Only a null map skips the element; an empty map still adds a contents element to the
		// parent.
		Element contentsElement = createElement("contents");
		MetafieldId blNbr = metaFieldMap.get("bl-nbr");
		if (blNbr != null) {
			setOptionalAttributeFromField(contentsElement, "bl-nbr", blNbr);
		}
		MetafieldId agent1 = metaFieldMap.get("agent1");
		MetafieldId agent2 = metaFieldMap.get("agent2");
		if (agent1 != null) {
			setOptionalAttributeFromField(contentsElement, "agent1", agent1);
		}
		if (agent2 != null) {
			setOptionalAttributeFromField(contentsElement, "agent2", agent2);
		}
		setOptionalAttributeFromField(contentsElement, "commodity-id", metaFieldMap.get("commodity-id"));
		setOptionalAttributeFromField(contentsElement, "consignee-id", metaFieldMap.get("consignee-id"));
		setOptionalAttributeFromField(contentsElement, "gross-weight-kg", metaFieldMap.get("gross-weight-kg"));
		inElement.addContent(contentsElement);
	}


	/**
	 * Writes the five extents back, front, left, right and top in that order, each read from the
	 * map entry of the same name.
	 */
	protected void appendOogElement(Element inElement) {
		// All attributes are OPTIONAL
		Map<String, MetafieldId> metaFieldMap = oogMetaFields();
		// Do we have fields to report on?
		if (metaFieldMap == null) {
			return;
		}
		Element oogElement = createElement("oog");
		setOptionalAttributeFromField(oogElement, "back-cm", metaFieldMap.get("back-cm"));
		setOptionalAttributeFromField(oogElement, "front-cm", metaFieldMap.get("front-cm"));
		setOptionalAttributeFromField(oogElement, "left-cm", metaFieldMap.get("left-cm"));
		setOptionalAttributeFromField(oogElement, "right-cm", metaFieldMap.get("right-cm"));
		setOptionalAttributeFromField(oogElement, "top-cm", metaFieldMap.get("top-cm"));
		inElement.addContent(oogElement);
	}


	/**
	 * The element is named seals while the keys run from seal-1 to seal-4; an entry such as seal-5
	 * is never read.
	 */
	protected void appendSealElement(Element inElement) {
		// All attributes are OPTIONAL
		Map<String, MetafieldId> metaFieldMap = sealMetaFields();
		// Do we have fields to report on?
		if (metaFieldMap == null) {
			return;
		}
		Element sealElement = createElement("seals");
		setOptionalAttributeFromField(sealElement, "seal-1", metaFieldMap.get("seal-1"));
		setOptionalAttributeFromField(sealElement, "seal-2", metaFieldMap.get("seal-2"));
		setOptionalAttributeFromField(sealElement, "seal-3", metaFieldMap.get("seal-3"));
		setOptionalAttributeFromField(sealElement, "seal-4", metaFieldMap.get("seal-4"));
		inElement.addContent(sealElement);
	}

	/**
	 * Copies only the three temperature keys temp-reqd-c, temp-min-c and temp-max-c, in that
	 * order, into a reefer element.
	 */
	protected void appendReeferRequirements(Element inElement) {
		// All attributes are OPTIONAL
		Map<String, MetafieldId> metaFieldMap = reeferMetaFields();
		// Do we have fields to report on?
		if (metaFieldMap == null) {
			return;
		}
		Element reeferElement = createElement("reefer");
		setOptionalAttributeFromField(reeferElement, "temp-reqd-c", metaFieldMap.get("temp-reqd-c"));
		setOptionalAttributeFromField(reeferElement, "temp-min-c", metaFieldMap.get("temp-min-c"));
		setOptionalAttributeFromField(reeferElement, "temp-max-c", metaFieldMap.get("temp-max-c"));
		inElement.addContent(reeferElement);
	}

	/**
	 * Covers keys unit-flex-1 through unit-flex-15; any higher-numbered key in the map is not
	 * read.
	 */
	protected void appendUnitFlexFieldsElement(Element inElement) {
		// All attributes are OPTIONAL
		Map<String, MetafieldId> metaFieldMap = unitFlexFieldMetaFields();
		// Do we have fields to report on?
		if (metaFieldMap == null) {
			return;
		}
		Element unitFlexElement = createElement("unit-flex");

		setOptionalAttributeFromField(unitFlexElement, "unit-flex-1", metaFieldMap.get("unit-flex-1"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-2", metaFieldMap.get("unit-flex-2"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-3", metaFieldMap.get("unit-flex-3"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-4", metaFieldMap.get("unit-flex-4"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-5", metaFieldMap.get("unit-flex-5"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-6", metaFieldMap.get("unit-flex-6"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-7", metaFieldMap.get("unit-flex-7"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-8", metaFieldMap.get("unit-flex-8"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-9", metaFieldMap.get("unit-flex-9"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-10", metaFieldMap.get("unit-flex-10"));

		setOptionalAttributeFromField(unitFlexElement, "unit-flex-11", metaFieldMap.get("unit-flex-11"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-12", metaFieldMap.get("unit-flex-12"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-13", metaFieldMap.get("unit-flex-13"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-14", metaFieldMap.get("unit-flex-14"));
		setOptionalAttributeFromField(unitFlexElement, "unit-flex-15", metaFieldMap.get("unit-flex-15"));

		inElement.addContent(unitFlexElement);
	}


	/**
	 * Covers ten plain keys, ufv-flex-1 to ufv-flex-10, followed by eight date keys,
	 * ufv-flex-date-1 to ufv-flex-date-8, written in that order.
	 */
	protected void appendUfvFlexFieldsElement(Element inElement) {
		// All attributes are OPTIONAL
		Map<String, MetafieldId> metaFieldMap = ufvFlexFieldMetaFields();
		// Do we have fields to report on?
		if (metaFieldMap == null) {
			return;
		}
		Element ufvFlexElement = createElement("ufv-flex");
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-1", metaFieldMap.get("ufv-flex-1"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-2", metaFieldMap.get("ufv-flex-2"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-3", metaFieldMap.get("ufv-flex-3"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-4", metaFieldMap.get("ufv-flex-4"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-5", metaFieldMap.get("ufv-flex-5"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-6", metaFieldMap.get("ufv-flex-6"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-7", metaFieldMap.get("ufv-flex-7"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-8", metaFieldMap.get("ufv-flex-8"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-9", metaFieldMap.get("ufv-flex-9"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-10", metaFieldMap.get("ufv-flex-10"));

		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-date-1", metaFieldMap.get("ufv-flex-date-1"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-date-2", metaFieldMap.get("ufv-flex-date-2"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-date-3", metaFieldMap.get("ufv-flex-date-3"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-date-4", metaFieldMap.get("ufv-flex-date-4"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-date-5", metaFieldMap.get("ufv-flex-date-5"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-date-6", metaFieldMap.get("ufv-flex-date-6"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-date-7", metaFieldMap.get("ufv-flex-date-7"));
		setOptionalAttributeFromField(ufvFlexElement, "ufv-flex-date-8", metaFieldMap.get("ufv-flex-date-8"));

		inElement.addContent(ufvFlexElement);
	}

	/**
	 * Takes Object rather than the enum and calls equals on each constant, so a null or a value of
	 * another type falls through to "???" instead of throwing. For example,
	 * UnitCategoryEnum.EXPORT gives "EXPORT" and a plain String "EXPORT" gives "???".
	 */
	protected String category2Str(Object inCategoryEnum) {
		if (UnitCategoryEnum.IMPORT.equals(inCategoryEnum)) {
			return "IMPORT";
		} else if (UnitCategoryEnum.EXPORT.equals(inCategoryEnum)) {
			return "EXPORT";
		} else if (UnitCategoryEnum.TRANSSHIP.equals(inCategoryEnum)) {
			return "TRANSSHIP";
		} else if (UnitCategoryEnum.THROUGH.equals(inCategoryEnum)) {
			return "THROUGH";
		} else if (UnitCategoryEnum.STORAGE.equals(inCategoryEnum)) {
			return "STORAGE";
		} else if (UnitCategoryEnum.DOMESTIC.equals(inCategoryEnum)) {
			return "DOMESTIC";
		} else {
			return "???";
		}
	}


	/**
	 * Compares by identity against three action codes: O gives ORIGINAL, R gives REVOKE and U
	 * gives UPDATE, while null or any other code gives "???".
	 */
	protected String actionCode2Str(EdiActionCodeEnum inActionCodeEnum) {
		if (EdiActionCodeEnum.O == inActionCodeEnum) {
			return "ORIGINAL";
		} else if (EdiActionCodeEnum.R == inActionCodeEnum) {
			return "REVOKE";
		} else if (EdiActionCodeEnum.U == inActionCodeEnum) {
			return "UPDATE";
		} else {
			return "???";
		}
	}


	/**
	 * Returns the constant's own short name for FCL, MTY, LCL and BBK, and "???" for null or any
	 * other freight kind.
	 */
	protected String freightKind2Str(FreightKindEnum inFreightKindEnum) {
		if (FreightKindEnum.FCL == inFreightKindEnum) {
			return "FCL";
		} else if (FreightKindEnum.MTY == inFreightKindEnum) {
			return "MTY";
		} else if (FreightKindEnum.LCL == inFreightKindEnum) {
			return "LCL";
		} else if (FreightKindEnum.BBK == inFreightKindEnum) {
			return "BBK";
		} else {
			return "???";
		}
	}

}
