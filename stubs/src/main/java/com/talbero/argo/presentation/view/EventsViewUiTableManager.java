// Stand-in for the platform class com.talbero.argo.presentation.view.EventsViewUiTableManager.
package com.talbero.argo.presentation.view;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/**
 * The table of the events recorded on an entity: the master is the entity the table is opened for.
 */
public class EventsViewUiTableManager extends ArgoDefaultSharedUiTableManager {

    public EventsViewUiTableManager() {
    }

    /** The primary key of the entity whose events are shown. */
    public Serializable getMasterPrimaryKey() {
        return getSourcePrimaryKey();
    }

    /** The events applied to the master. */
    public DataQuery createQuery() {
        DomainQuery query = (DomainQuery) super.createQuery();
        return query == null ? null
                : query.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("evntAppliedToPrimaryKey"), getMasterPrimaryKey()));
    }
}
