// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeWiEcStateEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.WiEcStateEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a WiEcStateEnum by its key. */
public class UserTypeWiEcStateEnum extends EnumUserType {

    public UserTypeWiEcStateEnum() {
        super(WiEcStateEnum.class);
    }
}
