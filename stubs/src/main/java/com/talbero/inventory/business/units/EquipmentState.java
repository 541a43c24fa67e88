// Stand-in for the platform class com.talbero.inventory.business.units.EquipmentState.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class EquipmentState extends HibernatingEntity {

    private Long eqsGkey;

    public Serializable getPrimaryKey() {
        return eqsGkey;
    }

    public Long getEqsGkey() {
        return eqsGkey;
    }

    protected void setEqsGkey(Long inEqsGkey) {
        eqsGkey = inEqsGkey;
    }

    private Object eqsEquipment;

    public Object getEqsEquipment() {
        return eqsEquipment;
    }

    public static EquipmentState findOrCreateEquipmentState(Equipment inEquipment, Object inObject) {
        // TODO
        throw new UnsupportedOperationException("findOrCreateEquipmentState is not in the stand-in");
    }

    public Object upgradeEquipmentOperator(LineOperator inLineOperator, DataSourceEnum inDataSourceEnum) {
        // TODO
        throw new UnsupportedOperationException("upgradeEquipmentOperator is not in the stand-in");
    }

    public Object upgradeEquipmentOwner(LineOperator inLineOperator, DataSourceEnum inDataSourceEnum) {
        // TODO
        throw new UnsupportedOperationException("upgradeEquipmentOwner is not in the stand-in");
    }
}
