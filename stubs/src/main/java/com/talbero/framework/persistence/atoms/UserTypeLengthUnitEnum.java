// Stand-in for the platform class com.talbero.framework.persistence.atoms.UserTypeLengthUnitEnum.
package com.talbero.framework.persistence.atoms;

import com.talbero.framework.business.atoms.LengthUnitEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a LengthUnitEnum by its key. */
public class UserTypeLengthUnitEnum extends EnumUserType {

    public UserTypeLengthUnitEnum() {
        super(LengthUnitEnum.class);
    }
}
