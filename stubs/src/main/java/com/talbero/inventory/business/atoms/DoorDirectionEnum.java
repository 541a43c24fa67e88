// Stand-in for the platform class com.talbero.inventory.business.atoms.DoorDirectionEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DoorDirectionEnum extends AtomizedEnum {

    public static DoorDirectionEnum getEnum(String inName) {
        return (DoorDirectionEnum) getEnum(DoorDirectionEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(DoorDirectionEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(DoorDirectionEnum.class);
    }

    public static Iterator iterator() {
        return iterator(DoorDirectionEnum.class);
    }

    protected DoorDirectionEnum(String inKey) {
        super(inKey, "atom.DoorDirectionEnum." + inKey + ".description", "atom.DoorDirectionEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeDoorDirectionEnum";
    }

    public static final DoorDirectionEnum AFT = new DoorDirectionEnum("AFT");
    public static final DoorDirectionEnum ANY = new DoorDirectionEnum("ANY");
    public static final DoorDirectionEnum NORTH = new DoorDirectionEnum("NORTH");
    public static final DoorDirectionEnum UNKNOWN = new DoorDirectionEnum("UNKNOWN");

}
