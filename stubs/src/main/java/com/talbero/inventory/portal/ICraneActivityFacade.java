// Stand-in for the platform class com.talbero.inventory.portal.ICraneActivityFacade.
package com.talbero.inventory.portal;

import com.talbero.argo.business.atoms.CaPlanStatusEnum;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;

/** The activities (work and delays) of the cranes working a vessel visit (bean "craneActivityFacade"). */
public interface ICraneActivityFacade {

    /** The id of the activity the crane is on for the visit, or null. */
    String getCurrentActivity(UserContext inUserContext, MessageCollector inCollector, String inVesselVisitId, String inCraneId);

    /** The id of the activity planned next for the crane on the visit, or null. */
    String getPlannedActivity(UserContext inUserContext, MessageCollector inCollector, String inVesselVisitId, String inCraneId);

    /** The id of the crane's activity on the visit that is in the given status, or null. */
    String getCurActCrnDlyId(UserContext inUserContext, MessageCollector inCollector, String inVesselVisitId, String inCraneId,
                             CaPlanStatusEnum inStatus);

    void startCrnActivity(UserContext inUserContext, MessageCollector inCollector, String inActivityId, String inVesselVisitId, String inCraneId,
                          String inRemarks) throws BizViolation;

    void stopCrnActivity(UserContext inUserContext, MessageCollector inCollector, String inActivityId, String inVesselVisitId, String inCraneId,
                         String inRemarks) throws BizViolation;

    /** The default duration (minutes) of the activity (crane delay type), or null. */
    Long getCrnActDuration(UserContext inUserContext, MessageCollector inCollector, String inActivityId);
}
