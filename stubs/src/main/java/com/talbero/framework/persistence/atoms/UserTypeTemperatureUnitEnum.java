// Stand-in for the platform class com.talbero.framework.persistence.atoms.UserTypeTemperatureUnitEnum.
package com.talbero.framework.persistence.atoms;

import com.talbero.framework.business.atoms.TemperatureUnitEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a TemperatureUnitEnum by its key. */
public class UserTypeTemperatureUnitEnum extends EnumUserType {

    public UserTypeTemperatureUnitEnum() {
        super(TemperatureUnitEnum.class);
    }
}
