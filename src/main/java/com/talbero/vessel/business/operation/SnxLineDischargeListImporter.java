/*
 * Loads one SNX unit element into a line discharge list record, which is keyed by unit id and
 * inbound vessel visit. parseElement reads the unit id and picks the IB and OB carriers out of
 * routing. It resolves the inbound vessel visit, then finds or creates the record and copies
 * optional attributes onto it. Nested sections such as contents, oog, seals, reefer and flex
 * fields go to inherited parse helpers. Those helpers learn the target fields from the
 * map-returning overrides below, each mapping XML attribute names to LINEDL metafields.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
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

/**
 * Supplies the discharge-list-specific parsing and field maps on top of the shared line list
 * import logic in SnxAbstractLineListImporter.
 */
public class SnxLineDischargeListImporter extends SnxAbstractLineListImporter implements SnxLineDischargeListBase {
  public SnxLineDischargeListImporter() {
  }

  public void parseElement( Element inElement ) throws BizViolation {
    // Holds the key attributes passed to recordIdentifier: unit-id first, then the inbound vessel
    // id once it is known.
    final Map<String, String> recordIdenMap = new HashMap<String, String>();

    final String unitId = getRequiredAttributeStringValue( inElement, "unit-id" );
    recordIdenMap.put( "unit-id", unitId );

    final Element routingElement = getRequiredChildElement( inElement, "routing" );
    final List<Element> carrierList = getRequiredChildrenElement( routingElement, "carrier" );

    Element ibCarrierElement = null;
    Element obCarrierElement = null;
    // If several carriers share a direction, the last one in document order wins. Carriers whose
    // direction is neither IB nor OB are ignored, but each still needs a direction attribute,
    // since it is read as required.
    for ( Element carrierElement : carrierList ) {
      final String direction = getRequiredAttributeStringValue( carrierElement, "direction" );
      if ( "IB".equals( direction ) ) {
        ibCarrierElement = carrierElement;
      }
      if ( "OB".equals( direction ) ) {
        obCarrierElement = carrierElement;
      }
    }
    // Only the inbound carrier is mandatory; without an OB carrier the outbound visit step further
    // down is skipped.
    if ( ibCarrierElement == null ) {
      recordIdentifier( inElement, recordIdenMap );
      throw genericViolation( "could not find inbound vessel visit" );
    }
    final String vesselId = getRequiredAttributeStringValue( ibCarrierElement, "id" );
    recordIdenMap.put( "id", vesselId );
    // Called after the vessel id is added, so the identifier carries both unit-id and id.
    recordIdentifier( inElement, recordIdenMap );

    // Facility is taken from the inbound carrier element here and is later overwritten by the
    // outbound carrier's facility.
    Facility facility =
        ( Facility ) getRequiredAttributeValue( ibCarrierElement, "facility", Facility.class );

    // The inbound visit is resolved from the facility and vessel id alone; no mode is read for the
    // IB carrier.
    CarrierVisit ibVesselVisit = CarrierVisit.findVesselVisit(
        facility,
        vesselId );

    if ( ibVesselVisit == null ) {
      throw genericViolation(
          "could not find inbound vessel visit with vessel id: "
              + vesselId + " and facility " + facility );
    }

    // An existing record for this unit on this inbound visit is updated in place; otherwise a new
    // one is created, so re-importing the same unit and visit does not add a duplicate through
    // this path.
    LineDischargeList lineDischargeList = LineDischargeList.findLindDischargeListByCtrIdAndCv(
        unitId, ibVesselVisit );
    boolean isCreating = lineDischargeList == null;
    if ( isCreating ) {
      // The action falls back to EdiActionCodeEnum.O only when creating; for an existing record
      // the action goes through setOptionalProperty instead, so the O default is never applied on
      // update.
      EdiActionCodeEnum actionCode = ( EdiActionCodeEnum )
          getOptionalAttributeValue( inElement, "action", EdiActionCodeEnum.class, EdiActionCodeEnum.O );
      lineDischargeList = LineDischargeList.createLineLoadListByCtrIdAndCv( unitId, ibVesselVisit,
          actionCode );
    } else {
      setOptionalProperty( inElement, "action", lineDischargeList, VesselField.LINEDL_ACTION_CODE );
    }

    setOptionalProperty( inElement, "line-id", lineDischargeList, VesselField.LINEDL_LINE_OPERATOR );
    setOptionalStringProperty( inElement, "sender-id", lineDischargeList, VesselField.LINEDL_SENDER_ID );
    setOptionalProperty( inElement, "complex-id", lineDischargeList, VesselField.LINEDL_COMPLEX );
    setOptionalProperty( inElement, "eq-type-id", lineDischargeList, VesselField.LINEDL_CTR_EQUIP_TYPE );
    setOptionalProperty( inElement, "category", lineDischargeList, VesselField.LINEDL_CTR_CATEGORY );
    setOptionalProperty( inElement, "freight-kind", lineDischargeList, VesselField.LINEDL_CTR_FREIGHT_KIND );
    // The container operator is resolved as a business unit scoped to the LINEOP role rather than
    // copied as a plain value.
    setScopedBizUnitProperty( inElement, "ctr-operator-id", lineDischargeList,
        VesselField.LINEDL_CTR_OPERATOR, BizRoleEnum.LINEOP );
    setOptionalProperty( inElement, "stow-position", lineDischargeList, VesselField.LINEDL_STOW_POSITION );

    if ( obCarrierElement != null ) {
      // The outbound carrier id is required only when an OB carrier element is present.
      String obCvId = getRequiredAttributeStringValue( obCarrierElement, "id" );
      // The mode attribute is read twice: once stored on the record as the intended outbound mode,
      // and once as a LocTypeEnum to choose which kind of carrier visit to look up.
      setOptionalProperty( obCarrierElement, "mode", lineDischargeList, VesselField.LINEDL_CTR_INTENDED_OB_MODE );
      LocTypeEnum obCvMode = ( LocTypeEnum )
          getRequiredAttributeValue( obCarrierElement, "mode", LocTypeEnum.class );

      facility = ( Facility ) getRequiredAttributeValue( obCarrierElement, "facility", Facility.class );

      // Unlike the inbound lookup, this search uses the mode, so an outbound carrier can be a
      // visit of another location type.
      CarrierVisit obCv = CarrierVisit.findCarrierVisit( facility, obCvMode, obCvId );

      // The violation is raised after the record has already been found or created and its
      // attributes set above.
      if ( obCv == null ) {
        throw genericViolation(
            "could not find outbound carrier visit with id: " + obCvId + " and facility " + facility );
      }

      lineDischargeList.setLinedlObVesselVisit( obCv );
    }

    // Port of load and port of discharge come from the routing element, not from the unit element
    // itself.
    setOptionalProperty( routingElement, "pol", lineDischargeList, VesselField.LINEDL_P_O_L );
    setOptionalProperty( routingElement, "pod", lineDischargeList, VesselField.LINEDL_P_O_D );

    Element contentElement = getOptionalChildElement( inElement, "contents" );
    if ( contentElement != null ) {
      parseContents( contentElement, lineDischargeList );
    }

    // Hazards are fetched with JDOM getChild in the unit element's namespace; getChild returns the
    // first matching child or null, so a missing hazards section is skipped.
    Element hazardsElement = inElement.getChild( "hazards", inElement.getNamespace() );
    if ( hazardsElement != null ) {
      Hazards hazards = extractHazards( hazardsElement );
      lineDischargeList.attachHazards( hazards );
    }

    Element oogElement = getOptionalChildElement( inElement, "oog" );
    if ( oogElement != null ) {
      parseOog( oogElement, lineDischargeList );
    }

    Element sealElement = getOptionalChildElement( inElement, "seals" );
    if ( sealElement != null ) {
      parseSeal( sealElement, lineDischargeList );
    }

    Element reeferElement = getOptionalChildElement( inElement, "reefer" );
    if ( reeferElement != null ) {
      parseReeferReq( reeferElement, lineDischargeList );
    }

    Element unitFlexFieldsElement = getOptionalChildElement( inElement, "unit-flex" );
    if ( unitFlexFieldsElement != null ) {
      parseUnitFlexFields( unitFlexFieldsElement, lineDischargeList );
    }

    Element ufvFlexFieldsElement = getOptionalChildElement( inElement, "ufv-flex" );
    if ( ufvFlexFieldsElement != null ) {
      parseUfvFlexFields( ufvFlexFieldsElement, lineDischargeList );
    }

    // Custom dynamic flex fields are handled last and read from the whole unit element rather than
    // a dedicated child.
    parseCustomDynamicFlexFields( lineDischargeList, inElement );
  }


