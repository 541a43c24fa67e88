// Stand-in for the platform class com.talbero.argo.business.atoms.BizRoleEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class BizRoleEnum extends AtomizedEnum {

    protected BizRoleEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                          String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    /** The id by which other records name this value: its key. */
    public String getId() {
        return getKey();
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeBizRoleEnum";
    }

    public static final BizRoleEnum LINEOP = new BizRoleEnum("LINEOP", "atom.BizRoleEnum.LINEOP.description", "atom.BizRoleEnum.LINEOP.code", "", "", "");
    public static final BizRoleEnum AGENT = new BizRoleEnum("AGENT", "atom.BizRoleEnum.AGENT.description", "atom.BizRoleEnum.AGENT.code", "", "", "");
    public static final BizRoleEnum SHIPPER = new BizRoleEnum("SHIPPER", "atom.BizRoleEnum.SHIPPER.description", "atom.BizRoleEnum.SHIPPER.code", "", "", "");
}
