// Stand-in for the platform class com.talbero.framework.business.atoms.PredicateVerbEnum.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * The comparisons a stored predicate can make.
 */
public class PredicateVerbEnum extends AtomizedEnum {

    public static PredicateVerbEnum getEnum(String inName) {
        return (PredicateVerbEnum) getEnum(PredicateVerbEnum.class, inName);
    }

    protected PredicateVerbEnum(String inKey) {
        super(inKey, "atom.PredicateVerbEnum." + inKey + ".description", "atom.PredicateVerbEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.framework.persistence.atoms.UserTypePredicateVerbEnum";
    }

    public static final PredicateVerbEnum EQ = new PredicateVerbEnum("EQ");
    public static final PredicateVerbEnum NE = new PredicateVerbEnum("NE");
    public static final PredicateVerbEnum LT = new PredicateVerbEnum("LT");
    public static final PredicateVerbEnum LE = new PredicateVerbEnum("LE");
    public static final PredicateVerbEnum GT = new PredicateVerbEnum("GT");
    public static final PredicateVerbEnum GE = new PredicateVerbEnum("GE");
    public static final PredicateVerbEnum LIKE = new PredicateVerbEnum("LIKE");
    public static final PredicateVerbEnum NULL = new PredicateVerbEnum("NULL");
    public static final PredicateVerbEnum NOT_NULL = new PredicateVerbEnum("NOT_NULL");
}
