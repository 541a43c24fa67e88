/*
 * Defines the berth-side values STARBOARD, PORT, STERNSIDETO and UNKNOWN as AtomizedEnum
 * instances. Each is keyed by its own name, carries resource keys for its description and code,
 * and has empty colour and icon fields. The static lookups pass this class to the matching
 * AtomizedEnum methods.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Enum type for the side of a ship that lies to the quay.
 */
@SuppressWarnings("unchecked")
public class BerthSideTypeEnum extends AtomizedEnum {

    /**
     * Looks a value up by the key given to its constructor, for example "PORT" for PORT.
     */
    public static BerthSideTypeEnum getEnum(String inName) {
        return (BerthSideTypeEnum) getEnum(BerthSideTypeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(BerthSideTypeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(BerthSideTypeEnum.class);
    }

    /**
     * Returns the same result as getEnumList, typed as a Collection.
     */
    public static Collection getList() {
        return getEnumList(BerthSideTypeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(BerthSideTypeEnum.class);
    }

    protected BerthSideTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    /**
     * Names a user type in the persistence atoms package by its fully qualified class name.
     */
    public String getMappingClassName() {
        return "com.talbero.vessel.persistence.atoms.UserTypeBerthSideTypeEnum";
    }

    public static final BerthSideTypeEnum STARBOARD = new BerthSideTypeEnum(
            "STARBOARD", "atom.BerthSideTypeEnum.STARBOARD.description", "atom.BerthSideTypeEnum.STARBOARD.code", "", "", "");
    public static final BerthSideTypeEnum PORT = new BerthSideTypeEnum(
            "PORT", "atom.BerthSideTypeEnum.PORT.description", "atom.BerthSideTypeEnum.PORT.code", "", "", "");
    public static final BerthSideTypeEnum STERNSIDETO = new BerthSideTypeEnum(
            "STERNSIDETO", "atom.BerthSideTypeEnum.STERNSIDETO.description", "atom.BerthSideTypeEnum.STERNSIDETO.code", "", "", "");
    public static final BerthSideTypeEnum UNKNOWN = new BerthSideTypeEnum(
            "UNKNOWN", "atom.BerthSideTypeEnum.UNKNOWN.description", "atom.BerthSideTypeEnum.UNKNOWN.code", "", "", "");
}
