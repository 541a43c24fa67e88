// Stand-in for the platform class com.talbero.inventory.business.atoms.HandlingReasonEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HandlingReasonEnum extends AtomizedEnum {

    public static HandlingReasonEnum getEnum(String inName) {
        return (HandlingReasonEnum) getEnum(HandlingReasonEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(HandlingReasonEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(HandlingReasonEnum.class);
    }

    public static Iterator iterator() {
        return iterator(HandlingReasonEnum.class);
    }

    protected HandlingReasonEnum(String inKey) {
        super(inKey, "atom.HandlingReasonEnum." + inKey + ".description", "atom.HandlingReasonEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeHandlingReasonEnum";
    }

    public static final HandlingReasonEnum LINEOP = new HandlingReasonEnum("LINEOP");
    public static final HandlingReasonEnum TERMINAL = new HandlingReasonEnum("TERMINAL");

}
