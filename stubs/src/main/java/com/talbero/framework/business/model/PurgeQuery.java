// Stand-in for the platform class com.talbero.framework.business.model.PurgeQuery.
package com.talbero.framework.business.model;

import com.talbero.framework.configuration.Config;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.util.List;

/**
 * What one purge removes: the query finding the entities (description and settings are for display, not kept).
 */
public class PurgeQuery {

    private final DomainQuery _query;

    public PurgeQuery(DomainQuery inQuery, PropertyKey inDescription, List<Config> inSettings) {
        _query = inQuery;
    }

    public DomainQuery getQuery() {
        return _query;
    }
}
