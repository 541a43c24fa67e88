// Stand-in for the platform class com.talbero.framework.persistence.atoms.UserTypeMassUnitEnum.
package com.talbero.framework.persistence.atoms;

import com.talbero.framework.business.atoms.MassUnitEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a MassUnitEnum by its key. */
public class UserTypeMassUnitEnum extends EnumUserType {

    public UserTypeMassUnitEnum() {
        super(MassUnitEnum.class);
    }
}
