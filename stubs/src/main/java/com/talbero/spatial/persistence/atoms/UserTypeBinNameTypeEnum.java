// Stand-in for the platform class com.talbero.spatial.persistence.atoms.UserTypeBinNameTypeEnum.
package com.talbero.spatial.persistence.atoms;

import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a BinNameTypeEnum by its key. */
public class UserTypeBinNameTypeEnum extends EnumUserType {

    public UserTypeBinNameTypeEnum() {
        super(BinNameTypeEnum.class);
    }
}
