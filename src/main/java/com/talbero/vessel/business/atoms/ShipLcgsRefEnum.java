/*
 * Defines three reference-point constants as an AtomizedEnum subclass, each keyed by its field
 * name, with resource keys built from that name. The static methods pass this class to the
 * inherited class-keyed lookups, so they return only this type's values, and getMappingClassName
 * names the persistence-side class as a string.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Enum type for the reference point of the ship LCGs.
 */
@SuppressWarnings("unchecked")
public class ShipLcgsRefEnum extends AtomizedEnum {

    /**
     * Casts the inherited lookup's result. Any static call here first initializes the class, so
     * the three constants exist before the lookup runs.
     */
    public static ShipLcgsRefEnum getEnum(String inName) {
        return (ShipLcgsRefEnum) getEnum(ShipLcgsRefEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(ShipLcgsRefEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(ShipLcgsRefEnum.class);
    }

    /**
     * Makes the same call as getEnumList, typed as a Collection.
     */
    public static Collection getList() {
        return getEnumList(ShipLcgsRefEnum.class);
    }

    public static Iterator iterator() {
        return iterator(ShipLcgsRefEnum.class);
    }

    /**
     * Protected, so only this package or subclasses can add values.
     */
    protected ShipLcgsRefEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                              String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    /**
     * This is a literal, so renaming the named class means editing it here.
     */
    public String getMappingClassName() {
        return "com.talbero.vessel.persistence.atoms.UserTypeShipLcgsRefEnum";
    }

    /**
     * The key MIDSHIPS yields resource keys atom.ShipLcgsRefEnum.MIDSHIPS.description and .code.
     * The other two constants follow the same pattern, and all three pass the style arguments
     * empty.
     */
    public static final ShipLcgsRefEnum MIDSHIPS = new ShipLcgsRefEnum(
            "MIDSHIPS", "atom.ShipLcgsRefEnum.MIDSHIPS.description", "atom.ShipLcgsRefEnum.MIDSHIPS.code", "", "", "");
    public static final ShipLcgsRefEnum AFT_PERPENDICULAR = new ShipLcgsRefEnum(
            "AFT_PERPENDICULAR", "atom.ShipLcgsRefEnum.AFT_PERPENDICULAR.description", "atom.ShipLcgsRefEnum.AFT_PERPENDICULAR.code", "", "", "");
    public static final ShipLcgsRefEnum FWD_PERPENDICULAR = new ShipLcgsRefEnum(
            "FWD_PERPENDICULAR", "atom.ShipLcgsRefEnum.FWD_PERPENDICULAR.description", "atom.ShipLcgsRefEnum.FWD_PERPENDICULAR.code", "", "", "");
}
