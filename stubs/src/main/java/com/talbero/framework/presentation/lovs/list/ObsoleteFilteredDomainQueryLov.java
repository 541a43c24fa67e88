// Stand-in for the platform class com.talbero.framework.presentation.lovs.list.ObsoleteFilteredDomainQueryLov.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.IQueryFilter;
import com.talbero.framework.presentation.lovs.Style;

/**
 * A query list that carries the filter of its key.
 */
public class ObsoleteFilteredDomainQueryLov extends DomainQueryLov {

    private final IQueryFilter _filter;

    public ObsoleteFilteredDomainQueryLov(DomainQuery inQuery, Style inStyle, IQueryFilter inFilter) {
        super(inQuery, inStyle);
        _filter = inFilter;
    }

    public IQueryFilter getFilter() {
        return _filter;
    }
}
