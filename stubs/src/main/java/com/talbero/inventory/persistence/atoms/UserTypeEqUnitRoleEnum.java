// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeEqUnitRoleEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a EqUnitRoleEnum by its key. */
public class UserTypeEqUnitRoleEnum extends EnumUserType {

    public UserTypeEqUnitRoleEnum() {
        super(EqUnitRoleEnum.class);
    }
}
