// Stand-in for the platform class com.talbero.inventory.business.units.ShiftOrderEnum.
package com.talbero.inventory.business.units;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ShiftOrderEnum extends AtomizedEnum {

    public static ShiftOrderEnum getEnum(String inName) {
        return (ShiftOrderEnum) getEnum(ShiftOrderEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(ShiftOrderEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(ShiftOrderEnum.class);
    }

    public static Iterator iterator() {
        return iterator(ShiftOrderEnum.class);
    }

    protected ShiftOrderEnum(String inKey) {
        super(inKey, "atom.ShiftOrderEnum." + inKey + ".description", "atom.ShiftOrderEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeShiftOrderEnum";
    }

    public static final ShiftOrderEnum AFTER = new ShiftOrderEnum("AFTER");
    public static final ShiftOrderEnum BEFORE = new ShiftOrderEnum("BEFORE");

}
