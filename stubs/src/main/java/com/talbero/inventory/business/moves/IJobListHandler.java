// Stand-in for the platform class com.talbero.inventory.business.moves.IJobListHandler.
package com.talbero.inventory.business.moves;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.portal.IJobListResult;

import java.util.Map;

/** Builds the job list of a crane working a vessel visit (bean "jobListHandlerPea"). */
public interface IJobListHandler {

    IJobListResult getJobList(UserContext inUserContext, Map inChe, String inVesselVisitId, boolean inIncludePlanned, boolean inIncludeActive,
                              boolean inIncludeComplete) throws BizViolation;
}
