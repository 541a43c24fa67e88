// Stand-in for the platform class com.talbero.inventory.business.atoms.TwinWithEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class TwinWithEnum extends AtomizedEnum {

    public static TwinWithEnum getEnum(String inName) {
        return (TwinWithEnum) getEnum(TwinWithEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(TwinWithEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(TwinWithEnum.class);
    }

    public static Iterator iterator() {
        return iterator(TwinWithEnum.class);
    }

    protected TwinWithEnum(String inKey) {
        super(inKey, "atom.TwinWithEnum." + inKey + ".description", "atom.TwinWithEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeTwinWithEnum";
    }

    public static final TwinWithEnum NEXT = new TwinWithEnum("NEXT");
    public static final TwinWithEnum NONE = new TwinWithEnum("NONE");
    public static final TwinWithEnum PREV = new TwinWithEnum("PREV");
}
