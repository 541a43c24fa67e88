/*
 * Defines the fixed set of vessel type values as eight static instances of an AtomizedEnum
 * subclass, with UNKNOWN among them. Each static lookup hands VesselTypeEnum.class to the
 * inherited helpers, so results cover only the instances of this class and never those of sibling
 * enums such as StowageSchemeEnum.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Enum type for the vessel type.
 */
@SuppressWarnings("unchecked")
public class VesselTypeEnum extends AtomizedEnum {

    /**
     * Casts the result of the inherited lookup to VesselTypeEnum. The cast holds because that
     * lookup is scoped to this class.
     */
    public static VesselTypeEnum getEnum(String inName) {
        return (VesselTypeEnum) getEnum(VesselTypeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(VesselTypeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(VesselTypeEnum.class);
    }

    /**
     * Makes the same call as getEnumList and returns its result, typed only as a Collection.
     */
    public static Collection getList() {
        return getEnumList(VesselTypeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(VesselTypeEnum.class);
    }

    /**
     * The constructor is protected, so new values can come only from this class, its subclasses or
     * code in the same package. All six arguments pass unchanged to the superclass.
     */
    protected VesselTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    /**
     * The compiler does not check that the class named in this string exists, so the string must
     * be changed by hand if that class moves.
     */
    public String getMappingClassName() {
        return "com.talbero.vessel.persistence.atoms.UserTypeVesselTypeEnum";
    }

    /**
     * The key of each constant matches the segment inside its two resource keys, as CELL does in
     * atom.VesselTypeEnum.CELL.description. A new constant follows the same pattern.
     */
    public static final VesselTypeEnum CELL = new VesselTypeEnum(
            "CELL", "atom.VesselTypeEnum.CELL.description", "atom.VesselTypeEnum.CELL.code", "", "", "");
    public static final VesselTypeEnum BBULK = new VesselTypeEnum(
            "BBULK", "atom.VesselTypeEnum.BBULK.description", "atom.VesselTypeEnum.BBULK.code", "", "", "");
    public static final VesselTypeEnum BULK = new VesselTypeEnum(
            "BULK", "atom.VesselTypeEnum.BULK.description", "atom.VesselTypeEnum.BULK.code", "", "", "");
    public static final VesselTypeEnum RORO = new VesselTypeEnum(
            "RORO", "atom.VesselTypeEnum.RORO.description", "atom.VesselTypeEnum.RORO.code", "", "", "");
    public static final VesselTypeEnum TANKER = new VesselTypeEnum(
            "TANKER", "atom.VesselTypeEnum.TANKER.description", "atom.VesselTypeEnum.TANKER.code", "", "", "");
    public static final VesselTypeEnum PSNGR = new VesselTypeEnum(
            "PSNGR", "atom.VesselTypeEnum.PSNGR.description", "atom.VesselTypeEnum.PSNGR.code", "", "", "");
    public static final VesselTypeEnum BARGE = new VesselTypeEnum(
            "BARGE", "atom.VesselTypeEnum.BARGE.description", "atom.VesselTypeEnum.BARGE.code", "", "", "");
    public static final VesselTypeEnum UNKNOWN = new VesselTypeEnum(
            "UNKNOWN", "atom.VesselTypeEnum.UNKNOWN.description", "atom.VesselTypeEnum.UNKNOWN.code", "", "", "");
}
