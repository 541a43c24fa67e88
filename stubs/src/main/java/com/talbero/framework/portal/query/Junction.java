// Stand-in for the platform class com.talbero.framework.portal.query.Junction.
package com.talbero.framework.portal.query;

import java.util.ArrayList;
import java.util.List;

/** The conditions added, all joined by "and" (a conjunction) or by "or" (a disjunction). */
public class Junction implements PredicateIntf {

    private final boolean _or;
    private final List<PredicateIntf> _predicates = new ArrayList<PredicateIntf>();

    protected Junction(boolean inOr) {
        _or = inOr;
    }

    public Junction add(PredicateIntf inPredicate) {
        _predicates.add(inPredicate);
        return this;
    }

    public String toHql(DomainQuery.Hql inHql) {
        if (_predicates.isEmpty()) {
            return _or ? "1=0" : "1=1";
        }
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < _predicates.size(); i++) {
            sb.append(i == 0 ? "" : _or ? " or " : " and ").append(_predicates.get(i).toHql(inHql));
        }
        return sb.append(')').toString();
    }
}
