// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeFreightKindEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a FreightKindEnum by its key. */
public class UserTypeFreightKindEnum extends EnumUserType {

    public UserTypeFreightKindEnum() {
        super(FreightKindEnum.class);
    }
}
