// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeBizRoleEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a BizRoleEnum by its key. */
public class UserTypeBizRoleEnum extends EnumUserType {

    public UserTypeBizRoleEnum() {
        super(BizRoleEnum.class);
    }
}
