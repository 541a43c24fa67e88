// Stand-in for the platform class com.talbero.framework.persistence.atoms.UserTypeVariformMenuItemSourceEnablerEnum.
package com.talbero.framework.persistence.atoms;

import com.talbero.framework.business.atoms.VariformMenuItemSourceEnablerEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a VariformMenuItemSourceEnablerEnum by its key. */
public class UserTypeVariformMenuItemSourceEnablerEnum extends EnumUserType {

    public UserTypeVariformMenuItemSourceEnablerEnum() {
        super(VariformMenuItemSourceEnablerEnum.class);
    }
}
