// Stand-in for the platform class com.talbero.argo.business.atoms.WeightUnitEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class WeightUnitEnum extends AtomizedEnum {

    public static WeightUnitEnum getEnum(String inName) {
        return (WeightUnitEnum) getEnum(WeightUnitEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(WeightUnitEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(WeightUnitEnum.class);
    }

    public static Iterator iterator() {
        return iterator(WeightUnitEnum.class);
    }

    protected WeightUnitEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeWeightUnitEnum";
    }

    public static final WeightUnitEnum KG = new WeightUnitEnum("KG", "atom.WeightUnitEnum.KG.description", "atom.WeightUnitEnum.KG.code", "", "", "");
}
