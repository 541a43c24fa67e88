// Stand-in for the platform class com.talbero.framework.presentation.table.ITableDefinition.
package com.talbero.framework.presentation.table;

public interface ITableDefinition {
}
