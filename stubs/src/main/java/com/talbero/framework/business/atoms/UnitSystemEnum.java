// Stand-in for the platform class com.talbero.framework.business.atoms.UnitSystemEnum.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * The system of measurement units a user works in.
 */
public class UnitSystemEnum extends AtomizedEnum {

    public static UnitSystemEnum getEnum(String inName) {
        return (UnitSystemEnum) getEnum(UnitSystemEnum.class, inName);
    }

    protected UnitSystemEnum(String inKey) {
        super(inKey, "atom.UnitSystemEnum." + inKey + ".description", "atom.UnitSystemEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.framework.persistence.atoms.UserTypeUnitSystemEnum";
    }

    public static final UnitSystemEnum SI = new UnitSystemEnum("SI");
    public static final UnitSystemEnum BRITISH = new UnitSystemEnum("BRITISH");
}
