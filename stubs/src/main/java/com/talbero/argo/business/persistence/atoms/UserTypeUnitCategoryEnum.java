// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeUnitCategoryEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a UnitCategoryEnum by its key. */
public class UserTypeUnitCategoryEnum extends EnumUserType {

    public UserTypeUnitCategoryEnum() {
        super(UnitCategoryEnum.class);
    }
}
