// Stand-in for the platform class com.talbero.spatial.BlockField.
package com.talbero.spatial;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface BlockField {
    MetafieldId ABL_CONV_ID_ROW_ALT = MetafieldIdFactory.valueOf("ablConvIdRowAlt");
    MetafieldId ABL_CONV_ID_ROW_STD = MetafieldIdFactory.valueOf("ablConvIdRowStd");
    MetafieldId ABL_CONV_ID_TIER = MetafieldIdFactory.valueOf("ablConvIdTier");
    MetafieldId ASA_BIN = MetafieldIdFactory.valueOf("asaBin");
    MetafieldId ASA_Z_INDEX = MetafieldIdFactory.valueOf("asaZIndex");
    MetafieldId ASN_ROW_INDEX = MetafieldIdFactory.valueOf("asnRowIndex");
    MetafieldId ASN_ROW_PAIRED_FROM = MetafieldIdFactory.valueOf("asnRowPairedFrom");
    MetafieldId ASN_ROW_PAIRED_INTO = MetafieldIdFactory.valueOf("asnRowPairedInto");
    MetafieldId AST_COL_INDEX = MetafieldIdFactory.valueOf("astColIndex");
}
