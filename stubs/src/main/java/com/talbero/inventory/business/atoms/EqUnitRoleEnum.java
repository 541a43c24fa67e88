// Stand-in for the platform class com.talbero.inventory.business.atoms.EqUnitRoleEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EqUnitRoleEnum extends AtomizedEnum {

    public static EqUnitRoleEnum getEnum(String inName) {
        return (EqUnitRoleEnum) getEnum(EqUnitRoleEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(EqUnitRoleEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(EqUnitRoleEnum.class);
    }

    public static Iterator iterator() {
        return iterator(EqUnitRoleEnum.class);
    }

    protected EqUnitRoleEnum(String inKey) {
        super(inKey, "atom.EqUnitRoleEnum." + inKey + ".description", "atom.EqUnitRoleEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeEqUnitRoleEnum";
    }

    public static final EqUnitRoleEnum ACCESSORY = new EqUnitRoleEnum("ACCESSORY");
    public static final EqUnitRoleEnum CARRIAGE = new EqUnitRoleEnum("CARRIAGE");
    public static final EqUnitRoleEnum PAYLOAD = new EqUnitRoleEnum("PAYLOAD");
    public static final EqUnitRoleEnum PRIMARY = new EqUnitRoleEnum("PRIMARY");

}
