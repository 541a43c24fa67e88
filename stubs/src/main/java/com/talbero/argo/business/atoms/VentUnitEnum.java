// Stand-in for the platform class com.talbero.argo.business.atoms.VentUnitEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class VentUnitEnum extends AtomizedEnum {

    public static VentUnitEnum getEnum(String inName) {
        return (VentUnitEnum) getEnum(VentUnitEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(VentUnitEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(VentUnitEnum.class);
    }

    public static Iterator iterator() {
        return iterator(VentUnitEnum.class);
    }

    protected VentUnitEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                           String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeVentUnitEnum";
    }

    public static final VentUnitEnum PERCENTAGE = new VentUnitEnum("PERCENTAGE", "atom.VentUnitEnum.PERCENTAGE.description", "atom.VentUnitEnum.PERCENTAGE.code", "", "", "");
}
