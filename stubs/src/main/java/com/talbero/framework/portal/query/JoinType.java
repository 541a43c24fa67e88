// Stand-in for the platform class com.talbero.framework.portal.query.JoinType.
package com.talbero.framework.portal.query;

public enum JoinType {
    INNER_JOIN("inner join"),
    LEFT_OUTER_JOIN("left outer join");

    private final String _hql;

    JoinType(String inHql) {
        _hql = inHql;
    }

    public String getHql() {
        return _hql;
    }
}
