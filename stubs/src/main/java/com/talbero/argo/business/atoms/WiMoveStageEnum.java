// Stand-in for the platform class com.talbero.argo.business.atoms.WiMoveStageEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class WiMoveStageEnum extends AtomizedEnum {

    protected WiMoveStageEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                              String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeWiMoveStageEnum";
    }

    public static final WiMoveStageEnum PLANNED = new WiMoveStageEnum("PLANNED", "atom.WiMoveStageEnum.PLANNED.description", "atom.WiMoveStageEnum.PLANNED.code", "", "", "");
    public static final WiMoveStageEnum CARRY_READY = new WiMoveStageEnum("CARRY_READY", "atom.WiMoveStageEnum.CARRY_READY.description", "atom.WiMoveStageEnum.CARRY_READY.code", "", "", "");
    public static final WiMoveStageEnum CARRY_UNDERWAY = new WiMoveStageEnum("CARRY_UNDERWAY", "atom.WiMoveStageEnum.CARRY_UNDERWAY.description", "atom.WiMoveStageEnum.CARRY_UNDERWAY.code", "", "", "");
    public static final WiMoveStageEnum CARRY_COMPLETE = new WiMoveStageEnum("CARRY_COMPLETE", "atom.WiMoveStageEnum.CARRY_COMPLETE.description", "atom.WiMoveStageEnum.CARRY_COMPLETE.code", "", "", "");
    public static final WiMoveStageEnum COMPLETE = new WiMoveStageEnum("COMPLETE", "atom.WiMoveStageEnum.COMPLETE.description", "atom.WiMoveStageEnum.COMPLETE.code", "", "", "");
}
