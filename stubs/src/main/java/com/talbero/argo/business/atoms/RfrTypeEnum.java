// Stand-in for the platform class com.talbero.argo.business.atoms.RfrTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class RfrTypeEnum extends AtomizedEnum {

    protected RfrTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                          String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeRfrTypeEnum";
    }

    public static final RfrTypeEnum NON_RFR = new RfrTypeEnum("NON_RFR", "atom.RfrTypeEnum.NON_RFR.description", "atom.RfrTypeEnum.NON_RFR.code", "", "", "");
}
