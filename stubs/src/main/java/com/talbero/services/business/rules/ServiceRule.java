// Stand-in for the platform class com.talbero.services.business.rules.ServiceRule.
package com.talbero.services.business.rules;

import com.talbero.services.business.atoms.ServiceRuleTypeEnum;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class ServiceRule extends HibernatingEntity {

    private Long srvrulGkey;

    public Serializable getPrimaryKey() {
        return srvrulGkey;
    }

    public Long getSrvrulGkey() {
        return srvrulGkey;
    }

    protected void setSrvrulGkey(Long inSrvrulGkey) {
        srvrulGkey = inSrvrulGkey;
    }

    public static Object findOrCreateServiceRule(String inString, ServiceRuleTypeEnum inServiceRuleTypeEnum, Object inObject, Object inObject3, EventType inEventType, FlagType inFlagType, Object inObject6) {
        // TODO
        throw new UnsupportedOperationException("findOrCreateServiceRule is not in the stand-in");
    }
}
