// Stand-in for the platform class com.talbero.xpscache.persistence.atoms.UserTypeEquipBasicLengthEnum.
package com.talbero.xpscache.persistence.atoms;

import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a EquipBasicLengthEnum by its key. */
public class UserTypeEquipBasicLengthEnum extends EnumUserType {

    public UserTypeEquipBasicLengthEnum() {
        super(EquipBasicLengthEnum.class);
    }
}
