// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeCarrierInventoryAuditResultEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a CarrierInventoryAuditResultEnum by its key. */
public class UserTypeCarrierInventoryAuditResultEnum extends EnumUserType {

    public UserTypeCarrierInventoryAuditResultEnum() {
        super(CarrierInventoryAuditResultEnum.class);
    }
}
