// Stand-in for the platform class com.talbero.framework.presentation.table.ITableDefinition.
package com.talbero.framework.presentation.table;

import com.talbero.framework.metafields.MetafieldId;

/**
 * What a table shows: an entity and its columns.
 */
public interface ITableDefinition {

    String getEntityName();

    MetafieldId[] getColumns();
}
