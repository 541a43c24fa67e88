// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypePlacardedEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.PlacardedEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a PlacardedEnum by its key. */
public class UserTypePlacardedEnum extends EnumUserType {

    public UserTypePlacardedEnum() {
        super(PlacardedEnum.class);
    }
}
