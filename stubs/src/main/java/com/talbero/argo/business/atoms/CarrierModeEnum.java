// Stand-in for the platform class com.talbero.argo.business.atoms.CarrierModeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CarrierModeEnum extends AtomizedEnum {

    public static CarrierModeEnum getEnum(String inName) {
        return (CarrierModeEnum) getEnum(CarrierModeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(CarrierModeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(CarrierModeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(CarrierModeEnum.class);
    }

    protected CarrierModeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                              String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeCarrierModeEnum";
    }

    public static final CarrierModeEnum VESSEL = new CarrierModeEnum("VESSEL", "atom.CarrierModeEnum.VESSEL.description", "atom.CarrierModeEnum.VESSEL.code", "", "", "");
}
