// Stand-in for the platform class com.talbero.inventory.business.api.IUnitLoadDischarge.
package com.talbero.inventory.business.api;

import com.talbero.inventory.business.units.LoadDischargeTransactionInfo;

public interface IUnitLoadDischarge {
    Object dischargeUnit(LoadDischargeTransactionInfo inLoadDischargeTransactionInfo);
}
