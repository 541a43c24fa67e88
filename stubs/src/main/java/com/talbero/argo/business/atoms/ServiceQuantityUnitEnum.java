// Stand-in for the platform class com.talbero.argo.business.atoms.ServiceQuantityUnitEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ServiceQuantityUnitEnum extends AtomizedEnum {

    public static ServiceQuantityUnitEnum getEnum(String inName) {
        return (ServiceQuantityUnitEnum) getEnum(ServiceQuantityUnitEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(ServiceQuantityUnitEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(ServiceQuantityUnitEnum.class);
    }

    public static Iterator iterator() {
        return iterator(ServiceQuantityUnitEnum.class);
    }

    protected ServiceQuantityUnitEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                      String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeServiceQuantityUnitEnum";
    }

    public static final ServiceQuantityUnitEnum ITEMS = new ServiceQuantityUnitEnum("ITEMS", "atom.ServiceQuantityUnitEnum.ITEMS.description", "atom.ServiceQuantityUnitEnum.ITEMS.code", "", "", "");
}
