// Stand-in for the platform class com.talbero.inventory.business.units.LoadDischargeTransactionInfo.
package com.talbero.inventory.business.units;

public class LoadDischargeTransactionInfo {
}
