// Stand-in for the platform class com.talbero.argo.business.atoms.WeightUnitEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class WeightUnitEnum extends AtomizedEnum {

    protected WeightUnitEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeWeightUnitEnum";
    }

    public static final WeightUnitEnum KG = new WeightUnitEnum("KG", "atom.WeightUnitEnum.KG.description", "atom.WeightUnitEnum.KG.code", "", "", "");
}
