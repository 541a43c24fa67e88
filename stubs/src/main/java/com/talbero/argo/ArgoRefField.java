// Stand-in for the platform class com.talbero.argo.ArgoRefField.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Argo reference-data metafield ids, each the Hibernate property path it reads.
 */
public interface ArgoRefField {
    MetafieldId BIZU_ID = MetafieldIdFactory.valueOf("bizuId");
    MetafieldId BIZU_ROLE = MetafieldIdFactory.valueOf("bizuRole");
    MetafieldId BZU_BIC = MetafieldIdFactory.valueOf("bzuBic");
    MetafieldId BZU_BIZU = MetafieldIdFactory.valueOf("bzuBizu");
    MetafieldId BZU_CREDIT_STATUS = MetafieldIdFactory.valueOf("bzuCreditStatus");
    MetafieldId BZU_GKEY = MetafieldIdFactory.valueOf("bzuGkey");
    MetafieldId BZU_ID = MetafieldIdFactory.valueOf("bzuId");
    MetafieldId BZU_IS_EQ_OPERATOR = MetafieldIdFactory.valueOf("bzuIsEqOperator");
    MetafieldId BZU_IS_EQ_OWNER = MetafieldIdFactory.valueOf("bzuIsEqOwner");
    MetafieldId BZU_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("bzuLifeCycleState");
    MetafieldId BZU_NAME = MetafieldIdFactory.valueOf("bzuName");
    MetafieldId BZU_NOTES = MetafieldIdFactory.valueOf("bzuNotes");
    MetafieldId BZU_PER_UNIT_GUARANTEE_LIMIT = MetafieldIdFactory.valueOf("bzuPerUnitGuaranteeLimit");
    MetafieldId BZU_ROLE = MetafieldIdFactory.valueOf("bzuRole");
    MetafieldId BZU_SCAC = MetafieldIdFactory.valueOf("bzuScac");
    MetafieldId BZU_SCOPE = MetafieldIdFactory.valueOf("bzuScope");
    MetafieldId CALL_DESTINATIONS = MetafieldIdFactory.valueOf("callDestinations");
    MetafieldId CALL_GKEY = MetafieldIdFactory.valueOf("callGkey");
    MetafieldId CALL_ITINERARY = MetafieldIdFactory.valueOf("callItinerary");
    MetafieldId CALL_NUMBER = MetafieldIdFactory.valueOf("callNumber");
    MetafieldId CALL_ORDER = MetafieldIdFactory.valueOf("callOrder");
    MetafieldId CALL_POINT = MetafieldIdFactory.valueOf("callPoint");
    MetafieldId CALL_SCAN_CODE = MetafieldIdFactory.valueOf("callScanCode");
    MetafieldId CALL_TRANSIT_TIME_MIN = MetafieldIdFactory.valueOf("callTransitTimeMin");
    MetafieldId CMDY_DESCRIPTION = MetafieldIdFactory.valueOf("cmdyDescription");
    MetafieldId CMDY_ID = MetafieldIdFactory.valueOf("cmdyId");
    MetafieldId CMDY_IS_NON_REEFER = MetafieldIdFactory.valueOf("cmdyIsNonReefer");
    MetafieldId CRNDLY_DEFAULT_DURATION = MetafieldIdFactory.valueOf("crndlyDefaultDuration");
    MetafieldId CRNDLY_DESCRIPTION = MetafieldIdFactory.valueOf("crndlyDescription");
    MetafieldId CRNDLY_GKEY = MetafieldIdFactory.valueOf("crndlyGkey");
    MetafieldId CRNDLY_ID = MetafieldIdFactory.valueOf("crndlyId");
    MetafieldId DEST_CALL = MetafieldIdFactory.valueOf("destCall");
    MetafieldId DEST_GKEY = MetafieldIdFactory.valueOf("destGkey");
    MetafieldId DEST_POINT = MetafieldIdFactory.valueOf("destPoint");
    MetafieldId EQCMP_GKEY = MetafieldIdFactory.valueOf("eqcmpGkey");
    MetafieldId EQDMGTYP_GKEY = MetafieldIdFactory.valueOf("eqdmgtypGkey");
    MetafieldId EQTYP_ARCHETYPE = MetafieldIdFactory.valueOf("eqtypArchetype");
    MetafieldId EQTYP_BASIC_LENGTH = MetafieldIdFactory.valueOf("eqtypBasicLength");
    MetafieldId EQTYP_CLASS = MetafieldIdFactory.valueOf("eqtypClass");
    MetafieldId EQTYP_GKEY = MetafieldIdFactory.valueOf("eqtypGkey");
    MetafieldId EQTYP_ID = MetafieldIdFactory.valueOf("eqtypId");
    MetafieldId EQTYP_IS_TEMPERATURE_CONTROLLED = MetafieldIdFactory.valueOf("eqtypIsTemperatureControlled");
    MetafieldId EQTYP_NOMINAL_HEIGHT = MetafieldIdFactory.valueOf("eqtypNominalHeightMm");
    MetafieldId EQTYP_PICT_ID = MetafieldIdFactory.valueOf("eqtypPictId");
    MetafieldId EQTYP_TARE_WEIGHT_KG = MetafieldIdFactory.valueOf("eqtypTareWeightKg");
    MetafieldId EQ_BUILD_DATE = MetafieldIdFactory.valueOf("eqBuildDate");
    MetafieldId EQ_CSC_EXPIRATION = MetafieldIdFactory.valueOf("eqCscExpiration");
    MetafieldId EQ_EQUIP_TYPE = MetafieldIdFactory.valueOf("eqEquipType");
    MetafieldId EQ_ID_FULL = MetafieldIdFactory.valueOf("eqIdFull");
    MetafieldId EQ_ID_NBR_ONLY = MetafieldIdFactory.valueOf("eqIdNbrOnly");
    MetafieldId EQ_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("eqLifeCycleState");
    MetafieldId EQ_MATERIAL = MetafieldIdFactory.valueOf("eqMaterial");
    MetafieldId EQ_RFR_TYPE = MetafieldIdFactory.valueOf("eqRfrType");
    MetafieldId EQ_SAFE_WEIGHT_KG = MetafieldIdFactory.valueOf("eqSafeWeightKg");
    MetafieldId EQ_TARE_WEIGHT_KG = MetafieldIdFactory.valueOf("eqTareWeightKg");
    MetafieldId ITIN_ID = MetafieldIdFactory.valueOf("itinId");
    MetafieldId ITIN_OWNER_CV = MetafieldIdFactory.valueOf("itinOwnerCv");
    MetafieldId LINEOP_BKG_ADHOC = MetafieldIdFactory.valueOf("lineopBkgAdhoc");
    MetafieldId POINT_GKEY = MetafieldIdFactory.valueOf("pointGkey");
    MetafieldId POINT_ID = MetafieldIdFactory.valueOf("pointId");
    MetafieldId POINT_UN_LOC = MetafieldIdFactory.valueOf("pointUnLoc");
    MetafieldId SRVC_GKEY = MetafieldIdFactory.valueOf("srvcGkey");
    MetafieldId SRVC_ID = MetafieldIdFactory.valueOf("srvcId");
    MetafieldId SRVC_NAME = MetafieldIdFactory.valueOf("srvcName");
    MetafieldId STW_DESCRIPTION = MetafieldIdFactory.valueOf("stwDescription");
    MetafieldId STW_ID = MetafieldIdFactory.valueOf("stwId");
    MetafieldId UNLOC_ID = MetafieldIdFactory.valueOf("unlocId");
}
