/*
 * Gives length and weight units a typed AtomizedEnum subclass whose static methods pass this class
 * to the inherited class-keyed lookups and cast or return their results. getMappingClassName names
 * the persistence-side class as a plain string.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Enum type for the length and weight units.
 * The module itself names none of its values.
 */
@SuppressWarnings("unchecked")
public class LengthAndWeightUnitEnum extends AtomizedEnum {

    /**
     * Casts the result of the inherited class-keyed lookup to this type.
     */
    public static LengthAndWeightUnitEnum getEnum(String inName) {
        return (LengthAndWeightUnitEnum) getEnum(LengthAndWeightUnitEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(LengthAndWeightUnitEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(LengthAndWeightUnitEnum.class);
    }

    /**
     * Makes the same call as getEnumList, typed as a Collection.
     */
    public static Collection getList() {
        return getEnumList(LengthAndWeightUnitEnum.class);
    }

    public static Iterator iterator() {
        return iterator(LengthAndWeightUnitEnum.class);
    }

    /**
     * Protected, so values can be built only from this package or from subclasses.
     */
    protected LengthAndWeightUnitEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                      String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    /**
     * This is a literal, so renaming the named class needs a matching edit here.
     */
    public String getMappingClassName() {
        return "com.talbero.vessel.persistence.atoms.UserTypeLengthAndWeightUnitEnum";
    }
}
