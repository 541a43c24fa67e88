// Stand-in for the platform class com.talbero.argo.business.atoms.FlagPurposeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class FlagPurposeEnum extends AtomizedEnum {

    protected FlagPurposeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                              String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeFlagPurposeEnum";
    }

    public static final FlagPurposeEnum HOLD = new FlagPurposeEnum("HOLD", "atom.FlagPurposeEnum.HOLD.description", "atom.FlagPurposeEnum.HOLD.code", "", "", "");
}
