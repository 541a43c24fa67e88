// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.table.TableLocation.
package com.talbero.framework.ulc.server.application.controller.table;

public class TableLocation {
}
