// Stand-in for the platform class com.talbero.framework.portal.query.PredicateFactory.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;

import java.util.Arrays;
import java.util.Collection;

/** The conditions of a DomainQuery on its fields (named by metafield id), values and sub-queries. */
public class PredicateFactory extends PredicateFactoryBase {

    protected PredicateFactory() {
    }

    /** Equal to the value; "is null" for null. */
    public static PredicateIntf eq(MetafieldId inField, Object inValue) {
        return inValue == null ? isNull(inField) : compare(inField, "=", inValue);
    }

    public static PredicateIntf ne(MetafieldId inField, Object inValue) {
        return inValue == null ? isNotNull(inField) : compare(inField, "<>", inValue);
    }

    public static PredicateIntf lt(MetafieldId inField, Object inValue) {
        return compare(inField, "<", inValue);
    }

    public static PredicateIntf le(MetafieldId inField, Object inValue) {
        return compare(inField, "<=", inValue);
    }

    public static PredicateIntf gt(MetafieldId inField, Object inValue) {
        return compare(inField, ">", inValue);
    }

    public static PredicateIntf ge(MetafieldId inField, Object inValue) {
        return compare(inField, ">=", inValue);
    }

    /** An SQL like pattern ('%' and '_'). */
    public static PredicateIntf like(MetafieldId inField, String inPattern) {
        return compare(inField, "like", inPattern);
    }

    public static PredicateIntf isNull(final MetafieldId inField) {
        return new PredicateIntf() {
            public String toHql(DomainQuery.Hql inHql) {
                return inHql.keyPath(inField, null) + " is null";
            }
        };
    }

    public static PredicateIntf isNotNull(final MetafieldId inField) {
        return new PredicateIntf() {
            public String toHql(DomainQuery.Hql inHql) {
                return inHql.keyPath(inField, null) + " is not null";
            }
        };
    }

    public static PredicateIntf in(MetafieldId inField, Object[] inValues) {
        return in(inField, inValues == null ? null : Arrays.asList(inValues));
    }

    /** One of the values (false for none). */
    public static PredicateIntf in(final MetafieldId inField, final Collection inValues) {
        return new PredicateIntf() {
            public String toHql(DomainQuery.Hql inHql) {
                if (inValues == null || inValues.isEmpty()) {
                    return "1=0";
                }
                Object sample = inValues.iterator().next();
                return inHql.keyPath(inField, sample) + " in (" + inHql.param(new java.util.ArrayList(inValues)) + ")";
            }
        };
    }

    public static PredicateIntf eqProperty(MetafieldId inField, MetafieldId inOtherField) {
        return compareProperties(inField, "=", inOtherField);
    }

    public static PredicateIntf leProperty(MetafieldId inField, MetafieldId inOtherField) {
        return compareProperties(inField, "<=", inOtherField);
    }

    /** Some row of the sub-query exists (it may name fields of this query by OuterQueryMetafieldId). */
    public static PredicateIntf subQueryExists(final DomainQuery inSubQuery) {
        return new PredicateIntf() {
            public String toHql(DomainQuery.Hql inHql) {
                return "exists (" + inHql.subQuery(inSubQuery) + ")";
            }
        };
    }

    /** The field is among the values the sub-query selects (its first field, else its primary key). */
    public static PredicateIntf subQueryIn(DomainQuery inSubQuery, MetafieldId inField) {
        return subQuery(inSubQuery, inField, "in");
    }

    public static PredicateIntf subQueryNotIn(DomainQuery inSubQuery, MetafieldId inField) {
        return subQuery(inSubQuery, inField, "not in");
    }

    public static Join createJoin(JoinType inJoinType, MetafieldId inField, String inAlias) {
        return new Join(inJoinType, inField, inAlias);
    }

    private static PredicateIntf subQuery(final DomainQuery inSubQuery, final MetafieldId inField, final String inOp) {
        return new PredicateIntf() {
            public String toHql(DomainQuery.Hql inHql) {
                return inHql.path(inField) + " " + inOp + " (" + inHql.subQuery(inSubQuery) + ")";
            }
        };
    }

    private static PredicateIntf compare(MetafieldId inField, String inOp, Object inValue) {
        return new FieldPredicate(inField, inOp, inValue);
    }

    /** A comparison of a field with a value. */
    static final class FieldPredicate implements PredicateIntf {

        final MetafieldId _field;
        final String _op;
        final Object _value;

        FieldPredicate(MetafieldId inField, String inOp, Object inValue) {
            _field = inField;
            _op = inOp;
            _value = inValue;
        }

        public String toHql(DomainQuery.Hql inHql) {
            return inHql.keyPath(_field, _value) + " " + _op + " " + inHql.param(_value);
        }
    }

    private static PredicateIntf compareProperties(final MetafieldId inField, final String inOp, final MetafieldId inOther) {
        return new PredicateIntf() {
            public String toHql(DomainQuery.Hql inHql) {
                return inHql.path(inField) + " " + inOp + " " + inHql.path(inOther);
            }
        };
    }
}
