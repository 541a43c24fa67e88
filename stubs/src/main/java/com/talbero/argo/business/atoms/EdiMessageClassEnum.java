// Stand-in for the platform class com.talbero.argo.business.atoms.EdiMessageClassEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EdiMessageClassEnum extends AtomizedEnum {

    protected EdiMessageClassEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                  String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeEdiMessageClassEnum";
    }

    public static final EdiMessageClassEnum STOWPLAN = new EdiMessageClassEnum("STOWPLAN", "atom.EdiMessageClassEnum.STOWPLAN.description", "atom.EdiMessageClassEnum.STOWPLAN.code", "", "", "");
    public static final EdiMessageClassEnum LOADLIST = new EdiMessageClassEnum("LOADLIST", "atom.EdiMessageClassEnum.LOADLIST.description", "atom.EdiMessageClassEnum.LOADLIST.code", "", "", "");
    public static final EdiMessageClassEnum DISCHLIST = new EdiMessageClassEnum("DISCHLIST", "atom.EdiMessageClassEnum.DISCHLIST.description", "atom.EdiMessageClassEnum.DISCHLIST.code", "", "", "");
}
