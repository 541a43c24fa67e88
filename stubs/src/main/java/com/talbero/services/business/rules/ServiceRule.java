// Stand-in for the platform class com.talbero.services.business.rules.ServiceRule.
package com.talbero.services.business.rules;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;

import java.io.Serializable;

/** A service rule: what a service event of some type does with a flag type (a simple hold blocks the event while the flag is set). */
public class ServiceRule extends HibernatingEntity {

    private Long srvrulGkey;
    private String srvrulName;
    private ServiceRuleTypeEnum srvrulRuleType;
    private String srvrulDescription;
    private String srvrulFilterName;
    private EventType srvrulServiceType;
    private FlagType srvrulFlagType;
    private String srvrulNotes;

    public Serializable getPrimaryKey() {
        return srvrulGkey;
    }

    public Long getSrvrulGkey() {
        return srvrulGkey;
    }

    protected void setSrvrulGkey(Long inValue) {
        srvrulGkey = inValue;
    }

    public String getSrvrulName() {
        return srvrulName;
    }

    protected void setSrvrulName(String inValue) {
        srvrulName = inValue;
    }

    public ServiceRuleTypeEnum getSrvrulRuleType() {
        return srvrulRuleType;
    }

    protected void setSrvrulRuleType(ServiceRuleTypeEnum inValue) {
        srvrulRuleType = inValue;
    }

    public String getSrvrulDescription() {
        return srvrulDescription;
    }

    protected void setSrvrulDescription(String inValue) {
        srvrulDescription = inValue;
    }

    public String getSrvrulFilterName() {
        return srvrulFilterName;
    }

    protected void setSrvrulFilterName(String inValue) {
        srvrulFilterName = inValue;
    }

    public EventType getSrvrulServiceType() {
        return srvrulServiceType;
    }

    protected void setSrvrulServiceType(EventType inValue) {
        srvrulServiceType = inValue;
    }

    public FlagType getSrvrulFlagType() {
        return srvrulFlagType;
    }

    protected void setSrvrulFlagType(FlagType inValue) {
        srvrulFlagType = inValue;
    }

    public String getSrvrulNotes() {
        return srvrulNotes;
    }

    protected void setSrvrulNotes(String inValue) {
        srvrulNotes = inValue;
    }

    public static ServiceRule findServiceRule(String inName) {
        DomainQuery dq = QueryUtils.createDomainQuery("ServiceRule").addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("srvrulName"), inName));
        return (ServiceRule) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    public static ServiceRule findOrCreateServiceRule(String inName, ServiceRuleTypeEnum inRuleType, String inDescription, String inFilterName,
                                                      EventType inServiceType, FlagType inFlagType, String inNotes) {
        ServiceRule rule = findServiceRule(inName);
        if (rule == null) {
            rule = new ServiceRule();
            rule.setSrvrulName(inName);
            HibernateApi.getInstance().save(rule);
        }
        rule.setSrvrulRuleType(inRuleType);
        rule.setSrvrulDescription(inDescription);
        rule.setSrvrulFilterName(inFilterName);
        rule.setSrvrulServiceType(inServiceType);
        rule.setSrvrulFlagType(inFlagType);
        rule.setSrvrulNotes(inNotes);
        return rule;
    }
}
