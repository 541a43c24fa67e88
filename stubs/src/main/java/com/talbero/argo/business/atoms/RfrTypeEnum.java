// Stand-in for the platform class com.talbero.argo.business.atoms.RfrTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class RfrTypeEnum extends AtomizedEnum {

    public static RfrTypeEnum getEnum(String inName) {
        return (RfrTypeEnum) getEnum(RfrTypeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(RfrTypeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(RfrTypeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(RfrTypeEnum.class);
    }

    protected RfrTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                          String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeRfrTypeEnum";
    }

    public static final RfrTypeEnum NON_RFR = new RfrTypeEnum("NON_RFR", "atom.RfrTypeEnum.NON_RFR.description", "atom.RfrTypeEnum.NON_RFR.code", "", "", "");
}
