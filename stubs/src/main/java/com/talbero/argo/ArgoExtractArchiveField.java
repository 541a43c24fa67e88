// Stand-in for the platform class com.talbero.argo.ArgoExtractArchiveField.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of the archived billing event extract entity.
 */
public interface ArgoExtractArchiveField {
    MetafieldId AR_BEXM_ARCHIVE_DATE = MetafieldIdFactory.valueOf("arBexmArchiveDate");
    MetafieldId AR_BEXM_CREATED = MetafieldIdFactory.valueOf("arBexmCreated");
}
