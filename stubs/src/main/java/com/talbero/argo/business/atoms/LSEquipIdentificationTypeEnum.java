// Stand-in for the platform class com.talbero.argo.business.atoms.LSEquipIdentificationTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class LSEquipIdentificationTypeEnum extends AtomizedEnum {

    protected LSEquipIdentificationTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                            String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeLSEquipIdentificationTypeEnum";
    }

    public static final LSEquipIdentificationTypeEnum STD = new LSEquipIdentificationTypeEnum("STD", "atom.LSEquipIdentificationTypeEnum.STD.description", "atom.LSEquipIdentificationTypeEnum.STD.code", "", "", "");
    public static final LSEquipIdentificationTypeEnum RFR = new LSEquipIdentificationTypeEnum("RFR", "atom.LSEquipIdentificationTypeEnum.RFR.description", "atom.LSEquipIdentificationTypeEnum.RFR.code", "", "", "");
    public static final LSEquipIdentificationTypeEnum OOG = new LSEquipIdentificationTypeEnum("OOG", "atom.LSEquipIdentificationTypeEnum.OOG.description", "atom.LSEquipIdentificationTypeEnum.OOG.code", "", "", "");
    public static final LSEquipIdentificationTypeEnum RST = new LSEquipIdentificationTypeEnum("RST", "atom.LSEquipIdentificationTypeEnum.RST.description", "atom.LSEquipIdentificationTypeEnum.RST.code", "", "", "");
    public static final LSEquipIdentificationTypeEnum HZD = new LSEquipIdentificationTypeEnum("HZD", "atom.LSEquipIdentificationTypeEnum.HZD.description", "atom.LSEquipIdentificationTypeEnum.HZD.code", "", "", "");
}
