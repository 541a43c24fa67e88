// Stand-in for the platform class com.talbero.inventory.business.atoms.WqTypeEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class WqTypeEnum extends AtomizedEnum {

    public static WqTypeEnum getEnum(String inName) {
        return (WqTypeEnum) getEnum(WqTypeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(WqTypeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(WqTypeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(WqTypeEnum.class);
    }

    protected WqTypeEnum(String inKey) {
        super(inKey, "atom.WqTypeEnum." + inKey + ".description", "atom.WqTypeEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeWqTypeEnum";
    }

    public static final WqTypeEnum DISCH = new WqTypeEnum("DISCH");
    public static final WqTypeEnum LOAD = new WqTypeEnum("LOAD");
}
