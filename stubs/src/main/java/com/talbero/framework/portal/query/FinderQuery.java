// Stand-in for the platform class com.talbero.framework.portal.query.FinderQuery.
package com.talbero.framework.portal.query;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** A query by the name of a finder and its parameters. */
public class FinderQuery implements DataQuery {

    private String _finderApiName;
    private final Map<String, Serializable> _parameters = new LinkedHashMap<String, Serializable>();

    public String getFinderApiName() {
        return _finderApiName;
    }

    public void setFinderApiName(String inFinderApiName) {
        _finderApiName = inFinderApiName;
    }

    public void setQueryParameter(String inName, Serializable inValue) {
        _parameters.put(inName, inValue);
    }

    public Serializable getQueryParameter(String inName) {
        return _parameters.get(inName);
    }

    public Map<String, Serializable> getQueryParameters() {
        return _parameters;
    }
}
