// Stand-in for the platform class com.talbero.inventory.ulc.server.application.controller.table.OnBoardUnitQueryController.
package com.talbero.inventory.ulc.server.application.controller.table;

public class OnBoardUnitQueryController {
}
