// Stand-in for the platform class com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class SparcsCraneDelayCodeEnum extends AtomizedEnum {

    protected SparcsCraneDelayCodeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                       String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeSparcsCraneDelayCodeEnum";
    }

    public static final SparcsCraneDelayCodeEnum US = new SparcsCraneDelayCodeEnum("US", "atom.SparcsCraneDelayCodeEnum.US.description", "atom.SparcsCraneDelayCodeEnum.US.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum SP = new SparcsCraneDelayCodeEnum("SP", "atom.SparcsCraneDelayCodeEnum.SP.description", "atom.SparcsCraneDelayCodeEnum.SP.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum DO = new SparcsCraneDelayCodeEnum("DO", "atom.SparcsCraneDelayCodeEnum.DO.description", "atom.SparcsCraneDelayCodeEnum.DO.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum WV = new SparcsCraneDelayCodeEnum("WV", "atom.SparcsCraneDelayCodeEnum.WV.description", "atom.SparcsCraneDelayCodeEnum.WV.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum WS = new SparcsCraneDelayCodeEnum("WS", "atom.SparcsCraneDelayCodeEnum.WS.description", "atom.SparcsCraneDelayCodeEnum.WS.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum WP = new SparcsCraneDelayCodeEnum("WP", "atom.SparcsCraneDelayCodeEnum.WP.description", "atom.SparcsCraneDelayCodeEnum.WP.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum WL = new SparcsCraneDelayCodeEnum("WL", "atom.SparcsCraneDelayCodeEnum.WL.description", "atom.SparcsCraneDelayCodeEnum.WL.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum WI = new SparcsCraneDelayCodeEnum("WI", "atom.SparcsCraneDelayCodeEnum.WI.description", "atom.SparcsCraneDelayCodeEnum.WI.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum TB = new SparcsCraneDelayCodeEnum("TB", "atom.SparcsCraneDelayCodeEnum.TB.description", "atom.SparcsCraneDelayCodeEnum.TB.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum SC = new SparcsCraneDelayCodeEnum("SC", "atom.SparcsCraneDelayCodeEnum.SC.description", "atom.SparcsCraneDelayCodeEnum.SC.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum SB = new SparcsCraneDelayCodeEnum("SB", "atom.SparcsCraneDelayCodeEnum.SB.description", "atom.SparcsCraneDelayCodeEnum.SB.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum PB = new SparcsCraneDelayCodeEnum("PB", "atom.SparcsCraneDelayCodeEnum.PB.description", "atom.SparcsCraneDelayCodeEnum.PB.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum MA = new SparcsCraneDelayCodeEnum("MA", "atom.SparcsCraneDelayCodeEnum.MA.description", "atom.SparcsCraneDelayCodeEnum.MA.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum LA = new SparcsCraneDelayCodeEnum("LA", "atom.SparcsCraneDelayCodeEnum.LA.description", "atom.SparcsCraneDelayCodeEnum.LA.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum HC = new SparcsCraneDelayCodeEnum("HC", "atom.SparcsCraneDelayCodeEnum.HC.description", "atom.SparcsCraneDelayCodeEnum.HC.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum HA = new SparcsCraneDelayCodeEnum("HA", "atom.SparcsCraneDelayCodeEnum.HA.description", "atom.SparcsCraneDelayCodeEnum.HA.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum CS = new SparcsCraneDelayCodeEnum("CS", "atom.SparcsCraneDelayCodeEnum.CS.description", "atom.SparcsCraneDelayCodeEnum.CS.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum CF = new SparcsCraneDelayCodeEnum("CF", "atom.SparcsCraneDelayCodeEnum.CF.description", "atom.SparcsCraneDelayCodeEnum.CF.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum CB = new SparcsCraneDelayCodeEnum("CB", "atom.SparcsCraneDelayCodeEnum.CB.description", "atom.SparcsCraneDelayCodeEnum.CB.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum BW = new SparcsCraneDelayCodeEnum("BW", "atom.SparcsCraneDelayCodeEnum.BW.description", "atom.SparcsCraneDelayCodeEnum.BW.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum BR = new SparcsCraneDelayCodeEnum("BR", "atom.SparcsCraneDelayCodeEnum.BR.description", "atom.SparcsCraneDelayCodeEnum.BR.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum BM = new SparcsCraneDelayCodeEnum("BM", "atom.SparcsCraneDelayCodeEnum.BM.description", "atom.SparcsCraneDelayCodeEnum.BM.code", "", "", "");
    public static final SparcsCraneDelayCodeEnum BB = new SparcsCraneDelayCodeEnum("BB", "atom.SparcsCraneDelayCodeEnum.BB.description", "atom.SparcsCraneDelayCodeEnum.BB.code", "", "", "");
}
