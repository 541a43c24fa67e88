// Stand-in for the platform class com.talbero.framework.portal.query.NullDataQuery.
package com.talbero.framework.portal.query;

/** The query that asks for nothing. */
public final class NullDataQuery implements DataQuery {

    private NullDataQuery() {
    }

    public static DataQuery create() {
        return new NullDataQuery();
    }
}
