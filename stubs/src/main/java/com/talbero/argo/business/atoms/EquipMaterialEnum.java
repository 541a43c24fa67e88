// Stand-in for the platform class com.talbero.argo.business.atoms.EquipMaterialEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EquipMaterialEnum extends AtomizedEnum {

    protected EquipMaterialEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeEquipMaterialEnum";
    }

}
