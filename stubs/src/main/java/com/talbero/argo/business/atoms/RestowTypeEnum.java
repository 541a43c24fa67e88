// Stand-in for the platform class com.talbero.argo.business.atoms.RestowTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class RestowTypeEnum extends AtomizedEnum {

    public static RestowTypeEnum getEnum(String inName) {
        return (RestowTypeEnum) getEnum(RestowTypeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(RestowTypeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(RestowTypeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(RestowTypeEnum.class);
    }

    protected RestowTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeRestowTypeEnum";
    }

    public static final RestowTypeEnum NONE = new RestowTypeEnum("NONE", "atom.RestowTypeEnum.NONE.description", "atom.RestowTypeEnum.NONE.code", "", "", "");
    public static final RestowTypeEnum RESTOW = new RestowTypeEnum("RESTOW", "atom.RestowTypeEnum.RESTOW.description", "atom.RestowTypeEnum.RESTOW.code", "", "", "");
    public static final RestowTypeEnum SHIFT = new RestowTypeEnum("SHIFT", "atom.RestowTypeEnum.SHIFT.description", "atom.RestowTypeEnum.SHIFT.code", "", "", "");
}
