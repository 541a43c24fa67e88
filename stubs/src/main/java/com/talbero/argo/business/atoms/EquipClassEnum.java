// Stand-in for the platform class com.talbero.argo.business.atoms.EquipClassEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EquipClassEnum extends AtomizedEnum {

    public static EquipClassEnum getEnum(String inName) {
        return (EquipClassEnum) getEnum(EquipClassEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(EquipClassEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(EquipClassEnum.class);
    }

    public static Iterator iterator() {
        return iterator(EquipClassEnum.class);
    }

    protected EquipClassEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeEquipClassEnum";
    }

    public static final EquipClassEnum CONTAINER = new EquipClassEnum("CONTAINER", "atom.EquipClassEnum.CONTAINER.description", "atom.EquipClassEnum.CONTAINER.code", "", "", "");
    public static final EquipClassEnum CHASSIS = new EquipClassEnum("CHASSIS", "atom.EquipClassEnum.CHASSIS.description", "atom.EquipClassEnum.CHASSIS.code", "", "", "");
}
