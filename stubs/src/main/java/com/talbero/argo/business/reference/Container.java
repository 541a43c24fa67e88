// Stand-in for the platform class com.talbero.argo.business.reference.Container.
package com.talbero.argo.business.reference;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.framework.util.BizViolation;

public class Container extends Equipment {


    public static Container findContainer(String inId) {
        return (Container) findEquipment(inId, EquipClassEnum.CONTAINER);
    }

    public static Container findOrCreateContainer(String inId, DataSourceEnum inSource) throws BizViolation {
        return findOrCreateContainer(inId, null, inSource);
    }

    /** The container of the id, else a new one of the type; a violation for a blank id. */
    public static Container findOrCreateContainer(String inId, String inTypeId, DataSourceEnum inSource) throws BizViolation {
        if (inId == null || inId.trim().isEmpty()) {
            throw BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD, null, "eqIdFull");
        }
        Container ctr = findContainer(inId);
        return ctr != null ? ctr : (Container) create(new Container(), inId, EquipClassEnum.CONTAINER, inTypeId, inSource);
    }

    /** Weights may be updated while the type does not fix them. */
    public boolean isTareWeightUpdateAllowed() {
        return getEqEquipType() == null || getEqEquipType().getEqtypTareWeightKg() == null;
    }

    public boolean isSafeWeightUpdateAllowed() {
        return true;
    }

}
