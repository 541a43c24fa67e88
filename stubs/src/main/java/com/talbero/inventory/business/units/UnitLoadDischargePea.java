// Stand-in for the platform class com.talbero.inventory.business.units.UnitLoadDischargePea.
package com.talbero.inventory.business.units;

import com.talbero.framework.util.BizViolation;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.IUnitLoadDischarge;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Discharges the units a crane reports from their inbound vessel visit into the yard. */
public class UnitLoadDischargePea implements IUnitLoadDischarge {

    public List<UnitFacilityVisit> dischargeUnit(LoadDischargeTransactionInfo inTransaction) throws BizViolation {
        CarrierVisit cv = inTransaction.getVisitDetails().getCvdCv();
        List<UnitFacilityVisit> discharged = new ArrayList<UnitFacilityVisit>();
        for (LoadDischargeUnitInfo unit : inTransaction.getUnits()) {
            DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                    .addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ID, unit.getUnitId()))
                    .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_ACTUAL_IB_CV, cv.getCvGkey()))
                    .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE));
            UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
            if (ufv == null) {
                throw new IllegalArgumentException("unit " + unit.getUnitId() + " is not inbound on " + cv.getCvId());
            }
            ufv.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
            ufv.updateUfvTimeIn(new Date());
            discharged.add(ufv);
        }
        return discharged;
    }
}
