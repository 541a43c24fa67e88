// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeRestowTypeEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a RestowTypeEnum by its key. */
public class UserTypeRestowTypeEnum extends EnumUserType {

    public UserTypeRestowTypeEnum() {
        super(RestowTypeEnum.class);
    }
}
