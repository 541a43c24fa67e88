// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeCaKindEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.CaKindEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a CaKindEnum by its key. */
public class UserTypeCaKindEnum extends EnumUserType {

    public UserTypeCaKindEnum() {
        super(CaKindEnum.class);
    }
}
