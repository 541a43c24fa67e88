// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.EntityTableInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractTableViewInspectorPanel;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.io.Serializable;

/** An inspector panel listing, in a table definition, the rows whose key field holds the panel's key. */
public class EntityTableInspectorPanel extends AbstractTableViewInspectorPanel {

    private final String _tableVariformId;
    private final MetafieldId _keyField;
    private final PropertyKey _title;
    private Serializable _primaryKey;

    public EntityTableInspectorPanel(Serializable inPrimaryKey, String inTableVariformId, MetafieldId inKeyField, PropertyKey inTitle) {
        _primaryKey = inPrimaryKey;
        _tableVariformId = inTableVariformId;
        _keyField = inKeyField;
        _title = inTitle;
    }

    public Serializable getPrimaryKey() {
        return _primaryKey;
    }

    public void setPrimaryKey(Serializable inPrimaryKey) {
        _primaryKey = inPrimaryKey;
    }

    public String getInspectorName() {
        return ViewHelper.getTranslation(_title);
    }

    protected ITableViewController createTableViewController() {
        return new VariformTableViewController(_tableVariformId) {
            protected DataQuery createQuery() {
                return new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition())
                        .addDqPredicate(PredicateFactory.eq(_keyField, _primaryKey));
            }
        };
    }
}
