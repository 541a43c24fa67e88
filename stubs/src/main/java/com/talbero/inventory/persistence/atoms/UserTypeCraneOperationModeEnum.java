// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeCraneOperationModeEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.CraneOperationModeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a CraneOperationModeEnum by its key. */
public class UserTypeCraneOperationModeEnum extends EnumUserType {

    public UserTypeCraneOperationModeEnum() {
        super(CraneOperationModeEnum.class);
    }
}
