// Stand-in for the platform class com.talbero.argo.business.atoms.DrayStatusEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class DrayStatusEnum extends AtomizedEnum {

    protected DrayStatusEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeDrayStatusEnum";
    }

    public static final DrayStatusEnum FORWARD = new DrayStatusEnum("FORWARD", "atom.DrayStatusEnum.FORWARD.description", "atom.DrayStatusEnum.FORWARD.code", "", "", "");
    public static final DrayStatusEnum DRAYIN = new DrayStatusEnum("DRAYIN", "atom.DrayStatusEnum.DRAYIN.description", "atom.DrayStatusEnum.DRAYIN.code", "", "", "");
}
