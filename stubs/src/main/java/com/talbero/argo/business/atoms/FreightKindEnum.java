// Stand-in for the platform class com.talbero.argo.business.atoms.FreightKindEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class FreightKindEnum extends AtomizedEnum {

    public static FreightKindEnum getEnum(String inName) {
        return (FreightKindEnum) getEnum(FreightKindEnum.class, inName);
    }

    protected FreightKindEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                              String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeFreightKindEnum";
    }

    public static final FreightKindEnum FCL = new FreightKindEnum("FCL", "atom.FreightKindEnum.FCL.description", "atom.FreightKindEnum.FCL.code", "", "", "");
    public static final FreightKindEnum MTY = new FreightKindEnum("MTY", "atom.FreightKindEnum.MTY.description", "atom.FreightKindEnum.MTY.code", "", "", "");
    public static final FreightKindEnum BBK = new FreightKindEnum("BBK", "atom.FreightKindEnum.BBK.description", "atom.FreightKindEnum.BBK.code", "", "", "");
    public static final FreightKindEnum LCL = new FreightKindEnum("LCL", "atom.FreightKindEnum.LCL.description", "atom.FreightKindEnum.LCL.code", "", "", "");
}
