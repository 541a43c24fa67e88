// Stand-in for the platform class com.talbero.inventory.business.atoms.HazardsNumberTypeEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HazardsNumberTypeEnum extends AtomizedEnum {

    public static HazardsNumberTypeEnum getEnum(String inName) {
        return (HazardsNumberTypeEnum) getEnum(HazardsNumberTypeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(HazardsNumberTypeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(HazardsNumberTypeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(HazardsNumberTypeEnum.class);
    }

    protected HazardsNumberTypeEnum(String inKey) {
        super(inKey, "atom.HazardsNumberTypeEnum." + inKey + ".description", "atom.HazardsNumberTypeEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeHazardsNumberTypeEnum";
    }

    public static final HazardsNumberTypeEnum NA = new HazardsNumberTypeEnum("NA");
    public static final HazardsNumberTypeEnum UN = new HazardsNumberTypeEnum("UN");

}
