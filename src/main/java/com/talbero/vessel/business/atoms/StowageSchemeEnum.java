/*
 * Defines the fixed set of stowage scheme values as static instances of an AtomizedEnum subclass.
 * Every static lookup here passes StowageSchemeEnum.class to the inherited helpers, so the lookups
 * see only the instances of this class.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Enum type for the stowage scheme of a vessel.
 */
@SuppressWarnings("unchecked")
public class StowageSchemeEnum extends AtomizedEnum {

    /**
     * Looks the name up through the inherited helper, which is keyed by this class, and casts the
     * result. The cast holds because the lookup only covers instances of this class.
     */
    public static StowageSchemeEnum getEnum(String inName) {
        return (StowageSchemeEnum) getEnum(StowageSchemeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(StowageSchemeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(StowageSchemeEnum.class);
    }

    /**
     * Makes the same call as getEnumList, so both return the same result; this method only widens
     * the declared type to Collection.
     */
    public static Collection getList() {
        return getEnumList(StowageSchemeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(StowageSchemeEnum.class);
    }

    protected StowageSchemeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    /**
     * The class name is a plain string, so renaming or moving that class is not caught at compile
     * time.
     */
    public String getMappingClassName() {
        return "com.talbero.vessel.persistence.atoms.UserTypeStowageSchemeEnum";
    }

    /**
     * Resource keys follow the pattern atom.StowageSchemeEnum.<key>.description and .code, and a
     * new constant keeps the same pattern.
     */
    public static final StowageSchemeEnum ISO = new StowageSchemeEnum(
            "ISO", "atom.StowageSchemeEnum.ISO.description", "atom.StowageSchemeEnum.ISO.code", "", "", "");
    public static final StowageSchemeEnum RUSSIAN = new StowageSchemeEnum(
            "RUSSIAN", "atom.StowageSchemeEnum.RUSSIAN.description", "atom.StowageSchemeEnum.RUSSIAN.code", "", "", "");
    public static final StowageSchemeEnum UNKNOWN = new StowageSchemeEnum(
            "UNKNOWN", "atom.StowageSchemeEnum.UNKNOWN.description", "atom.StowageSchemeEnum.UNKNOWN.code", "", "", "");
}
