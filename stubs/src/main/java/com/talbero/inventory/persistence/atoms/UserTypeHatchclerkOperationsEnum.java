// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeHatchclerkOperationsEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a HatchclerkOperationsEnum by its key. */
public class UserTypeHatchclerkOperationsEnum extends EnumUserType {

    public UserTypeHatchclerkOperationsEnum() {
        super(HatchclerkOperationsEnum.class);
    }
}
