// Stand-in for the platform class com.talbero.argo.business.atoms.CaPlanStatusEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CaPlanStatusEnum extends AtomizedEnum {

    public static CaPlanStatusEnum getEnum(String inName) {
        return (CaPlanStatusEnum) getEnum(CaPlanStatusEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(CaPlanStatusEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(CaPlanStatusEnum.class);
    }

    public static Iterator iterator() {
        return iterator(CaPlanStatusEnum.class);
    }

    protected CaPlanStatusEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                               String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeCaPlanStatusEnum";
    }

    public static final CaPlanStatusEnum PRE_PLANNED = new CaPlanStatusEnum("PRE_PLANNED", "atom.CaPlanStatusEnum.PRE_PLANNED.description", "atom.CaPlanStatusEnum.PRE_PLANNED.code", "", "", "");
    public static final CaPlanStatusEnum CLERK_STARTED = new CaPlanStatusEnum("CLERK_STARTED", "atom.CaPlanStatusEnum.CLERK_STARTED.description", "atom.CaPlanStatusEnum.CLERK_STARTED.code", "", "", "");
}
