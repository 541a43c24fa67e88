// Stand-in for the platform class com.talbero.inventory.InvField.
package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface InvField {
    MetafieldId CIA_PRIMARY_CV_GKEY = MetafieldIdFactory.valueOf("ciaPrimaryCvGkey");
    MetafieldId CIA_RESULT = MetafieldIdFactory.valueOf("ciaResult");
    MetafieldId TBDU_GKEY = MetafieldIdFactory.valueOf("tbduGkey");
}
