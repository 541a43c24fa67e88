// Stand-in for the platform class com.talbero.inventory.web.InventoryGuiMetafield.
package com.talbero.inventory.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface InventoryGuiMetafield {
    MetafieldId STRIP_NOTE = MetafieldIdFactory.valueOf("stripNote");
}
