// Stand-in for the platform class com.talbero.framework.presentation.lovs.key.SimpleLovKey.
package com.talbero.framework.presentation.lovs.key;

import com.talbero.framework.portal.query.IQueryFilter;

/**
 * A LOV key by name, with an optional filter.
 */
public class SimpleLovKey implements LovKey {

    private final String _key;
    private IQueryFilter _filter;

    public SimpleLovKey(String inKey) {
        _key = inKey;
    }

    public String getKey() {
        return _key;
    }

    public IQueryFilter getFilter() {
        return _filter;
    }

    public void setFilter(IQueryFilter inFilter) {
        _filter = inFilter;
    }

    public boolean equals(Object inOther) {
        return inOther instanceof LovKey && _key != null && _key.equals(((LovKey) inOther).getKey());
    }

    public int hashCode() {
        return _key == null ? 0 : _key.hashCode();
    }

    public String toString() {
        return _key;
    }
}