  /**
   * Maps the five out-of-gauge attributes, each in centimetres, to the discharge list OOG fields
   * used by parseOog.
   */
  @Override
  protected Map<String, MetafieldId> oogMetaFields() {
    Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
    metaFieldMap.put( "back-cm", VesselField.LINEDL_OOG_BACK_CM );
    metaFieldMap.put( "front-cm", VesselField.LINEDL_OOG_FRONT_CM );
    metaFieldMap.put( "left-cm", VesselField.LINEDL_OOG_LEFT_CM );
    metaFieldMap.put( "right-cm", VesselField.LINEDL_OOG_RIGHT_CM );
    metaFieldMap.put( "top-cm", VesselField.LINEDL_OOG_TOP_CM );
    return metaFieldMap;
  }

  /**
   * Maps contents attributes, such as bill of lading number, commodity, two agents, consignee and
   * gross weight in kilograms, to the fields parseContents fills.
   */
  @Override
  protected Map<String, MetafieldId> contentMetaFields() {
    Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
    metaFieldMap.put( "bl-nbr", VesselField.LINEDL_BL_NBR );
    metaFieldMap.put( "commodity-id", VesselField.LINEDL_COMMODITY );
    metaFieldMap.put( "agent1", VesselField.LINEDL_AGENT1 );
    metaFieldMap.put( "agent2", VesselField.LINEDL_AGENT2 );
    metaFieldMap.put( "consignee-id", VesselField.LINEDL_CONSIGNEE_BZU );
    metaFieldMap.put( "gross-weight-kg", VesselField.LINEDL_CTR_GROSS_WEIGHT_KG );
    return metaFieldMap;
  }

