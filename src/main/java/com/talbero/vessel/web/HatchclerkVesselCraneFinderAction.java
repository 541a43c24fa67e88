package com.talbero.vessel.web;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * This class is invoked on the Vessel and Crane Ids entry screen.
 * It validates the vessel visit reference and the crane id.
 */

public class HatchclerkVesselCraneFinderAction implements INewHatchClerkInspection, IHatchclerkVesselCraneFinderAction {

    /**
     * Same string as BEAN_ID in IHatchclerkVesselCraneFinderAction, which this field hides; keep
     * the two equal so lookups by either name find this bean.
     */
    public static final String BEAN_ID = "vesselCraneFinderAction";

    /**
     * The init method will be called by the framework when the IMobileAction is executed.
     *
     * @param inContext       The context in which the operation is performed
     * @param inOutProgramData The variform data
     */
    @Override
    public void init(WebRequestContext inContext, Map<String, FieldChanges> inOutProgramData) {
       // do nothing
    }

    /**
     * The executeAction method will be called by the framework when an action is performed on the
     * input GUI page.
     *
     * @param inContext                     context in which the operation is performed
     * @param inPageId                     The current page on which user does action
     * @param inVariformList               The variform data as <code>VariformDefID</code> and
     *                                     <code>VariformState</code>
     * @param inProgramData The variform data as <code>VariformDefID</code> and
     *                                     <code>Map<String,FieldChanges></code>
     * @param inSrcButtonId                The button pressed by the user for the action
     * @return Response as <code>MessageCollector</code>
     */
    @Override
    @Nullable
    public MessageCollector executeAction(WebRequestContext inContext,String inPageId, List inVariformList,Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("HC:In Vessel Crane Page");
        }
        // The vessel id is read again inside validateVesselVisitReference, so both reads must use
        // the same form "MNHCVesselCrane" and the same field.
        String vsl = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        String crane = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("HC:Validating Vessel Visit reference");
        }
        // The visit is checked before the crane, so a bad visit returns only its own error and the
        // crane finder query never runs.
        MessageCollector msgCollector = validateVesselVisitReference(inContext, inProgramData);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("HC:Validating Vessel Visit reference completed");
        }
        if (msgCollector != null && msgCollector.hasError()) {
            return msgCollector;
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("HC:Validating Crane Id");
        }
        // Overwriting is fine here because the previous collector was either null or had no error.
        msgCollector = validateCraneId(inContext, crane);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("HC:Validating Crane Id completed");
        }
        if (msgCollector != null && msgCollector.hasError()) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("HC:Validation of either Vessel Visit Reference or Crane Failed");
            }
            return msgCollector;
        }
        // For example, vessel "V1" and crane "QC2" give the label "V1,QC2".
        String vslCraneLabel = vsl + "," + crane;

        // Fill Vessel Crane Id and pass it on to other variforms
        N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
        N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
        N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCShift", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
        N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
        // The session holds these values only after both validations pass, so later pages read
        // checked values.
        N4MobileUtil.setLocalMapInUserSession(VESSEL_VISIT_REFERENCE, vsl);
        N4MobileUtil.setLocalMapInUserSession(CRANE_ID, crane);
        if(LOGGER.isInfoEnabled()){
        	LOGGER.info("HC:Vessel Visit Reference = "+ vsl);
        	LOGGER.info("HC:Crane = "+crane);
        }
        // The page advances only when both validators returned null; a non-null collector without
        // errors is returned without calling setNextPage.
        if(msgCollector == null){
            msgCollector =  new BizResponse();
            setNextPage(inProgramData, inSrcButtonId);
        }
        return msgCollector;
    }
    
    /**
     * Sets the variform shown in slot "two". The Next button leads to mode selection and records
     * it as CURRENT_PAGE. Any other button, including a null id, clears the MHCJobList entry and
     * shows the selection, job list and navigation forms.
     */
    private void setNextPage(Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
    	if(inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON.getFieldId()))
    	{
    		N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCModeSelection");
    		N4MobileUtil.setLocalMapInUserSession(CURRENT_PAGE, "MNHCModeSelection");
    	}
    	else
    	{
    		inProgramData.put("MHCJobList",null);
            N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MHCSelection,MHCJobList,MHCNavigation");
    	}
    }

    /**
     * Validate Vessel Visit Reference from the  CarrierVisit validation.
     * The visit should be in the Arrived or Working phase. The VesselGkey for this
     * visit is stored in the user session.
     *
     * @param inContext                     The context in which the operation is performed
     * @param inProgramData The variform data as <code>VariformDefID</code> and
     *                                     <code>Map<String,FieldChanges></code>
     * @return The response as <code>MessageCollector</code>
     */
    @Nullable
    MessageCollector validateVesselVisitReference(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
        MessageCollector msgCollector = null;
        String vesselVistRef = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        
        Long vesselVisitRefGkey = getVesselVisitReferenceGkey(inContext, vesselVistRef);
        if (vesselVisitRefGkey != null) {
            // The session is written only when the gkey changes, so re-entering the same visit
            // leaves it untouched.
            if (!vesselVisitRefGkey.equals(N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE_KEY)))
                 N4MobileUtil.setLocalMapInUserSession(VESSEL_VISIT_REFERENCE_KEY, vesselVisitRefGkey);
        } else {
            msgCollector = new BizResponse();
            // A reference that is unknown, or whose visit is not Arrived or Working at this
            // facility, gives INVALID_VESSEL_VISIT_REFERENCE with the typed text as its argument.
            msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_VESSEL_VISIT_REFERENCE, null, vesselVistRef));
        }
        return msgCollector;
    }

    /**
     * Gets the Vessel Gkey that is used for storing for rest of the session or upto the
     * point the VesselVisit is changed. The    validation of VesselVisit reference is
     * case sensitive.
     *
     * @param inContext       Context in which the operation is performed
     * @param inVesselVisitRef The VesselVisit reference entered by the operator
     * @return Vessel Gkey as <code>Long</code>
     */
    @Nullable
    private Long getVesselVisitReferenceGkey(WebRequestContext inContext, String inVesselVisitRef) {

        // The visit id is reached through the detail's carrier visit, which is the same path the
        // facility filter uses.
        MetafieldId vesselVistRefMID = MetafieldIdFactory.getCompoundMetafieldId(
                ArgoField.CVD_CV, ArgoField.CV_ID);
        QueryResult result = getActiveAndWorkingVesselVisits(inContext);
        Long vesselVisitRefGkey = null;

        // Both bounds are inclusive. The first match wins, so if an id appears twice the earlier
        // row's gkey is returned.
        for (int i = result.getFirstResult(); i <= result.getLastResult(); i++) {
            ValueHolder vh = result.getValueHolder(i);
            String cvdCvcvId = (String) vh.getFieldValue(vesselVistRefMID);
            if (inVesselVisitRef != null && inVesselVisitRef.equals(cvdCvcvId)) {
                vesselVisitRefGkey = (Long) vh.getFieldValue(ArgoField.CVD_GKEY);
                break;
            }
        }
        return vesselVisitRefGkey;
    }

    /**
     * Finds the list of vessels that are in Arrived or Working Phase for the
     * current facility.
     *
     * @param inContext The context in which the operation is performed
     * @return The result of query from VesselVisitDetail
     */
    private QueryResult getActiveAndWorkingVesselVisits(WebRequestContext inContext) {
        MetafieldId fcyKeyMId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
        // Only these two phases are passed to the finder, so a visit in any other phase is never
        // matched.
        CarrierVisitPhaseEnum[] allowedPhases = {CarrierVisitPhaseEnum.ARRIVED,CarrierVisitPhaseEnum.WORKING};
        Serializable facilityKey = ContextHelper.getFacilityKey(inContext);
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("vslGetVesselVisitByFacilityAndPhase");
        query.setQueryParameter(VesselVisitField.VVD_VISIT_PHASE.getFieldId(), allowedPhases);
        // The facility filter uses the compound carrier visit facility field, which limits results
        // to the facility in the current context.
        query.setQueryParameter(fcyKeyMId.getFieldId(), facilityKey);
        BizResponse bizResponse = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        QueryResult result = bizResponse.getQueryResult();
        return result;
    }

    /**
     * From the Crane Id entered, determine whether the Crane Id is valid
     * by checking for whether it is a Quay Crane.
     *
     * @param inContext       Context in which the operation is performed
     * @param inCraneId The Crane Id
     * @return The response of the operation
     */
    @Nullable
    public MessageCollector validateCraneId(WebRequestContext inContext, String inCraneId)
    {
        MessageCollector msgCollector       = null;
        FinderQuery      query              = new FinderQuery();

        query.setFinderApiName("invIsQuayCrane") ;
        query.setQueryParameter(ArgoBizMetafield.CHE_SHORT_NAME.getFieldId(), inCraneId);
        BizResponse response   = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);

        // When the finder query fails, the user sees the general UNABLE_TO_VALIDATE_CRANE_ID
        // message instead of the query's own errors.
        if(response.hasError())
        {
            msgCollector = new BizResponse();
            msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNABLE_TO_VALIDATE_CRANE_ID,null,null)) ;
            return msgCollector ;
        }

        QueryResult result     = response.getQueryResult();
        // The IS_QUAY_CRANE flag on the first row decides the result.
        Boolean     isQuayCrane = (Boolean) result.getValue(0, ArgoBizMetafield.IS_QUAY_CRANE);

        if(!isQuayCrane)
        {
            msgCollector = new BizResponse();
            msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_CRANE_ID,null,null)) ;
            return msgCollector ;
        }

        // A null return means the crane id is valid.
        return msgCollector;

    }

    /**
     * Logger
     */
    private static final Logger LOGGER = Logger.getLogger(HatchclerkVesselCraneFinderAction.class);
}
