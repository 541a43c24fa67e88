// Stand-in for the platform class com.talbero.inventory.business.atoms.EqDamageSeverityEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EqDamageSeverityEnum extends AtomizedEnum {

    public static EqDamageSeverityEnum getEnum(String inName) {
        return (EqDamageSeverityEnum) getEnum(EqDamageSeverityEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(EqDamageSeverityEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(EqDamageSeverityEnum.class);
    }

    public static Iterator iterator() {
        return iterator(EqDamageSeverityEnum.class);
    }

    protected EqDamageSeverityEnum(String inKey) {
        super(inKey, "atom.EqDamageSeverityEnum." + inKey + ".description", "atom.EqDamageSeverityEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeEqDamageSeverityEnum";
    }

    public static final EqDamageSeverityEnum MAJOR = new EqDamageSeverityEnum("MAJOR");
    public static final EqDamageSeverityEnum MINOR = new EqDamageSeverityEnum("MINOR");
    public static final EqDamageSeverityEnum NONE = new EqDamageSeverityEnum("NONE");
    public static final EqDamageSeverityEnum REPAIRED = new EqDamageSeverityEnum("REPAIRED");

}
