/*
 * Declares nine crane delay codes as constants of an AtomizedEnum subclass, each built from a key
 * and from resource keys derived from that key. The static methods pass this class to the
 * inherited class-keyed lookups, so they answer for this type only. getMappingClassName gives, as
 * a string, the class name the persistence side is tied to.
 */
package com.talbero.vessel.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Enum type for the delay codes of a crane (CHE) delay.
 */
@SuppressWarnings("unchecked")
public class CheDelayCodeEnum extends AtomizedEnum {

    /**
     * Casts the result of the inherited lookup to this type. Calling this, like any static method
     * here, first initializes the class, so the constants below exist before the lookup runs.
     */
    public static CheDelayCodeEnum getEnum(String inName) {
        return (CheDelayCodeEnum) getEnum(CheDelayCodeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(CheDelayCodeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(CheDelayCodeEnum.class);
    }

    /**
     * Makes the same call as getEnumList, returning the result as a Collection for callers that
     * want that type.
     */
    public static Collection getList() {
        return getEnumList(CheDelayCodeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(CheDelayCodeEnum.class);
    }

    /**
     * Protected, so new values can be made only in this package or in subclasses.
     */
    protected CheDelayCodeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                               String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    /**
     * This is only a string literal, so renaming the named class means changing it here as well.
     */
    public String getMappingClassName() {
        return "com.talbero.vessel.persistence.atoms.UserTypeCheDelayCodeEnum";
    }

    /**
     * Each constant uses its field name as its key. It builds both resource keys as
     * atom.CheDelayCodeEnum.<key>.description and .code, and passes the three style arguments
     * empty.
     */
    public static final CheDelayCodeEnum MSC = new CheDelayCodeEnum(
            "MSC", "atom.CheDelayCodeEnum.MSC.description", "atom.CheDelayCodeEnum.MSC.code", "", "", "");
    public static final CheDelayCodeEnum LOT = new CheDelayCodeEnum(
            "LOT", "atom.CheDelayCodeEnum.LOT.description", "atom.CheDelayCodeEnum.LOT.code", "", "", "");
    public static final CheDelayCodeEnum FTE = new CheDelayCodeEnum(
            "FTE", "atom.CheDelayCodeEnum.FTE.description", "atom.CheDelayCodeEnum.FTE.code", "", "", "");
    public static final CheDelayCodeEnum SPE = new CheDelayCodeEnum(
            "SPE", "atom.CheDelayCodeEnum.SPE.description", "atom.CheDelayCodeEnum.SPE.code", "", "", "");
    public static final CheDelayCodeEnum HLD = new CheDelayCodeEnum(
            "HLD", "atom.CheDelayCodeEnum.HLD.description", "atom.CheDelayCodeEnum.HLD.code", "", "", "");
    public static final CheDelayCodeEnum UCC = new CheDelayCodeEnum(
            "UCC", "atom.CheDelayCodeEnum.UCC.description", "atom.CheDelayCodeEnum.UCC.code", "", "", "");
    public static final CheDelayCodeEnum DIN = new CheDelayCodeEnum(
            "DIN", "atom.CheDelayCodeEnum.DIN.description", "atom.CheDelayCodeEnum.DIN.code", "", "", "");
    public static final CheDelayCodeEnum WEA = new CheDelayCodeEnum(
            "WEA", "atom.CheDelayCodeEnum.WEA.description", "atom.CheDelayCodeEnum.WEA.code", "", "", "");
    public static final CheDelayCodeEnum BLT = new CheDelayCodeEnum(
            "BLT", "atom.CheDelayCodeEnum.BLT.description", "atom.CheDelayCodeEnum.BLT.code", "", "", "");
}
