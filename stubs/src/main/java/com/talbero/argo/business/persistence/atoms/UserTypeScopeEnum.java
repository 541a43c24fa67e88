// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeScopeEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a ScopeEnum by its key. */
public class UserTypeScopeEnum extends EnumUserType {

    public UserTypeScopeEnum() {
        super(ScopeEnum.class);
    }
}
