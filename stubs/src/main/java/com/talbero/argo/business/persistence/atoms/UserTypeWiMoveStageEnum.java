// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeWiMoveStageEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a WiMoveStageEnum by its key. */
public class UserTypeWiMoveStageEnum extends EnumUserType {

    public UserTypeWiMoveStageEnum() {
        super(WiMoveStageEnum.class);
    }
}
