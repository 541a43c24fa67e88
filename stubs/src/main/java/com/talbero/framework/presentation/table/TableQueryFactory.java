// Stand-in for the platform class com.talbero.framework.presentation.table.TableQueryFactory.
package com.talbero.framework.presentation.table;

public class TableQueryFactory {
}
