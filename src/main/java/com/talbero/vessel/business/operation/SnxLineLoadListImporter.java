/*
 * Imports one line load list record from an XML element onto a LineLoadList entity. It reads the
 * unit id and exactly one routing carrier, resolves the vessel visit for that carrier at the named
 * facility, then finds or creates the LineLoadList keyed by unit id and visit. It copies optional
 * attributes and child sections onto that record through helpers inherited from the base importer.
 * The overridden map methods at the end give the base class, for each section, the XML attribute
 * names and the LineLoadList fields they fill. Identifying values are recorded before any lookup
 * that can throw, so a failure can be reported against the offending record.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.vessel.VesselField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class SnxLineLoadListImporter extends SnxAbstractLineListImporter implements SnxLineLoadListBase {

    /**
     * Parse an xml element representing one Line Load List.
     *
     * @param inElement the xml element.
     * @throws BizViolation in case of error.
     */
    public void parseElement(Element inElement) throws BizViolation {
        // Holds the identifying values of this record, unit-id first and then the carrier id, for
        // recordIdentifier. It is filled before the violations below are raised so that a failing
        // record can be traced to its unit and carrier.
        Map<String, String> recordIdenMap = new HashMap<String, String>();
        // Unit-id
        String unitId = getRequiredAttributeStringValue(inElement, "unit-id");
        recordIdenMap.put("unit-id", unitId);

        // Routing
        Element routingElement = getRequiredChildElement(inElement, "routing");
        // Only a single carrier is accepted. Zero carriers, or two or more, fall through to the
        // else branch, which raises a violation without creating anything.
        List<Element> carrierList = getRequiredChildrenElement(routingElement, "carrier");
        if (carrierList != null && carrierList.size() == 1) {
            // ID
            Element carrierElement = carrierList.get(0);
            String vesselId = getRequiredAttributeStringValue(carrierElement, "id");
            recordIdenMap.put("id", vesselId);
            // Called once both ids are in the map and before the facility and vessel visit
            // lookups, either of which can end in a violation.
            recordIdentifier(inElement, recordIdenMap);
            Facility facility = (Facility) getRequiredAttributeValue(carrierElement, "facility", Facility.class);
            // The visit is found from the facility attribute and the carrier id together. If no
            // visit matches, a violation is raised and no LineLoadList is created or changed.
            CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(facility, vesselId);
            if (vesselVisit == null) {
                throw genericViolation("could not find vessel visit with vessel id: " + vesselId + " and facility " + facility);
            }
            // Reusing an existing record for the same unit id and vessel visit means a repeated
            // import of that unit updates one record rather than adding a second. Only when none
            // exists is a new one created with those two keys.
            LineLoadList lineLoadList = LineLoadList.findLindLoadListByCtrIdAndCv(unitId, vesselVisit);
            boolean isCreating = (lineLoadList == null);
            if (isCreating) {
                lineLoadList = LineLoadList.createLineLoadListByCtrIdAndCv(unitId, vesselVisit);
            }
            // Action
            setOptionalProperty(inElement, "action", lineLoadList, VesselField.LINELL_ACTION_CODE);

            // Line-id
            setOptionalProperty(inElement, "line-id", lineLoadList, VesselField.LINELL_LINE_OPERATOR);

            // Optional Sender-id
            setOptionalStringProperty(inElement, "sender-id", lineLoadList, VesselField.LINELL_SENDER_ID);

            //Optional Complex-id
            setOptionalProperty(inElement, "complex-id", lineLoadList, VesselField.LINELL_COMPLEX);

            // Equip type
            setOptionalProperty(inElement, "eq-type-id", lineLoadList, VesselField.LINELL_CTR_EQUIP_TYPE);

            // Category
            setOptionalProperty(inElement, "category", lineLoadList, VesselField.LINELL_CTR_CATEGORY);

            // Freight Kind
            setOptionalProperty(inElement, "freight-kind", lineLoadList, VesselField.LINELL_CTR_FREIGHT_KIND);

            // Order nbr
            setOptionalStringProperty(inElement, "order-nbr", lineLoadList, VesselField.LINELL_ORDER_NBR);

            // Load Port
            setOptionalProperty(routingElement, "pol", lineLoadList, VesselField.LINELL_P_O_L);

            // Discharge Port
            setOptionalProperty(routingElement, "pod", lineLoadList, VesselField.LINELL_P_O_D);

            // Hazards
            Element hazardElement = inElement.getChild("hazards", inElement.getNamespace());
            // The hazards section is optional. When present, its entries are extracted into a
            // Hazards object and attached to the record.
            if (hazardElement != null) {
                Hazards hazards = extractHazards(hazardElement);
                lineLoadList.attachHazards(hazards);
            }

            // Operator id
            setScopedBizUnitProperty(inElement, "ctr-operator-id", lineLoadList, VesselField.LINELL_CTR_OPERATOR, BizRoleEnum.LINEOP);

            // Special stow
            setOptionalProperty(inElement, "special-stow-id", lineLoadList, VesselField.LINELL_SPECIAL_STOW);

            // Each optional child section below is parsed only when its element is present, so a
            // missing section leaves the related fields untouched.
            Element contentElement = getOptionalChildElement(inElement, "contents");
            if (contentElement != null) {
                parseContents(contentElement, lineLoadList);
            }

            Element hazardsElement = inElement.getChild("hazards", inElement.getNamespace());
            if (hazardsElement != null) {
                Hazards hazards = extractHazards(hazardsElement);
                lineLoadList.attachHazards(hazards);
            }

            Element oogElement = getOptionalChildElement(inElement, "oog");
            if (oogElement != null) {
                parseOog(oogElement, lineLoadList);
            }

            Element sealElement = getOptionalChildElement(inElement, "seals");
            if (sealElement != null) {
                parseSeal(sealElement, lineLoadList);
            }

            Element reeferElement = getOptionalChildElement(inElement, "reefer");
            if (reeferElement != null) {
                parseReeferReq(reeferElement, lineLoadList);
            }

            Element unitFlexFieldsElement = getOptionalChildElement(inElement, "unit-flex");
            if (unitFlexFieldsElement != null) {
                parseUnitFlexFields(unitFlexFieldsElement, lineLoadList);
            }

            Element ufvFlexFieldsElement = getOptionalChildElement(inElement, "ufv-flex");
            if (ufvFlexFieldsElement != null) {
                parseUfvFlexFields(ufvFlexFieldsElement, lineLoadList);
            }

            // Custom dynamic flex fields are read from the whole record element rather than a
            // child section, and this is the last step applied to the record.
            parseCustomDynamicFlexFields(lineLoadList, inElement);

        } else {
            // Only unit-id is in the map at this point, because the carrier id is read only when
            // there is exactly one carrier.
            recordIdentifier(inElement, recordIdenMap);
            throw genericViolation("could not find vessel visit");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<String, MetafieldId> oogMetaFields() {
        // Maps the five out-of-gauge attribute names to their dimension fields in centimetres. A
        // new map is built on each call, so a caller that changes it does not affect later calls.
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("back-cm", VesselField.LINELL_OOG_BACK_CM);
        metaFieldMap.put("front-cm", VesselField.LINELL_OOG_FRONT_CM);
        metaFieldMap.put("left-cm", VesselField.LINELL_OOG_LEFT_CM);
        metaFieldMap.put("right-cm", VesselField.LINELL_OOG_RIGHT_CM);
        metaFieldMap.put("top-cm", VesselField.LINELL_OOG_TOP_CM);
        return metaFieldMap;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<String, MetafieldId> contentMetaFields() {
        // Maps the three contents attributes to the commodity, consignee and gross weight in
        // kilograms.
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("commodity-id", VesselField.LINELL_COMMODITY);
        metaFieldMap.put("consignee-id", VesselField.LINELL_CONSIGNEE_BZU);
        metaFieldMap.put("gross-weight-kg", VesselField.LINELL_CTR_GROSS_WEIGHT_KG);
        return metaFieldMap;
    }

    /**
     * Maps seal-1 through seal-4 to the four seal number fields, one to one.
     */
    @Override
    protected Map<String, MetafieldId> sealMetaFields() {
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("seal-1", VesselField.LINELL_SEAL_NBR1);
        metaFieldMap.put("seal-2", VesselField.LINELL_SEAL_NBR2);
        metaFieldMap.put("seal-3", VesselField.LINELL_SEAL_NBR3);
        metaFieldMap.put("seal-4", VesselField.LINELL_SEAL_NBR4);
        return metaFieldMap;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<String, MetafieldId> reeferMetaFields() {
        // Maps the reefer attributes to the required temperature and to the minimum and maximum
        // temperature limits, all in degrees Celsius.
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("temp-reqd-c", VesselField.LINELL_TEMP_REQUIRED_C);
        metaFieldMap.put("temp-min-c", VesselField.LINELL_TEMP_LIMIT_MIN_C);
        metaFieldMap.put("temp-max-c", VesselField.LINELL_TEMP_LIMIT_MAX_C);
        return metaFieldMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<String, MetafieldId> unitFlexFieldMetaFields() {
        // Maps unit-flex-1 through unit-flex-15 to the fifteen unit string flex fields. Key
        // numbers are unpadded while field numbers use two digits; for example, "unit-flex-7" maps
        // to LINELL_UNIT_FLEX_STRING07.
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("unit-flex-1", VesselField.LINELL_UNIT_FLEX_STRING01);
        metaFieldMap.put("unit-flex-2", VesselField.LINELL_UNIT_FLEX_STRING02);
        metaFieldMap.put("unit-flex-3", VesselField.LINELL_UNIT_FLEX_STRING03);
        metaFieldMap.put("unit-flex-4", VesselField.LINELL_UNIT_FLEX_STRING04);
        metaFieldMap.put("unit-flex-5", VesselField.LINELL_UNIT_FLEX_STRING05);
        metaFieldMap.put("unit-flex-6", VesselField.LINELL_UNIT_FLEX_STRING06);
        metaFieldMap.put("unit-flex-7", VesselField.LINELL_UNIT_FLEX_STRING07);
        metaFieldMap.put("unit-flex-8", VesselField.LINELL_UNIT_FLEX_STRING08);
        metaFieldMap.put("unit-flex-9", VesselField.LINELL_UNIT_FLEX_STRING09);
        metaFieldMap.put("unit-flex-10", VesselField.LINELL_UNIT_FLEX_STRING10);
        metaFieldMap.put("unit-flex-11", VesselField.LINELL_UNIT_FLEX_STRING11);
        metaFieldMap.put("unit-flex-12", VesselField.LINELL_UNIT_FLEX_STRING12);
        metaFieldMap.put("unit-flex-13", VesselField.LINELL_UNIT_FLEX_STRING13);
        metaFieldMap.put("unit-flex-14", VesselField.LINELL_UNIT_FLEX_STRING14);
        metaFieldMap.put("unit-flex-15", VesselField.LINELL_UNIT_FLEX_STRING15);
        return metaFieldMap;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<String, MetafieldId> ufvFlexFieldMetaFields() {
        // Builds eighteen entries: ten string keys and eight date keys. The date keys use their
        // own "ufv-flex-date-N" form, so "ufv-flex-1" and "ufv-flex-date-1" fill different fields,
        // STRING01 and DATE01.
        Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
        metaFieldMap.put("ufv-flex-1", VesselField.LINELL_UFV_FLEX_STRING01);
        metaFieldMap.put("ufv-flex-2", VesselField.LINELL_UFV_FLEX_STRING02);
        metaFieldMap.put("ufv-flex-3", VesselField.LINELL_UFV_FLEX_STRING03);
        metaFieldMap.put("ufv-flex-4", VesselField.LINELL_UFV_FLEX_STRING04);
        metaFieldMap.put("ufv-flex-5", VesselField.LINELL_UFV_FLEX_STRING05);
        metaFieldMap.put("ufv-flex-6", VesselField.LINELL_UFV_FLEX_STRING06);
        metaFieldMap.put("ufv-flex-7", VesselField.LINELL_UFV_FLEX_STRING07);
        metaFieldMap.put("ufv-flex-8", VesselField.LINELL_UFV_FLEX_STRING08);
        metaFieldMap.put("ufv-flex-9", VesselField.LINELL_UFV_FLEX_STRING09);
        metaFieldMap.put("ufv-flex-10", VesselField.LINELL_UFV_FLEX_STRING10);

        // The date entries stop at eight, so an attribute such as ufv-flex-date-9 has no field in
        // this map.
        metaFieldMap.put("ufv-flex-date-1", VesselField.LINELL_UFV_FLEX_DATE01);
        metaFieldMap.put("ufv-flex-date-2", VesselField.LINELL_UFV_FLEX_DATE02);
        metaFieldMap.put("ufv-flex-date-3", VesselField.LINELL_UFV_FLEX_DATE03);
        metaFieldMap.put("ufv-flex-date-4", VesselField.LINELL_UFV_FLEX_DATE04);
        metaFieldMap.put("ufv-flex-date-5", VesselField.LINELL_UFV_FLEX_DATE05);
        metaFieldMap.put("ufv-flex-date-6", VesselField.LINELL_UFV_FLEX_DATE06);
        metaFieldMap.put("ufv-flex-date-7", VesselField.LINELL_UFV_FLEX_DATE07);
        metaFieldMap.put("ufv-flex-date-8", VesselField.LINELL_UFV_FLEX_DATE08);
        return metaFieldMap;

    }


}
