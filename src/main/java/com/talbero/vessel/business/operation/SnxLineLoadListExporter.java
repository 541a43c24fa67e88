/*
 * Turns each line load list row into a "line-load-list" XML element. createScalarQuery names the
 * columns to fetch, including compound fields that reach through references such as the vessel
 * visit, complex or line operator. createOneEntityElement reads those values with getProperty to
 * set attributes and append child elements. The protected map methods pair XML names with the
 * contents, seal, reefer, out-of-gauge and flex-field columns, and the inherited append helpers
 * take their fields from them. Every field read while building an element, or listed in one of the
 * maps, also appears in the query, so a new field has to be added in both places.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.inventory.InventoryField;
import com.talbero.vessel.VesselField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

public class SnxLineLoadListExporter extends SnxAbstractLineListExporter implements SnxLineLoadListBase {

	/**
	 * Passes null for both base-class constructor arguments and sets up nothing else.
	 */
	public SnxLineLoadListExporter() {
		super(null,null);
	}

	/**
	 * Queries the LineLoadList entity. The list matches what createOneEntityElement and the five
	 * map methods read, one entry each. IB_CV_FCY is absent because only its compound IB_CV_FCY_ID
	 * is read.
	 */
	@Override
	protected DomainQuery createScalarQuery() {
		//noinspection ConstantConditions
		DomainQuery dq = QueryUtils.createDomainQuery("LineLoadList")
				.addDqField(VesselField.LINELL_ACTION_CODE)
				.addDqField(LINE_ID)
				.addDqField(VesselField.LINELL_SENDER_ID)
				.addDqField(IB_CV_ID)
				.addDqField(CPX_ID)
				.addDqField(VesselField.LINELL_CTR_ID)
				.addDqField(EQTYP_ID)
				.addDqField(VesselField.LINELL_CTR_CATEGORY)
                .addDqField(VesselField.LINELL_CTR_FREIGHT_KIND)
				.addDqField(VesselField.LINELL_ORDER_NBR)
				.addDqField(POL_ID)
				.addDqField(IB_CV_FCY_ID)
				.addDqField(POD_ID)
				.addDqField(COMMODITY_ID)
				.addDqField(VesselField.LINELL_CTR_GROSS_WEIGHT_KG)
				.addDqField(CONSIGNEE_ID)
				.addDqField(HAZARDS_GKEY)
				.addDqField(CTR_OPTR_ID)
				.addDqField(SPL_STOW_ID)
				.addDqField(VesselField.LINELL_SEAL_NBR1)
				.addDqField(VesselField.LINELL_SEAL_NBR2)
				.addDqField(VesselField.LINELL_SEAL_NBR3)
				.addDqField(VesselField.LINELL_SEAL_NBR4)
				.addDqField(VesselField.LINELL_TEMP_REQUIRED_C)
				.addDqField(VesselField.LINELL_TEMP_LIMIT_MIN_C)
				.addDqField(VesselField.LINELL_TEMP_LIMIT_MAX_C)
				.addDqField(VesselField.LINELL_OOG_BACK_CM)
				.addDqField(VesselField.LINELL_OOG_FRONT_CM)
				.addDqField(VesselField.LINELL_OOG_LEFT_CM)
				.addDqField(VesselField.LINELL_OOG_RIGHT_CM)
				.addDqField(VesselField.LINELL_OOG_TOP_CM)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING01)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING02)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING03)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING04)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING05)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING06)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING07)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING08)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING09)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING10)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING11)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING12)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING13)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING14)
				.addDqField(VesselField.LINELL_UNIT_FLEX_STRING15)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING01)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING02)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING03)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING04)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING05)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING06)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING07)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING08)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING09)
				.addDqField(VesselField.LINELL_UFV_FLEX_STRING10)
				.addDqField(VesselField.LINELL_UFV_FLEX_DATE01)
				.addDqField(VesselField.LINELL_UFV_FLEX_DATE02)
				.addDqField(VesselField.LINELL_UFV_FLEX_DATE03)
				.addDqField(VesselField.LINELL_UFV_FLEX_DATE04)
				.addDqField(VesselField.LINELL_UFV_FLEX_DATE05)
				.addDqField(VesselField.LINELL_UFV_FLEX_DATE06)
				.addDqField(VesselField.LINELL_UFV_FLEX_DATE07)
				.addDqField(VesselField.LINELL_UFV_FLEX_DATE08)
				.setFullLeftOuterJoin(true)
		;
		return dq;
	}

	/**
	 * Builds the element for the current row. Child elements are appended in this order: routing,
	 * hazards when present, contents, seals, reefer, out-of-gauge, unit flex and visit flex. JDOM
	 * keeps children in the order they are added, so moving a call reorders the output.
	 */
	@Override
	protected Element createOneEntityElement() {
        Element lineLoadListElement = createElement("line-load-list");
        // The action code is cast to EdiActionCodeEnum before conversion. A null value passes the
        // cast and reaches actionCode2Str as null.
        setOptionalAttribute(lineLoadListElement,"action", actionCode2Str((EdiActionCodeEnum)getProperty(VesselField.LINELL_ACTION_CODE)));
        setOptionalAttributeFromField(lineLoadListElement,"line-id",LINE_ID);
        setOptionalAttributeFromField(lineLoadListElement,"sender-id",VesselField.LINELL_SENDER_ID);

        // Routing is the first child added, and it carries the load and discharge points and the
        // inbound carrier.
        appendRoutingElement(lineLoadListElement);
        // complex-id and unit-id use setAttributeFromField, while every other attribute here uses
        // the optional variant.
        setAttributeFromField(lineLoadListElement,"complex-id",CPX_ID);
        setAttributeFromField(lineLoadListElement,"unit-id", VesselField.LINELL_CTR_ID);

        setOptionalAttributeFromField(lineLoadListElement,"eq-type-id", EQTYP_ID);
        // Category goes to category2Str without a cast, unlike the action code and freight kind,
        // which are cast to their enum types first.
        setOptionalAttribute(lineLoadListElement,"category", category2Str(getProperty(VesselField.LINELL_CTR_CATEGORY)));
        setOptionalAttribute(lineLoadListElement,"freight-kind", freightKind2Str((FreightKindEnum)getProperty(VesselField.LINELL_CTR_FREIGHT_KIND)));
        setOptionalAttributeFromField(lineLoadListElement,"order-nbr", VesselField.LINELL_ORDER_NBR);

		// The hazards gkey comes through the HAZARDS_GKEY compound field. A null value means the
		// row has no linked hazards, and then no hazard elements are appended.
		Serializable hazardsGKey = (Serializable) getProperty(HAZARDS_GKEY);
		if (hazardsGKey != null) {
			appendHazardElements(lineLoadListElement,hazardsGKey);
		}
        setOptionalAttributeFromField(lineLoadListElement,"ctr-operator-id", CTR_OPTR_ID);
        setOptionalAttributeFromField(lineLoadListElement,"special-stow-id", SPL_STOW_ID);

		// Each of these helpers reads its columns from the matching map method below, for example
		// appendSealElement from sealMetaFields.
		appendContentsElement(lineLoadListElement);
		appendSealElement(lineLoadListElement);
		appendReeferRequirements(lineLoadListElement);
		appendOogElement(lineLoadListElement);
		appendUnitFlexFieldsElement(lineLoadListElement);
		appendUfvFlexFieldsElement(lineLoadListElement);
		return lineLoadListElement;
	}

	/**
	 * Compound field from the line operator reference to its BZU_ID. CONSIGNEE_ID and CTR_OPTR_ID
	 * reach the same BZU_ID from other references.
	 */
	private static final MetafieldId LINE_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_LINE_OPERATOR, ArgoRefField.BZU_ID);

	private void appendRoutingElement(Element inElement) {
		Element routingElement = createElement("routing");
		setOptionalAttributeFromField(routingElement,"pol", POL_ID);
		setOptionalAttributeFromField(routingElement,"pod", POD_ID);
		// Only an inbound carrier is written, labelled "IB" and typed as a vessel location, with
		// IB_CV_FCY_ID as the final argument.
		appendCarrierElement(routingElement,"IB",IB_CV_ID, LocTypeEnum.VESSEL, IB_CV_FCY_ID);
		inElement.addContent(routingElement);
	}

	/**
	 * Both IB_CV_ID and IB_CV_FCY start from the vessel visit reference and end at different
	 * carrier visit fields.
	 */
	private static final MetafieldId IB_CV_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_VESSEL_VISIT,ArgoField.CV_ID);

	/**
	 * Must stay declared above IB_CV_FCY_ID, which is built from it. Static fields initialise in
	 * declaration order, and using the simple name before this declaration is an illegal forward
	 * reference.
	 */
	private static final MetafieldId IB_CV_FCY = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_VESSEL_VISIT, ArgoField.CV_FACILITY);

	/**
	 * Two-level compound that goes from the vessel visit to its facility and then to the facility
	 * ID. It is passed into the routing element, not used as an attribute by itself.
	 */
	private static final MetafieldId IB_CV_FCY_ID = MetafieldIdFactory.getCompoundMetafieldId(IB_CV_FCY, ArgoField.FCY_ID);

	private static final MetafieldId CPX_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_COMPLEX, ArgoField.CPX_ID);

	private static final MetafieldId EQTYP_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_CTR_EQUIP_TYPE, ArgoRefField.EQTYP_ID);

    private static final MetafieldId POL_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_P_O_L, ArgoRefField.POINT_ID);

	private static final MetafieldId POD_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_P_O_D, ArgoRefField.POINT_ID);

	private static final MetafieldId COMMODITY_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_COMMODITY, ArgoRefField.CMDY_ID);

	private static final MetafieldId CONSIGNEE_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_CONSIGNEE_BZU, ArgoRefField.BZU_ID);

	/**
	 * Ends at the hazards gkey, not at a readable ID. The element builder hands the value to
	 * appendHazardElements instead of writing it as an attribute.
	 */
	private static final MetafieldId HAZARDS_GKEY = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_HAZARDS, InventoryField.HZRD_GKEY);

    private static final MetafieldId CTR_OPTR_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_CTR_OPERATOR,ArgoRefField.BZU_ID);

    private static final MetafieldId SPL_STOW_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_SPECIAL_STOW,ArgoRefField.STW_ID);


	/**
	 * Each call returns a new HashMap that maps the five out-of-gauge XML names to their
	 * centimetre columns. A HashMap keeps no insertion order, so the order of these put calls does
	 * not fix any order of the entries.
	 */
	@Override
	protected Map<String, MetafieldId> oogMetaFields() {
		Map<String,MetafieldId> metaFieldMap = new HashMap<String,MetafieldId>();
		metaFieldMap.put("back-cm",VesselField.LINELL_OOG_BACK_CM);
		metaFieldMap.put("front-cm", VesselField.LINELL_OOG_FRONT_CM);
		metaFieldMap.put("left-cm", VesselField.LINELL_OOG_LEFT_CM);
		metaFieldMap.put("right-cm", VesselField.LINELL_OOG_RIGHT_CM);
		metaFieldMap.put("top-cm", VesselField.LINELL_OOG_TOP_CM);
		return metaFieldMap;
	}

	/**
	 * Mixes two compound reference IDs, commodity and consignee, with the plain gross-weight
	 * column.
	 */
	@Override
	protected Map<String, MetafieldId> contentMetaFields() {
		Map<String,MetafieldId> metaFieldMap = new HashMap<String,MetafieldId>();
		metaFieldMap.put("commodity-id", COMMODITY_ID);
		metaFieldMap.put("consignee-id",CONSIGNEE_ID);
		metaFieldMap.put("gross-weight-kg", VesselField.LINELL_CTR_GROSS_WEIGHT_KG);
		return metaFieldMap;
	}

	/**
	 * Seal numbers 1 to 4 map one-to-one to seal-1 through seal-4.
	 */
	@Override
	protected Map<String, MetafieldId> sealMetaFields() {
		Map<String,MetafieldId> metaFieldMap = new HashMap<String,MetafieldId>();
		metaFieldMap.put("seal-1",VesselField.LINELL_SEAL_NBR1);
		metaFieldMap.put("seal-2",VesselField.LINELL_SEAL_NBR2);
		metaFieldMap.put("seal-3",VesselField.LINELL_SEAL_NBR3);
		metaFieldMap.put("seal-4",VesselField.LINELL_SEAL_NBR4);
		return metaFieldMap;
	}

	/**
	 * The three Celsius temperature columns used for reefer requirements: the required temperature
	 * and the lower and upper limits.
	 */
	@Override
	protected Map<String, MetafieldId> reeferMetaFields() {
		Map<String,MetafieldId> metaFieldMap = new HashMap<String,MetafieldId>();
		metaFieldMap.put("temp-reqd-c",VesselField.LINELL_TEMP_REQUIRED_C);
		metaFieldMap.put("temp-min-c",VesselField.LINELL_TEMP_LIMIT_MIN_C);
		metaFieldMap.put("temp-max-c",VesselField.LINELL_TEMP_LIMIT_MAX_C);
		return metaFieldMap;
	}

	/**
	 * Keys drop the leading zero that the field names carry. For example, unit-flex-1 maps to
	 * LINELL_UNIT_FLEX_STRING01 and unit-flex-15 maps to LINELL_UNIT_FLEX_STRING15.
	 */
	@Override
	protected Map<String, MetafieldId> unitFlexFieldMetaFields() {
		Map<String,MetafieldId> metaFieldMap = new HashMap<String,MetafieldId>();
		metaFieldMap.put("unit-flex-1",VesselField.LINELL_UNIT_FLEX_STRING01);
		metaFieldMap.put("unit-flex-2",VesselField.LINELL_UNIT_FLEX_STRING02);
		metaFieldMap.put("unit-flex-3",VesselField.LINELL_UNIT_FLEX_STRING03);
		metaFieldMap.put("unit-flex-4",VesselField.LINELL_UNIT_FLEX_STRING04);
		metaFieldMap.put("unit-flex-5",VesselField.LINELL_UNIT_FLEX_STRING05);
		metaFieldMap.put("unit-flex-6",VesselField.LINELL_UNIT_FLEX_STRING06);
		metaFieldMap.put("unit-flex-7",VesselField.LINELL_UNIT_FLEX_STRING07);
		metaFieldMap.put("unit-flex-8",VesselField.LINELL_UNIT_FLEX_STRING08);
		metaFieldMap.put("unit-flex-9",VesselField.LINELL_UNIT_FLEX_STRING09);
		metaFieldMap.put("unit-flex-10",VesselField.LINELL_UNIT_FLEX_STRING10);
		metaFieldMap.put("unit-flex-11",VesselField.LINELL_UNIT_FLEX_STRING11);
		metaFieldMap.put("unit-flex-12",VesselField.LINELL_UNIT_FLEX_STRING12);
		metaFieldMap.put("unit-flex-13",VesselField.LINELL_UNIT_FLEX_STRING13);
		metaFieldMap.put("unit-flex-14",VesselField.LINELL_UNIT_FLEX_STRING14);
		metaFieldMap.put("unit-flex-15",VesselField.LINELL_UNIT_FLEX_STRING15);
		return metaFieldMap;
	}

	/**
	 * One map holds 18 entries: ten string flex fields and eight date flex fields. The dates are
	 * told apart by the ufv-flex-date- prefix, so ufv-flex-1 and ufv-flex-date-1 are separate
	 * keys.
	 */
	@Override
	protected Map<String, MetafieldId> ufvFlexFieldMetaFields() {
		Map<String,MetafieldId> metaFieldMap = new HashMap<String,MetafieldId>();
		metaFieldMap.put("ufv-flex-1",VesselField.LINELL_UFV_FLEX_STRING01);
		metaFieldMap.put("ufv-flex-2",VesselField.LINELL_UFV_FLEX_STRING02);
		metaFieldMap.put("ufv-flex-3",VesselField.LINELL_UFV_FLEX_STRING03);
		metaFieldMap.put("ufv-flex-4",VesselField.LINELL_UFV_FLEX_STRING04);
		metaFieldMap.put("ufv-flex-5",VesselField.LINELL_UFV_FLEX_STRING05);
		metaFieldMap.put("ufv-flex-6",VesselField.LINELL_UFV_FLEX_STRING06);
		metaFieldMap.put("ufv-flex-7",VesselField.LINELL_UFV_FLEX_STRING07);
		metaFieldMap.put("ufv-flex-8",VesselField.LINELL_UFV_FLEX_STRING08);
		metaFieldMap.put("ufv-flex-9",VesselField.LINELL_UFV_FLEX_STRING09);
		metaFieldMap.put("ufv-flex-10",VesselField.LINELL_UFV_FLEX_STRING10);
		// The date keys restart at 1, so ufv-flex-date-1 maps to LINELL_UFV_FLEX_DATE01, not to an
		// eleventh string field.
		metaFieldMap.put("ufv-flex-date-1",VesselField.LINELL_UFV_FLEX_DATE01);
		metaFieldMap.put("ufv-flex-date-2",VesselField.LINELL_UFV_FLEX_DATE02);
		metaFieldMap.put("ufv-flex-date-3",VesselField.LINELL_UFV_FLEX_DATE03);
		metaFieldMap.put("ufv-flex-date-4",VesselField.LINELL_UFV_FLEX_DATE04);
		metaFieldMap.put("ufv-flex-date-5",VesselField.LINELL_UFV_FLEX_DATE05);
		metaFieldMap.put("ufv-flex-date-6",VesselField.LINELL_UFV_FLEX_DATE06);
		metaFieldMap.put("ufv-flex-date-7",VesselField.LINELL_UFV_FLEX_DATE07);
		metaFieldMap.put("ufv-flex-date-8",VesselField.LINELL_UFV_FLEX_DATE08);
		return metaFieldMap;
	}
}
