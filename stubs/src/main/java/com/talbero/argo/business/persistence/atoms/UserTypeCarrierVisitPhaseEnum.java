// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeCarrierVisitPhaseEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a CarrierVisitPhaseEnum by its key. */
public class UserTypeCarrierVisitPhaseEnum extends EnumUserType {

    public UserTypeCarrierVisitPhaseEnum() {
        super(CarrierVisitPhaseEnum.class);
    }
}
