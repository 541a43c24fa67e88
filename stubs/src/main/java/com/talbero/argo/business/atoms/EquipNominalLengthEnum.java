// Stand-in for the platform class com.talbero.argo.business.atoms.EquipNominalLengthEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EquipNominalLengthEnum extends AtomizedEnum {

    protected EquipNominalLengthEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                     String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeEquipNominalLengthEnum";
    }

    public static final EquipNominalLengthEnum NOM20 = new EquipNominalLengthEnum("NOM20", "atom.EquipNominalLengthEnum.NOM20.description", "atom.EquipNominalLengthEnum.NOM20.code", "", "", "");
    public static final EquipNominalLengthEnum NOM40 = new EquipNominalLengthEnum("NOM40", "atom.EquipNominalLengthEnum.NOM40.description", "atom.EquipNominalLengthEnum.NOM40.code", "", "", "");
}
