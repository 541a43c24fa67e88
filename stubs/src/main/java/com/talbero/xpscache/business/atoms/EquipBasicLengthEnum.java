// Stand-in for the platform class com.talbero.xpscache.business.atoms.EquipBasicLengthEnum.
package com.talbero.xpscache.business.atoms;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EquipBasicLengthEnum extends AtomizedEnum {

    public static EquipBasicLengthEnum getEnum(String inName) {
        return (EquipBasicLengthEnum) getEnum(EquipBasicLengthEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(EquipBasicLengthEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(EquipBasicLengthEnum.class);
    }

    public static Iterator iterator() {
        return iterator(EquipBasicLengthEnum.class);
    }

    protected EquipBasicLengthEnum(String inKey) {
        super(inKey, "atom.EquipBasicLengthEnum." + inKey + ".description", "atom.EquipBasicLengthEnum." + inKey + ".code", "", "", "");
    }

    /**
     * The basic length of a nominal length: up to 24 feet a piece fills a 20-foot slot (BASIC20),
     * longer ones a 40-foot slot (BASIC40); null for no or an unknown length.
     */
    public static EquipBasicLengthEnum forNominalLength(EquipNominalLengthEnum inNominalLength) {
        String digits = inNominalLength == null ? "" : inNominalLength.getKey().replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return null;
        }
        return Integer.parseInt(digits) <= 24 ? BASIC20 : BASIC40;
    }

    public String getMappingClassName() {
        return "com.talbero.xpscache.persistence.atoms.UserTypeEquipBasicLengthEnum";
    }

    public static final EquipBasicLengthEnum BASIC20 = new EquipBasicLengthEnum("BASIC20");
    public static final EquipBasicLengthEnum BASIC40 = new EquipBasicLengthEnum("BASIC40");

}
