// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.AbstractCustomQueryResultChildTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;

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
}
