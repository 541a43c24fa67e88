// Stand-in for the platform class com.talbero.inventory.business.atoms.UfvTransitStateEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class UfvTransitStateEnum extends AtomizedEnum {

    public static UfvTransitStateEnum getEnum(String inName) {
        return (UfvTransitStateEnum) getEnum(UfvTransitStateEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(UfvTransitStateEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(UfvTransitStateEnum.class);
    }

    public static Iterator iterator() {
        return iterator(UfvTransitStateEnum.class);
    }

    protected UfvTransitStateEnum(String inKey) {
        super(inKey, "atom.UfvTransitStateEnum." + inKey + ".description", "atom.UfvTransitStateEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.inventory.persistence.atoms.UserTypeUfvTransitStateEnum";
    }

    public static final UfvTransitStateEnum S10_ADVISED = new UfvTransitStateEnum("S10_ADVISED");
    public static final UfvTransitStateEnum S20_INBOUND = new UfvTransitStateEnum("S20_INBOUND");
    public static final UfvTransitStateEnum S30_ECIN = new UfvTransitStateEnum("S30_ECIN");
    public static final UfvTransitStateEnum S40_YARD = new UfvTransitStateEnum("S40_YARD");
    public static final UfvTransitStateEnum S50_ECOUT = new UfvTransitStateEnum("S50_ECOUT");
    public static final UfvTransitStateEnum S60_LOADED = new UfvTransitStateEnum("S60_LOADED");
    public static final UfvTransitStateEnum S70_DEPARTED = new UfvTransitStateEnum("S70_DEPARTED");
    public static final UfvTransitStateEnum S99_RETIRED = new UfvTransitStateEnum("S99_RETIRED");

}
