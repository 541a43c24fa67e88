// Stand-in for the platform class com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CarrierInventoryAuditResultEnum extends AtomizedEnum {

    public static CarrierInventoryAuditResultEnum getEnum(String inName) {
        return (CarrierInventoryAuditResultEnum) getEnum(CarrierInventoryAuditResultEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(CarrierInventoryAuditResultEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(CarrierInventoryAuditResultEnum.class);
    }

    public static Iterator iterator() {
        return iterator(CarrierInventoryAuditResultEnum.class);
    }

    protected CarrierInventoryAuditResultEnum(String inKey) {
        super(inKey, "atom.CarrierInventoryAuditResultEnum." + inKey + ".description", "atom.CarrierInventoryAuditResultEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeCarrierInventoryAuditResultEnum";
    }

    public static final CarrierInventoryAuditResultEnum UFV_CREATED = new CarrierInventoryAuditResultEnum("UFV_CREATED");
    public static final CarrierInventoryAuditResultEnum UFV_DELETED = new CarrierInventoryAuditResultEnum("UFV_DELETED");
    public static final CarrierInventoryAuditResultEnum UFV_FACILITY_UPDATE_FAILED = new CarrierInventoryAuditResultEnum("UFV_FACILITY_UPDATE_FAILED");
    public static final CarrierInventoryAuditResultEnum UFV_POSITION_UPDATED = new CarrierInventoryAuditResultEnum("UFV_POSITION_UPDATED");
}
