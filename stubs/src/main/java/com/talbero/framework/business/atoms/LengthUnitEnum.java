// Stand-in for the platform class com.talbero.framework.business.atoms.LengthUnitEnum.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.List;

/**
 * Length units.
 */
public class LengthUnitEnum extends AtomizedEnum {

    public static LengthUnitEnum getEnum(String inName) {
        return (LengthUnitEnum) getEnum(LengthUnitEnum.class, inName);
    }

    public static List getEnumList() {
        return getEnumList(LengthUnitEnum.class);
    }

    protected LengthUnitEnum(String inKey) {
        super(inKey, "atom.LengthUnitEnum." + inKey + ".description", "atom.LengthUnitEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.framework.persistence.atoms.UserTypeLengthUnitEnum";
    }

    public static final LengthUnitEnum MILLIMETERS = new LengthUnitEnum("MILLIMETERS");
    public static final LengthUnitEnum CENTIMETERS = new LengthUnitEnum("CENTIMETERS");
    public static final LengthUnitEnum METERS = new LengthUnitEnum("METERS");
    public static final LengthUnitEnum INCHES = new LengthUnitEnum("INCHES");
    public static final LengthUnitEnum FEET = new LengthUnitEnum("FEET");
}
