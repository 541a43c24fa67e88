// Stand-in for the platform class com.talbero.inventory.ServicesMovesField.
package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface ServicesMovesField {
    MetafieldId MVE_CARRIER = MetafieldIdFactory.valueOf("mveCarrier");
    MetafieldId MVE_CHE_QUAY_CRANE = MetafieldIdFactory.valueOf("mveCheQuayCrane");
    MetafieldId MVE_LINE_SNAPSHOT = MetafieldIdFactory.valueOf("mveLineSnapshot");
    MetafieldId MVE_MOVE_KIND = MetafieldIdFactory.valueOf("mveMoveKind");
    MetafieldId MVE_TIME_PUT = MetafieldIdFactory.valueOf("mveTimePut");
}
