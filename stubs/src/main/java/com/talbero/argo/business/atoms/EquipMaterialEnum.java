// Stand-in for the platform class com.talbero.argo.business.atoms.EquipMaterialEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EquipMaterialEnum extends AtomizedEnum {

    public static EquipMaterialEnum getEnum(String inName) {
        return (EquipMaterialEnum) getEnum(EquipMaterialEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(EquipMaterialEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(EquipMaterialEnum.class);
    }

    public static Iterator iterator() {
        return iterator(EquipMaterialEnum.class);
    }

    protected EquipMaterialEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeEquipMaterialEnum";
    }

}
