// Stand-in for the platform class com.talbero.inventory.business.units.UnitEquipment.
package com.talbero.inventory.business.units;

import com.talbero.inventory.business.atoms.PlacardedEnum;

import com.talbero.argo.business.reference.Equipment;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class UnitEquipment extends HibernatingEntity {

    private Long ueGkey;

    public Serializable getPrimaryKey() {
        return ueGkey;
    }

    public Long getUeGkey() {
        return ueGkey;
    }

    protected void setUeGkey(Long inUeGkey) {
        ueGkey = inUeGkey;
    }

    private EqUnitRoleEnum ueEqRole;
    private Equipment ueEquipment;

    public EqUnitRoleEnum getUeEqRole() {
        return ueEqRole;
    }

    public Equipment getUeEquipment() {
        return ueEquipment;
    }

    public boolean hasNotBeenDetached() {
        // TODO
        return false;
    }

    private PlacardedEnum uePlacarded;

    public PlacardedEnum getUePlacarded() {
        return uePlacarded;
    }
}
