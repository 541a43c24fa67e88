// Stand-in for the platform class com.talbero.services.persistence.atoms.UserTypeServiceRuleTypeEnum.
package com.talbero.services.persistence.atoms;

import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a ServiceRuleTypeEnum by its key. */
public class UserTypeServiceRuleTypeEnum extends EnumUserType {

    public UserTypeServiceRuleTypeEnum() {
        super(ServiceRuleTypeEnum.class);
    }
}
