// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeEquipMaterialEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.EquipMaterialEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a EquipMaterialEnum by its key. */
public class UserTypeEquipMaterialEnum extends EnumUserType {

    public UserTypeEquipMaterialEnum() {
        super(EquipMaterialEnum.class);
    }
}
