// Stand-in for the platform class com.talbero.inventory.web.InventoryMobileGuiMetafield.
package com.talbero.inventory.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface InventoryMobileGuiMetafield {
    MetafieldId YINV_CTR_NBR1 = MetafieldIdFactory.valueOf("yinvCtrNbr1");
    MetafieldId YINV_POS = MetafieldIdFactory.valueOf("yinvPos");
    MetafieldId YINV_STACK_NAME = MetafieldIdFactory.valueOf("yinvStackName");
}
