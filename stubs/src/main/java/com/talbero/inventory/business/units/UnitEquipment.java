// Stand-in for the platform class com.talbero.inventory.business.units.UnitEquipment.
package com.talbero.inventory.business.units;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.PlacardedEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** A piece of equipment in a unit, in a role (primary, payload, carriage, accessory). */
public class UnitEquipment extends HibernatingEntity {

    private Long ueGkey;
    private Unit ueUnit;
    private Equipment ueEquipment;
    private EqUnitRoleEnum ueEqRole;
    private PlacardedEnum uePlacarded;
    private EqDamageSeverityEnum ueDamageSeverity;
    private Date ueDetachTime;
    private Set ueDamageItems = new HashSet();

    public UnitEquipment() {
    }

    public UnitEquipment(Unit inUnit, Equipment inEquipment, EqUnitRoleEnum inRole) {
        ueUnit = inUnit;
        ueEquipment = inEquipment;
        ueEqRole = inRole;
    }

    public Serializable getPrimaryKey() {
        return ueGkey;
    }

    public Long getUeGkey() {
        return ueGkey;
    }

    protected void setUeGkey(Long inUeGkey) {
        ueGkey = inUeGkey;
    }

    public Unit getUeUnit() {
        return ueUnit;
    }

    protected void setUeUnit(Unit inUeUnit) {
        ueUnit = inUeUnit;
    }

    public Equipment getUeEquipment() {
        return ueEquipment;
    }

    protected void setUeEquipment(Equipment inUeEquipment) {
        ueEquipment = inUeEquipment;
    }

    public EqUnitRoleEnum getUeEqRole() {
        return ueEqRole;
    }

    protected void setUeEqRole(EqUnitRoleEnum inUeEqRole) {
        ueEqRole = inUeEqRole;
    }

    public PlacardedEnum getUePlacarded() {
        return uePlacarded;
    }

    public void setUePlacarded(PlacardedEnum inUePlacarded) {
        uePlacarded = inUePlacarded;
    }

    public EqDamageSeverityEnum getUeDamageSeverity() {
        return ueDamageSeverity;
    }

    public void setUeDamageSeverity(EqDamageSeverityEnum inUeDamageSeverity) {
        ueDamageSeverity = inUeDamageSeverity;
    }

    public Date getUeDetachTime() {
        return ueDetachTime;
    }

    protected void setUeDetachTime(Date inUeDetachTime) {
        ueDetachTime = inUeDetachTime;
    }

    public Set getUeDamageItems() {
        return ueDamageItems;
    }

    protected void setUeDamageItems(Set inUeDamageItems) {
        ueDamageItems = inUeDamageItems;
    }

    /** Records a damage on the equipment; the equipment's severity becomes the damage's. */
    public UnitEquipDamageItem addDamageItem(EquipDamageType inType, EqComponent inComponent, EqDamageSeverityEnum inSeverity, Date inReported,
                                             String inDescription) {
        UnitEquipDamageItem item = new UnitEquipDamageItem(this, inType, inComponent, inSeverity, inReported, inDescription);
        ueDamageItems.add(item);
        ueDamageSeverity = inSeverity;
        HibernateApi.getInstance().save(item);
        return item;
    }

    /** The state of the equipment within the thread's operator. */
    public EquipmentState getUeEquipmentState() {
        return EquipmentState.findOrCreateEquipmentState(ueEquipment, ContextHelper.getThreadOperator());
    }

    public boolean hasNotBeenDetached() {
        return ueDetachTime == null;
    }

    /** Detaches the equipment from its unit now. */
    public void detach() {
        ueDetachTime = new Date();
    }
}
