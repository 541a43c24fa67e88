// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeSectionLengthsAllowedEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.SectionLengthsAllowedEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a SectionLengthsAllowedEnum by its key. */
public class UserTypeSectionLengthsAllowedEnum extends EnumUserType {

    public UserTypeSectionLengthsAllowedEnum() {
        super(SectionLengthsAllowedEnum.class);
    }
}
