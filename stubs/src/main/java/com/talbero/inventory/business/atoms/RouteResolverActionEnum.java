// Stand-in for the platform class com.talbero.inventory.business.atoms.RouteResolverActionEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class RouteResolverActionEnum extends AtomizedEnum {

    public static RouteResolverActionEnum getEnum(String inName) {
        return (RouteResolverActionEnum) getEnum(RouteResolverActionEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(RouteResolverActionEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(RouteResolverActionEnum.class);
    }

    public static Iterator iterator() {
        return iterator(RouteResolverActionEnum.class);
    }

    protected RouteResolverActionEnum(String inKey) {
        super(inKey, "atom.RouteResolverActionEnum." + inKey + ".description", "atom.RouteResolverActionEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeRouteResolverActionEnum";
    }

    public static final RouteResolverActionEnum FAIL = new RouteResolverActionEnum("FAIL");
    public static final RouteResolverActionEnum FIND_POD_FROM_SERVICE = new RouteResolverActionEnum("FIND_POD_FROM_SERVICE");
    public static final RouteResolverActionEnum SEARCH_ALL = new RouteResolverActionEnum("SEARCH_ALL");
    public static final RouteResolverActionEnum SEARCH_FOR_A_SERVICE = new RouteResolverActionEnum("SEARCH_FOR_A_SERVICE");
    public static final RouteResolverActionEnum SELECT_POD = new RouteResolverActionEnum("SELECT_POD");

}
