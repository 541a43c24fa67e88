// Stand-in for the platform class com.talbero.framework.portal.query.AggregateFunctionType.
package com.talbero.framework.portal.query;

public enum AggregateFunctionType {
    MAX("max"),
    MIN("min"),
    SUM("sum"),
    COUNT("count");

    private final String _hql;

    AggregateFunctionType(String inHql) {
        _hql = inHql;
    }

    public String getHql() {
        return _hql;
    }
}
