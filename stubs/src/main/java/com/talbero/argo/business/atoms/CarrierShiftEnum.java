// Stand-in for the platform class com.talbero.argo.business.atoms.CarrierShiftEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class CarrierShiftEnum extends AtomizedEnum {

    protected CarrierShiftEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                               String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeCarrierShiftEnum";
    }

    public static final CarrierShiftEnum BEFORE = new CarrierShiftEnum("BEFORE", "atom.CarrierShiftEnum.BEFORE.description", "atom.CarrierShiftEnum.BEFORE.code", "", "", "");
    public static final CarrierShiftEnum AFTER = new CarrierShiftEnum("AFTER", "atom.CarrierShiftEnum.AFTER.description", "atom.CarrierShiftEnum.AFTER.code", "", "", "");
}
