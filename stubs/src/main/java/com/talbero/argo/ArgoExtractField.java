// Stand-in for the platform class com.talbero.argo.ArgoExtractField.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of the billing event extract entity.
 */
public interface ArgoExtractField {
    MetafieldId BEXM_BATCH_ID = MetafieldIdFactory.valueOf("bexmBatchId");
    MetafieldId BEXM_CHANGED = MetafieldIdFactory.valueOf("bexmChanged");
    MetafieldId BEXM_CREATED = MetafieldIdFactory.valueOf("bexmCreated");
    MetafieldId BEXM_EVENT_GKEY = MetafieldIdFactory.valueOf("bexmEventGkey");
    MetafieldId BEXM_PAYEE_CUSTOMER_ID = MetafieldIdFactory.valueOf("bexmPayeeCustomerId");
    MetafieldId BEXM_PAYEE_ROLE = MetafieldIdFactory.valueOf("bexmPayeeRole");
    MetafieldId BEXM_STATUS = MetafieldIdFactory.valueOf("bexmStatus");
    MetafieldId BEXM_VVD_GKEY = MetafieldIdFactory.valueOf("bexmVvdGkey");
}
