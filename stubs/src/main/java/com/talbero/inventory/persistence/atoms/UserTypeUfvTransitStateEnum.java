// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeUfvTransitStateEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a UfvTransitStateEnum by its key. */
public class UserTypeUfvTransitStateEnum extends EnumUserType {

    public UserTypeUfvTransitStateEnum() {
        super(UfvTransitStateEnum.class);
    }
}
