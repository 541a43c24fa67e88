// Stand-in for the platform class com.talbero.argo.business.atoms.LocTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class LocTypeEnum extends AtomizedEnum {

    public static LocTypeEnum getEnum(String inName) {
        return (LocTypeEnum) getEnum(LocTypeEnum.class, inName);
    }

    protected LocTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                          String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeLocTypeEnum";
    }

    public static final LocTypeEnum VESSEL = new LocTypeEnum("VESSEL", "atom.LocTypeEnum.VESSEL.description", "atom.LocTypeEnum.VESSEL.code", "", "", "");
    public static final LocTypeEnum TRUCK = new LocTypeEnum("TRUCK", "atom.LocTypeEnum.TRUCK.description", "atom.LocTypeEnum.TRUCK.code", "", "", "");
    public static final LocTypeEnum TRAIN = new LocTypeEnum("TRAIN", "atom.LocTypeEnum.TRAIN.description", "atom.LocTypeEnum.TRAIN.code", "", "", "");
    public static final LocTypeEnum RAILCAR = new LocTypeEnum("RAILCAR", "atom.LocTypeEnum.RAILCAR.description", "atom.LocTypeEnum.RAILCAR.code", "", "", "");
    public static final LocTypeEnum YARD = new LocTypeEnum("YARD", "atom.LocTypeEnum.YARD.description", "atom.LocTypeEnum.YARD.code", "", "", "");
    public static final LocTypeEnum UNKNOWN = new LocTypeEnum("UNKNOWN", "atom.LocTypeEnum.UNKNOWN.description", "atom.LocTypeEnum.UNKNOWN.code", "", "", "");
}
