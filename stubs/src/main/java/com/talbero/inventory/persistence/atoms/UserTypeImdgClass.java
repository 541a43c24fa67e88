// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeImdgClass.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a ImdgClass by its key. */
public class UserTypeImdgClass extends EnumUserType {

    public UserTypeImdgClass() {
        super(ImdgClass.class);
    }
}
