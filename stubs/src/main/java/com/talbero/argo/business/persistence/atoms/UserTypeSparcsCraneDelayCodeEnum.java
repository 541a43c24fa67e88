// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeSparcsCraneDelayCodeEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a SparcsCraneDelayCodeEnum by its key. */
public class UserTypeSparcsCraneDelayCodeEnum extends EnumUserType {

    public UserTypeSparcsCraneDelayCodeEnum() {
        super(SparcsCraneDelayCodeEnum.class);
    }
}
