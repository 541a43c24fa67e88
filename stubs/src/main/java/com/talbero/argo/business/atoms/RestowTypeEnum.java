// Stand-in for the platform class com.talbero.argo.business.atoms.RestowTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class RestowTypeEnum extends AtomizedEnum {

    protected RestowTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeRestowTypeEnum";
    }

    public static final RestowTypeEnum NONE = new RestowTypeEnum("NONE", "atom.RestowTypeEnum.NONE.description", "atom.RestowTypeEnum.NONE.code", "", "", "");
    public static final RestowTypeEnum RESTOW = new RestowTypeEnum("RESTOW", "atom.RestowTypeEnum.RESTOW.description", "atom.RestowTypeEnum.RESTOW.code", "", "", "");
    public static final RestowTypeEnum SHIFT = new RestowTypeEnum("SHIFT", "atom.RestowTypeEnum.SHIFT.description", "atom.RestowTypeEnum.SHIFT.code", "", "", "");
}
