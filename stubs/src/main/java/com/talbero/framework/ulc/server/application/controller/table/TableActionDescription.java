// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.table.TableActionDescription.
package com.talbero.framework.ulc.server.application.controller.table;

public class TableActionDescription {
}
