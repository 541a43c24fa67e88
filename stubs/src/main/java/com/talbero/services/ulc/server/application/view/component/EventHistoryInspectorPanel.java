// Stand-in for the platform class com.talbero.services.ulc.server.application.view.component.EventHistoryInspectorPanel.
package com.talbero.services.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractTableViewInspectorPanel;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.services.ServicesField;

import java.io.Serializable;

/** The service events recorded against an entity (by its key), in the event history table. */
public class EventHistoryInspectorPanel extends AbstractTableViewInspectorPanel {

    private final Serializable _primaryKey;
    private final String _entityName;

    public EventHistoryInspectorPanel(Serializable inPrimaryKey, String inEntityName) {
        _primaryKey = inPrimaryKey;
        _entityName = inEntityName;
    }

    public String getInspectorName() {
        return ViewHelper.getTranslation(PropertyKeyFactory.keyWithFormat("LABEL_EVENT_HISTORY", "Event History"));
    }

    protected ITableViewController createTableViewController() {
        return new VariformTableViewController("SRV011") {
            protected DataQuery createQuery() {
                return new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition())
                        .addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, _primaryKey));
            }
        };
    }
}
