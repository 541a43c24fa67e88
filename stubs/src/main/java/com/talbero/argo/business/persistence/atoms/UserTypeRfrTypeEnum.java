// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeRfrTypeEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.RfrTypeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a RfrTypeEnum by its key. */
public class UserTypeRfrTypeEnum extends EnumUserType {

    public UserTypeRfrTypeEnum() {
        super(RfrTypeEnum.class);
    }
}
