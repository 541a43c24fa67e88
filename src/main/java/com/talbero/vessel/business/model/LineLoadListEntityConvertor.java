/*
 * Builds one XMLBeans load-list transaction document from a single line load list entity. The
 * constructor creates the document with exactly one nested transaction element. The conversion
 * method then fills that transaction section by section through private setters. Each setter reads
 * the shared entity field and writes into the shared transaction field. Most setters add a child
 * element only when the entity holds at least one value for it, and leave the element out
 * otherwise.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.Dimension;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiFlexFields;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.EdiOperator;
import com.talbero.argo.EdiRouting;
import com.talbero.argo.EdiVerifiedGrossMass;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.EdiWeight;
import com.talbero.argo.IdentificationNbr;
import com.talbero.argo.LoadlistTransactionDocument;
import com.talbero.argo.LoadlistTransactionsDocument;
import com.talbero.argo.Port;
import com.talbero.argo.Temperature;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.WeightUnitEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.atoms.TemperatureUnitEnum;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.vessel.business.operation.LineLoadList;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.util.Date;
import java.util.Iterator;

import org.apache.xmlbeans.XmlObject;

public class LineLoadListEntityConvertor {
    /**
     * Source entity read by every setter; it is set once in the constructor and never replaced.
     */
    private LineLoadList _lineLoadList;
    /**
     * Root of the XML tree handed back by the conversion method; it wraps the single transactions
     * element created in the constructor.
     */
    private LoadlistTransactionsDocument _loadListTransDocument;
    /**
     * The one transaction element every setter writes into; because it is nested inside
     * _loadListTransDocument, writes to it appear in the returned document.
     */
    private LoadlistTransactionDocument.LoadlistTransaction _loadListTransaction;

    /**
     * Unit label written beside each out-of-gauge value that is present, so a value and its unit
     * are always set together.
     */
    private static final String MEASURE_UNIT_CM = "CM";
    /**
     * Convention label sent with the vessel id, which is filled from the carrier visit id rather
     * than a vessel code.
     */
    private static final String CONVENTION_VISITREF = "VISITREF";

    /**
     * Builds the empty document tree once, so the transaction exists before any setter runs and
     * all setters can write into it directly.
     */
    public LineLoadListEntityConvertor(LineLoadList inLineLoadList) {
        _lineLoadList = inLineLoadList;
        _loadListTransDocument = LoadlistTransactionsDocument.Factory.newInstance();
        _loadListTransaction = _loadListTransDocument.addNewLoadlistTransactions().addNewLoadlistTransaction();
    }

    /**
     * Runs every section setter against the same transaction and returns the document root, not
     * the transaction itself. Each setter only adds its own children, so the steps do not depend
     * on each other's results.
     */
    public XmlObject convertAsLoadListXmlObject() {
        setMessageFunction();
        setVesselVisit(_lineLoadList.getLinellVesselVisit());
        setExportRouting();
        setContainerDetails();
        setCommodity();
        setHazards(_lineLoadList.getLinellHazards());
        setReeferRequirements();
        setOogDimensions();
        setSealNumbers();
        setFlexFields();
        return _loadListTransDocument;
    }

    // A remove action is sent as message function "D".
    private void setMessageFunction() {
        // Only action code R is mapped; any other code, including null, leaves msgFunction unset
        // because R.equals(null) is false.
        if (EdiActionCodeEnum.R.equals(_lineLoadList.getLinellActionCode())) {
            _loadListTransaction.setMsgFunction("D");
        }
    }

    /**
     * Container id, category and freight kind are always copied, and category and freight kind are
     * dereferenced without a check, so the entity must carry both or this throws
     * NullPointerException. The remaining container data is optional and checked one value at a
     * time.
     */
    private void setContainerDetails() {
        _loadListTransaction.setContainerId(_lineLoadList.getLinellCtrId());
        _loadListTransaction.setCategory(_lineLoadList.getLinellCtrCategory().getKey());
        _loadListTransaction.setFreightKind(_lineLoadList.getLinellCtrFreightKind().getKey());
        if (_lineLoadList.getLinellCtrEquipType() != null) {
            _loadListTransaction.setContainerType(_lineLoadList.getLinellCtrEquipType().getEqtypId());
        }
        // Weight is written as the text of the Double with the KG key, for example 24000.0 becomes
        // "24000.0".
        if (_lineLoadList.getLinellCtrGrossWeightKg() != null) {
            EdiWeight grossWeight = _loadListTransaction.addNewGrossWeight();
            grossWeight.setWtValue(String.valueOf(_lineLoadList.getLinellCtrGrossWeightKg()));
            grossWeight.setWtUnit(WeightUnitEnum.KG.getKey());
        }
        // Create the VGM object only if one or more member has value.
        EdiVerifiedGrossMass vgmWeight = null;
        Double vgmWt = _lineLoadList.getLinellCtrWtKgVerfiedGross();
        String vgmEntity = _lineLoadList.getLinellVgmEntity();
        // Either value on its own is enough to create the VGM element, for example an entity with
        // only a VGM entity gets a VGM element carrying just that entity and no weight.
        if (vgmWt != null || vgmEntity != null) {
            vgmWeight = _loadListTransaction.addNewVerifiedGrossMass();
        }

        // vgmWeight is non-null whenever vgmWt is non-null, so the extra check only guards the
        // case where the element was never created.
        if (vgmWeight != null && vgmWt != null) {
            vgmWeight.setVerifiedGrossWt(String.valueOf(vgmWt));
        }
        if (vgmWeight != null && vgmEntity != null) {
            vgmWeight.setVgmEntity(vgmEntity);
        }
        // Adds an operator element only when the entity has a container operator; the operator is
        // identified by its business unit id.
        setContainerOperator(_lineLoadList.getLinellCtrOperator());
        // Handling instructions carry the special stow id and are left unset when there is no
        // special stow.
        if (_lineLoadList.getLinellSpecialStow() != null) {
            _loadListTransaction.setContainerHandlingInstructions(_lineLoadList.getLinellSpecialStow().getStwId());
        }
        // Order number is copied as is, including null.
        _loadListTransaction.setOrderNbr(_lineLoadList.getLinellOrderNbr());
    }

    private void setContainerOperator(ScopedBizUnit inContainerOperator) {
        if (inContainerOperator != null) {
            EdiOperator ctrOperator = _loadListTransaction.addNewContainerOperator();
            ctrOperator.setOperator(inContainerOperator.getBzuId());
        }
    }

    /**
     * The export routing element is always added, so with neither port present the transaction
     * still carries an empty routing element.
     */
    private void setExportRouting() {
        EdiRouting exportRouting = _loadListTransaction.addNewExportRouting();
        // Each of load and discharge port is added only if its routing point exists, and each is
        // identified by the point id.
        RoutingPoint pol = _lineLoadList.getLinellPOL();
        if (pol != null) {
            Port loadPort = exportRouting.addNewLoadPort();
            loadPort.setPortId(pol.getPointId());
            loadPort.setPortIdConvention("PORT_CODE"); // defaulting to PORT_CODE
        }
        RoutingPoint pod = _lineLoadList.getLinellPOD();
        if (pod != null) {
            Port dischargePort1 = exportRouting.addNewDischargePort1();
            dischargePort1.setPortId(pod.getPointId());
            dischargePort1.setPortIdConvention("PORT_CODE"); // defaulting to PORT_CODE
        }
    }

    /**
     * A null visit leaves the transaction with no outbound vessel visit element at all.
     */
    private void setVesselVisit(CarrierVisit inCv) {
        if (inCv == null) {
            return;
        }
        EdiVesselVisit ediVesselVisit = _loadListTransaction.addNewEdiOutboundVesselVisit();
        ediVesselVisit.setVesselId(inCv.getCvId());
        ediVesselVisit.setVesselIdConvention(CONVENTION_VISITREF);
        // The outbound voyage number is only set when vessel visit details can be resolved from
        // the carrier visit; otherwise the element holds just the id and convention.
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(inCv);
        if (vvd != null) {
            ediVesselVisit.setOutVoyageNbr(vvd.getVvdObVygNbr());
        }
    }

    /**
     * The commodity element is added when at least one of commodity, consignee or destination is
     * present. Destination counts only when ArgoEdiUtils reports it as not empty.
     */
    private void setCommodity() {
        Commodity commodity = _lineLoadList.getLinellCommodity();
        ScopedBizUnit consignee = _lineLoadList.getLinellConsigneeBzu();
        String destination = _lineLoadList.getLinellDestination();
        if (commodity == null && consignee == null && ArgoEdiUtils.isEmpty(destination)) {
            return;
        }
        EdiCommodity ediCommodity = _loadListTransaction.addNewEdiCommodity();
        if (commodity != null) {
            ediCommodity.setCommodityCode(commodity.getCmdyId());
        }
        // Consignee and destination are checked again inside their helpers, so whichever is absent
        // leaves its field unset inside the element.
        setConsignee(ediCommodity, consignee);
        setDestination(ediCommodity, destination);
    }

    /**
     * Writes the consignee's business unit id into the commodity element; a null consignee leaves
     * the field unset.
     */
    private void setConsignee(EdiCommodity inEdiCommodity, ScopedBizUnit inConsignee) {
        _lineLoadList.getLinellConsigneeBzu();
        if (inConsignee != null) {
            inEdiCommodity.setConsignee(inConsignee.getBzuId());
        }
    }

    /**
     * Destination is written only when ArgoEdiUtils reports it as not empty, the same test
     * setCommodity uses to decide whether the element exists.
     */
    private void setDestination(EdiCommodity inEdiCommodity, String inDestination) {
        if (ArgoEdiUtils.isNotEmpty(inDestination)) {
            inEdiCommodity.setDestination(inDestination);
        }
    }

    /**
     * The temperature element exists only if at least one of required, minimum or maximum
     * temperature is set. Each value present is written with the Celsius key, and absent ones stay
     * unset.
     */
    private void setReeferRequirements() {
        if (!hasReeferDetails()) {
            return;
        }
        Temperature temperature = _loadListTransaction.addNewTemperature();

        if (_lineLoadList.getLinellTempRequiredC() != null) {
            // For example a required temperature of -18.0 becomes "-18.0" with the C unit key.
            temperature.setPreferredTemperature(String.valueOf(_lineLoadList.getLinellTempRequiredC()));
            temperature.setPreferredTemperatureUnit(TemperatureUnitEnum.C.getKey());
        }
        if (_lineLoadList.getLinellTempLimitMinC() != null) {
            temperature.setMinTemperature(String.valueOf(_lineLoadList.getLinellTempLimitMinC()));
            temperature.setMinTemperatureUnit(TemperatureUnitEnum.C.getKey());
        }
        if (_lineLoadList.getLinellTempLimitMaxC() != null) {
            temperature.setMaxTemperature(String.valueOf(_lineLoadList.getLinellTempLimitMaxC()));
            temperature.setMaxTemperatureUnit(TemperatureUnitEnum.C.getKey());
        }
    }

    /**
     * The out-of-gauge element exists only if at least one of the five sides has a value. Each
     * present side gets its value as text plus the CM unit.
     */
    private void setOogDimensions() {
        if (!hasOogDetails()) {
            return;
        }
        Dimension oogDimensions = _loadListTransaction.addNewOogDimensions();
        if (_lineLoadList.getLinellOogBackCm() != null) {
            // For example a back overhang of 30.0 is written as "30.0" with unit "CM".
            oogDimensions.setBack(String.valueOf(_lineLoadList.getLinellOogBackCm()));
            oogDimensions.setBackUnit(MEASURE_UNIT_CM);
        }
        if (_lineLoadList.getLinellOogFrontCm() != null) {
            oogDimensions.setFront(String.valueOf(_lineLoadList.getLinellOogFrontCm()));
            oogDimensions.setFrontUnit(MEASURE_UNIT_CM);
        }
        if (_lineLoadList.getLinellOogLeftCm() != null) {
            oogDimensions.setLeft(String.valueOf(_lineLoadList.getLinellOogLeftCm()));
            oogDimensions.setLeftUnit(MEASURE_UNIT_CM);
        }
        if (_lineLoadList.getLinellOogRightCm() != null) {
            oogDimensions.setRight(String.valueOf(_lineLoadList.getLinellOogRightCm()));
            oogDimensions.setRightUnit(MEASURE_UNIT_CM);
        }
        if (_lineLoadList.getLinellOogTopCm() != null) {
            oogDimensions.setTop(String.valueOf(_lineLoadList.getLinellOogTopCm()));
            oogDimensions.setTopUnit(MEASURE_UNIT_CM);
        }
    }

    /**
     * All four seal numbers are copied as is, nulls included, with no presence check.
     */
    private void setSealNumbers() {
        _loadListTransaction.setSealNbr1(_lineLoadList.getLinellSealNbr1());
        _loadListTransaction.setSealNbr2(_lineLoadList.getLinellSealNbr2());
        _loadListTransaction.setSealNbr3(_lineLoadList.getLinellSealNbr3());
        _loadListTransaction.setSealNbr4(_lineLoadList.getLinellSealNbr4());
    }

    /**
     * A null hazards object adds no hazard elements. Otherwise one hazard element is added per
     * item in iterator order. The IMDG class is dereferenced without a check, so every item must
     * have one.
     */
    private void setHazards(Hazards inHazards) {
        if (inHazards == null) {
            return;
        }
        // Position for the next inserted hazard; it increments after each insert, so three items
        // land at positions 0, 1 and 2 in the same order the iterator returns them.
        int index = 0;
        Iterator<HazardItem> hzdItr = inHazards.getHazardItemsIterator();
        while (hzdItr.hasNext()) {
            HazardItem hzItem = hzdItr.next();
            EdiHazard ediHazard = _loadListTransaction.insertNewEdiHazard(index++);
            ediHazard.setImdgClass(hzItem.getHzrdiImdgClass().getKey());
            // Plain string and text properties are copied as is, nulls included. The enum and
            // number properties below are checked for null first because they need getKey or
            // String.valueOf.
            ediHazard.setHazardProperName(hzItem.getHzrdiProperName());
            ediHazard.setHazardTechnicalName(hzItem.getHzrdiTechName());
            ediHazard.setExplosiveClass(hzItem.getHzrdiExplosiveClass());
            ediHazard.setEmergencyScheduleNbr(hzItem.getHzrdiEMSNumber());
            ediHazard.setDeckRestrictions(hzItem.getHzrdiDeckRestrictions());
            ediHazard.setMarinePollutants(hzItem.getHzrdiMarinePollutants());
            ediHazard.setLimitedQty(hzItem.getHzrdiLtdQty());
            ediHazard.setImdgPageNbr(hzItem.getHzrdiPageNumber());
            ediHazard.setUnNbr(hzItem.getHzrdiUNnum());
            ediHazard.setMedicalFirstAidGuideNbr(hzItem.getHzrdiMFAG());
            ediHazard.setPlannerReferenceNbr(hzItem.getHzrdiPlannerRef());
            ediHazard.setPackingInstruction(hzItem.getHzrdiPackageType());
            ediHazard.setHazardDescription(hzItem.getHzrdiNotes());
            if (hzItem.getHzrdiPackingGroup() != null) {
                ediHazard.setPackingGroup(hzItem.getHzrdiPackingGroup().getKey());
            }
            if (hzItem.getHzrdiSecondaryIMO1() != null) {
                ediHazard.setSecondaryIMO1(hzItem.getHzrdiSecondaryIMO1().getKey());
            }
            if (hzItem.getHzrdiSecondaryIMO2() != null) {
                ediHazard.setSecondaryIMO2(hzItem.getHzrdiSecondaryIMO2().getKey());
            }
            // Hazard weight goes out with the KG key and flash point with the Celsius key, each
            // only when present.
            if (hzItem.getHzrdiWeight() != null) {
                ediHazard.setHazardWt(String.valueOf(hzItem.getHzrdiWeight()));
                ediHazard.setHazardWtUnit(WeightUnitEnum.KG.getKey());
            }
            if (hzItem.getHzrdiFlashPoint() != null) {
                ediHazard.setFlashPoint(String.valueOf(hzItem.getHzrdiFlashPoint()));
                ediHazard.setFlashPointUnit(TemperatureUnitEnum.C.getKey());
            }
            // The identification element is added when either number is present, and both setters
            // are always called, so a missing number is written as null.
            if (hasHazardIdentificationNbr(hzItem)) {
                IdentificationNbr hzIdentNbr = ediHazard.addNewHazardIdentificationNbr();
                hzIdentNbr.setHazardIdentificationNbrUpper(hzItem.getHzrdiHazIdUpper());
                hzIdentNbr.setSubstanceIdentificationNbrLower(hzItem.getHzrdiSubstanceLower());
            }
        }
    }

    /**
     * True when the item has an upper hazard id or a lower substance id, or both.
     */
    private boolean hasHazardIdentificationNbr(HazardItem inHazardItem) {
        return inHazardItem.getHzrdiHazIdUpper() != null || inHazardItem.getHzrdiSubstanceLower() != null;
    }

    /**
     * True when any of the five out-of-gauge sides has a value; it decides whether
     * setOogDimensions creates the dimension element.
     */
    private boolean hasOogDetails() {
        return _lineLoadList.getLinellOogBackCm() != null ||
            _lineLoadList.getLinellOogFrontCm() != null ||
            _lineLoadList.getLinellOogLeftCm() != null ||
            _lineLoadList.getLinellOogRightCm() != null ||
            _lineLoadList.getLinellOogTopCm() != null;
    }

    /**
     * True when any of the three temperature values is set; it decides whether
     * setReeferRequirements creates the temperature element.
     */
    private boolean hasReeferDetails() {
        return _lineLoadList.getLinellTempRequiredC() != null ||
            _lineLoadList.getLinellTempLimitMinC() != null ||
            _lineLoadList.getLinellTempLimitMaxC() != null;
    }

    /**
     * The flex fields element is always added, even when every flex value is null. The unit and
     * UFV helpers then fill it.
     */
    private void setFlexFields() {
        EdiFlexFields ediFlexFields = _loadListTransaction.addNewEdiFlexFields();
        setUnitFlexFields(ediFlexFields);
        setUfvFlexFields(ediFlexFields);
    }

    /**
     * Copies unit flex strings 01 through 15 into the same-numbered fields, each only when it is
     * non-null, so absent values leave their fields unset.
     */
    private void setUnitFlexFields(EdiFlexFields inEdiFlexFields) {
        String flexString;
        flexString = _lineLoadList.getLinellUnitFlexString01();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString01(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString02();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString02(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString03();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString03(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString04();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString04(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString05();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString05(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString06();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString06(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString07();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString07(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString08();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString08(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString09();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString09(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString10();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString10(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString11();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString11(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString12();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString12(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString13();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString13(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString14();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString14(flexString);
        }
        flexString = _lineLoadList.getLinellUnitFlexString15();
        if (flexString != null) {
            inEdiFlexFields.setUnitFlexString15(flexString);
        }
    }

    /**
     * Copies UFV flex strings 01 through 10 and UFV flex dates 01 through 08 into the
     * same-numbered fields, skipping any null value.
     */
    private void setUfvFlexFields(EdiFlexFields inUfvFlexFields) {
        String flexString;
        Date flexDate;

        flexString = _lineLoadList.getLinellUfvFlexString01();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString01(flexString);
        }
        flexString = _lineLoadList.getLinellUfvFlexString02();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString02(flexString);
        }
        flexString = _lineLoadList.getLinellUfvFlexString03();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString03(flexString);
        }
        flexString = _lineLoadList.getLinellUfvFlexString04();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString04(flexString);
        }
        flexString = _lineLoadList.getLinellUfvFlexString05();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString05(flexString);
        }
        flexString = _lineLoadList.getLinellUfvFlexString06();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString06(flexString);
        }
        flexString = _lineLoadList.getLinellUfvFlexString07();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString07(flexString);
        }
        flexString = _lineLoadList.getLinellUfvFlexString08();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString08(flexString);
        }
        flexString = _lineLoadList.getLinellUfvFlexString09();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString09(flexString);
        }
        flexString = _lineLoadList.getLinellUfvFlexString10();
        if (flexString != null) {
            inUfvFlexFields.setUfvFlexString10(flexString);
        }

        // Dates are passed to the XML setters as Date objects, and each is skipped when null, like
        // the strings above.
        flexDate = _lineLoadList.getLinellUfvFlexDate01();
        if (flexDate != null) {
            inUfvFlexFields.setUfvFlexDate01(flexDate);
        }
        flexDate = _lineLoadList.getLinellUfvFlexDate02();
        if (flexDate != null) {
            inUfvFlexFields.setUfvFlexDate02(flexDate);
        }
        flexDate = _lineLoadList.getLinellUfvFlexDate03();
        if (flexDate != null) {
            inUfvFlexFields.setUfvFlexDate03(flexDate);
        }
        flexDate = _lineLoadList.getLinellUfvFlexDate04();
        if (flexDate != null) {
            inUfvFlexFields.setUfvFlexDate04(flexDate);
        }
        flexDate = _lineLoadList.getLinellUfvFlexDate05();
        if (flexDate != null) {
            inUfvFlexFields.setUfvFlexDate05(flexDate);
        }
        flexDate = _lineLoadList.getLinellUfvFlexDate06();
        if (flexDate != null) {
            inUfvFlexFields.setUfvFlexDate06(flexDate);
        }
        flexDate = _lineLoadList.getLinellUfvFlexDate07();
        if (flexDate != null) {
            inUfvFlexFields.setUfvFlexDate07(flexDate);
        }
        flexDate = _lineLoadList.getLinellUfvFlexDate08();
        if (flexDate != null) {
            inUfvFlexFields.setUfvFlexDate08(flexDate);
        }
    }
}
