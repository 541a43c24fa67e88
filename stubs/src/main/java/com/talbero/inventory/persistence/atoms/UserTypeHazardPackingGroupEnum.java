// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeHazardPackingGroupEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.HazardPackingGroupEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a HazardPackingGroupEnum by its key. */
public class UserTypeHazardPackingGroupEnum extends EnumUserType {

    public UserTypeHazardPackingGroupEnum() {
        super(HazardPackingGroupEnum.class);
    }
}
