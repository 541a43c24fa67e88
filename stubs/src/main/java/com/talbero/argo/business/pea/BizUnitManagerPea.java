// Stand-in for the platform class com.talbero.argo.business.pea.BizUnitManagerPea.
package com.talbero.argo.business.pea;

import com.talbero.argo.business.api.IBizUnitManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;

/** Business units (bean bizUnitManager). */
public class BizUnitManagerPea implements IBizUnitManager {

    /** Finds or creates the unit of the role (line operator, agent or shipper); other roles are only found. */
    public ScopedBizUnit findOrCreateScopedBizUnit(String inId, BizRoleEnum inRole) {
        if (BizRoleEnum.LINEOP.equals(inRole)) {
            return LineOperator.findOrCreateLineOperator(inId);
        }
        if (BizRoleEnum.AGENT.equals(inRole)) {
            return Agent.findOrCreateAgent(inId);
        }
        if (BizRoleEnum.SHIPPER.equals(inRole)) {
            return Shipper.findOrCreateShipper(inId, inId);
        }
        return ScopedBizUnit.findScopedBizUnit(inId, inRole);
    }
}
