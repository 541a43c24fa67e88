// Stand-in for the platform class com.talbero.inventory.business.units.LoadDischargeUnitInfo.
package com.talbero.inventory.business.units;

public class LoadDischargeUnitInfo {
}
