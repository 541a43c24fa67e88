/*
 * Gives ship end types a typed AtomizedEnum subclass. Its static accessors pass this class to the
 * inherited lookups, and getMappingClassName names the persistence-side class as a string.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Enum type for the ship end types.
 * The module itself names none of its values.
 */
@SuppressWarnings("unchecked")
public class ShipEndTypeEnum extends AtomizedEnum {

    /**
     * Casts the inherited lookup's result to this type.
     */
    public static ShipEndTypeEnum getEnum(String inName) {
        return (ShipEndTypeEnum) getEnum(ShipEndTypeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(ShipEndTypeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(ShipEndTypeEnum.class);
    }

    /**
     * Makes the same call as getEnumList, returned as a Collection.
     */
    public static Collection getList() {
        return getEnumList(ShipEndTypeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(ShipEndTypeEnum.class);
    }

    /**
     * Protected, so only this package or subclasses can create values.
     */
    protected ShipEndTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                              String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    /**
     * This string is not checked here, so keep it in step with the class it names.
     */
    public String getMappingClassName() {
        return "com.talbero.vessel.persistence.atoms.UserTypeShipEndTypeEnum";
    }
}
