// Stand-in for the platform class com.talbero.argo.business.atoms.TempUnitEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class TempUnitEnum extends AtomizedEnum {

    protected TempUnitEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                           String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeTempUnitEnum";
    }

    public static final TempUnitEnum CELSIUS = new TempUnitEnum("CELSIUS", "atom.TempUnitEnum.CELSIUS.description", "atom.TempUnitEnum.CELSIUS.code", "", "", "");
    public static final TempUnitEnum FAHRENHEIT = new TempUnitEnum("FAHRENHEIT", "atom.TempUnitEnum.FAHRENHEIT.description", "atom.TempUnitEnum.FAHRENHEIT.code", "", "", "");
}
