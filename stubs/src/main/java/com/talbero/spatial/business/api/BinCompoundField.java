// Stand-in for the platform class com.talbero.spatial.business.api.BinCompoundField.
package com.talbero.spatial.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.spatial.BinField;

/** Metafield ids that reach through a bin's parents. */
public interface BinCompoundField {
    MetafieldId ABN_GRANDPARENT_BIN = MetafieldIdFactory.getCompoundMetafieldId(BinField.ABN_PARENT_BIN, BinField.ABN_PARENT_BIN);
    MetafieldId ABN_GRANDPARENT_BIN_GKEY = MetafieldIdFactory.getCompoundMetafieldId(ABN_GRANDPARENT_BIN, BinField.ABN_GKEY);
    MetafieldId ABN_GREAT_GRANDPARENT_BIN = MetafieldIdFactory.getCompoundMetafieldId(ABN_GRANDPARENT_BIN, BinField.ABN_PARENT_BIN);
}