  /**
   * Four seal slots, seal-1 to seal-4, each mapped to its own seal number field.
   */
  @Override
  protected Map<String, MetafieldId> sealMetaFields() {
    Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
    metaFieldMap.put( "seal-1", VesselField.LINEDL_SEAL_NBR1 );
    metaFieldMap.put( "seal-2", VesselField.LINEDL_SEAL_NBR2 );
    metaFieldMap.put( "seal-3", VesselField.LINEDL_SEAL_NBR3 );
    metaFieldMap.put( "seal-4", VesselField.LINEDL_SEAL_NBR4 );
    return metaFieldMap;
  }

  /**
   * Reefer attributes are all in degrees Celsius: the required temperature plus the minimum and
   * maximum limits.
   */
  @Override
  protected Map<String, MetafieldId> reeferMetaFields() {
    Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
    metaFieldMap.put( "temp-reqd-c", VesselField.LINEDL_TEMP_REQUIRED_C );
    metaFieldMap.put( "temp-min-c", VesselField.LINEDL_TEMP_LIMIT_MIN_C );
    metaFieldMap.put( "temp-max-c", VesselField.LINEDL_TEMP_LIMIT_MAX_C );
    return metaFieldMap;
  }

  /**
   * Fifteen unit flex string slots; attribute unit-flex-N maps to LINEDL_UNIT_FLEX_STRING with N
   * zero-padded to two digits, for example unit-flex-7 to STRING07.
   */
  @Override
  protected Map<String, MetafieldId> unitFlexFieldMetaFields() {
    Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();
    metaFieldMap.put( "unit-flex-1", VesselField.LINEDL_UNIT_FLEX_STRING01 );
    metaFieldMap.put( "unit-flex-2", VesselField.LINEDL_UNIT_FLEX_STRING02 );
    metaFieldMap.put( "unit-flex-3", VesselField.LINEDL_UNIT_FLEX_STRING03 );
    metaFieldMap.put( "unit-flex-4", VesselField.LINEDL_UNIT_FLEX_STRING04 );
    metaFieldMap.put( "unit-flex-5", VesselField.LINEDL_UNIT_FLEX_STRING05 );
    metaFieldMap.put( "unit-flex-6", VesselField.LINEDL_UNIT_FLEX_STRING06 );
    metaFieldMap.put( "unit-flex-7", VesselField.LINEDL_UNIT_FLEX_STRING07 );
    metaFieldMap.put( "unit-flex-8", VesselField.LINEDL_UNIT_FLEX_STRING08 );
    metaFieldMap.put( "unit-flex-9", VesselField.LINEDL_UNIT_FLEX_STRING09 );
    metaFieldMap.put( "unit-flex-10", VesselField.LINEDL_UNIT_FLEX_STRING10 );
    metaFieldMap.put( "unit-flex-11", VesselField.LINEDL_UNIT_FLEX_STRING11 );
    metaFieldMap.put( "unit-flex-12", VesselField.LINEDL_UNIT_FLEX_STRING12 );
    metaFieldMap.put( "unit-flex-13", VesselField.LINEDL_UNIT_FLEX_STRING13 );
    metaFieldMap.put( "unit-flex-14", VesselField.LINEDL_UNIT_FLEX_STRING14 );
    metaFieldMap.put( "unit-flex-15", VesselField.LINEDL_UNIT_FLEX_STRING15 );
    return metaFieldMap;
  }

