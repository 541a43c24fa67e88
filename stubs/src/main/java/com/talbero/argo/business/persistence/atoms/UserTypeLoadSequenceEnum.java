// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeLoadSequenceEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.LoadSequenceEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a LoadSequenceEnum by its key. */
public class UserTypeLoadSequenceEnum extends EnumUserType {

    public UserTypeLoadSequenceEnum() {
        super(LoadSequenceEnum.class);
    }
}
