// Stand-in for the platform class com.talbero.inventory.business.atoms.WiEcStateEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class WiEcStateEnum extends AtomizedEnum {

    public static WiEcStateEnum getEnum(String inName) {
        return (WiEcStateEnum) getEnum(WiEcStateEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(WiEcStateEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(WiEcStateEnum.class);
    }

    public static Iterator iterator() {
        return iterator(WiEcStateEnum.class);
    }

    protected WiEcStateEnum(String inKey) {
        super(inKey, "atom.WiEcStateEnum." + inKey + ".description", "atom.WiEcStateEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeWiEcStateEnum";
    }

    public static final WiEcStateEnum AUTO_FETCH = new WiEcStateEnum("AUTO_FETCH");
    public static final WiEcStateEnum IMMINENT_MOVE = new WiEcStateEnum("IMMINENT_MOVE");
    public static final WiEcStateEnum PRIORITY_DISPATCH = new WiEcStateEnum("PRIORITY_DISPATCH");
    public static final WiEcStateEnum PRIORITY_FETCH = new WiEcStateEnum("PRIORITY_FETCH");
    public static final WiEcStateEnum STANDARD_FETCH = new WiEcStateEnum("STANDARD_FETCH");
}
