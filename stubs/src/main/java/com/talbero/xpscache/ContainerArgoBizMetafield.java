// Stand-in for the platform class com.talbero.xpscache.ContainerArgoBizMetafield.
package com.talbero.xpscache;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface ContainerArgoBizMetafield {
    MetafieldId EQUIPMENT_ID = MetafieldIdFactory.valueOf("equipmentId");
}
