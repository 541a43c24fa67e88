// Stand-in for the platform class com.talbero.framework.business.model.PurgeQuery.
package com.talbero.framework.business.model;

import com.talbero.framework.configuration.Config;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.util.List;

/**
 * What one purge removes: the query finding the entities, a description, and the settings it depends on.
 */
public class PurgeQuery {

    private final DomainQuery _query;
    private final PropertyKey _description;
    private final List<Config> _settings;

    public PurgeQuery(DomainQuery inQuery, PropertyKey inDescription, List<Config> inSettings) {
        _query = inQuery;
        _description = inDescription;
        _settings = inSettings;
    }

    public DomainQuery getQuery() {
        return _query;
    }

    public PropertyKey getDescription() {
        return _description;
    }

    public List<Config> getSettings() {
        return _settings;
    }
}
