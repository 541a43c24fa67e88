// Stand-in for the platform class com.talbero.inventory.business.atoms.PlacardedEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PlacardedEnum extends AtomizedEnum {

    public static PlacardedEnum getEnum(String inName) {
        return (PlacardedEnum) getEnum(PlacardedEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(PlacardedEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(PlacardedEnum.class);
    }

    public static Iterator iterator() {
        return iterator(PlacardedEnum.class);
    }

    protected PlacardedEnum(String inKey) {
        super(inKey, "atom.PlacardedEnum." + inKey + ".description", "atom.PlacardedEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypePlacardedEnum";
    }

    public static final PlacardedEnum UNKNOWN = new PlacardedEnum("UNKNOWN");
    public static final PlacardedEnum YES = new PlacardedEnum("YES");

}
