// Stand-in for the platform class com.talbero.framework.portal.query.PredicateFactoryBase.
package com.talbero.framework.portal.query;


/** The junctions, negation and the primary-key condition. */
public class PredicateFactoryBase {

    protected PredicateFactoryBase() {
    }

    public static Junction conjunction() {
        return new Junction(false);
    }

    public static Disjunction disjunction() {
        return new Disjunction();
    }

    public static PredicateIntf not(final PredicateIntf inPredicate) {
        return new PredicateIntf() {
            public String toHql(DomainQuery.Hql inHql) {
                return "not (" + inPredicate.toHql(inHql) + ")";
            }
        };
    }

    /** The entity's primary key equals the value. */
    public static PredicateIntf pkEq(final Object inKey) {
        return new PredicateIntf() {
            public String toHql(DomainQuery.Hql inHql) {
                return inHql.getAlias() + ".id = " + inHql.param(inKey);
            }
        };
    }
}
