// Stand-in for the platform class com.talbero.inventory.business.api.MovesCompoundField.
package com.talbero.inventory.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface MovesCompoundField {
    MetafieldId WI_POS_TIER = MetafieldIdFactory.valueOf("wiPosition.posTier");
}
