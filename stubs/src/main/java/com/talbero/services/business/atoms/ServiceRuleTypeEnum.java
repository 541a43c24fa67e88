// Stand-in for the platform class com.talbero.services.business.atoms.ServiceRuleTypeEnum.
package com.talbero.services.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ServiceRuleTypeEnum extends AtomizedEnum {

    public static ServiceRuleTypeEnum getEnum(String inName) {
        return (ServiceRuleTypeEnum) getEnum(ServiceRuleTypeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(ServiceRuleTypeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(ServiceRuleTypeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(ServiceRuleTypeEnum.class);
    }

    protected ServiceRuleTypeEnum(String inKey) {
        super(inKey, "atom.ServiceRuleTypeEnum." + inKey + ".description", "atom.ServiceRuleTypeEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.services.persistence.atoms.UserTypeServiceRuleTypeEnum";
    }

    public static final ServiceRuleTypeEnum SIMPLE_HOLD = new ServiceRuleTypeEnum("SIMPLE_HOLD");
}
