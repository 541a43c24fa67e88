package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.Map;

/**
 * This interface contains various string constants that will be used in Vessel Crane Page
 *
 *
 */
public interface IHatchclerkVesselCraneFinderAction extends IMobileAction {
    /**
     * These are the session keys the finder action writes after validation. VESSEL_VISIT_REFERENCE
     * holds the typed id; the visit gkey is kept under VESSEL_VISIT_REFERENCE_KEY.
     */
    String BEAN_ID = "vesselCraneFinderAction";
    String VESSEL_VISIT_REFERENCE = "vslVisitReference";
    String CRANE_ID = "craneId";

    void init(WebRequestContext inContext, Map<String, FieldChanges> inOutProgramData);
}
