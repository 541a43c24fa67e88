// Stand-in for the platform class com.talbero.spatial.BinField.
package com.talbero.spatial;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface BinField {
    MetafieldId ABN_BIN_ANCESTOR_SET = MetafieldIdFactory.valueOf("abnBinAncestorSet");
    MetafieldId ABN_BIN_LEVEL = MetafieldIdFactory.valueOf("abnBinLevel");
    MetafieldId ABN_BIN_NAME_TABLE_SET = MetafieldIdFactory.valueOf("abnBinNameTableSet");
    MetafieldId ABN_CENTERLINE = MetafieldIdFactory.valueOf("abnCenterline");
    MetafieldId ABN_GEODETIC_ANCHOR_LATITUDE = MetafieldIdFactory.valueOf("abnGeodeticAnchorLatitude");
    MetafieldId ABN_GEODETIC_ANCHOR_LONGITUDE = MetafieldIdFactory.valueOf("abnGeodeticAnchorLongitude");
    MetafieldId ABN_GEODETIC_ANCHOR_ORIENTATION = MetafieldIdFactory.valueOf("abnGeodeticAnchorOrientation");
    MetafieldId ABN_GKEY = MetafieldIdFactory.valueOf("abnGkey");
    MetafieldId ABN_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("abnLifeCycleState");
    MetafieldId ABN_LONG_NAME = MetafieldIdFactory.valueOf("abnLongName");
    MetafieldId ABN_NAME = MetafieldIdFactory.valueOf("abnName");
    MetafieldId ABN_NAME_ALT = MetafieldIdFactory.valueOf("abnNameAlt");
    MetafieldId ABN_PARENT_BIN = MetafieldIdFactory.valueOf("abnParentBin");
    MetafieldId ABN_POLYGON = MetafieldIdFactory.valueOf("abnPolygon");
    MetafieldId ABN_VERTICAL_MAX = MetafieldIdFactory.valueOf("abnVerticalMax");
    MetafieldId ABN_VERTICAL_MIN = MetafieldIdFactory.valueOf("abnVerticalMin");
    MetafieldId ABN_Z_INDEX_MAX = MetafieldIdFactory.valueOf("abnZIndexMax");
    MetafieldId ABN_Z_INDEX_MIN = MetafieldIdFactory.valueOf("abnZIndexMin");
    MetafieldId BAN_ANCESTOR_BIN = MetafieldIdFactory.valueOf("banAncestorBin");
    MetafieldId BAN_BIN = MetafieldIdFactory.valueOf("banBin");
    MetafieldId BNM_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("bnmLifeCycleState");
    MetafieldId BNM_LOGICAL_POSITION = MetafieldIdFactory.valueOf("bnmLogicalPosition");
    MetafieldId BNM_NAME_TABLE = MetafieldIdFactory.valueOf("bnmNameTable");
    MetafieldId BNM_USER_NAME = MetafieldIdFactory.valueOf("bnmUserName");
    MetafieldId BNT_GKEY = MetafieldIdFactory.valueOf("bntGkey");
    MetafieldId BNT_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("bntLifeCycleState");
    MetafieldId BNT_TABLE_INDEX = MetafieldIdFactory.valueOf("bntTableIndex");
    MetafieldId ABN_BIN_TYPE = MetafieldIdFactory.valueOf("abnBinType");
    MetafieldId BCX_ID = MetafieldIdFactory.valueOf("bcxId");
    MetafieldId BTP_ID = MetafieldIdFactory.valueOf("btpId");
    MetafieldId BNT_OWNER_BIN = MetafieldIdFactory.valueOf("bntOwnerBin");
}
