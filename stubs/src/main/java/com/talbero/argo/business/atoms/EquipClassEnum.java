// Stand-in for the platform class com.talbero.argo.business.atoms.EquipClassEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EquipClassEnum extends AtomizedEnum {

    protected EquipClassEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeEquipClassEnum";
    }

    public static final EquipClassEnum CONTAINER = new EquipClassEnum("CONTAINER", "atom.EquipClassEnum.CONTAINER.description", "atom.EquipClassEnum.CONTAINER.code", "", "", "");
    public static final EquipClassEnum CHASSIS = new EquipClassEnum("CHASSIS", "atom.EquipClassEnum.CHASSIS.description", "atom.EquipClassEnum.CHASSIS.code", "", "", "");
    public static final EquipClassEnum ACCESSORY = new EquipClassEnum("ACCESSORY", "atom.EquipClassEnum.ACCESSORY.description", "atom.EquipClassEnum.ACCESSORY.code", "", "", "");
}
