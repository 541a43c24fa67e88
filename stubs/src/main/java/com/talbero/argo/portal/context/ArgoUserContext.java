// Stand-in for the platform class com.talbero.argo.portal.context.ArgoUserContext.
package com.talbero.argo.portal.context;

import com.talbero.argo.business.security.BizGkeysByRole;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.scope.ScopeCoordinates;

import java.io.Serializable;

/**
 * A user context that also knows the business units the user acts for, by role.
 */
public class ArgoUserContext extends UserContext {

    private BizGkeysByRole _userBizGkeysByRole;

    public ArgoUserContext(Serializable inUserGkey, String inUserId, ScopeCoordinates inScope) {
        super(inUserGkey, inUserId, inScope);
    }

    public BizGkeysByRole getUserBizGkeysByRole() {
        return _userBizGkeysByRole;
    }

    public void setUserBizGkeysByRole(BizGkeysByRole inBizGkeysByRole) {
        _userBizGkeysByRole = inBizGkeysByRole;
    }
}
