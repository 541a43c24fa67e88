// Stand-in for the platform class com.talbero.argo.business.atoms.CarrierDirectionEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class CarrierDirectionEnum extends AtomizedEnum {

    protected CarrierDirectionEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                   String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeCarrierDirectionEnum";
    }

    public static final CarrierDirectionEnum IB = new CarrierDirectionEnum("IB", "atom.CarrierDirectionEnum.IB.description", "atom.CarrierDirectionEnum.IB.code", "", "", "");
}
