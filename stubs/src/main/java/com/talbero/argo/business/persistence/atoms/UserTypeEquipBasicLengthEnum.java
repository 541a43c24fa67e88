// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeEquipBasicLengthEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

/** Hibernate user type storing an EquipBasicLengthEnum by its key. */
public class UserTypeEquipBasicLengthEnum extends EnumUserType {

    public UserTypeEquipBasicLengthEnum() {
        super(EquipBasicLengthEnum.class);
    }
}
