// Stand-in for the platform class com.talbero.inventory.business.atoms.CraneOperationModeEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CraneOperationModeEnum extends AtomizedEnum {

    public static CraneOperationModeEnum getEnum(String inName) {
        return (CraneOperationModeEnum) getEnum(CraneOperationModeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(CraneOperationModeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(CraneOperationModeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(CraneOperationModeEnum.class);
    }

    protected CraneOperationModeEnum(String inKey) {
        super(inKey, "atom.CraneOperationModeEnum." + inKey + ".description", "atom.CraneOperationModeEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeCraneOperationModeEnum";
    }

    public static final CraneOperationModeEnum QUAD = new CraneOperationModeEnum("QUAD");
    public static final CraneOperationModeEnum SINGLE = new CraneOperationModeEnum("SINGLE");
    public static final CraneOperationModeEnum TANDEM = new CraneOperationModeEnum("TANDEM");
    public static final CraneOperationModeEnum TWIN = new CraneOperationModeEnum("TWIN");

}
