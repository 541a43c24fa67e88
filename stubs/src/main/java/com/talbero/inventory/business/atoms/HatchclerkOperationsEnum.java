// Stand-in for the platform class com.talbero.inventory.business.atoms.HatchclerkOperationsEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.internationalization.PropertyKey;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HatchclerkOperationsEnum extends AtomizedEnum {

    public static HatchclerkOperationsEnum getEnum(String inName) {
        return (HatchclerkOperationsEnum) getEnum(HatchclerkOperationsEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(HatchclerkOperationsEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(HatchclerkOperationsEnum.class);
    }

    public static Iterator iterator() {
        return iterator(HatchclerkOperationsEnum.class);
    }

    protected HatchclerkOperationsEnum(String inKey) {
        super(inKey, "atom.HatchclerkOperationsEnum." + inKey + ".description", "atom.HatchclerkOperationsEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeHatchclerkOperationsEnum";
    }

    public static final HatchclerkOperationsEnum ACTIVITY = new HatchclerkOperationsEnum("ACTIVITY");
    public static final HatchclerkOperationsEnum DISCHARGE = new HatchclerkOperationsEnum("DISCHARGE");
    public static final HatchclerkOperationsEnum LOAD = new HatchclerkOperationsEnum("LOAD");
    public static final HatchclerkOperationsEnum ORPHAN = new HatchclerkOperationsEnum("ORPHAN");
    public static final HatchclerkOperationsEnum SHIFT = new HatchclerkOperationsEnum("SHIFT");

}
