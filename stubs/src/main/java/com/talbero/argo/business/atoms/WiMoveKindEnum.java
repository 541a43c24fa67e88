// Stand-in for the platform class com.talbero.argo.business.atoms.WiMoveKindEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class WiMoveKindEnum extends AtomizedEnum {

    protected WiMoveKindEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeWiMoveKindEnum";
    }

    public static final WiMoveKindEnum VeslLoad = new WiMoveKindEnum("VeslLoad", "atom.WiMoveKindEnum.VeslLoad.description", "atom.WiMoveKindEnum.VeslLoad.code", "", "", "");
    public static final WiMoveKindEnum VeslDisch = new WiMoveKindEnum("VeslDisch", "atom.WiMoveKindEnum.VeslDisch.description", "atom.WiMoveKindEnum.VeslDisch.code", "", "", "");
    public static final WiMoveKindEnum ShiftOnBoard = new WiMoveKindEnum("ShiftOnBoard", "atom.WiMoveKindEnum.ShiftOnBoard.description", "atom.WiMoveKindEnum.ShiftOnBoard.code", "", "", "");
}