  /**
   * Ten ufv flex string slots and eight ufv flex date slots, named in the same numbered pattern;
   * for example ufv-flex-date-3 maps to LINEDL_UFV_FLEX_DATE03.
   */
  @Override
  protected Map<String, MetafieldId> ufvFlexFieldMetaFields() {
    Map<String, MetafieldId> metaFieldMap = new HashMap<String, MetafieldId>();

    metaFieldMap.put( "ufv-flex-1", VesselField.LINEDL_UFV_FLEX_STRING01 );
    metaFieldMap.put( "ufv-flex-2", VesselField.LINEDL_UFV_FLEX_STRING02 );
    metaFieldMap.put( "ufv-flex-3", VesselField.LINEDL_UFV_FLEX_STRING03 );
    metaFieldMap.put( "ufv-flex-4", VesselField.LINEDL_UFV_FLEX_STRING04 );
    metaFieldMap.put( "ufv-flex-5", VesselField.LINEDL_UFV_FLEX_STRING05 );
    metaFieldMap.put( "ufv-flex-6", VesselField.LINEDL_UFV_FLEX_STRING06 );
    metaFieldMap.put( "ufv-flex-7", VesselField.LINEDL_UFV_FLEX_STRING07 );
    metaFieldMap.put( "ufv-flex-8", VesselField.LINEDL_UFV_FLEX_STRING08 );
    metaFieldMap.put( "ufv-flex-9", VesselField.LINEDL_UFV_FLEX_STRING09 );
    metaFieldMap.put( "ufv-flex-10", VesselField.LINEDL_UFV_FLEX_STRING10 );

    metaFieldMap.put( "ufv-flex-date-1", VesselField.LINEDL_UFV_FLEX_DATE01 );
    metaFieldMap.put( "ufv-flex-date-2", VesselField.LINEDL_UFV_FLEX_DATE02 );
    metaFieldMap.put( "ufv-flex-date-3", VesselField.LINEDL_UFV_FLEX_DATE03 );
    metaFieldMap.put( "ufv-flex-date-4", VesselField.LINEDL_UFV_FLEX_DATE04 );
    metaFieldMap.put( "ufv-flex-date-5", VesselField.LINEDL_UFV_FLEX_DATE05 );
    metaFieldMap.put( "ufv-flex-date-6", VesselField.LINEDL_UFV_FLEX_DATE06 );
    metaFieldMap.put( "ufv-flex-date-7", VesselField.LINEDL_UFV_FLEX_DATE07 );
    metaFieldMap.put( "ufv-flex-date-8", VesselField.LINEDL_UFV_FLEX_DATE08 );

    return metaFieldMap;
  }
}
