package com.talbero.vessel.business;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizViolation;

/**
 * Facade for vessel operations. Every method takes its input from the BizRequest, writes results
 * into the BizResponse and reports business failures as BizViolation.
 */
public interface IVesselFacade {

    /* Place holder constant for Vessel Facade */

    String BEAN_ID = "vesselFacade";

    /**
     * Extracts Vessel Events of an ATV
     *
     * @param inRequest
     * @param inResponse
     */
    void extractVesselEvents(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

    /**
     * Launches the Vessel Event Extract Job
     *
     * @param inRequest
     * @param inResponse
     * @throws com.talbero.framework.util.BizViolation
     *
     */
    void launchEventBillingExtractJob(BizRequest inRequest, BizResponse inResponse) throws BizViolation;

    /**
     * Gets a List of VesselVisits in order fof Phase from A facility
     *
     * @param inRequest
     * @param inResponse
     * @throws com.talbero.framework.util.BizViolation
     *
     */
    void getVesselVisitByFacilityAndPhase(BizRequest inRequest, BizResponse inResponse)
            throws BizViolation;


    /**
     * Method to update Ibcv's Line load list to ctr and ufv
     *
     * @param inRequest
     * @param inResponse
     * @throws com.talbero.framework.util.BizViolation
     *
     */
    void updateLineLoadListAndHazards(BizRequest inRequest, BizResponse inResponse)
            throws BizViolation;

    /**
     * Method to Create Ibcv's Line load list to ctr and ufv
     *
     * @param inRequest
     * @param inResponse
     * @throws com.talbero.framework.util.BizViolation
     *
     */
    void createLineLoadListAndHazards(BizRequest inRequest, BizResponse inResponse)
            throws BizViolation;

    /**
     * Method to update Obcv's Line Discharge list to ctr and ufv
     *
     * @param inRequest
     * @param inResponse
     * @throws com.talbero.framework.util.BizViolation
     *
     */
    void updateLineDischargeListAndHazards(BizRequest inRequest, BizResponse inResponse)
            throws BizViolation;

    /**
     * Method to Create Obcv's Line Discharge list to ctr and ufv
     *
     * @param inRequest
     * @param inResponse
     * @throws com.talbero.framework.util.BizViolation
     *
     */
    void createLineDischargeListAndHazards(BizRequest inRequest, BizResponse inResponse)
            throws BizViolation;

    /**
     * Method to find if there is a Ctr Number along with InbndCv in Line Load List
     *
     * @param inRequest
     * @param inResponse
     * @throws com.talbero.framework.util.BizViolation
     */
    void findLineLoadListByCtrAndCv(BizRequest inRequest, BizResponse inResponse)
            throws BizViolation;

    /**
     * Method to find if there is a Ctr Number along with OutbndCv in Line Discharge List
     *
     * @param inRequest
     * @param inResponse
     * @throws com.talbero.framework.util.BizViolation
     */
    void findLineDischargeListByCtrAndIbCv(BizRequest inRequest, BizResponse inResponse)
            throws BizViolation;

    /**
     * Sends the data in the Line Load List to the domain model - use the
     * Line's EDI Posting context to do this, including all the unit attribute updates
     */
    void postLineLoadListToDomainModel(BizRequest inRequest, BizResponse inResponse)
            throws BizViolation;

    /**
     * Sends the data in the Line Discharge List to the domain model - use the
     * Line's EDI Posting context to do this, including all the unit attribute updates
     */
    void postLineDischargeListToDomainModel(BizRequest inRequest, BizResponse inResponse)
            throws BizViolation;

    /**
     * Per the comments above, Ibcv lists are load lists and Obcv lists are discharge lists. The
     * next pair keeps that same load/discharge split.
     */
    void updateLineLoadListToUnits(BizRequest inBizReq, BizResponse bizResponse) throws BizViolation;

    void updateLineDischargeListToUnits(BizRequest inBizReq, BizResponse bizResponse) throws BizViolation;

    void createServiceOrderThroughVV(BizRequest inBizReq, BizResponse bizResponse) throws BizViolation;

    void calculateBollardOffset(BizRequest inBizReq, BizResponse bizResponse) throws BizViolation;

    void correctMarineEventAttributes(BizRequest inBizReq, BizResponse bizResponse) throws BizViolation;

    void updateVesselEvent(BizRequest inBizReq, BizResponse bizResponse) throws BizViolation;

    /**
     * The complex-rotation and visit-shifting operations below use the same request/response
     * convention as the rest of the facade.
     */
    void vesselDivert(BizRequest inBizRequest, BizResponse inBizResponse) throws BizViolation;

    void deleteVesselVisitInComplexRotation(BizRequest inBizRequest, BizResponse inBizResponse) throws BizViolation;

    void shiftCarrierVisitLater(BizRequest inBizRequest, BizResponse inBizResponse) throws BizViolation;

    void shiftCarrierVisitEarlier(BizRequest inBizRequest, BizResponse inBizResponse) throws BizViolation;

    void launchClosingDepartedVesselVisitJob(BizRequest inBizReq, BizResponse bizResponse) throws BizViolation;

    void updateUnitService(BizRequest inRequest, BizResponse bizResponse) throws BizViolation;

    void validateUnitItineraryWithUpdatedService(BizRequest inRequest, BizResponse bizResponse)
            throws BizViolation;

    void validateUnitPodsWithDeviantItinerary(BizRequest inRequest, BizResponse bizResponse) throws BizViolation;
}
