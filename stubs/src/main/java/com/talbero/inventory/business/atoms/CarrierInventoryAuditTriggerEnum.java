// Stand-in for the platform class com.talbero.inventory.business.atoms.CarrierInventoryAuditTriggerEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CarrierInventoryAuditTriggerEnum extends AtomizedEnum {

    public static CarrierInventoryAuditTriggerEnum getEnum(String inName) {
        return (CarrierInventoryAuditTriggerEnum) getEnum(CarrierInventoryAuditTriggerEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(CarrierInventoryAuditTriggerEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(CarrierInventoryAuditTriggerEnum.class);
    }

    public static Iterator iterator() {
        return iterator(CarrierInventoryAuditTriggerEnum.class);
    }

    protected CarrierInventoryAuditTriggerEnum(String inKey) {
        super(inKey, "atom.CarrierInventoryAuditTriggerEnum." + inKey + ".description", "atom.CarrierInventoryAuditTriggerEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeCarrierInventoryAuditTriggerEnum";
    }

    public static final CarrierInventoryAuditTriggerEnum CARRIER_VISIT_DELETE = new CarrierInventoryAuditTriggerEnum("CARRIER_VISIT_DELETE");
    public static final CarrierInventoryAuditTriggerEnum DISCHARGE_PLAN_CANCEL = new CarrierInventoryAuditTriggerEnum("DISCHARGE_PLAN_CANCEL");
    public static final CarrierInventoryAuditTriggerEnum DISCHARGE_PLAN_CREATE = new CarrierInventoryAuditTriggerEnum("DISCHARGE_PLAN_CREATE");
    public static final CarrierInventoryAuditTriggerEnum LOAD_PLAN_CANCEL = new CarrierInventoryAuditTriggerEnum("LOAD_PLAN_CANCEL");
    public static final CarrierInventoryAuditTriggerEnum LOAD_PLAN_CREATE = new CarrierInventoryAuditTriggerEnum("LOAD_PLAN_CREATE");
    public static final CarrierInventoryAuditTriggerEnum SHIFT_ON_BOARD_PLAN_CREATE = new CarrierInventoryAuditTriggerEnum("SHIFT_ON_BOARD_PLAN_CREATE");
    public static final CarrierInventoryAuditTriggerEnum USER_LCL = new CarrierInventoryAuditTriggerEnum("USER_LCL");
    public static final CarrierInventoryAuditTriggerEnum VESSEL_DIVERT = new CarrierInventoryAuditTriggerEnum("VESSEL_DIVERT");
}
