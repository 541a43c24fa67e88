/*
 * Turns each open vessel-load work instruction of one vessel visit into a stowplanTransaction XML
 * element, built from the planned (TBD) unit the instruction points to. The constructor stores the
 * interchange data, time zone and slot map, then builds the ediVesselVisit element once. For each
 * row of the scalar query, createOneEntityElement skips slots found in the slot map and otherwise
 * loads the TbdUnit into _tbdUnit. It then assembles interchange, a copy of the vessel visit,
 * commodity, booking, container, hazard, reference and flex-field children. Every per-unit helper
 * reads the shared _tbdUnit, so they run only after loadTbdUnit has set it for the current row.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.snx.AbstractFastXmlExporter;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.DateUtil;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.ObjectUtils;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

public class FastStowplanTbdUnitsExporter extends AbstractFastXmlExporter {

    /**
     * Vessel visit being exported; its id narrows the query and its arrival and departure times
     * feed the ediVesselVisit element.
     */
    private CarrierVisit _vesselVisit;
    private String _interchangeNbr;
    private String _interchangeReceipientName;
    private String _interchangeReceipientId;
    private String _interchangeReceipientQualifier;
    private String _interchangeSenderId;
    private String _interchangeSenderQualifier;
    /**
     * Built once in the constructor and copied into every transaction, so the vessel, voyage and
     * port lookups run once per export rather than once per row.
     */
    private Element _ediVesselVisitElement;
    /**
     * Unit of the current row, replaced by loadTbdUnit on each call to
     * createStowplanTransactionElement; the per-unit builders below all read it.
     */
    private TbdUnit _tbdUnit;
    /**
     * Only its keys are used: a work instruction whose slot position is a key here produces no
     * transaction.
     */
    private Map _slotDetails;
    private TimeZone _timeZone;

    /**
     * Selects work instructions that have a TBD unit, whose carrier location is a vessel with this
     * visit's id, whose move kind is VeslLoad and whose stage is anything but COMPLETE; only the
     * TBD unit key and slot position are fetched per row.
     */
    @Override
    protected DomainQuery createScalarQuery() {
        //Getting a domain query object on work instructions
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                .addDqField(MovesField.WI_TBD_UNIT)
                .addDqField(UnitField.WI_POS_SLOT)
                .addDqPredicate(PredicateFactory.isNotNull(MovesField.WI_TBD_UNIT))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_ID, _vesselVisit.getCvId()))
                .addDqPredicate(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad));
        dq.setFullLeftOuterJoin(true);
        return dq;
    }

    /**
     * Called once per query row; it may return null when the row's slot is skipped.
     */
    @Override
    protected Element createOneEntityElement() {
        return createStowplanTransactionElement(_ediVesselVisitElement);
    }

    /**
     * Field assignments must come before buildEdiVesselVisitElement, which reads _vesselVisit and
     * _timeZone and would fail on the visit or lose the local time conversion if they were still
     * unset.
     */
    public FastStowplanTbdUnitsExporter(CarrierVisit inVesselVisit, Map inTranslations, String inInterchangeNbr, String inInterchangeReceipientName,
                                        String inInterchangeReceipientId, String inInterchangeReceipientQualifier,
                                        String inInterchangeSenderId, String inInterchangeSenderQualifier, TimeZone inTz, Map inSlotDetails) {
        super(inTranslations, XmlUtil.ARGO_NAMESPACE);
        _slotDetails = inSlotDetails;
        _vesselVisit = inVesselVisit;
        _interchangeNbr = inInterchangeNbr;
        _interchangeReceipientName = inInterchangeReceipientName;
        _interchangeReceipientId = inInterchangeReceipientId;
        _interchangeReceipientQualifier = inInterchangeReceipientQualifier;
        _interchangeSenderId = inInterchangeSenderId;
        _interchangeSenderQualifier = inInterchangeSenderQualifier;
        _timeZone = inTz;
        buildEdiVesselVisitElement();
    }

    /**
     * Creates the stowplanTransaction EDI element from the work instruction
     * information.
     *
     * @param inVesselElement the vessel visit EDI element.
     * @return the stowplanTransaction EDI element, or null if the slot is already covered by the slot details.
     */
    @Nullable
    private Element createStowplanTransactionElement(Element inVesselElement) {
        //Slot position of the current work instruction.
        Object key = getProperty(UnitField.WI_POS_SLOT);
        //Slots already present in the slot details map are skipped.
        if (_slotDetails.containsKey(key)) {
            // Returning here before loadTbdUnit means no unit is loaded for skipped slots, and
            // _tbdUnit keeps the previous row's unit.
            return null;
        }

        // Must run before any helper below, since each reads _tbdUnit for this row.
        loadTbdUnit();
        Element e = createElement("stowplanTransaction");
        setAttribute(e, "msgClass", EdiMessageClassEnum.STOWPLAN.getKey());
        // The message reference number is always written as an empty string.
        setAttribute(e, "msgReferenceNbr", "");
        setAttribute(e, "stowageCellPosition", getProperty(UnitField.WI_POS_SLOT));
        setAttribute(e, "exporterBaseEntity", "WorkInstruction");

        //Interchange
        Element interchangeElement = createInterchangeElement();
        e.addContent(interchangeElement);

        //Vessel visit
        Element vesselVisitClone = (Element) inVesselElement.clone();
        // A JDOM element can belong to only one parent, so the shared element is cloned for each
        // transaction instead of being added directly.
        e.addContent(vesselVisitClone);

        //commodity
        Element commodityElement = createEdiCommodityElement();
        e.addContent(commodityElement);

        //booking
        Element bookingElement = createEdiBookingElement();
        e.addContent(bookingElement);

        //container
        Element containerElement = createEdiContainerElement();
        e.addContent(containerElement);

        //ediHazard
        createEdiHazardElements(e);

        //ediReference
        Element referenceElement = createEdiReferenceElement();
        e.addContent(referenceElement);

        //Edi flex Fields
        Element ediFlexFieldsElement = createEdiFlexFields();
        e.addContent(ediFlexFieldsElement);

        // Hazard elements are attached straight to e between the container and reference children,
        // so their position in the output follows this call order.
        return e;
    }

    /**
     * Splits the comma-separated IMDG list and adds one ediHazard per item, e.g. "3,8" yields
     * imdgClass "3" then "8"; the items are not trimmed, so "3, 8" gives " 8". An empty or missing
     * list adds nothing.
     */
    private void createEdiHazardElements(final Element inElement) {

        String imdgTypes = _tbdUnit.getTbduImdgTypes();
        if (ArgoUtils.isNotEmpty(imdgTypes)) {
            String[] imdgTypesArray = imdgTypes.split(",");
            if (imdgTypesArray != null) {
                //Adding one ediHazard element per IMDG class into inElement
                for (String imdgType : imdgTypesArray) {
                    Element itemElem = createElement("ediHazard");
                    setAttribute(itemElem, "imdgClass", imdgType);
                    inElement.addContent(itemElem);
                }
            }
        }

    }

    /**
     * Always returns an empty ediReference element with no attributes or children.
     */
    private Element createEdiReferenceElement() {
        Element ediReferenceElement = createElement("ediReference");
        return ediReferenceElement;
    }

    /**
     * Adds all eight flex children in fixed order whether or not they have values; string fields
     * are written as they come from the unit.
     */
    private Element createEdiFlexFields() {

        Element flexFields = createElement("ediFlexFields");
        //UNIT FLEX 1 Conversion
        Element unitFlexString01 = createElement("unitFlexString01");
        setElementValue(unitFlexString01, _tbdUnit.getTbduFlexString01());
        flexFields.addContent(unitFlexString01);

        //UNIT FLEX 2 Conversion
        Element unitFlexString02 = createElement("unitFlexString02");
        setElementValue(unitFlexString02, _tbdUnit.getTbduFlexString02());
        flexFields.addContent(unitFlexString02);

        //UNIT FLEX 3 Conversion
        Element unitFlexString03 = createElement("unitFlexString03");
        setElementValue(unitFlexString03, _tbdUnit.getTbduFlexString03());
        flexFields.addContent(unitFlexString03);

        //UNIT FLEX 4 Conversion
        Element unitFlexString04 = createElement("unitFlexString04");
        setElementValue(unitFlexString04, _tbdUnit.getTbduFlexString04());
        flexFields.addContent(unitFlexString04);

        //UNIT FLEX DATE 1 Conversion
        Element ufvFlexDate01 = createElement("ufvFlexDate01");
        // A null date leaves its element empty but still added; a set date is shifted to the
        // exporter's time zone and written as a Timestamp.
        Date flexDate1 = _tbdUnit.getTbduFlexDate01();
        if (flexDate1 != null) {
            setElementValue(ufvFlexDate01, new Timestamp(ArgoUtils.convertDateToLocalDateTime(flexDate1, _timeZone).getTime()));
        }
        flexFields.addContent(ufvFlexDate01);

        //UNIT FLEX DATE 2 Conversion
        Element ufvFlexDate02 = createElement("ufvFlexDate02");
        Date flexDate2 = _tbdUnit.getTbduFlexDate02();
        if (flexDate2 != null) {
            setElementValue(ufvFlexDate02, new Timestamp(ArgoUtils.convertDateToLocalDateTime(flexDate2, _timeZone).getTime()));
        }
        flexFields.addContent(ufvFlexDate02);

        //UNIT FLEX DATE 3 Conversion
        Element ufvFlexDate03 = createElement("ufvFlexDate03");
        Date flexDate3 = _tbdUnit.getTbduFlexDate03();
        if (flexDate3 != null) {
            setElementValue(ufvFlexDate03, new Timestamp(ArgoUtils.convertDateToLocalDateTime(flexDate3, _timeZone).getTime()));
        }
        flexFields.addContent(ufvFlexDate03);

        //UNIT FLEX DATE 4 Conversion
        Element ufvFlexDate04 = createElement("ufvFlexDate04");
        Date flexDate4 = _tbdUnit.getTbduFlexDate04();
        if (flexDate4 != null) {
            setElementValue(ufvFlexDate04, new Timestamp(ArgoUtils.convertDateToLocalDateTime(flexDate4, _timeZone).getTime()));
        }
        flexFields.addContent(ufvFlexDate04);

        return flexFields;
    }

    /**
     * Writes the unit's equipment, weight, routing and operator data; the attribute set varies
     * with what the unit has, while port, dimension and operator children are always added.
     */
    private Element createEdiContainerElement() {
        Element e = createElement("ediContainer");
        setAttribute(e, "containerNbr", _tbdUnit.getContainerargoEquipmentId());
        setAttribute(e, "containerCategory", _tbdUnit.getTbduCategoryString());
        setAttribute(e, "containerStatus", _tbdUnit.getTbduFreightKindString());
        setAttribute(e, "containerSealNumber1", _tbdUnit.getContainerargoSeal1());
        setAttribute(e, "containerSealNumber2", _tbdUnit.getContainerargoSeal2());
        setAttribute(e, "containerSealNumber3", _tbdUnit.getContainerargoSeal3());
        setAttribute(e, "containerSealNumber4", _tbdUnit.getContainerargoSeal4());

        // The weight is written as a whole number by truncation, so 12345.9 kg becomes 12345.
        Double grossWt = _tbdUnit.getTbduGoodsAndCtrWtKg();
        if (grossWt != null) {
            setAttribute(e, "containerGrossWt", new Long(grossWt.longValue()));
        }

        setAttribute(e, "containerISOcode", _tbdUnit.getTbduEquipType().getEqtypId());
        setAttribute(e, "containerRfrType", _tbdUnit.getTbduEquipType().getEqtypRfrType().getKey());

        // Outbound mode and id are written only when the unit has an outbound carrier visit.
        CarrierVisit outboundCv = _tbdUnit.getTbduObCv();
        if (outboundCv != null) {
            setAttribute(e, "containerIntendedOutboundMode", outboundCv.getCvCarrierMode().getKey());
            setAttribute(e, "containerIntendedOutboundId", outboundCv.getCvId());
        }
        setAttribute(e, "containerGroupCode", _tbdUnit.getContainerargoGroup());
        setAttribute(e, "containerHandlingInstructions", _tbdUnit.getTbduSpecialStowString());
        // Repeats the same slot that the transaction carries as stowageCellPosition.
        setAttribute(e, "containerCurrentPositionSlot", getProperty(UnitField.WI_POS_SLOT));

        //Sub elements
        e.addContent(createLoadPortElement());
        e.addContent(createDischargePort1Element());
        e.addContent(createDischargePort2Element());
        e.addContent(createDimensionElement());

        // A null OOG or hazardous flag is written as "false", the same as an explicit false.
        Boolean isOog = _tbdUnit.getTbduIsOog();
        if (isOog != null && isOog) {
            setAttribute(e, "isOog", Boolean.TRUE.toString());
        } else
            setAttribute(e, "isOog", Boolean.FALSE.toString());

        Boolean isHazardous = _tbdUnit.getTbduIsHazardous();
        if (isHazardous != null && isHazardous) {
            setAttribute(e, "isHazardous", Boolean.TRUE.toString());
        } else
            setAttribute(e, "isHazardous", Boolean.FALSE.toString());

        // The temperature child is added only when the unit requires power; otherwise the
        // container has no temperature element at all.
        Boolean isReefer = _tbdUnit.getTbduRequiresPower();
        if (isReefer != null && isReefer) {
            e.addContent(createTemperatureElement());
        }

        // Operator elements are always added, even when empty, so the container's child list has a
        // stable shape apart from temperature and special stow.
        e.addContent(createContainerOperatorElement());
        e.addContent(createContainerCurrentOperatorElement());

        // Called last so that any specialStowInstructions child follows the operator elements.
        createSpecialStowInstructionsElement(e);

        return e;
    }

    /**
     * Adds the child only when the unit has a special stow; the id comes from the unit's special
     * stow string and the description from the special stow record.
     */
    private void createSpecialStowInstructionsElement(Element inOutContainerElement) {

        if (_tbdUnit.getTbduSpecialStow() != null) {
            inOutContainerElement.addContent(createSpecialStowInstructionElement(_tbdUnit.getTbduSpecialStowString(),
                    _tbdUnit.getTbduSpecialStow().getStwDescription()));
        }
    }

    /**
     * The id and description children are each added only when non-null and non-empty, so the
     * result can be an empty specialStowInstructions element.
     */
    private Element createSpecialStowInstructionElement(String inSplStowInstructionId, String inSplStowInstructionDesc) {

        Element outSpecialStowInstructionsElement = createElement("specialStowInstructions");

        if (inSplStowInstructionId != null && !inSplStowInstructionId.isEmpty()) {
            Element stowIdElement = createElement("id");

            setElementValue(stowIdElement, inSplStowInstructionId);
            outSpecialStowInstructionsElement.addContent(stowIdElement);
        }

        if (inSplStowInstructionDesc != null && !inSplStowInstructionDesc.isEmpty()) {
            Element stowDescriptionElement = createElement("description");

            setElementValue(stowDescriptionElement, inSplStowInstructionDesc);
            outSpecialStowInstructionsElement.addContent(stowDescriptionElement);
        }

        return outSpecialStowInstructionsElement;
    }

    /**
     * Uses the unit's line operator; with no operator the element has neither the operator
     * attribute nor organizationCodes.
     */
    private Element createContainerOperatorElement() {
        Element e = createElement("containerOperator");
        ScopedBizUnit lineOp = _tbdUnit.getTbduLineOperator();
        if (lineOp != null) {
            setAttribute(e, "operator", lineOp.getBzuId());
            // The business unit id appears twice: as the operator attribute and as Id inside
            // organizationCodes.
            Element orgCodes = createOrgCodesElement(lineOp.getBzuId(), lineOp.getBzuScac(), lineOp.getBzuBic());
            e.addContent(orgCodes);
        }
        return e;
    }

    /**
     * Same layout as containerOperator but filled from the unit's equipment operator.
     */
    private Element createContainerCurrentOperatorElement() {
        Element e = createElement("containerCurrentOperator");
        ScopedBizUnit lineOp = _tbdUnit.getTbduEqOperator();
        if (lineOp != null) {
            setAttribute(e, "operator", lineOp.getBzuId());
            Element orgCodes = createOrgCodesElement(lineOp.getBzuId(), lineOp.getBzuScac(), lineOp.getBzuBic());
            e.addContent(orgCodes);
        }
        return e;
    }

    /**
     * Writes the three codes as given; a null code is passed to setAttribute unchanged.
     */
    private Element createOrgCodesElement(String inOrgId, String inScacCode, String inBicCode) {
        Element e = createElement("organizationCodes");
        setAttribute(e, "Id", inOrgId);
        setAttribute(e, "scacCode", inScacCode);
        setAttribute(e, "bicCode", inBicCode);
        return e;
    }

    /**
     * The lower reefer temperature is written as minTemperature and the upper one as
     * maxTemperature. The attribute names stay as they are.
     */
    private Element createTemperatureElement() {
        Element e = createElement("temperature");
        setAttribute(e, "preferredTemperature", _tbdUnit.getContainerargoReeferTemp());
        setAttribute(e, "maxTemperature", _tbdUnit.getContainerargoUpperReeferTemp());
        setAttribute(e, "minTemperature", _tbdUnit.getContainerargoLowerReeferTemp());
        return e;
    }

    /**
     * Writes the five OOG extents as stored on the unit; there is no back-left split and no bottom
     * extent.
     */
    private Element createDimensionElement() {
        Element e = createElement("dimension");
        setAttribute(e, "front", _tbdUnit.getTbduOogFrontCm());
        setAttribute(e, "back", _tbdUnit.getTbduOogBackCm());
        setAttribute(e, "left", _tbdUnit.getTbduOogLeftCm());
        setAttribute(e, "right", _tbdUnit.getTbduOogRightCm());
        setAttribute(e, "top", _tbdUnit.getTbduOogTopCm());
        return e;
    }

    /**
     * Filled only from constructor arguments, so every transaction of one export carries identical
     * interchange data.
     */
    private Element createInterchangeElement() {
        Element e = createElement("Interchange");
        setAttribute(e, "InterchangeReceipient", _interchangeReceipientName);
        setAttribute(e, "InterchangeReceipientId", _interchangeReceipientId);
        setAttribute(e, "InterchangeReceipientQualifier", _interchangeReceipientQualifier);
        setAttribute(e, "InterchangeNumber", _interchangeNbr);
        setAttribute(e, "InterchangeSenderId", _interchangeSenderId);
        setAttribute(e, "InterchangeSenderQualifier", _interchangeSenderQualifier);
        return e;
    }

    /**
     * When the unit has no commodity the element stays empty; with a commodity, empty freight
     * (MTY) writes "MT" for both code and description instead of the commodity's own values.
     */
    private Element createEdiCommodityElement() {
        Element e = createElement("ediCommodity");
        Commodity commodity = _tbdUnit.getTbduCommodity();
        if (commodity != null) {
            if (FreightKindEnum.MTY.equals(_tbdUnit.getTbduFreightKind())) {
                setAttribute(e, "commodityCode", "MT");
                setAttribute(e, "commodityDescription", "MT");
            } else {
                setAttribute(e, "commodityCode", commodity.getCmdyId());
                setAttribute(e, "commodityDescription", commodity.getCmdyDescription());
            }
        }
        return e;
    }

    /**
     * Carries only the booking number.
     */
    private Element createEdiBookingElement() {
        Element e = createElement("ediBooking");
        setAttribute(e, "bookingNbr", _tbdUnit.getContainerargoBookingNumber());
        return e;
    }

    /**
     * Runs once from the constructor and stores its result in _ediVesselVisitElement.
     */
    private void buildEdiVesselVisitElement() {
        Element e = createElement("ediVesselVisit");
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(_vesselVisit);
        setAttribute(e, "inVoyageNbr", vvd.getVvdIbVygNbr());
        setAttribute(e, "outVoyageNbr", vvd.getVvdObVygNbr());
        Vessel vessel = vvd.getVvdVessel();
        String convention;
        String id;
        // Vessel id precedence is radio call sign, then Lloyds id, then vessel name; the
        // convention attribute names which one was used.
        if (vessel.getVesRadioCallSign() != null) {
            convention = "CALLSIGN";
            id = vessel.getVesRadioCallSign();
        } else if (vessel.getVesLloydsId() != null) {
            convention = "LLOYDS";
            id = vessel.getVesLloydsId();
        } else {
            convention = "VESNAME";
            id = vessel.getVesName();
        }
        setAttribute(e, "vesselId", id);
        setAttribute(e, "vesselIdConvention", convention);
        setAttribute(e, "vesselName", vessel.getVesName());
        // Estimated times come from the visit details and actual times from the carrier visit;
        // each is converted to the exporter's time zone and written only when present.
        if (vvd.getCvdETA() != null) {
            setAttribute(e, "estimatedTimeArrival", DateUtil.convertDateToLocalTime(vvd.getCvdETA(), _timeZone));
        }
        if (_vesselVisit.getCvATA() != null) {
            setAttribute(e, "actualTimeArrival", DateUtil.convertDateToLocalTime(_vesselVisit.getCvATA(), _timeZone));
        }
        if (vvd.getCvdETD() != null) {
            setAttribute(e, "estimatedTimeDeparture", DateUtil.convertDateToLocalTime(vvd.getCvdETD(), _timeZone));
        }
        if (_vesselVisit.getCvATD() != null) {
            setAttribute(e, "actualTimeDeparture", DateUtil.convertDateToLocalTime(_vesselVisit.getCvATD(), _timeZone));
        }
        // Child order is shipping line, load port, then next port of call.
        e.addContent(createShippingLineElement(vvd));
        e.addContent(createShippingLineLoadPortElement(vvd));
        e.addContent(createShippingLineNextPortOfCallElement(vvd));
        _ediVesselVisitElement = e;
    }

    /**
     * Line code precedence is SCAC, then BIC, then the business unit id with agency "NONE"; the
     * name is written regardless.
     */
    private Element createShippingLineElement(VesselVisitDetails inVvd) {
        Element e = createElement("shippingLine");
        ScopedBizUnit bizu = inVvd.getVvdBizu();
        String lineCode;
        String lineCodeAgency;
        if (bizu.getBzuScac() != null) {
            lineCode = bizu.getBzuScac();
            lineCodeAgency = "SCAC";
        } else if (bizu.getBzuBic() != null) {
            lineCode = bizu.getBzuBic();
            lineCodeAgency = "BIC";
        } else {
            lineCode = bizu.getBzuId();
            lineCodeAgency = "NONE";
        }
        setAttribute(e, "shippingLineName", bizu.getBzuName());
        setAttribute(e, "shippingLineCode", lineCode);
        setAttribute(e, "shippingLineCodeAgency", lineCodeAgency);
        return e;
    }

    private Element createShippingLineLoadPortElement(VesselVisitDetails inVvd) {
        Element e = createElement("loadPort");
        // The load port is the UN/LOCODE of the routing point of the visit's facility.
        RoutingPoint rp = inVvd.getCvdCv().getCvFacility().getFcyRoutingPoint();
        setAttribute(e, "portId", rp.getPointUnlocId());
        return e;
    }

    /**
     * The portId attribute is still set when no next call is found, with a null value.
     */
    private Element createShippingLineNextPortOfCallElement(VesselVisitDetails inVvd) {
        Element e = createElement("nextPortOfCall");
        RoutingPoint rp = inVvd.getCvdCv().getCvFacility().getFcyRoutingPoint();
        String nextPortUnLoc = null;
        // Looks up the call after this facility in the visit's itinerary.
        RoutingPoint nextPointOfCall = getNextPointOfCall(rp, inVvd);
        if (nextPointOfCall != null) {
            nextPortUnLoc = nextPointOfCall.getPointUnlocId();
        }
        setAttribute(e, "portId", nextPortUnLoc);
        return e;
    }

    /**
     * Walks the itinerary in order and returns the point of the call right after the first call
     * that matches both the given point and the visit's outbound call number. For calls A(1),
     * B(1), C(1) with point B and outbound call 1 it returns C. It returns null if nothing matches
     * or the match is the last call.
     */
    @Nullable
    private RoutingPoint getNextPointOfCall(RoutingPoint inPoint, VesselVisitDetails inVvd) {
        List itineraryPoints = inVvd.getCvdItinerary().getItinPoints();
        if ((itineraryPoints != null) && (!itineraryPoints.isEmpty())) {
            Iterator it = itineraryPoints.iterator();
            // Set on the matching call; the next iteration returns that following call before
            // checking for another match.
            boolean foundPol = false;
            while (it.hasNext()) {
                PointCall call = (PointCall) it.next();
                if (foundPol) {
                    return call.getCallPoint();
                }
                // ObjectUtils.equals treats two nulls as equal, so a null point or call number can
                // still match.
                if (ObjectUtils.equals(inPoint, call.getCallPoint()) && ObjectUtils.equals(inVvd.getCvdOutCallNumber(), call.getCallNumber())) {
                    foundPol = true;
                }
            }
        }
        return null;
    }


    /**
     * The unit's own load port text wins; otherwise the UN/LOCODE of the unit facility's routing
     * point is used, and with neither the element has no portId.
     */
    private Element createLoadPortElement() {
        Element e = createElement("loadPort");
        if (_tbdUnit.getContainerargoLoadPort() != null) {
            setAttribute(e, "portId", _tbdUnit.getContainerargoLoadPort());
        } else if (_tbdUnit.getTbduFacility() != null) {
            RoutingPoint routingPoint = _tbdUnit.getTbduFacility().getFcyRoutingPoint();
            // A facility without a routing point writes a null portId rather than skipping the
            // attribute.
            String pol = routingPoint != null ? routingPoint.getPointUnlocId() : null;
            setAttribute(e, "portId", pol);
        }
        return e;
    }

    /**
     * portId is written only when the unit has a first discharge point.
     */
    private Element createDischargePort1Element() {
        Element e = createElement("dischargePort1");
        RoutingPoint pod1 = _tbdUnit.getTbduPOD1();
        if (pod1 != null) {
            setAttribute(e, "portId", pod1.getPointUnlocId());
        }
        return e;
    }

    /**
     * Same as dischargePort1, using the unit's second discharge point.
     */
    private Element createDischargePort2Element() {
        Element e = createElement("dischargePort2");
        RoutingPoint pod2 = _tbdUnit.getTbduPOD2();
        if (pod2 != null) {
            setAttribute(e, "portId", pod2.getPointUnlocId());
        }
        return e;
    }

    /**
     * Loads the row's TBD unit by its primary key into _tbdUnit for the builders that follow.
     */
    private void loadTbdUnit() {
        // The query field holds the unit's numeric key, so it is cast to Long before being used as
        // the Hibernate identifier.
        Serializable tbdGkey = (Long) getProperty(MovesField.WI_TBD_UNIT);
        _tbdUnit = (TbdUnit) HibernateApi.getInstance().load(TbdUnit.class, tbdGkey);
    }

}
