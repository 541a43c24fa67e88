// Stand-in for the platform class com.talbero.xpscache.business.atoms.EquipBasicLengthEnum.
package com.talbero.xpscache.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EquipBasicLengthEnum extends AtomizedEnum {

    public static EquipBasicLengthEnum getEnum(String inName) {
        return (EquipBasicLengthEnum) getEnum(EquipBasicLengthEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(EquipBasicLengthEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(EquipBasicLengthEnum.class);
    }

    public static Iterator iterator() {
        return iterator(EquipBasicLengthEnum.class);
    }

    protected EquipBasicLengthEnum(String inKey) {
        super(inKey, "atom.EquipBasicLengthEnum." + inKey + ".description", "atom.EquipBasicLengthEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.xpscache.business.atoms.EquipBasicLengthEnum";
    }

    public static final EquipBasicLengthEnum BASIC20 = new EquipBasicLengthEnum("BASIC20");
    public static final EquipBasicLengthEnum BASIC40 = new EquipBasicLengthEnum("BASIC40");

}
