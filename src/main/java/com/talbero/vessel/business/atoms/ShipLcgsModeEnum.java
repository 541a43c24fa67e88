/*
 * Typed enumeration of the two ship LCG modes, KNOWN and ESTIMATED, built on AtomizedEnum. Each
 * constant is created with its key, resource keys for its description and code, and empty color
 * and icon values. The static methods look up or list instances by passing this class to the
 * inherited lookups.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Enum type for the ship LCGs mode.
 */
@SuppressWarnings("unchecked")
public class ShipLcgsModeEnum extends AtomizedEnum{

    public static ShipLcgsModeEnum getEnum(String inName) {
        return (ShipLcgsModeEnum) getEnum(ShipLcgsModeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(ShipLcgsModeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(ShipLcgsModeEnum.class);
    }

    /**
     * Gives the same result as getEnumList, typed as a Collection.
     */
    public static Collection getList() {
        return getEnumList(ShipLcgsModeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(ShipLcgsModeEnum.class);
    }

    protected ShipLcgsModeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                               String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        // Names the persistence user-type class for this enum.
        return "com.talbero.vessel.persistence.atoms.UserTypeShipLcgsModeEnum";
    }

    public static final ShipLcgsModeEnum KNOWN = new ShipLcgsModeEnum(
            "KNOWN", "atom.ShipLcgsModeEnum.KNOWN.description", "atom.ShipLcgsModeEnum.KNOWN.code", "", "", "");
    public static final ShipLcgsModeEnum ESTIMATED = new ShipLcgsModeEnum(
            "ESTIMATED", "atom.ShipLcgsModeEnum.ESTIMATED.description", "atom.ShipLcgsModeEnum.ESTIMATED.code", "", "", "");
}
