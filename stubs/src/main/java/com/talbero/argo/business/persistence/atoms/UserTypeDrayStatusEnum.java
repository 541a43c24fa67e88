// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeDrayStatusEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a DrayStatusEnum by its key. */
public class UserTypeDrayStatusEnum extends EnumUserType {

    public UserTypeDrayStatusEnum() {
        super(DrayStatusEnum.class);
    }
}
