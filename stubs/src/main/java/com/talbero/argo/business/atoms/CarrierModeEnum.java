// Stand-in for the platform class com.talbero.argo.business.atoms.CarrierModeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class CarrierModeEnum extends AtomizedEnum {

    protected CarrierModeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                              String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeCarrierModeEnum";
    }

    public static final CarrierModeEnum VESSEL = new CarrierModeEnum("VESSEL", "atom.CarrierModeEnum.VESSEL.description", "atom.CarrierModeEnum.VESSEL.code", "", "", "");
}
