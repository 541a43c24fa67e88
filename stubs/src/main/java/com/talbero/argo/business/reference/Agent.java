// Stand-in for the platform class com.talbero.argo.business.reference.Agent.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.BizRoleEnum;

public class Agent extends ScopedBizUnit {


    public static Agent findOrCreateAgent(String inId) {
        Agent agent = (Agent) findScopedBizUnit(inId, BizRoleEnum.AGENT);
        return agent != null ? agent : (Agent) create(new Agent(), inId, inId, BizRoleEnum.AGENT);
    }

}
