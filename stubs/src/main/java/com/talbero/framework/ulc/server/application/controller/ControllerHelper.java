// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.ControllerHelper.
package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.security.SecurableActionElement;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.security.authorization.IDecisionManager;

public final class ControllerHelper {

    private ControllerHelper() {
    }

    /** Whether the current user may take the action on the given view, by the bean "roleDecisionManager". */
    public static boolean isGrantedBySecurity(UserAction inAction, String inViewId) {
        IDecisionManager manager = (IDecisionManager) Roastery.getBean("roleDecisionManager");
        return manager.isAllowed(FrameworkPresentationUtils.getUserContext(), SecurableActionElement.valueOf(inAction, inViewId), null);
    }
}
