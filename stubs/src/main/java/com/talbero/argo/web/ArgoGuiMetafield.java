// Stand-in for the platform class com.talbero.argo.web.ArgoGuiMetafield.
package com.talbero.argo.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids that only screens show.
 */
public interface ArgoGuiMetafield {
    MetafieldId CVD_CV = MetafieldIdFactory.valueOf("cvdCv");
    MetafieldId CV_NEXT_CV_ETA = MetafieldIdFactory.valueOf("cvNextCvEta");
    MetafieldId CV_NEXT_CV_FACILITY = MetafieldIdFactory.valueOf("cvNextCvFacility");
    MetafieldId CV_NEXT_CV_ID = MetafieldIdFactory.valueOf("cvNextCvId");
    MetafieldId CV_PREVIOUS_CV_ETA = MetafieldIdFactory.valueOf("cvPreviousCvEta");
    MetafieldId CV_PREVIOUS_CV_ETD = MetafieldIdFactory.valueOf("cvPreviousCvEtd");
    MetafieldId CV_PREVIOUS_CV_FACILITY = MetafieldIdFactory.valueOf("cvPreviousCvFacility");
    MetafieldId CV_PREVIOUS_CV_ID = MetafieldIdFactory.valueOf("cvPreviousCvId");
    MetafieldId MESSAGE_FIELD = MetafieldIdFactory.valueOf("messageField");
}
