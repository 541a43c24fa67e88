// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeEqDamageSeverityEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a EqDamageSeverityEnum by its key. */
public class UserTypeEqDamageSeverityEnum extends EnumUserType {

    public UserTypeEqDamageSeverityEnum() {
        super(EqDamageSeverityEnum.class);
    }
}
