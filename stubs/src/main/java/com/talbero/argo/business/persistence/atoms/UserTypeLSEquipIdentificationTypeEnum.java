// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeLSEquipIdentificationTypeEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.LSEquipIdentificationTypeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a LSEquipIdentificationTypeEnum by its key. */
public class UserTypeLSEquipIdentificationTypeEnum extends EnumUserType {

    public UserTypeLSEquipIdentificationTypeEnum() {
        super(LSEquipIdentificationTypeEnum.class);
    }
}
