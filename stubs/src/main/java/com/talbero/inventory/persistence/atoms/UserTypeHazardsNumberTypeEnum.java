// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeHazardsNumberTypeEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.HazardsNumberTypeEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a HazardsNumberTypeEnum by its key. */
public class UserTypeHazardsNumberTypeEnum extends EnumUserType {

    public UserTypeHazardsNumberTypeEnum() {
        super(HazardsNumberTypeEnum.class);
    }
}
