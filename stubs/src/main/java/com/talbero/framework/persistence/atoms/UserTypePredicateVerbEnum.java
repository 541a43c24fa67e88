// Stand-in for the platform class com.talbero.framework.persistence.atoms.UserTypePredicateVerbEnum.
package com.talbero.framework.persistence.atoms;

import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a PredicateVerbEnum by its key. */
public class UserTypePredicateVerbEnum extends EnumUserType {

    public UserTypePredicateVerbEnum() {
        super(PredicateVerbEnum.class);
    }
}
