// Stand-in for the platform class com.talbero.argo.business.atoms.EdiActionCodeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EdiActionCodeEnum extends AtomizedEnum {

    protected EdiActionCodeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeEdiActionCodeEnum";
    }

    public static final EdiActionCodeEnum O = new EdiActionCodeEnum("O", "atom.EdiActionCodeEnum.O.description", "atom.EdiActionCodeEnum.O.code", "", "", "");
    public static final EdiActionCodeEnum U = new EdiActionCodeEnum("U", "atom.EdiActionCodeEnum.U.description", "atom.EdiActionCodeEnum.U.code", "", "", "");
    public static final EdiActionCodeEnum R = new EdiActionCodeEnum("R", "atom.EdiActionCodeEnum.R.description", "atom.EdiActionCodeEnum.R.code", "", "", "");
}
