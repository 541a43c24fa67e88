// Stand-in for the platform class com.talbero.argo.ArgoBizMetafield.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Argo business (computed, non-persistent) metafield ids.
 */
public interface ArgoBizMetafield {
    MetafieldId CARRIER_VEHICLE_NAME = MetafieldIdFactory.valueOf("carrierVehicleName");
    MetafieldId CHE_SHORT_NAME = MetafieldIdFactory.valueOf("cheShortName");
    MetafieldId CV_CARRIER_ID_VEHICLE_NAME_AND_FACILITY = MetafieldIdFactory.valueOf("cvCarrierIdVehicleNameAndFacility");
    MetafieldId EMAPP_MAPPED_VALUES = MetafieldIdFactory.valueOf("emappMappedValues");
    MetafieldId EQUIPMENT_OPERATOR = MetafieldIdFactory.valueOf("equipmentOperator");
    MetafieldId EVENT_TYPE_IS_BILLABLE = MetafieldIdFactory.valueOf("eventTypeIsBillable");
    MetafieldId IS_QUAY_CRANE = MetafieldIdFactory.valueOf("isQuayCrane");
    MetafieldId ITIN_CALL_VAA = MetafieldIdFactory.valueOf("itinCallVaa");
    MetafieldId REP_AGENT_TABLE_KEY = MetafieldIdFactory.valueOf("repAgentTableKey");
    MetafieldId STATISTIC = MetafieldIdFactory.valueOf("statistic");
    MetafieldId VSL_SERVICE_TABLE_KEY = MetafieldIdFactory.valueOf("vslServiceTableKey");
    MetafieldId VV_LINE_LIST_DQ = MetafieldIdFactory.valueOf("vvLineListDq");
}
