// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeEdiActionCodeEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing an EdiActionCodeEnum by its key. */
public class UserTypeEdiActionCodeEnum extends EnumUserType {

    public UserTypeEdiActionCodeEnum() {
        super(EdiActionCodeEnum.class);
    }
}
