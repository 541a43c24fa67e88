// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeLogicalEntityEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a LogicalEntityEnum by its key. */
public class UserTypeLogicalEntityEnum extends EnumUserType {

    public UserTypeLogicalEntityEnum() {
        super(LogicalEntityEnum.class);
    }
}
