// Stand-in for the platform class com.talbero.framework.portal.QueryUtils.
package com.talbero.framework.portal;

import com.talbero.framework.portal.query.DomainQuery;

/**
 * Makes domain queries.
 */
public class QueryUtils {

    private QueryUtils() {
    }

    public static DomainQuery createDomainQuery(String inEntityName) {
        return new DomainQuery(inEntityName);
    }
}
