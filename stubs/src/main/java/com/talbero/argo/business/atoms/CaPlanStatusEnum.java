// Stand-in for the platform class com.talbero.argo.business.atoms.CaPlanStatusEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class CaPlanStatusEnum extends AtomizedEnum {

    protected CaPlanStatusEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                               String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeCaPlanStatusEnum";
    }

    public static final CaPlanStatusEnum PRE_PLANNED = new CaPlanStatusEnum("PRE_PLANNED", "atom.CaPlanStatusEnum.PRE_PLANNED.description", "atom.CaPlanStatusEnum.PRE_PLANNED.code", "", "", "");
    public static final CaPlanStatusEnum CLERK_STARTED = new CaPlanStatusEnum("CLERK_STARTED", "atom.CaPlanStatusEnum.CLERK_STARTED.description", "atom.CaPlanStatusEnum.CLERK_STARTED.code", "", "", "");
}
