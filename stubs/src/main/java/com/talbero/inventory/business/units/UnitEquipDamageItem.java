// Stand-in for the platform class com.talbero.inventory.business.units.UnitEquipDamageItem.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;

import java.io.Serializable;
import java.util.Date;

/** One damage recorded on a piece of equipment of a unit. */
public class UnitEquipDamageItem extends HibernatingEntity {

    private Long dmgitemGkey;
    private UnitEquipment dmgitemUe;
    private EquipDamageType dmgitemType;
    private EqComponent dmgitemComponent;
    private EqDamageSeverityEnum dmgitemSeverity;
    private Date dmgitemReported;
    private String dmgitemDescription;
    private Long dmgitemQuantity;
    private Double dmgitemLength;
    private Double dmgitemWidth;
    private Double dmgitemDepth;

    public UnitEquipDamageItem() {
    }

    public UnitEquipDamageItem(UnitEquipment inUe, EquipDamageType inType, EqComponent inComponent, EqDamageSeverityEnum inSeverity, Date inReported,
                               String inDescription) {
        dmgitemUe = inUe;
        dmgitemType = inType;
        dmgitemComponent = inComponent;
        dmgitemSeverity = inSeverity;
        dmgitemReported = inReported;
        dmgitemDescription = inDescription;
    }

    public Serializable getPrimaryKey() {
        return dmgitemGkey;
    }

    public Long getDmgitemGkey() {
        return dmgitemGkey;
    }

    protected void setDmgitemGkey(Long inValue) {
        dmgitemGkey = inValue;
    }

    public UnitEquipment getDmgitemUe() {
        return dmgitemUe;
    }

    protected void setDmgitemUe(UnitEquipment inValue) {
        dmgitemUe = inValue;
    }

    public EquipDamageType getDmgitemType() {
        return dmgitemType;
    }

    protected void setDmgitemType(EquipDamageType inValue) {
        dmgitemType = inValue;
    }

    public EqComponent getDmgitemComponent() {
        return dmgitemComponent;
    }

    protected void setDmgitemComponent(EqComponent inValue) {
        dmgitemComponent = inValue;
    }

    public EqDamageSeverityEnum getDmgitemSeverity() {
        return dmgitemSeverity;
    }

    protected void setDmgitemSeverity(EqDamageSeverityEnum inValue) {
        dmgitemSeverity = inValue;
    }

    public Date getDmgitemReported() {
        return dmgitemReported;
    }

    protected void setDmgitemReported(Date inValue) {
        dmgitemReported = inValue;
    }

    public String getDmgitemDescription() {
        return dmgitemDescription;
    }

    protected void setDmgitemDescription(String inValue) {
        dmgitemDescription = inValue;
    }

    public Long getDmgitemQuantity() {
        return dmgitemQuantity;
    }

    protected void setDmgitemQuantity(Long inValue) {
        dmgitemQuantity = inValue;
    }

    public Double getDmgitemLength() {
        return dmgitemLength;
    }

    protected void setDmgitemLength(Double inValue) {
        dmgitemLength = inValue;
    }

    public Double getDmgitemWidth() {
        return dmgitemWidth;
    }

    protected void setDmgitemWidth(Double inValue) {
        dmgitemWidth = inValue;
    }

    public Double getDmgitemDepth() {
        return dmgitemDepth;
    }

    protected void setDmgitemDepth(Double inValue) {
        dmgitemDepth = inValue;
    }
}
