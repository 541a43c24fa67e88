// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeWqTypeEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a WqTypeEnum by its key. */
public class UserTypeWqTypeEnum extends EnumUserType {

    public UserTypeWqTypeEnum() {
        super(WqTypeEnum.class);
    }
}
