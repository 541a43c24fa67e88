// Stand-in for the platform class com.talbero.inventory.business.atoms.UnitVisitStateEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class UnitVisitStateEnum extends AtomizedEnum {

    public static UnitVisitStateEnum getEnum(String inName) {
        return (UnitVisitStateEnum) getEnum(UnitVisitStateEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(UnitVisitStateEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(UnitVisitStateEnum.class);
    }

    public static Iterator iterator() {
        return iterator(UnitVisitStateEnum.class);
    }

    protected UnitVisitStateEnum(String inKey) {
        super(inKey, "atom.UnitVisitStateEnum." + inKey + ".description", "atom.UnitVisitStateEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeUnitVisitStateEnum";
    }

    public static final UnitVisitStateEnum ACTIVE = new UnitVisitStateEnum("ACTIVE");
    public static final UnitVisitStateEnum DEPARTED = new UnitVisitStateEnum("DEPARTED");
    public static final UnitVisitStateEnum RETIRED = new UnitVisitStateEnum("RETIRED");
}
