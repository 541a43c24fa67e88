// Stand-in for the platform class com.talbero.argo.business.atoms.VentUnitEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class VentUnitEnum extends AtomizedEnum {

    protected VentUnitEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                           String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeVentUnitEnum";
    }

    public static final VentUnitEnum PERCENTAGE = new VentUnitEnum("PERCENTAGE", "atom.VentUnitEnum.PERCENTAGE.description", "atom.VentUnitEnum.PERCENTAGE.code", "", "", "");
}
