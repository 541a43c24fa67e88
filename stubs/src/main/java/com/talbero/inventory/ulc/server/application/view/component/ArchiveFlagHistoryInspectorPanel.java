// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.ArchiveFlagHistoryInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;

/**
 * The archived holds and permissions of an archived entity: those kept for the entity of its kind (logical entity
 * name) and id, which the archive keeps of the entity a hold was applied to.
 */
public class ArchiveFlagHistoryInspectorPanel extends EntityTableInspectorPanel {

    private static final MetafieldId ENTITY_NAME = MetafieldIdFactory.valueOf("arhpEntityName");
    private static final MetafieldId ENTITY_ID = MetafieldIdFactory.valueOf("arhpEntityId");

    private final String _tableVariformId;
    private final String _entityName;

    public ArchiveFlagHistoryInspectorPanel(String inEntityId, Serializable inPrimaryKey, String inTableVariformId, String inEntityName) {
        super(inEntityId, inTableVariformId, ENTITY_ID, PropertyKeyFactory.keyWithFormat("LABEL_FLAG_HISTORY", "Holds and Permissions"));
        _tableVariformId = inTableVariformId;
        _entityName = inEntityName;
    }

    protected ITableViewController createTableViewController() {
        return new VariformTableViewController(_tableVariformId) {
            protected DataQuery createQuery() {
                return new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition())
                        .addDqPredicate(PredicateFactory.eq(ENTITY_NAME, _entityName))
                        .addDqPredicate(PredicateFactory.eq(ENTITY_ID, getPrimaryKey()));
            }
        };
    }
}
