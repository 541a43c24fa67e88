// Stand-in for the platform class com.talbero.framework.presentation.table.TableQueryFactory.
package com.talbero.framework.presentation.table;

import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;

/**
 * Makes the query of a table: its entity with its columns as fields.
 */
public class TableQueryFactory {

    public DomainQuery createDomainQuery(Object inTable, ITableDefinition inDefinition) {
        DomainQuery dq = QueryUtils.createDomainQuery(inDefinition.getEntityName());
        for (com.talbero.framework.metafields.MetafieldId column : inDefinition.getColumns()) {
            dq.addDqField(column);
        }
        return dq;
    }
}
