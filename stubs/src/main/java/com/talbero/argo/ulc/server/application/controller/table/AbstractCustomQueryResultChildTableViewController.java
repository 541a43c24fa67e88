// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.AbstractCustomQueryResultChildTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.table.ITableDefinition;

import java.io.Serializable;
import java.util.List;

/**
 * A child table whose rows come from a business request (fetchTableData) rather than a query
 * of the table's entity; the rows' entity is named separately.
 */
public abstract class AbstractCustomQueryResultChildTableViewController extends ArgoDefaultVariformChildTableViewController {

    private final String _entityName;

    protected AbstractCustomQueryResultChildTableViewController(String inTableVariformId, MetafieldId inMasterRefFieldId,
                                                                String inEntityName) {
        super(inTableVariformId, null, inMasterRefFieldId);
        _entityName = inEntityName;
    }

    public String getEntityName() {
        return _entityName;
    }

    /** The response whose query result holds the rows. */
    protected abstract BizResponse fetchTableData();

    /** The rows of the response's query result. */
    protected void readRows(ITableDefinition inDefinition, List<Object[]> outRows, List<Serializable> outKeys) {
        BizResponse response = fetchTableData();
        if (response.hasError()) {
            throw new IllegalStateException("cannot read the rows of " + getTableVariformId() + ": " + response);
        }
        if (response.getQueryResult() != null) {
            addValueRows(response.getQueryResult().getRetrievedResults(), inDefinition.getColumns(), outRows, outKeys);
        }
    }
}
