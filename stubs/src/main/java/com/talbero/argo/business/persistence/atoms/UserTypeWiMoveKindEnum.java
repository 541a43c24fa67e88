// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeWiMoveKindEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a WiMoveKindEnum by its key. */
public class UserTypeWiMoveKindEnum extends EnumUserType {

    public UserTypeWiMoveKindEnum() {
        super(WiMoveKindEnum.class);
    }
}
