// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeUnitVisitStateEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a UnitVisitStateEnum by its key. */
public class UserTypeUnitVisitStateEnum extends EnumUserType {

    public UserTypeUnitVisitStateEnum() {
        super(UnitVisitStateEnum.class);
    }
}
