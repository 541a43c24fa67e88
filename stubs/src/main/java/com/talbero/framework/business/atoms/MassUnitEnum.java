// Stand-in for the platform class com.talbero.framework.business.atoms.MassUnitEnum.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.List;

/**
 * Mass units.
 */
public class MassUnitEnum extends AtomizedEnum {

    public static MassUnitEnum getEnum(String inName) {
        return (MassUnitEnum) getEnum(MassUnitEnum.class, inName);
    }

    public static List getEnumList() {
        return getEnumList(MassUnitEnum.class);
    }

    protected MassUnitEnum(String inKey) {
        super(inKey, "atom.MassUnitEnum." + inKey + ".description", "atom.MassUnitEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.framework.persistence.atoms.UserTypeMassUnitEnum";
    }

    public static final MassUnitEnum KILOGRAMS = new MassUnitEnum("KILOGRAMS");
    public static final MassUnitEnum POUNDS = new MassUnitEnum("POUNDS");
}
