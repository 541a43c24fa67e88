// Stand-in for the platform class com.talbero.argo.business.api.IBizUnitManager.
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.reference.ScopedBizUnit;

/** Business-unit services (bean bizUnitManager). */
public interface IBizUnitManager {

    ScopedBizUnit findOrCreateScopedBizUnit(String inId, BizRoleEnum inRole);
}
