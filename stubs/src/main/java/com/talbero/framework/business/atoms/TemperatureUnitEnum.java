// Stand-in for the platform class com.talbero.framework.business.atoms.TemperatureUnitEnum.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.List;

/**
 * Temperature units (keys as written in messages).
 */
public class TemperatureUnitEnum extends AtomizedEnum {

    public static TemperatureUnitEnum getEnum(String inName) {
        return (TemperatureUnitEnum) getEnum(TemperatureUnitEnum.class, inName);
    }

    public static List getEnumList() {
        return getEnumList(TemperatureUnitEnum.class);
    }

    protected TemperatureUnitEnum(String inKey) {
        super(inKey, "atom.TemperatureUnitEnum." + inKey + ".description", "atom.TemperatureUnitEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.framework.persistence.atoms.UserTypeTemperatureUnitEnum";
    }

    public static final TemperatureUnitEnum C = new TemperatureUnitEnum("C");
    public static final TemperatureUnitEnum F = new TemperatureUnitEnum("F");
}
