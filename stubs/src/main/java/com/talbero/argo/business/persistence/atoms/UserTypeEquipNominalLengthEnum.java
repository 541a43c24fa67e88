// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeEquipNominalLengthEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a EquipNominalLengthEnum by its key. */
public class UserTypeEquipNominalLengthEnum extends EnumUserType {

    public UserTypeEquipNominalLengthEnum() {
        super(EquipNominalLengthEnum.class);
    }
}
