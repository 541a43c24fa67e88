// Stand-in for the platform class com.talbero.inventory.MovesField.
package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface MovesField {
    MetafieldId POS_LOC_ID = MetafieldIdFactory.valueOf("posLocId");
    MetafieldId POS_SLOT = MetafieldIdFactory.valueOf("posSlot");
    MetafieldId WI_CARRIER_LOC_ID = MetafieldIdFactory.valueOf("wiCarrierLocId");
    MetafieldId WI_CARRIER_LOC_TYPE = MetafieldIdFactory.valueOf("wiCarrierLocType");
    MetafieldId WI_DOOR_DIRECTION = MetafieldIdFactory.valueOf("wiDoorDirection");
    MetafieldId WI_EC_STATE_FETCH = MetafieldIdFactory.valueOf("wiEcStateFetch");
    MetafieldId WI_FACILITY = MetafieldIdFactory.valueOf("wiFacility");
    MetafieldId WI_IS_TANDEM_WITH_NEXT = MetafieldIdFactory.valueOf("wiIsTandemWithNext");
    MetafieldId WI_IS_TANDEM_WITH_PREVIOUS = MetafieldIdFactory.valueOf("wiIsTandemWithPrevious");
    MetafieldId WI_MOVE_KIND = MetafieldIdFactory.valueOf("wiMoveKind");
    MetafieldId WI_MOVE_NUMBER = MetafieldIdFactory.valueOf("wiMoveNumber");
    MetafieldId WI_MOVE_STAGE = MetafieldIdFactory.valueOf("wiMoveStage");
    MetafieldId WI_PKEY = MetafieldIdFactory.valueOf("wiPkey");
    MetafieldId WI_POSITION = MetafieldIdFactory.valueOf("wiPosition");
    MetafieldId WI_SEQUENCE = MetafieldIdFactory.valueOf("wiSequence");
    MetafieldId WI_TBD_UNIT = MetafieldIdFactory.valueOf("wiTbdUnit");
    MetafieldId WI_TIME_MODIFIED = MetafieldIdFactory.valueOf("wiTimeModified");
    MetafieldId WI_TWIN_INTENDED_CARRY = MetafieldIdFactory.valueOf("wiTwinIntendedCarry");
    MetafieldId WI_TWIN_INTENDED_FETCH = MetafieldIdFactory.valueOf("wiTwinIntendedFetch");
    MetafieldId WI_TWIN_INTENDED_PUT = MetafieldIdFactory.valueOf("wiTwinIntendedPut");
    MetafieldId WI_TWIN_WITH = MetafieldIdFactory.valueOf("wiTwinWith");
    MetafieldId WI_UYV = MetafieldIdFactory.valueOf("wiUyv");
    MetafieldId WI_WQ_PKEY = MetafieldIdFactory.valueOf("wiWqPkey");
    MetafieldId WQ_FIRST_RELATED_SHIFT = MetafieldIdFactory.valueOf("wqFirstRelatedShift");
    MetafieldId WQ_FIRST_RELATED_SHIFT_PKEY = MetafieldIdFactory.valueOf("wqFirstRelatedShiftPkey");
    MetafieldId WQ_IS_BLUE = MetafieldIdFactory.valueOf("wqIsBlue");
    MetafieldId WQ_NAME = MetafieldIdFactory.valueOf("wqName");
    MetafieldId WQ_POS_LOC_ID = MetafieldIdFactory.valueOf("wqPosLocId");
    MetafieldId WQ_POS_LOC_TYPE = MetafieldIdFactory.valueOf("wqPosLocType");
    MetafieldId WQ_TYPE = MetafieldIdFactory.valueOf("wqType");
    MetafieldId WQ_PKEY = MetafieldIdFactory.valueOf("wqPkey");
    MetafieldId WQ_YARD_GKEY = MetafieldIdFactory.valueOf("wqYardGkey");
    MetafieldId WI_WORK_QUEUE = MetafieldIdFactory.valueOf("wiWorkQueue");
}
