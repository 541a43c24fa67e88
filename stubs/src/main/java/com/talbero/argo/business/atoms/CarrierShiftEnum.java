// Stand-in for the platform class com.talbero.argo.business.atoms.CarrierShiftEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CarrierShiftEnum extends AtomizedEnum {

    public static CarrierShiftEnum getEnum(String inName) {
        return (CarrierShiftEnum) getEnum(CarrierShiftEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(CarrierShiftEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(CarrierShiftEnum.class);
    }

    public static Iterator iterator() {
        return iterator(CarrierShiftEnum.class);
    }

    protected CarrierShiftEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                               String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeCarrierShiftEnum";
    }

    public static final CarrierShiftEnum BEFORE = new CarrierShiftEnum("BEFORE", "atom.CarrierShiftEnum.BEFORE.description", "atom.CarrierShiftEnum.BEFORE.code", "", "", "");
    public static final CarrierShiftEnum AFTER = new CarrierShiftEnum("AFTER", "atom.CarrierShiftEnum.AFTER.description", "atom.CarrierShiftEnum.AFTER.code", "", "", "");
}
