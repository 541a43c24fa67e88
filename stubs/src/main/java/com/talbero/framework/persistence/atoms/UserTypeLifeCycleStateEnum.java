// Stand-in for the platform class com.talbero.framework.persistence.atoms.UserTypeLifeCycleStateEnum.
package com.talbero.framework.persistence.atoms;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a LifeCycleStateEnum by its key. */
public class UserTypeLifeCycleStateEnum extends EnumUserType {

    public UserTypeLifeCycleStateEnum() {
        super(LifeCycleStateEnum.class);
    }
}
