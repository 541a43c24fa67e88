// Stand-in for the platform class com.talbero.argo.business.atoms.TempUnitEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class TempUnitEnum extends AtomizedEnum {

    public static TempUnitEnum getEnum(String inName) {
        return (TempUnitEnum) getEnum(TempUnitEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(TempUnitEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(TempUnitEnum.class);
    }

    public static Iterator iterator() {
        return iterator(TempUnitEnum.class);
    }

    protected TempUnitEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                           String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeTempUnitEnum";
    }

    public static final TempUnitEnum CELSIUS = new TempUnitEnum("CELSIUS", "atom.TempUnitEnum.CELSIUS.description", "atom.TempUnitEnum.CELSIUS.code", "", "", "");
    public static final TempUnitEnum FAHRENHEIT = new TempUnitEnum("FAHRENHEIT", "atom.TempUnitEnum.FAHRENHEIT.description", "atom.TempUnitEnum.FAHRENHEIT.code", "", "", "");
}
