// Stand-in for the platform class com.talbero.argo.business.atoms.CaKindEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class CaKindEnum extends AtomizedEnum {

    protected CaKindEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                         String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeCaKindEnum";
    }

    public static final CaKindEnum DOWN_TIME = new CaKindEnum("DOWN_TIME", "atom.CaKindEnum.DOWN_TIME.description", "atom.CaKindEnum.DOWN_TIME.code", "", "", "");
    public static final CaKindEnum WORKSPACE = new CaKindEnum("WORKSPACE", "atom.CaKindEnum.WORKSPACE.description", "atom.CaKindEnum.WORKSPACE.code", "", "", "");
    public static final CaKindEnum WAITING_LASHING = new CaKindEnum("WAITING_LASHING", "atom.CaKindEnum.WAITING_LASHING.description", "atom.CaKindEnum.WAITING_LASHING.code", "", "", "");
    public static final CaKindEnum WAITING_INSTRUCTIONS = new CaKindEnum("WAITING_INSTRUCTIONS", "atom.CaKindEnum.WAITING_INSTRUCTIONS.description", "atom.CaKindEnum.WAITING_INSTRUCTIONS.code", "", "", "");
    public static final CaKindEnum WAITING_CHE = new CaKindEnum("WAITING_CHE", "atom.CaKindEnum.WAITING_CHE.description", "atom.CaKindEnum.WAITING_CHE.code", "", "", "");
    public static final CaKindEnum VESSEL_DELAY = new CaKindEnum("VESSEL_DELAY", "atom.CaKindEnum.VESSEL_DELAY.description", "atom.CaKindEnum.VESSEL_DELAY.code", "", "", "");
    public static final CaKindEnum USER_DEFINED = new CaKindEnum("USER_DEFINED", "atom.CaKindEnum.USER_DEFINED.description", "atom.CaKindEnum.USER_DEFINED.code", "", "", "");
    public static final CaKindEnum TIMED_BREAK = new CaKindEnum("TIMED_BREAK", "atom.CaKindEnum.TIMED_BREAK.description", "atom.CaKindEnum.TIMED_BREAK.code", "", "", "");
    public static final CaKindEnum SPREADER_CHANGE = new CaKindEnum("SPREADER_CHANGE", "atom.CaKindEnum.SPREADER_CHANGE.description", "atom.CaKindEnum.SPREADER_CHANGE.code", "", "", "");
    public static final CaKindEnum SPECIAL_HANDLING = new CaKindEnum("SPECIAL_HANDLING", "atom.CaKindEnum.SPECIAL_HANDLING.description", "atom.CaKindEnum.SPECIAL_HANDLING.code", "", "", "");
    public static final CaKindEnum SECONDARY_BREAK = new CaKindEnum("SECONDARY_BREAK", "atom.CaKindEnum.SECONDARY_BREAK.description", "atom.CaKindEnum.SECONDARY_BREAK.code", "", "", "");
    public static final CaKindEnum PRIMARY_BREAK = new CaKindEnum("PRIMARY_BREAK", "atom.CaKindEnum.PRIMARY_BREAK.description", "atom.CaKindEnum.PRIMARY_BREAK.code", "", "", "");
    public static final CaKindEnum MAINTENANCE = new CaKindEnum("MAINTENANCE", "atom.CaKindEnum.MAINTENANCE.description", "atom.CaKindEnum.MAINTENANCE.code", "", "", "");
    public static final CaKindEnum LATE_START = new CaKindEnum("LATE_START", "atom.CaKindEnum.LATE_START.description", "atom.CaKindEnum.LATE_START.code", "", "", "");
    public static final CaKindEnum HATCH_MOVE = new CaKindEnum("HATCH_MOVE", "atom.CaKindEnum.HATCH_MOVE.description", "atom.CaKindEnum.HATCH_MOVE.code", "", "", "");
    public static final CaKindEnum HATCH_COVER = new CaKindEnum("HATCH_COVER", "atom.CaKindEnum.HATCH_COVER.description", "atom.CaKindEnum.HATCH_COVER.code", "", "", "");
    public static final CaKindEnum CRANE_BREAK = new CaKindEnum("CRANE_BREAK", "atom.CaKindEnum.CRANE_BREAK.description", "atom.CaKindEnum.CRANE_BREAK.code", "", "", "");
    public static final CaKindEnum CHE_FAILURE = new CaKindEnum("CHE_FAILURE", "atom.CaKindEnum.CHE_FAILURE.description", "atom.CaKindEnum.CHE_FAILURE.code", "", "", "");
    public static final CaKindEnum CHANGE_SHIFT = new CaKindEnum("CHANGE_SHIFT", "atom.CaKindEnum.CHANGE_SHIFT.description", "atom.CaKindEnum.CHANGE_SHIFT.code", "", "", "");
    public static final CaKindEnum BREAK_BULK_MOVE = new CaKindEnum("BREAK_BULK_MOVE", "atom.CaKindEnum.BREAK_BULK_MOVE.description", "atom.CaKindEnum.BREAK_BULK_MOVE.code", "", "", "");
    public static final CaKindEnum BREAK = new CaKindEnum("BREAK", "atom.CaKindEnum.BREAK.description", "atom.CaKindEnum.BREAK.code", "", "", "");
    public static final CaKindEnum BOOM = new CaKindEnum("BOOM", "atom.CaKindEnum.BOOM.description", "atom.CaKindEnum.BOOM.code", "", "", "");
    public static final CaKindEnum BAD_WEATHER = new CaKindEnum("BAD_WEATHER", "atom.CaKindEnum.BAD_WEATHER.description", "atom.CaKindEnum.BAD_WEATHER.code", "", "", "");
}
