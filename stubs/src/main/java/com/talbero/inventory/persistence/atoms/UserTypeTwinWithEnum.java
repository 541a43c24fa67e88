// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeTwinWithEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a TwinWithEnum by its key. */
public class UserTypeTwinWithEnum extends EnumUserType {

    public UserTypeTwinWithEnum() {
        super(TwinWithEnum.class);
    }
}
