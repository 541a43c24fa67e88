// Stand-in for the platform class com.talbero.argo.business.atoms.EquipNominalLengthEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EquipNominalLengthEnum extends AtomizedEnum {

    public static EquipNominalLengthEnum getEnum(String inName) {
        return (EquipNominalLengthEnum) getEnum(EquipNominalLengthEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(EquipNominalLengthEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(EquipNominalLengthEnum.class);
    }

    public static Iterator iterator() {
        return iterator(EquipNominalLengthEnum.class);
    }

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
