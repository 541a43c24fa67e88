// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeShiftOrderEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a ShiftOrderEnum by its key. */
public class UserTypeShiftOrderEnum extends EnumUserType {

    public UserTypeShiftOrderEnum() {
        super(ShiftOrderEnum.class);
    }
}
