// Stand-in for the platform class com.talbero.inventory.business.atoms.HazardPackingGroupEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HazardPackingGroupEnum extends AtomizedEnum {

    public static HazardPackingGroupEnum getEnum(String inName) {
        return (HazardPackingGroupEnum) getEnum(HazardPackingGroupEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(HazardPackingGroupEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(HazardPackingGroupEnum.class);
    }

    public static Iterator iterator() {
        return iterator(HazardPackingGroupEnum.class);
    }

    protected HazardPackingGroupEnum(String inKey) {
        super(inKey, "atom.HazardPackingGroupEnum." + inKey + ".description", "atom.HazardPackingGroupEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeHazardPackingGroupEnum";
    }

    public static final HazardPackingGroupEnum I = new HazardPackingGroupEnum("I");
    public static final HazardPackingGroupEnum II = new HazardPackingGroupEnum("II");
    public static final HazardPackingGroupEnum III = new HazardPackingGroupEnum("III");
}
