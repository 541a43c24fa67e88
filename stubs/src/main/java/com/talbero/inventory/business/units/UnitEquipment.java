// Stand-in for the platform class com.talbero.inventory.business.units.UnitEquipment.
package com.talbero.inventory.business.units;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.PlacardedEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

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

    /**
     * The damages recorded on the equipment, in the order recorded, as the pages show them: the damage item's key,
     * its type's and component's keys (also as its type and component), its severity and measures.
     */
    public ValueHolder[] getUeDamageVao() {
        TreeMap<Long, UnitEquipDamageItem> items = new TreeMap<Long, UnitEquipDamageItem>();
        for (Object item : ueDamageItems) {
            items.put(((UnitEquipDamageItem) item).getDmgitemGkey(), (UnitEquipDamageItem) item);
        }
        List<ValueHolder> damages = new ArrayList<ValueHolder>();
        for (UnitEquipDamageItem item : items.values()) {
            ValueObject damage = new ValueObject("UnitEquipDamageItem", item.getDmgitemGkey());
            damage.setFieldValue(InventoryField.DMGITEM_GKEY, item.getDmgitemGkey());
            damage.setFieldValue(InventoryField.DMGITEM_TYPE, item.getDmgitemType().getPrimaryKey());
            damage.setFieldValue(ArgoRefField.EQDMGTYP_GKEY, item.getDmgitemType().getPrimaryKey());
            Serializable component = item.getDmgitemComponent() == null ? null : item.getDmgitemComponent().getPrimaryKey();
            damage.setFieldValue(InventoryField.DMGITEM_COMPONENT, component);
            damage.setFieldValue(ArgoRefField.EQCMP_GKEY, component);
            damage.setFieldValue(InventoryField.DMGITEM_SEVERITY, item.getDmgitemSeverity());
            for (MetafieldId measure : DAMAGE_MEASURES) {
                damage.setFieldValue(measure, item.getFieldValue(measure));
            }
            damages.add(damage);
        }
        return damages.toArray(new ValueHolder[damages.size()]);
    }

    /**
     * Records the damages (as the pages give them) that are not recorded yet (they hold no damage item key) and
     * name a damage type: type, component, severity and measures.
     */
    public void recordDamages(ValueHolder[] inDamages, String inDescription) {
        for (ValueHolder damage : inDamages == null ? new ValueHolder[0] : inDamages) {
            Serializable type = (Serializable) damage.getFieldValue(ArgoRefField.EQDMGTYP_GKEY);
            if (damage.getFieldValue(InventoryField.DMGITEM_GKEY) == null && type != null) {
                Serializable component = (Serializable) damage.getFieldValue(ArgoRefField.EQCMP_GKEY);
                UnitEquipDamageItem item = addDamageItem((EquipDamageType) HibernateApi.getInstance().load(EquipDamageType.class, type),
                        component == null ? null : (EqComponent) HibernateApi.getInstance().load(EqComponent.class, component),
                        (EqDamageSeverityEnum) damage.getFieldValue(InventoryField.DMGITEM_SEVERITY), new Date(), inDescription);
                for (MetafieldId measure : DAMAGE_MEASURES) {
                    item.setFieldValue(measure, damage.getFieldValue(measure));
                }
            }
        }
    }

    private static final MetafieldId[] DAMAGE_MEASURES = {InventoryField.DMGITEM_QUANTITY, InventoryField.DMGITEM_LENGTH,
            InventoryField.DMGITEM_WIDTH, InventoryField.DMGITEM_DEPTH};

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
