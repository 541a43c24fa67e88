// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeDoorDirectionEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a DoorDirectionEnum by its key. */
public class UserTypeDoorDirectionEnum extends EnumUserType {

    public UserTypeDoorDirectionEnum() {
        super(DoorDirectionEnum.class);
    }
}
