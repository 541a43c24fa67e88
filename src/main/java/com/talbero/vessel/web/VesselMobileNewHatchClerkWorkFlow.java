/*
 * Resolves the mobile action for a request by looking up keys in an injected map in a fixed
 * priority: the source button id, then each variform id in list order, then the page id. The first
 * key that maps to an action wins, and a warning is logged when none does.
 */
package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class VesselMobileNewHatchClerkWorkFlow implements IMobleActionsWorkFlow {
    @Nullable
    @Override
    public IMobileAction getAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
        // With no map set, every lookup returns null without logging a warning.
        if (_workFlow == null) {
            return null;
        }

        IMobileAction action = _workFlow.get(inSrcButtonId);
        if (action != null) {
            return action;
        }

        // List entries are cast to String, and the first mapped one in list order wins. For
        // example, with variforms [A, B] and only B mapped, B's action is returned, unless the
        // button id was mapped first.
        Iterator itr = inVariformList.iterator();
        while (itr.hasNext()) {
            String variformId = (String) itr.next();
            action = _workFlow.get(variformId);
            if (action != null) {
                return action;
            }
        }

        action = _workFlow.get(inPageId);
        if (action != null) {
            return action;
        }

        // Only reached when all three lookups miss, so the value returned here is null.
        LOGGER.warn("Action is null for pageId <" + inPageId + ">, srcButtonId <" + inSrcButtonId + ">");
        return action;
    }

    /**
     * The caller's map reference is kept as is, so later changes to that map change what getAction
     * finds.
     */
    public void setWorkFlow(Map<String, IMobileAction> inWorkFlow) {
        _workFlow = inWorkFlow;
    }

    private Map<String, IMobileAction> _workFlow;

    public static final String BEAN_ID = "vesselMobileNewHatchClerkWorkFlow";
    private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkWorkFlow.class);
}
