// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.table.DefaultMetafieldTableViewConfiguration.
package com.talbero.framework.ulc.server.application.view.table;

import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.presentation.table.ITableDefinition;
import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;

/**
 * How a table is shown: its definition, and whether a column may be sorted (all may by default).
 */
public class DefaultMetafieldTableViewConfiguration {

    private final ITableDefinition _tableDefinition;

    public DefaultMetafieldTableViewConfiguration(ITableDefinition inTableDefinition) {
        _tableDefinition = inTableDefinition;
    }

    public ITableDefinition getTableDefinition() {
        return _tableDefinition;
    }

    protected boolean isColumnSortable(IMetafieldTableModel inTableModel, Metafield inMetafield) {
        return true;
    }
}
