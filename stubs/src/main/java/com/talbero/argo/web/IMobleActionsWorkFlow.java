// Stand-in for the platform class com.talbero.argo.web.IMobleActionsWorkFlow.
package com.talbero.argo.web;

import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

/**
 * Chooses the action a button of a mobile page runs.
 */
public interface IMobleActionsWorkFlow {

    IMobileAction getAction(WebRequestContext inContext, String inPageId, List inVariformList,
                            Map<String, FieldChanges> inProgramData, String inSrcButtonId);
}
