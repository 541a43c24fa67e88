// Stand-in for the platform class com.talbero.framework.persistence.atoms.UserTypeUnitSystemEnum.
package com.talbero.framework.persistence.atoms;

import com.talbero.framework.business.atoms.UnitSystemEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a UnitSystemEnum by its key. */
public class UserTypeUnitSystemEnum extends EnumUserType {

    public UserTypeUnitSystemEnum() {
        super(UnitSystemEnum.class);
    }
}
