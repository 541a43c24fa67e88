/*
 * Builds the SNX XML element for each line discharge list record. createScalarQuery names every
 * field to fetch from the LineDischargeList entity. createOneEntityElement then reads those values
 * through getProperty and assembles one "line-discharge-list" element with its attributes and
 * child elements. The six meta-field map methods tell the inherited append helpers which fields
 * belong in the contents, seal, reefer, OOG and flex-field children. The static compound ids at
 * the end reach through related entities, so every id read while building an element also appears
 * in the query.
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
import org.jdom.Namespace;

/**
 * Exports line discharge list(s) in SNX XML format.
 */
public class SnxLineDischargeListExporter extends SnxAbstractLineListExporter implements SnxLineDischargeListBase {

    /**
     * Trivial ctor.
     */
    public SnxLineDischargeListExporter() {
        // Passes null for both translations and namespace, so those settings come from however the
        // base exporter handles null.
        super(null, null);
    }

    /**
     * @param inTranslations translations passed to the base exporter
     * @param inNamespace    namespace passed to the base exporter
     */
    protected SnxLineDischargeListExporter(Map inTranslations, Namespace inNamespace) {
        // Lets a subclass hand the base exporter its own translations map and XML namespace
        // instead of the nulls used by the public constructor.
        super(inTranslations, inNamespace);
    }

