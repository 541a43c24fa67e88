// Stand-in for the platform class com.talbero.inventory.persistence.atoms.UserTypeCarrierInventoryAuditTriggerEnum.
package com.talbero.inventory.persistence.atoms;

import com.talbero.inventory.business.atoms.CarrierInventoryAuditTriggerEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a CarrierInventoryAuditTriggerEnum by its key. */
public class UserTypeCarrierInventoryAuditTriggerEnum extends EnumUserType {

    public UserTypeCarrierInventoryAuditTriggerEnum() {
        super(CarrierInventoryAuditTriggerEnum.class);
    }
}
