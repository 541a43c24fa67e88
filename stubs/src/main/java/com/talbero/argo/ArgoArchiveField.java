// Stand-in for the platform class com.talbero.argo.ArgoArchiveField.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of argo archive entities.
 */
public interface ArgoArchiveField {
    MetafieldId AR_CVD_CV_COMPLEX = MetafieldIdFactory.valueOf("arCvdCvComplex");
    MetafieldId AR_CVD_CV_FACILITY = MetafieldIdFactory.valueOf("arCvdCvFacility");
    MetafieldId AR_CVD_CV_GKEY = MetafieldIdFactory.valueOf("arCvdCvGkey");
    MetafieldId AR_CVD_CV_ID = MetafieldIdFactory.valueOf("arCvdCvId");
    MetafieldId AR_CVD_E_T_A = MetafieldIdFactory.valueOf("arCvdETA");
    MetafieldId AR_CVD_E_T_D = MetafieldIdFactory.valueOf("arCvdETD");
    MetafieldId AR_CVD_GKEY = MetafieldIdFactory.valueOf("arCvdGkey");
    MetafieldId AR_CVD_ITINERARY_GKEY = MetafieldIdFactory.valueOf("arCvdItineraryGkey");
    MetafieldId AR_CVD_ORIGINAL_GKEY = MetafieldIdFactory.valueOf("arCvdOriginalGkey");
    MetafieldId AR_CVD_OUT_CALL_NUMBER = MetafieldIdFactory.valueOf("arCvdOutCallNumber");
    MetafieldId AR_CVD_SERVICE = MetafieldIdFactory.valueOf("arCvdService");
}
