/*
 * Builds an XMLBeans discharge-list transaction document from one LineDischargeList record. The
 * constructor creates the outer document holding a single transaction.
 * convertAsDischargeListXmlObject then runs a series of private setters, each reading fields from
 * the record and adding elements or attributes to that one shared transaction. Most optional
 * sections are skipped when their source values are null, but some elements are always added. Each
 * call appends new child elements to the same transaction rather than starting fresh, so a second
 * call on one instance adds to what the first produced.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.Dimension;
import com.talbero.argo.DischlistTransactionDocument;
import com.talbero.argo.DischlistTransactionsDocument;
import com.talbero.argo.EdiAgent;
import com.talbero.argo.EdiBillOfLading;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiFacility;
import com.talbero.argo.EdiFlexFields;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.EdiOperator;
import com.talbero.argo.EdiRouting;
import com.talbero.argo.EdiVerifiedGrossMass;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.EdiWeight;
import com.talbero.argo.IdentificationNbr;
import com.talbero.argo.Port;
import com.talbero.argo.Temperature;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WeightUnitEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.atoms.TemperatureUnitEnum;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.util.Date;
import java.util.Iterator;

import org.apache.xmlbeans.XmlObject;

public class LineDischargeListEntityConvertor {

  /**
   * Unit label written beside every out-of-gauge measure, matching the centimetre getters the
   * values are read from.
   */
  private static final String MEASURE_UNIT_CM = "CM";
  /**
   * Id convention written next to each vessel id in setVesselVisitDetails, where the id is the
   * carrier visit's getCvId value.
   */
  private static final String CONVENTION_VISITREF = "VISITREF";
  /**
   * The one transaction every setter writes into; it lives inside _dischListTransDocument, so
   * changes here show up in the returned document.
   */
  private DischlistTransactionDocument.DischlistTransaction _dischListTransaction;
  /**
   * Outer document returned by convertAsDischargeListXmlObject; callers get this wrapper, not the
   * bare transaction.
   */
  private DischlistTransactionsDocument _dischListTransDocument;
  /**
   * Source record; it is only read here, never changed.
   */
  private LineDischargeList _lineDischargeList;

  /**
   * Builds the document skeleton up front, so every setter can assume _dischListTransaction
   * already exists and only needs to add to it.
   */
  public LineDischargeListEntityConvertor(LineDischargeList inLineDischargeList) {
    _lineDischargeList = inLineDischargeList;
    _dischListTransDocument = DischlistTransactionsDocument.Factory.newInstance();
    _dischListTransaction = _dischListTransDocument.addNewDischlistTransactions().addNewDischlistTransaction();

  }

  /**
   * Returns the outer document after all setters have run. setContainerDetails reads the category
   * and freight-kind keys without a null check, so both must be set on the record. setHazards
   * likewise reads each hazard item's IMDG class key unchecked.
   */
  public XmlObject convertAsDischargeListXmlObject() {
    //msgfunction
    setMessageFunction();

    //inbound vessel visit details
    setInboundVesselVisit(_lineDischargeList.getLinedlIbVesselVisit());

    //outbound vessel visit details
    setOutboundVisitDetails();

    //import routing
    setImportRouting();

    //container details
    setContainerDetails();

    //commodity
    setCommodity();

    //hazards
    setHazards(_lineDischargeList.getLinedlHazards());

    //agents
    setAgents();

    //reefer requirements
    setReeferRequirements();

    //oog
    setOogDimensions();

    //seal numbers
    setSealNumbers();

    //flex fields
    setFlexFields();
    return _dischListTransDocument;
  }

  /**
   * Only action code R produces a message function, set to "D"; for any other code, including
   * null, the attribute is left unset.
   */
  private void setMessageFunction() {
    if (EdiActionCodeEnum.R.equals(_lineDischargeList.getLinedlActionCode())) {
      _dischListTransaction.setMsgFunction("D");
    }
  }

  /**
   * Copies the container identity, type, weights, operator, stow position and bill of lading. The
   * equipment type is optional, while category and freight kind are dereferenced directly.
   */
  private void setContainerDetails() {
    _dischListTransaction.setContainerId(_lineDischargeList.getLinedlCtrId());
    _dischListTransaction.setCategory(_lineDischargeList.getLinedlCtrCategory().getKey());
    _dischListTransaction.setFreightKind(_lineDischargeList.getLinedlCtrFreightKind().getKey());
    if (_lineDischargeList.getLinedlCtrEquipType() != null) {
      _dischListTransaction.setContainerType(_lineDischargeList.getLinedlCtrEquipType().getEqtypId());
    }

    //ediCtrWeight
    if (_lineDischargeList.getLinedlCtrGrossWeightKg() != null) {
      EdiWeight grossWeight = _dischListTransaction.addNewGrossWeight();
      // The kilogram value is turned into text with String.valueOf, and the unit is always the KG
      // key, never a converted unit.
      grossWeight.setWtValue(String.valueOf(_lineDischargeList.getLinedlCtrGrossWeightKg()));
      grossWeight.setWtUnit(WeightUnitEnum.KG.getKey());
    }

    // A verified-gross-mass element is added when either the weight or the entity is present. For
    // example, weight 24500.0 with a null entity gives an element holding "24500.0", and the
    // entity is passed on unchanged, even when null.
    EdiVerifiedGrossMass vgmWeight = null;
    Double vgmWt = _lineDischargeList.getLinedlCtrWtKgVerfiedGross();
    String vgmEntity = _lineDischargeList.getLinedlVgmEntity();
    if (vgmWt != null || vgmEntity != null) {
      vgmWeight = _dischListTransaction.addNewVerifiedGrossMass();
    }
    if (vgmWeight != null) {
      if (vgmWt != null) {
        vgmWeight.setVerifiedGrossWt(String.valueOf(vgmWt));
      }
      vgmWeight.setVgmEntity(vgmEntity);
    }
    // The operator and bill of lading helpers each add their element only when their input is
    // non-null.
    setContainerOperator(_lineDischargeList.getLinedlCtrOperator());
    _dischListTransaction.setStowageCellPosition(_lineDischargeList.getLinedlStowPosition());
    setBillOfLading(_lineDischargeList.getLinedlBlNbr());
  }


  /**
   * Adds a bill-of-lading element carrying just the number; a null number leaves no element at
   * all.
   */
  private void setBillOfLading(String inBlNbr) {
    if (inBlNbr == null) {
      return;
    }
    EdiBillOfLading ediBillOfLading = _dischListTransaction.addNewEdiBillOfLading();
    ediBillOfLading.setBlNbr(inBlNbr);

  }

  /**
   * The operator element holds only the business unit id of the container operator.
   */
  private void setContainerOperator(ScopedBizUnit inContainerOperator) {
    if (inContainerOperator != null) {
      EdiOperator ctrOperator = _dischListTransaction.addNewContainerOperator();
      ctrOperator.setOperator(inContainerOperator.getBzuId());
    }
  }


  /**
   * The routing element is added even when all four routing points are null, so the output always
   * has an import routing, possibly empty. Each port present is written as its point id with the
   * PORT_CODE convention.
   */
  private void setImportRouting() {
    EdiRouting exportRouting = _dischListTransaction.addNewImportRouting();

    // Load, first and second discharge, and original load ports are each optional and are filled
    // independently of one another.
    RoutingPoint pol = _lineDischargeList.getLinedlPOL();
    if (pol != null) {
      Port loadPort = exportRouting.addNewLoadPort();
      loadPort.setPortId(pol.getPointId());
      loadPort.setPortIdConvention("PORT_CODE");
    }

    RoutingPoint pod = _lineDischargeList.getLinedlPOD();
    if (pod != null) {
      Port dischargePort1 = exportRouting.addNewDischargePort1();
      dischargePort1.setPortId(pod.getPointId());
      dischargePort1.setPortIdConvention("PORT_CODE");
    }

    RoutingPoint pod2 = _lineDischargeList.getLinedlPOD2();
    if (pod2 != null) {
      Port dischargePort2 = exportRouting.addNewDischargePort2();
      dischargePort2.setPortId(pod2.getPointId());
      dischargePort2.setPortIdConvention("PORT_CODE");
    }

    RoutingPoint opl = _lineDischargeList.getLinedlOPL();
    if (opl != null) {
      Port originalLoadPort = exportRouting.addNewOriginalLoadPort();
      originalLoadPort.setPortId(opl.getPointId());
      originalLoadPort.setPortIdConvention("PORT_CODE");
    }

  }

  /**
   * Adds an inbound visit element only for a non-null carrier visit. Unlike the outbound case, no
   * generic-visit check is made here.
   */
  private void setInboundVesselVisit(CarrierVisit inCv) {
    if (inCv == null) {
      return;
    }

    EdiVesselVisit ediVesselVisit = _dischListTransaction.addNewEdiInboundVesselVisit();
    setVesselVisitDetails(inCv, ediVesselVisit);
  }

  /**
   * The outbound visit is written only when it exists and isGenericCv is false. The intended
   * outbound mode is handled separately, so it is still copied when the visit is skipped.
   */
  private void setOutboundVisitDetails() {
    CarrierVisit obCv = _lineDischargeList.getLinedlObVesselVisit();
    if (obCv !=null && !obCv.isGenericCv()) {
      EdiVesselVisit ediVesselVisit = _dischListTransaction.addNewEdiOutboundVesselVisit();
      setVesselVisitDetails(obCv, ediVesselVisit);

      Facility obCvFacility =obCv.getCvFacility();
      // The load facility element is added whenever the outbound visit is written, and left
      // without an id when the visit has no facility.
      EdiFacility loadFacility = _dischListTransaction.addNewLoadFacility();
      if (obCvFacility !=null) {
        loadFacility.setFacilityId(obCvFacility.getFcyId());
      }
    }

    LocTypeEnum intendedObMode = _lineDischargeList.getLinedlCtrIntendedObMode();
    if (intendedObMode !=null) {
      _dischListTransaction.setContainerIntendedOutboundMode(intendedObMode.getKey());
    }

  }

  /**
   * Writes the carrier visit id as the vessel id and tags it VISITREF. Inbound and outbound voyage
   * numbers are both filled only when resolveVvdFromCv finds visit details; otherwise they stay
   * unset.
   */
  private void setVesselVisitDetails(CarrierVisit inVv, EdiVesselVisit inEdiVesselVisit) {
    inEdiVesselVisit.setVesselId(inVv.getCvId());
    inEdiVesselVisit.setVesselIdConvention(CONVENTION_VISITREF);
    VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(inVv);
    if (vvd != null) {
      inEdiVesselVisit.setOutVoyageNbr(vvd.getVvdObVygNbr());
      inEdiVesselVisit.setInVoyageNbr(vvd.getVvdIbVygNbr());
    }
  }

  /**
   * The commodity element and its destination are written before the early return. So a record
   * with a destination but no commodity or consignee still yields a commodity element holding only
   * that destination.
   */
  private void setCommodity() {

    EdiCommodity ediCommodity = _dischListTransaction.addNewEdiCommodity();
    setDestination(ediCommodity);

    Commodity commodity = _lineDischargeList.getLinedlCommodity();
    ScopedBizUnit consignee = _lineDischargeList.getLinedlConsigneeBzu();
    if (commodity == null && consignee == null) {
      return;
    }

    // The commodity code and consignee are set independently, so either one may appear without the
    // other.
    if (commodity != null) {
      ediCommodity.setCommodityCode(commodity.getCmdyId());
    }
    setConsignee(ediCommodity, consignee);
  }

  /**
   * Destination text is copied as is when non-null.
   */
  private void setDestination(EdiCommodity inEdiCommodity) {
    String dest = _lineDischargeList.getLinedlDest();
    if (dest != null) {
      inEdiCommodity.setDestination(dest);
    }
  }

  /**
   * Writes the consignee's business unit id into the commodity element when a consignee is given.
   */
  private void setConsignee(EdiCommodity inEdiCommodity, ScopedBizUnit inConsignee) {
    _lineDischargeList.getLinedlConsigneeBzu();
    if (inConsignee != null) {
      inEdiCommodity.setConsignee(inConsignee.getBzuId());
    }
  }


  /**
   * Each of the two container agents gets its own element, holding only the agent's business unit
   * id, when present.
   */
  private void setAgents() {
    ScopedBizUnit agent1 = _lineDischargeList.getLinedlAgent1();
    if (agent1 != null) {
      EdiAgent ediAgent1 = _dischListTransaction.addNewContainerAgent1();
      ediAgent1.setAgentId(agent1.getBzuId());
    }

    ScopedBizUnit agent2 = _lineDischargeList.getLinedlAgent2();
    if (agent2 != null) {
      EdiAgent ediAgent2 = _dischListTransaction.addNewContainerAgent2();
      ediAgent2.setAgentId(agent2.getBzuId());
    }

  }

  /**
   * A temperature element is added only when hasReeferDetails finds at least one value. Each value
   * present is written as text with the C unit; for example, a required 4.0 and a max 6.0 give
   * preferred "4.0" C and max "6.0" C, with no min set.
   */
  private void setReeferRequirements() {
    if (!hasReeferDetails()) {
      return;
    }
    Temperature temperature = _dischListTransaction.addNewTemperature();
    if (_lineDischargeList.getLinedlTempRequiredC() != null) {
      temperature.setPreferredTemperature((String.valueOf(_lineDischargeList.getLinedlTempRequiredC())));
      temperature.setPreferredTemperatureUnit(TemperatureUnitEnum.C.getKey());
    }
    if (_lineDischargeList.getLinedlTempLimitMinC() != null) {
      temperature.setMinTemperature(String.valueOf(_lineDischargeList.getLinedlTempLimitMinC()));
      temperature.setMinTemperatureUnit(TemperatureUnitEnum.C.getKey());
    }

    if (_lineDischargeList.getLinedlTempLimitMaxC() != null) {
      temperature.setMaxTemperature(String.valueOf(_lineDischargeList.getLinedlTempLimitMaxC()));
      temperature.setMaxTemperatureUnit(TemperatureUnitEnum.C.getKey());
    }
  }

  /**
   * The OOG element is added only when hasOogDetails finds at least one side. Each side is then
   * filled on its own; for example, back 30 with everything else null sets only back "30" and the
   * CM back unit.
   */
  private void setOogDimensions() {

    if (!hasOogDetails()) {
      return;
    }
    Dimension oogDimensions = _dischListTransaction.addNewOogDimensions();

    if (_lineDischargeList.getLinedlOogBackCm() != null) {
      oogDimensions.setBack((String.valueOf(_lineDischargeList.getLinedlOogBackCm())));
      oogDimensions.setBackUnit(MEASURE_UNIT_CM);
    }

    if (_lineDischargeList.getLinedlOogFrontCm() != null) {
      oogDimensions.setFront((String.valueOf(_lineDischargeList.getLinedlOogFrontCm())));
      oogDimensions.setFrontUnit(MEASURE_UNIT_CM);
    }

    if (_lineDischargeList.getLinedlOogLeftCm() != null) {
      oogDimensions.setLeft((String.valueOf(_lineDischargeList.getLinedlOogLeftCm())));
      oogDimensions.setLeftUnit(MEASURE_UNIT_CM);
    }

    if (_lineDischargeList.getLinedlOogRightCm() != null) {
      oogDimensions.setRight((String.valueOf(_lineDischargeList.getLinedlOogRightCm())));
      oogDimensions.setRightUnit(MEASURE_UNIT_CM);
    }

    if (_lineDischargeList.getLinedlOogTopCm() != null) {
      oogDimensions.setTop((String.valueOf(_lineDischargeList.getLinedlOogTopCm())));
      oogDimensions.setTopUnit(MEASURE_UNIT_CM);
    }
  }

  /**
   * Unlike the other setters, the four seal numbers are passed on without a null check.
   */
  private void setSealNumbers() {
    _dischListTransaction.setSealNbr1(_lineDischargeList.getLinedlSealNbr1());
    _dischListTransaction.setSealNbr2(_lineDischargeList.getLinedlSealNbr2());
    _dischListTransaction.setSealNbr3(_lineDischargeList.getLinedlSealNbr3());
    _dischListTransaction.setSealNbr4(_lineDischargeList.getLinedlSealNbr4());
  }

  /**
   * Writes one hazard element per item, in iterator order. index starts at 0 and advances after
   * each insert, so three items land at positions 0, 1 and 2. A null Hazards writes nothing.
   */
  private void setHazards(Hazards inHazards) {
    if (inHazards == null) {
      return;
    }

    int index = 0;
    Iterator<HazardItem> hzdItr = inHazards.getHazardItemsIterator();
    while (hzdItr.hasNext()) {
      HazardItem hzItem = hzdItr.next();
      EdiHazard ediHazard = _dischListTransaction.insertNewEdiHazard(index++);

      // Plain text and number attributes are copied unchecked. Enum-based ones, apart from the
      // IMDG class, are read through getKey only when non-null.
      ediHazard.setImdgClass(hzItem.getHzrdiImdgClass().getKey());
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
      // Hazard weight is written in KG and flash point in C, each only when the source value is
      // present.
      if (hzItem.getHzrdiWeight() != null) {
        ediHazard.setHazardWt(String.valueOf(hzItem.getHzrdiWeight()));
        ediHazard.setHazardWtUnit(WeightUnitEnum.KG.getKey());
      }
      if (hzItem.getHzrdiFlashPoint() != null) {
        ediHazard.setFlashPoint(String.valueOf(hzItem.getHzrdiFlashPoint()));
        ediHazard.setFlashPointUnit(TemperatureUnitEnum.C.getKey());
      }

      // The identification element is added when either the upper or the lower number exists, and
      // both setters then run, even if one value is null.
      if (hasHazardIdentificationNbr(hzItem)) {
        IdentificationNbr hzIdentNbr = ediHazard.addNewHazardIdentificationNbr();
        hzIdentNbr.setHazardIdentificationNbrUpper(hzItem.getHzrdiHazIdUpper());
        hzIdentNbr.setSubstanceIdentificationNbrLower(hzItem.getHzrdiSubstanceLower());
      }
    }
  }

  /**
   * True when at least one of the two identification numbers is present.
   */
  private boolean hasHazardIdentificationNbr(HazardItem inHazardItem) {
    return inHazardItem.getHzrdiHazIdUpper() != null || inHazardItem.getHzrdiSubstanceLower() != null;
  }

  /**
   * True when any of the five OOG sides has a value; this guards the creation of the dimension
   * element.
   */
  private boolean hasOogDetails() {
    return _lineDischargeList.getLinedlOogBackCm() != null || _lineDischargeList.getLinedlOogFrontCm() != null ||
        _lineDischargeList.getLinedlOogLeftCm() != null || _lineDischargeList.getLinedlOogRightCm() != null ||
        _lineDischargeList.getLinedlOogTopCm() != null;
  }

  /**
   * True when any of the three temperature values is present.
   */
  private boolean hasReeferDetails() {
    return _lineDischargeList.getLinedlTempRequiredC() != null || _lineDischargeList.getLinedlTempLimitMinC() != null ||
        _lineDischargeList.getLinedlTempLimitMaxC() != null;
  }

  /**
   * The flex element is always added, even when every flex value is null, so the output always
   * carries one, possibly empty. Unit flex values are filled first, then UFV flex values, into the
   * same element.
   */
  private void setFlexFields() {
    EdiFlexFields ediFlexFields = _dischListTransaction.addNewEdiFlexFields();
    setUnitFlexFields(ediFlexFields);
    setUfvFlexFields(ediFlexFields);
  }

  /**
   * Copies unit flex strings 01 to 15, each only when non-null, so missing values leave their
   * attributes unset rather than empty.
   */
  private void setUnitFlexFields(EdiFlexFields inEdiFlexFields) {
    String flexString = _lineDischargeList.getLinedlUnitFlexString01();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString01(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString02();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString02(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString03();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString03(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString04();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString04(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString05();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString05(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString06();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString06(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString07();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString07(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString08();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString08(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString09();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString09(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString10();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString10(flexString);
    }
    flexString = _lineDischargeList.getLinedlUnitFlexString11();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString11(flexString);
    }

    flexString = _lineDischargeList.getLinedlUnitFlexString12();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString12(flexString);
    }

    flexString = _lineDischargeList.getLinedlUnitFlexString13();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString13(flexString);
    }

    flexString = _lineDischargeList.getLinedlUnitFlexString14();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString14(flexString);
    }

    flexString = _lineDischargeList.getLinedlUnitFlexString15();
    if (flexString != null) {
      inEdiFlexFields.setUnitFlexString15(flexString);
    }
  }

  /**
   * Copies UFV flex strings 01 to 10, then UFV flex dates 01 to 08. Each value is written only
   * when non-null, and dates are passed as Date objects, not text.
   */
  private void setUfvFlexFields(EdiFlexFields inEdiFlexFields) {

    String flexString= _lineDischargeList.getLinedlUfvFlexString01();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString01(flexString);
    }
    flexString= _lineDischargeList.getLinedlUfvFlexString02();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString02(flexString);
    }
    flexString= _lineDischargeList.getLinedlUfvFlexString03();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString03(flexString);
    }
    flexString= _lineDischargeList.getLinedlUfvFlexString04();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString04(flexString);
    }
    flexString= _lineDischargeList.getLinedlUfvFlexString05();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString05(flexString);
    }
    flexString= _lineDischargeList.getLinedlUfvFlexString06();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString06(flexString);
    }
    flexString= _lineDischargeList.getLinedlUfvFlexString07();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString07(flexString);
    }
    flexString= _lineDischargeList.getLinedlUfvFlexString08();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString08(flexString);
    }
    flexString= _lineDischargeList.getLinedlUfvFlexString09();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString09(flexString);
    }
    flexString= _lineDischargeList.getLinedlUfvFlexString10();
    if (flexString != null) {
      inEdiFlexFields.setUfvFlexString10(flexString);
    }

    Date flexDate= _lineDischargeList.getLinedlUfvFlexDate01();
    if (flexDate != null) {
      inEdiFlexFields.setUfvFlexDate01(flexDate);
    }
    flexDate= _lineDischargeList.getLinedlUfvFlexDate02();
    if (flexDate != null) {
      inEdiFlexFields.setUfvFlexDate02(flexDate);
    }
    flexDate= _lineDischargeList.getLinedlUfvFlexDate03();
    if (flexDate != null) {
      inEdiFlexFields.setUfvFlexDate03(flexDate);
    }
    flexDate= _lineDischargeList.getLinedlUfvFlexDate04();
    if (flexDate != null) {
      inEdiFlexFields.setUfvFlexDate04(flexDate);
    }
    flexDate= _lineDischargeList.getLinedlUfvFlexDate05();
    if (flexDate != null) {
      inEdiFlexFields.setUfvFlexDate05(flexDate);
    }
    flexDate= _lineDischargeList.getLinedlUfvFlexDate06();
    if (flexDate != null) {
      inEdiFlexFields.setUfvFlexDate06(flexDate);
    }
    flexDate= _lineDischargeList.getLinedlUfvFlexDate07();
    if (flexDate != null) {
      inEdiFlexFields.setUfvFlexDate07(flexDate);
    }
    flexDate= _lineDischargeList.getLinedlUfvFlexDate08();
    if (flexDate != null) {
      inEdiFlexFields.setUfvFlexDate08(flexDate);
    }
  }
}
