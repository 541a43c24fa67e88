// Stand-in for the platform class com.talbero.argo.business.api.ArgoCompoundField.
package com.talbero.argo.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids that reach through an association: the Hibernate property path. */
public interface ArgoCompoundField {

    MetafieldId BZU_CT_ADDR1 = MetafieldIdFactory.valueOf("bzuCtct.ctctAddressLine1");
    MetafieldId BZU_CT_ADDR2 = MetafieldIdFactory.valueOf("bzuCtct.ctctAddressLine2");
    MetafieldId BZU_CT_ADDR3 = MetafieldIdFactory.valueOf("bzuCtct.ctctAddressLine3");
    MetafieldId BZU_CT_CITY = MetafieldIdFactory.valueOf("bzuCtct.ctctCity");
    MetafieldId BZU_CT_COUNTRY = MetafieldIdFactory.valueOf("bzuCtct.ctctCountry");
    MetafieldId BZU_CT_EMAIL = MetafieldIdFactory.valueOf("bzuCtct.ctctEmailAddress");
    MetafieldId BZU_CT_FAX = MetafieldIdFactory.valueOf("bzuCtct.ctctFax");
    MetafieldId BZU_CT_MAIL_CODE = MetafieldIdFactory.valueOf("bzuCtct.ctctMailCode");
    MetafieldId BZU_CT_NAME = MetafieldIdFactory.valueOf("bzuCtct.ctctName");
    MetafieldId BZU_CT_SMS = MetafieldIdFactory.valueOf("bzuCtct.ctctSms");
    MetafieldId BZU_CT_STATE = MetafieldIdFactory.valueOf("bzuCtct.ctctState");
    MetafieldId BZU_CT_TEL = MetafieldIdFactory.valueOf("bzuCtct.ctctTel");
    MetafieldId BZU_CT_WEBSITE = MetafieldIdFactory.valueOf("bzuCtct.ctctWebSiteUrl");
    MetafieldId CALL_POINT_ID = MetafieldIdFactory.valueOf("callPoint.pointId");
    MetafieldId CVD_CVATD = MetafieldIdFactory.valueOf("cvdCv.cvATD");
    MetafieldId CVD_CVGKEY = MetafieldIdFactory.valueOf("cvdCv.cvGkey");
    MetafieldId CVD_CV_ID = MetafieldIdFactory.valueOf("cvdCv.cvId");
    MetafieldId CVD_CV_NEXT_CV = MetafieldIdFactory.valueOf("cvdCv.cvNextCv");
    MetafieldId CVD_CV_NEXT_CV_ID = MetafieldIdFactory.valueOf("cvdCv.cvNextCv.cvId");
    MetafieldId CVD_CV_PREVIOUS_CV = MetafieldIdFactory.valueOf("cvdCv.cvPreviousCv");
    MetafieldId CVD_FACILITY = MetafieldIdFactory.valueOf("cvdCv.cvFacility");
    MetafieldId CVD_FACILITY_ID = MetafieldIdFactory.valueOf("cvdCv.cvFacility.fcyId");
    MetafieldId CVD_NEXT_FACILITY = MetafieldIdFactory.valueOf("cvdCv.cvNextFacility");
    MetafieldId CVD_NEXT_VISIT_PHASE = MetafieldIdFactory.valueOf("cvdCv.cvNextCv.cvVisitPhase");
    MetafieldId CVD_VISIT_PHASE = MetafieldIdFactory.valueOf("cvdCv.cvVisitPhase");
    MetafieldId CV_CVDGKEY = MetafieldIdFactory.valueOf("cvCvd.cvdGkey");
    MetafieldId ITIN_POINTS = MetafieldIdFactory.valueOf("itinPoints");
    MetafieldId WORKSHIFT_POW_NAME = MetafieldIdFactory.valueOf("workshiftOwnerPow.pointofworkName");
}
