// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.table.TableQueryFactory.
package com.talbero.framework.ulc.server.application.controller.table;

/**
 * The desktop's table query factory: the same as the presentation one.
 */
public class TableQueryFactory extends com.talbero.framework.presentation.table.TableQueryFactory {
}
