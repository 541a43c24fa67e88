// Stand-in for the platform class com.talbero.argo.business.atoms.FlagPurposeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FlagPurposeEnum extends AtomizedEnum {

    public static FlagPurposeEnum getEnum(String inName) {
        return (FlagPurposeEnum) getEnum(FlagPurposeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(FlagPurposeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(FlagPurposeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(FlagPurposeEnum.class);
    }

    protected FlagPurposeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                              String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeFlagPurposeEnum";
    }

    public static final FlagPurposeEnum HOLD = new FlagPurposeEnum("HOLD", "atom.FlagPurposeEnum.HOLD.description", "atom.FlagPurposeEnum.HOLD.code", "", "", "");
}
