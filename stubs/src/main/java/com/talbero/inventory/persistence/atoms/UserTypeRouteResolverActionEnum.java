// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeRouteResolverActionEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.RouteResolverActionEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a RouteResolverActionEnum by its key. */
public class UserTypeRouteResolverActionEnum extends EnumUserType {

    public UserTypeRouteResolverActionEnum() {
        super(RouteResolverActionEnum.class);
    }
}
