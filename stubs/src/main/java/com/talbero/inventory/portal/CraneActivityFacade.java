// Stand-in for the platform class com.talbero.inventory.portal.CraneActivityFacade.
package com.talbero.inventory.portal;

import com.talbero.argo.business.atoms.CaPlanStatusEnum;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryPropertyKeys;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, a crane and vessel visit, the activity the hatch clerk started last (the crane system
 * that plans activities is not here, so nothing is planned ahead), and stops it when asked.
 */
public class CraneActivityFacade implements ICraneActivityFacade {

    /** An activity of a crane on a visit: its id, status, start and remarks. */
    static final class Activity {
        final String _id;
        final CaPlanStatusEnum _status;
        final Date _start;
        final String _remarks;

        Activity(String inId, CaPlanStatusEnum inStatus, String inRemarks) {
            _id = inId;
            _status = inStatus;
            _start = new Date();
            _remarks = inRemarks;
        }
    }

    private final Map<String, Activity> _current = new ConcurrentHashMap<String, Activity>();

    public String getCurrentActivity(UserContext inUserContext, MessageCollector inCollector, String inVesselVisitId, String inCraneId) {
        Activity activity = _current.get(key(inVesselVisitId, inCraneId));
        return activity == null ? null : activity._id;
    }

    public String getPlannedActivity(UserContext inUserContext, MessageCollector inCollector, String inVesselVisitId, String inCraneId) {
        return null;
    }

    public String getCurActCrnDlyId(UserContext inUserContext, MessageCollector inCollector, String inVesselVisitId, String inCraneId,
                                    CaPlanStatusEnum inStatus) {
        Activity activity = _current.get(key(inVesselVisitId, inCraneId));
        return activity != null && activity._status.equals(inStatus) ? activity._id : null;
    }

    public void startCrnActivity(UserContext inUserContext, MessageCollector inCollector, String inActivityId, String inVesselVisitId,
                                 String inCraneId, String inRemarks) throws BizViolation {
        if (CraneDelayType.findCraneDelayType(inActivityId) == null) {
            throw BizViolation.create(InventoryPropertyKeys.INVALID_CRANE_ACTIVITY, null, inActivityId);
        }
        _current.put(key(inVesselVisitId, inCraneId), new Activity(inActivityId, CaPlanStatusEnum.CLERK_STARTED, inRemarks));
    }

    public void stopCrnActivity(UserContext inUserContext, MessageCollector inCollector, String inActivityId, String inVesselVisitId,
                                String inCraneId, String inRemarks) throws BizViolation {
        Activity activity = _current.get(key(inVesselVisitId, inCraneId));
        if (activity == null || !activity._id.equals(inActivityId)) {
            throw BizViolation.create(InventoryPropertyKeys.CRANE_ACTIVITY_NOT_STARTED, null, inActivityId);
        }
        _current.remove(key(inVesselVisitId, inCraneId));
    }

    public Long getCrnActDuration(UserContext inUserContext, MessageCollector inCollector, String inActivityId) {
        CraneDelayType type = CraneDelayType.findCraneDelayType(inActivityId);
        return type == null ? null : type.getCrndlyDefaultDuration();
    }

    private static String key(String inVesselVisitId, String inCraneId) {
        return inVesselVisitId + "/" + inCraneId;
    }
}
