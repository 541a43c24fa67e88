// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeEquipClassEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a EquipClassEnum by its key. */
public class UserTypeEquipClassEnum extends EnumUserType {

    public UserTypeEquipClassEnum() {
        super(EquipClassEnum.class);
    }
}
