// Stand-in for the platform class com.talbero.inventory.InventoryBizMetafield.
package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface InventoryBizMetafield {
    MetafieldId ACCESSORY_DAMAGES_VAO = MetafieldIdFactory.valueOf("accessoryDamagesVao");
    MetafieldId BUNDLE_DAMAGE_VAO1 = MetafieldIdFactory.valueOf("bundleDamageVao1");
    MetafieldId BUNDLE_DAMAGE_VAO2 = MetafieldIdFactory.valueOf("bundleDamageVao2");
    MetafieldId BUNDLE_DAMAGE_VAO3 = MetafieldIdFactory.valueOf("bundleDamageVao3");
    MetafieldId BUNDLE_DAMAGE_VAO4 = MetafieldIdFactory.valueOf("bundleDamageVao4");
    MetafieldId BUNDLE_DAMAGE_VAO5 = MetafieldIdFactory.valueOf("bundleDamageVao5");
    MetafieldId BUNDLE_DAMAGE_VAO6 = MetafieldIdFactory.valueOf("bundleDamageVao6");
    MetafieldId BUNDLE_DAMAGE_VAO7 = MetafieldIdFactory.valueOf("bundleDamageVao7");
    MetafieldId DUMMY_ID_FOR_BUNDLE_DAMAGES = MetafieldIdFactory.valueOf("dummyIdForBundleDamages");
    MetafieldId GOODS_THREE_MAIN_HAZARD_U_N_NUMBERS = MetafieldIdFactory.valueOf("goodsThreeMainHazardUNNumbers");
    MetafieldId HATCHCLERK_LOAD_POSITION_RESPONSE = MetafieldIdFactory.valueOf("hatchclerkLoadPositionResponse");
    MetafieldId HATCHCLERK_OPERATION_MODE = MetafieldIdFactory.valueOf("hatchclerkOperationMode");
    MetafieldId HATCH_CLERK_UNIT_FLEX_FIELD_MAP = MetafieldIdFactory.valueOf("hatchClerkUnitFlexFieldMap");
    MetafieldId IB_CV = MetafieldIdFactory.valueOf("ibCv");
    MetafieldId MOBILE_FORM_DATA = MetafieldIdFactory.valueOf("mobileFormData");
    MetafieldId MOBILE_OPERATION_NAME = MetafieldIdFactory.valueOf("mobileOperationName");
    MetafieldId QUERY_RESULT_COUNT = MetafieldIdFactory.valueOf("queryResultCount");
    MetafieldId RDT_APPLICATION_NAME = MetafieldIdFactory.valueOf("rdtApplicationName");
    MetafieldId RDT_CHASSIS = MetafieldIdFactory.valueOf("rdtChassis");
    MetafieldId RDT_LANE = MetafieldIdFactory.valueOf("rdtLane");
    MetafieldId RDT_REPLAN_UNIT = MetafieldIdFactory.valueOf("rdtReplanUnit");
    MetafieldId RDT_SLOTS_ON_CARRIAGE = MetafieldIdFactory.valueOf("rdtSlotsOnCarriage");
    MetafieldId RDT_TIER = MetafieldIdFactory.valueOf("rdtTier");
    MetafieldId ROUTE_RESOLVER_ACTION = MetafieldIdFactory.valueOf("routeResolverAction");
    MetafieldId UFV_COMPLEX_POSITION = MetafieldIdFactory.valueOf("ufvComplexPosition");
    MetafieldId UFV_DWELL_DAYS = MetafieldIdFactory.valueOf("ufvDwellDays");
    MetafieldId UFV_LAST_KNOWN_POSITION = MetafieldIdFactory.valueOf("ufvLastKnownPosition");
    MetafieldId UFV_POSITION_PLANNED_FINAL = MetafieldIdFactory.valueOf("ufvPositionPlannedFinal");
    MetafieldId UNIT_ACRY_EQTYPE_ID = MetafieldIdFactory.valueOf("unitAcryEqtypeId");
    MetafieldId UNIT_ACRY_ID = MetafieldIdFactory.valueOf("unitAcryId");
    MetafieldId UNIT_ARRIVE_POSITION_SLOT = MetafieldIdFactory.valueOf("unitArrivePositionSlot");
    MetafieldId UNIT_DAMAGE_VAO = MetafieldIdFactory.valueOf("unitDamageVao");
    MetafieldId UNIT_DIGITS = MetafieldIdFactory.valueOf("unitDigits");
    MetafieldId UNIT_DISCHARGE_CHASSIS = MetafieldIdFactory.valueOf("unitDischargeChassis");
    MetafieldId UNIT_DISCH_VESSEL = MetafieldIdFactory.valueOf("unitDischVessel");
    MetafieldId UNIT_IMPEDIMENTS = MetafieldIdFactory.valueOf("unitImpediments");
    MetafieldId UNIT_INBOUND_VESSEL = MetafieldIdFactory.valueOf("unitInboundVessel");
    MetafieldId UNIT_LOAD_VESSEL = MetafieldIdFactory.valueOf("unitLoadVessel");
    MetafieldId UNIT_SLAVE_ID1 = MetafieldIdFactory.valueOf("unitSlaveId1");
    MetafieldId UNIT_SLAVE_ID2 = MetafieldIdFactory.valueOf("unitSlaveId2");
    MetafieldId UNIT_SLAVE_ID3 = MetafieldIdFactory.valueOf("unitSlaveId3");
    MetafieldId UNIT_SLAVE_ID4 = MetafieldIdFactory.valueOf("unitSlaveId4");
    MetafieldId UNIT_SLAVE_ID5 = MetafieldIdFactory.valueOf("unitSlaveId5");
    MetafieldId UNIT_SLAVE_ID6 = MetafieldIdFactory.valueOf("unitSlaveId6");
    MetafieldId UNIT_SLAVE_ID7 = MetafieldIdFactory.valueOf("unitSlaveId7");
    MetafieldId UNIT_SLOT_ON_CARRIAGE = MetafieldIdFactory.valueOf("unitSlotOnCarriage");
    MetafieldId UNIT_STOW_POS = MetafieldIdFactory.valueOf("unitStowPos");
    MetafieldId UNIT_TRANSLOAD_TO_ID = MetafieldIdFactory.valueOf("unitTransloadToId");
    MetafieldId UNIT_YARD_SLOT = MetafieldIdFactory.valueOf("unitYardSlot");
    MetafieldId VESSEL_CRANE = MetafieldIdFactory.valueOf("vesselCrane");
    MetafieldId WI_TWIN_TANDEM_SET = MetafieldIdFactory.valueOf("wiTwinTandemSet");
}