    /**
     * The field list matches, id for id, everything read by createOneEntityElement,
     * appendRoutingElement and the six map methods. That is 75 fields, counting 15 unit flex
     * strings, 10 UFV flex strings and 8 UFV flex dates. A field added to the output or to a map
     * also has to be added here, or there is nothing to read for it. The intermediate facility ids
     * IB_CV_FCY and OB_CV_FCY are only path steps and are not queried.
     */
    protected DomainQuery createScalarQuery() {
        // The chain ends with setFullLeftOuterJoin(true) because many fields are compound paths
        // through optional references such as agents, consignee or the outbound visit. The
        // optional setters and the hazards null check in createOneEntityElement are written to
        // tolerate nulls from those paths.
        DomainQuery dq = QueryUtils.createDomainQuery("LineDischargeList")
                .addDqField(VesselField.LINEDL_ACTION_CODE)
                .addDqField(LINE_ID)
                .addDqField(VesselField.LINEDL_SENDER_ID)
                .addDqField(IB_CV_ID)
                .addDqField(OB_CV_ID)
                .addDqField(IB_CV_FCY_ID)
                .addDqField(OB_CV_FCY_ID)
                .addDqField(OB_CV_MODE)
                .addDqField(CPX_ID)
                .addDqField(VesselField.LINEDL_CTR_ID)
                .addDqField(EQTYP_ID)
                .addDqField(VesselField.LINEDL_CTR_CATEGORY)
                .addDqField(VesselField.LINEDL_CTR_FREIGHT_KIND)
                .addDqField(CTR_OPTR_ID)
                .addDqField(VesselField.LINEDL_STOW_POSITION)
                .addDqField(POL_ID)
                .addDqField(POD_ID)
                .addDqField(VesselField.LINEDL_BL_NBR)
                .addDqField(COMMODITY_ID)
                .addDqField(AGENT1_ID)
                .addDqField(AGENT2_ID)
                .addDqField(VesselField.LINEDL_CTR_GROSS_WEIGHT_KG)
                .addDqField(CONSIGNEE_ID)
                .addDqField(HAZARDS_GKEY)
                .addDqField(VesselField.LINEDL_SEAL_NBR1)
                .addDqField(VesselField.LINEDL_SEAL_NBR2)
                .addDqField(VesselField.LINEDL_SEAL_NBR3)
                .addDqField(VesselField.LINEDL_SEAL_NBR4)
                .addDqField(VesselField.LINEDL_TEMP_REQUIRED_C)
                .addDqField(VesselField.LINEDL_TEMP_LIMIT_MIN_C)
                .addDqField(VesselField.LINEDL_TEMP_LIMIT_MAX_C)
                .addDqField(VesselField.LINEDL_OOG_BACK_CM)
                .addDqField(VesselField.LINEDL_OOG_FRONT_CM)
                .addDqField(VesselField.LINEDL_OOG_LEFT_CM)
                .addDqField(VesselField.LINEDL_OOG_RIGHT_CM)
                .addDqField(VesselField.LINEDL_OOG_TOP_CM)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING01)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING02)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING03)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING04)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING05)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING06)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING07)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING08)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING09)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING10)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING11)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING12)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING13)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING14)
                .addDqField(VesselField.LINEDL_UNIT_FLEX_STRING15)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING01)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING02)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING03)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING04)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING05)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING06)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING07)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING08)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING09)
                .addDqField(VesselField.LINEDL_UFV_FLEX_STRING10)
                .addDqField(VesselField.LINEDL_UFV_FLEX_DATE01)
                .addDqField(VesselField.LINEDL_UFV_FLEX_DATE02)
                .addDqField(VesselField.LINEDL_UFV_FLEX_DATE03)
                .addDqField(VesselField.LINEDL_UFV_FLEX_DATE04)
                .addDqField(VesselField.LINEDL_UFV_FLEX_DATE05)
                .addDqField(VesselField.LINEDL_UFV_FLEX_DATE06)
                .addDqField(VesselField.LINEDL_UFV_FLEX_DATE07)
                .addDqField(VesselField.LINEDL_UFV_FLEX_DATE08)
                .setFullLeftOuterJoin(true);
        return dq;
    }

    /**
     * Builds the element for the record currently loaded by the base exporter. Action, complex-id
     * and unit-id go through the non-optional setters. Every other attribute uses the optional
     * variants, and groups of related values are delegated to append helpers.
     */
    protected Element createOneEntityElement() {
        Element lineLoadListElement = createElement("line-discharge-list");
        // The action property is cast to EdiActionCodeEnum and turned into text by actionCode2Str.
        // It is set unconditionally, unlike the optional attributes that follow.
        setAttribute(lineLoadListElement, "action", actionCode2Str((EdiActionCodeEnum) getProperty(VesselField.LINEDL_ACTION_CODE)));
        setOptionalAttributeFromField(lineLoadListElement, "line-id", LINE_ID);
        setOptionalAttributeFromField(lineLoadListElement, "sender-id", VesselField.LINEDL_SENDER_ID);
        // The routing child is added before complex-id and unit-id are set. This is harmless: JDOM
        // keeps attributes separate from child content, so the later attribute calls still land on
        // this element.
        appendRoutingElement(lineLoadListElement);
        setAttributeFromField(lineLoadListElement, "complex-id", CPX_ID);
        setAttributeFromField(lineLoadListElement, "unit-id", VesselField.LINEDL_CTR_ID);
        setOptionalAttributeFromField(lineLoadListElement, "eq-type-id", EQTYP_ID);
        // Category is passed to category2Str uncast, while freight kind on the next line is cast
        // to FreightKindEnum first.
        setOptionalAttribute(lineLoadListElement, "category", category2Str(getProperty(VesselField.LINEDL_CTR_CATEGORY)));
        setOptionalAttribute(lineLoadListElement, "freight-kind", freightKind2Str((FreightKindEnum) getProperty(VesselField.LINEDL_CTR_FREIGHT_KIND)));
        Serializable hazardsGkey = (Serializable) getProperty(HAZARDS_GKEY);
        // The check runs on the HAZARDS_GKEY field rather than on the local value read just above.
        // Hazard children are only produced when that key is present, so a unit with no hazards
        // gets no hazard elements.
        if (isNonNull(HAZARDS_GKEY)) {
            appendHazardElements(lineLoadListElement, hazardsGkey);
        }
        setOptionalAttributeFromField(lineLoadListElement, "ctr-operator-id", CTR_OPTR_ID);
        setOptionalAttributeFromField(lineLoadListElement, "stow-position", VesselField.LINEDL_STOW_POSITION);
        // Child elements appear in the output in the order of these calls: routing first, then
        // hazards, contents, seals, reefer, OOG, unit flex and UFV flex. Each of the last six
        // helpers is driven by the matching map method below.
        appendContentsElement(lineLoadListElement);
        appendSealElement(lineLoadListElement);
        appendReeferRequirements(lineLoadListElement);
        appendOogElement(lineLoadListElement);
        appendUnitFlexFieldsElement(lineLoadListElement);
        appendUfvFlexFieldsElement(lineLoadListElement);
        return lineLoadListElement;
    }

    /**
     * Keys are the XML attribute names and values are the query fields supplying them. A fresh
     * HashMap is built on every call, so its iteration order follows hashing rather than the order
     * of the put calls.
     */
    @Override
    protected Map<String, MetafieldId> oogMetaFields() {
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("back-cm", VesselField.LINEDL_OOG_BACK_CM);
        metaFieldMap.put("front-cm", VesselField.LINEDL_OOG_FRONT_CM);
        metaFieldMap.put("left-cm", VesselField.LINEDL_OOG_LEFT_CM);
        metaFieldMap.put("right-cm", VesselField.LINEDL_OOG_RIGHT_CM);
        metaFieldMap.put("top-cm", VesselField.LINEDL_OOG_TOP_CM);
        return metaFieldMap;
    }

    /**
     * Gross weight in kilograms sits with the cargo-content fields (bill of lading, commodity,
     * agents, consignee), giving six entries. All of them must stay in the query.
     */
    @Override
    protected Map<String, MetafieldId> contentMetaFields() {
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("bl-nbr", VesselField.LINEDL_BL_NBR);
        metaFieldMap.put("commodity-id", COMMODITY_ID);
        metaFieldMap.put("agent1", AGENT1_ID);
        metaFieldMap.put("agent2", AGENT2_ID);
        metaFieldMap.put("consignee-id", CONSIGNEE_ID);
        metaFieldMap.put("gross-weight-kg", VesselField.LINEDL_CTR_GROSS_WEIGHT_KG);
        return metaFieldMap;
    }

    /**
     * Four seal attributes, seal-1 to seal-4, each mapped to the matching LINEDL_SEAL_NBR field.
     */
    @Override
    protected Map<String, MetafieldId> sealMetaFields() {
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("seal-1", VesselField.LINEDL_SEAL_NBR1);
        metaFieldMap.put("seal-2", VesselField.LINEDL_SEAL_NBR2);
        metaFieldMap.put("seal-3", VesselField.LINEDL_SEAL_NBR3);
        metaFieldMap.put("seal-4", VesselField.LINEDL_SEAL_NBR4);
        return metaFieldMap;
    }

    /**
     * Required, minimum and maximum temperatures, all in degrees Celsius as the field names state,
     * for the reefer requirements child.
     */
    @Override
    protected Map<String, MetafieldId> reeferMetaFields() {
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("temp-reqd-c", VesselField.LINEDL_TEMP_REQUIRED_C);
        metaFieldMap.put("temp-min-c", VesselField.LINEDL_TEMP_LIMIT_MIN_C);
        metaFieldMap.put("temp-max-c", VesselField.LINEDL_TEMP_LIMIT_MAX_C);
        return metaFieldMap;
    }

    /**
     * Attribute numbers are unpadded while field names are zero-padded. For example, "unit-flex-1"
     * reads LINEDL_UNIT_FLEX_STRING01 and "unit-flex-10" reads LINEDL_UNIT_FLEX_STRING10, for 15
     * entries in all.
     */
    @Override
    protected Map<String, MetafieldId> unitFlexFieldMetaFields() {
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("unit-flex-1", VesselField.LINEDL_UNIT_FLEX_STRING01);
        metaFieldMap.put("unit-flex-2", VesselField.LINEDL_UNIT_FLEX_STRING02);
        metaFieldMap.put("unit-flex-3", VesselField.LINEDL_UNIT_FLEX_STRING03);
        metaFieldMap.put("unit-flex-4", VesselField.LINEDL_UNIT_FLEX_STRING04);
        metaFieldMap.put("unit-flex-5", VesselField.LINEDL_UNIT_FLEX_STRING05);
        metaFieldMap.put("unit-flex-6", VesselField.LINEDL_UNIT_FLEX_STRING06);
        metaFieldMap.put("unit-flex-7", VesselField.LINEDL_UNIT_FLEX_STRING07);
        metaFieldMap.put("unit-flex-8", VesselField.LINEDL_UNIT_FLEX_STRING08);
        metaFieldMap.put("unit-flex-9", VesselField.LINEDL_UNIT_FLEX_STRING09);
        metaFieldMap.put("unit-flex-10", VesselField.LINEDL_UNIT_FLEX_STRING10);
        metaFieldMap.put("unit-flex-11", VesselField.LINEDL_UNIT_FLEX_STRING11);
        metaFieldMap.put("unit-flex-12", VesselField.LINEDL_UNIT_FLEX_STRING12);
        metaFieldMap.put("unit-flex-13", VesselField.LINEDL_UNIT_FLEX_STRING13);
        metaFieldMap.put("unit-flex-14", VesselField.LINEDL_UNIT_FLEX_STRING14);
        metaFieldMap.put("unit-flex-15", VesselField.LINEDL_UNIT_FLEX_STRING15);
        return metaFieldMap;
    }

    /**
     * Mixes 10 string flex fields and 8 date flex fields in one map of 18 entries. The date keys
     * carry a separate "ufv-flex-date-" prefix so the two numbering series do not collide.
     */
    @Override
    protected Map<String, MetafieldId> ufvFlexFieldMetaFields() {
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("ufv-flex-1", VesselField.LINEDL_UFV_FLEX_STRING01);
        metaFieldMap.put("ufv-flex-2", VesselField.LINEDL_UFV_FLEX_STRING02);
        metaFieldMap.put("ufv-flex-3", VesselField.LINEDL_UFV_FLEX_STRING03);
        metaFieldMap.put("ufv-flex-4", VesselField.LINEDL_UFV_FLEX_STRING04);
        metaFieldMap.put("ufv-flex-5", VesselField.LINEDL_UFV_FLEX_STRING05);
        metaFieldMap.put("ufv-flex-6", VesselField.LINEDL_UFV_FLEX_STRING06);
        metaFieldMap.put("ufv-flex-7", VesselField.LINEDL_UFV_FLEX_STRING07);
        metaFieldMap.put("ufv-flex-8", VesselField.LINEDL_UFV_FLEX_STRING08);
        metaFieldMap.put("ufv-flex-9", VesselField.LINEDL_UFV_FLEX_STRING09);
        metaFieldMap.put("ufv-flex-10", VesselField.LINEDL_UFV_FLEX_STRING10);
        metaFieldMap.put("ufv-flex-date-1", VesselField.LINEDL_UFV_FLEX_DATE01);
        metaFieldMap.put("ufv-flex-date-2", VesselField.LINEDL_UFV_FLEX_DATE02);
        metaFieldMap.put("ufv-flex-date-3", VesselField.LINEDL_UFV_FLEX_DATE03);
        metaFieldMap.put("ufv-flex-date-4", VesselField.LINEDL_UFV_FLEX_DATE04);
        metaFieldMap.put("ufv-flex-date-5", VesselField.LINEDL_UFV_FLEX_DATE05);
        metaFieldMap.put("ufv-flex-date-6", VesselField.LINEDL_UFV_FLEX_DATE06);
        metaFieldMap.put("ufv-flex-date-7", VesselField.LINEDL_UFV_FLEX_DATE07);
        metaFieldMap.put("ufv-flex-date-8", VesselField.LINEDL_UFV_FLEX_DATE08);
        return metaFieldMap;
    }

    /**
     * Builds the routing child from the load and discharge points and the two carrier visits, then
     * attaches it to the given element only after it is filled.
     */
    private void appendRoutingElement(Element inElement) {
        Element routingElement = createElement("routing");
        setOptionalAttributeFromField(routingElement, "pol", POL_ID);
        setOptionalAttributeFromField(routingElement, "pod", POD_ID);
        // The inbound carrier is always written as a vessel, while the outbound carrier type comes
        // from the record's outbound visit carrier mode. Only the outbound side can therefore be a
        // non-vessel carrier.
        appendCarrierElement(routingElement, "IB", IB_CV_ID, LocTypeEnum.VESSEL, IB_CV_FCY_ID);
        appendCarrierElement(routingElement, "OB", OB_CV_ID, (LocTypeEnum) getProperty(OB_CV_MODE), OB_CV_FCY_ID);
        inElement.addContent(routingElement);
    }

    /**
     * Each compound id pairs a reference on the discharge list with a field of the referenced
     * entity. Here the line operator reference is followed to its BZU_ID. These static finals are
     * set when the class loads, before any instance runs the methods above.
     */
    private static final MetafieldId LINE_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_LINE_OPERATOR, ArgoRefField.BZU_ID);
    private static final MetafieldId IB_CV_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_IB_VESSEL_VISIT, ArgoField.CV_ID);
    private static final MetafieldId OB_CV_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_OB_VESSEL_VISIT, ArgoField.CV_ID);
    private static final MetafieldId IB_CV_FCY = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_IB_VESSEL_VISIT, ArgoField.CV_FACILITY);
    /**
     * Two hops: inbound visit to its facility, then that facility's FCY_ID. IB_CV_FCY exists only
     * to build this id.
     */
    private static final MetafieldId IB_CV_FCY_ID = MetafieldIdFactory.getCompoundMetafieldId(IB_CV_FCY, ArgoField.FCY_ID);
    private static final MetafieldId OB_CV_FCY = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_OB_VESSEL_VISIT, ArgoField.CV_FACILITY);
    /**
     * Mirrors the inbound facility path through the outbound visit.
     */
    private static final MetafieldId OB_CV_FCY_ID = MetafieldIdFactory.getCompoundMetafieldId(OB_CV_FCY, ArgoField.FCY_ID);
    /**
     * Supplies the LocTypeEnum that appendRoutingElement casts and passes as the outbound carrier
     * type.
     */
    private static final MetafieldId OB_CV_MODE = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_OB_VESSEL_VISIT, ArgoField.CV_CARRIER_MODE);
    private static final MetafieldId CPX_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_COMPLEX, ArgoField.CPX_ID);
    private static final MetafieldId EQTYP_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_CTR_EQUIP_TYPE, ArgoRefField.EQTYP_ID);
    private static final MetafieldId POL_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_P_O_L, ArgoRefField.POINT_ID);
    private static final MetafieldId POD_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_P_O_D, ArgoRefField.POINT_ID);
    private static final MetafieldId COMMODITY_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_COMMODITY, ArgoRefField.CMDY_ID);
    private static final MetafieldId AGENT1_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_AGENT1, ArgoRefField.BZU_ID);
    private static final MetafieldId AGENT2_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_AGENT2, ArgoRefField.BZU_ID);
    private static final MetafieldId CONSIGNEE_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_CONSIGNEE_BZU, ArgoRefField.BZU_ID);
    /**
     * Follows the hazards reference to its HZRD_GKEY. This key is handed to appendHazardElements
     * and also decides whether any hazard elements are written.
     */
    private static final MetafieldId HAZARDS_GKEY = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_HAZARDS, InventoryField.HZRD_GKEY);
    private static final MetafieldId CTR_OPTR_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_CTR_OPERATOR, ArgoRefField.BZU_ID);
}
