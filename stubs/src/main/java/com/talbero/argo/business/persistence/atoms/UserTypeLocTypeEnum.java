// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeLocTypeEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a LocTypeEnum by its key. */
public class UserTypeLocTypeEnum extends EnumUserType {

    public UserTypeLocTypeEnum() {
        super(LocTypeEnum.class);
    }
}
