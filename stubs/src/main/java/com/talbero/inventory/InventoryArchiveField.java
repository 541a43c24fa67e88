// Stand-in for the platform class com.talbero.inventory.InventoryArchiveField.
package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface InventoryArchiveField {
    MetafieldId AR_HZRDI_HAZARDS = MetafieldIdFactory.valueOf("arHzrdiHazards");
    MetafieldId AR_HZRD_GKEY = MetafieldIdFactory.valueOf("arHzrdGkey");

}
