// Stand-in for the platform class com.talbero.inventory.business.api.IUnitLoadDischarge.
package com.talbero.inventory.business.api;

import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.LoadDischargeTransactionInfo;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.List;

/** Records loads and discharges reported by the cranes (bean "unitLoadDischarge"). */
public interface IUnitLoadDischarge {

    /** Discharges the units of the transaction from its visit into the yard; returns their facility visits. */
    List<UnitFacilityVisit> dischargeUnit(LoadDischargeTransactionInfo inTransaction) throws BizViolation;
}
