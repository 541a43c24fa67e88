// Stand-in for the platform class com.talbero.inventory.business.api.InventoryCompoundField.
package com.talbero.inventory.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface InventoryCompoundField {
    MetafieldId UNIT_LAST_KNOWN_LOC_ID = MetafieldIdFactory.valueOf("ufvLastKnownPosition.posLocId"); // read on unit facility visits
    MetafieldId UNIT_RTG_DECLARED_CV = MetafieldIdFactory.valueOf("unitRouting.rtgDeclaredCv");
}
