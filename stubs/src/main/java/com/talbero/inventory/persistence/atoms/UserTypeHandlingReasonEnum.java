// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeHandlingReasonEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.HandlingReasonEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a HandlingReasonEnum by its key. */
public class UserTypeHandlingReasonEnum extends EnumUserType {

    public UserTypeHandlingReasonEnum() {
        super(HandlingReasonEnum.class);
    }
}
