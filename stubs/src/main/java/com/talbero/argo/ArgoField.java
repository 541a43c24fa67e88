// Stand-in for the platform class com.talbero.argo.ArgoField.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Argo metafield ids, each the Hibernate property path of the argo entity it reads.
 */
public interface ArgoField {
    MetafieldId CHE_ID = MetafieldIdFactory.valueOf("cheId");
    MetafieldId CHE_KIND = MetafieldIdFactory.valueOf("cheKind");
    MetafieldId CHE_POW_PKEY = MetafieldIdFactory.valueOf("chePowPkey");
    MetafieldId CHE_YARD = MetafieldIdFactory.valueOf("cheYard");
    MetafieldId CPX_ID = MetafieldIdFactory.valueOf("cpxId");
    MetafieldId CPX_OPERATOR = MetafieldIdFactory.valueOf("cpxOperator");
    MetafieldId CRANEACTIVITY_ABSOLUTE_START_TIME = MetafieldIdFactory.valueOf("craneactivityAbsoluteStartTime");
    MetafieldId CRANEACTIVITY_DURATION = MetafieldIdFactory.valueOf("craneactivityDuration");
    MetafieldId CRANEACTIVITY_KIND_ENUM = MetafieldIdFactory.valueOf("craneactivityKindEnum");
    MetafieldId CRANEACTIVITY_PKEY = MetafieldIdFactory.valueOf("craneactivityPkey");
    MetafieldId CRANEACTIVITY_POSITIONING_OBJ_PKEY = MetafieldIdFactory.valueOf("craneactivityPositioningObjPkey");
    MetafieldId CRANEACTIVITY_REMARKS = MetafieldIdFactory.valueOf("craneactivityRemarks");
    MetafieldId CRANEACTIVITY_USER_DEFINED = MetafieldIdFactory.valueOf("craneactivityUserDefined");
    MetafieldId CVD_CV = MetafieldIdFactory.valueOf("cvdCv");
    MetafieldId CVD_DATA_SOURCE = MetafieldIdFactory.valueOf("cvdDataSource");
    MetafieldId CVD_E_T_A = MetafieldIdFactory.valueOf("cvdETA");
    MetafieldId CVD_E_T_D = MetafieldIdFactory.valueOf("cvdETD");
    MetafieldId CVD_GKEY = MetafieldIdFactory.valueOf("cvdGkey");
    MetafieldId CVD_INBOUND_FIRST_FREE_DAY = MetafieldIdFactory.valueOf("cvdInboundFirstFreeDay");
    MetafieldId CVD_IN_CALL_NUMBER = MetafieldIdFactory.valueOf("cvdInCallNumber");
    MetafieldId CVD_ITINERARY = MetafieldIdFactory.valueOf("cvdItinerary");
    MetafieldId CVD_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("cvdLifeCycleState");
    MetafieldId CVD_OUT_CALL_NUMBER = MetafieldIdFactory.valueOf("cvdOutCallNumber");
    MetafieldId CVD_SERVICE = MetafieldIdFactory.valueOf("cvdService");
    MetafieldId CVD_TIME_DISCHARGE_COMPLETE = MetafieldIdFactory.valueOf("cvdTimeDischargeComplete");
    MetafieldId CVD_TIME_FIRST_AVAILABILITY = MetafieldIdFactory.valueOf("cvdTimeFirstAvailability");
    MetafieldId CV_A_T_A = MetafieldIdFactory.valueOf("cvATA");
    MetafieldId CV_A_T_D = MetafieldIdFactory.valueOf("cvATD");
    MetafieldId CV_CARRIER_MODE = MetafieldIdFactory.valueOf("cvCarrierMode");
    MetafieldId CV_CHANGED = MetafieldIdFactory.valueOf("cvChanged");
    MetafieldId CV_COMPLEX = MetafieldIdFactory.valueOf("cvComplex");
    MetafieldId CV_CUSTOMS_ID = MetafieldIdFactory.valueOf("cvCustomsId");
    MetafieldId CV_CVD = MetafieldIdFactory.valueOf("cvCvd");
    MetafieldId CV_FACILITY = MetafieldIdFactory.valueOf("cvFacility");
    MetafieldId CV_GKEY = MetafieldIdFactory.valueOf("cvGkey");
    MetafieldId CV_ID = MetafieldIdFactory.valueOf("cvId");
    MetafieldId CV_NEXT_CV = MetafieldIdFactory.valueOf("cvNextCv");
    MetafieldId CV_NEXT_FACILITY = MetafieldIdFactory.valueOf("cvNextFacility");
    MetafieldId CV_OPERATOR = MetafieldIdFactory.valueOf("cvOperator");
    MetafieldId CV_VISIT_NBR = MetafieldIdFactory.valueOf("cvVisitNbr");
    MetafieldId CV_VISIT_PHASE = MetafieldIdFactory.valueOf("cvVisitPhase");
    MetafieldId EMAPP_METAFIELD = MetafieldIdFactory.valueOf("emappMetafield");
    MetafieldId EMAPP_NEGATED = MetafieldIdFactory.valueOf("emappNegated");
    MetafieldId EMAPP_UI_VALUE = MetafieldIdFactory.valueOf("emappUiValue");
    MetafieldId EMAPP_VALUE = MetafieldIdFactory.valueOf("emappValue");
    MetafieldId EMAPP_VERB = MetafieldIdFactory.valueOf("emappVerb");
    MetafieldId ENSET_NAME = MetafieldIdFactory.valueOf("ensetName");
    MetafieldId ENSTU_ENTITY_ID = MetafieldIdFactory.valueOf("enstuEntityId");
    MetafieldId FCY_COMPLEX = MetafieldIdFactory.valueOf("fcyComplex");
    MetafieldId FCY_GKEY = MetafieldIdFactory.valueOf("fcyGkey");
    MetafieldId FCY_ID = MetafieldIdFactory.valueOf("fcyId");
    MetafieldId FCY_IS_NON_OPERATIONAL = MetafieldIdFactory.valueOf("fcyIsNonOperational");
    MetafieldId FCY_ROUTING_POINT = MetafieldIdFactory.valueOf("fcyRoutingPoint");
    MetafieldId POINTOFWORK_CHE_ID = MetafieldIdFactory.valueOf("pointofworkCheId");
    MetafieldId POINTOFWORK_NAME = MetafieldIdFactory.valueOf("pointofworkName");
    MetafieldId POINTOFWORK_PKEY = MetafieldIdFactory.valueOf("pointofworkPkey");
    MetafieldId POINTOFWORK_YARD = MetafieldIdFactory.valueOf("pointofworkYard");
    MetafieldId QUAY_ID = MetafieldIdFactory.valueOf("quayId");
    MetafieldId WORKSHIFT_OWNER_POW_PKEY = MetafieldIdFactory.valueOf("workshiftOwnerPowPkey");
    MetafieldId WORKSHIFT_PKEY = MetafieldIdFactory.valueOf("workshiftPkey");
    MetafieldId WORKSHIFT_VISIT = MetafieldIdFactory.valueOf("workshiftVisit");
    MetafieldId XPE_CHE_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("xpeCheLifeCycleState");
}
