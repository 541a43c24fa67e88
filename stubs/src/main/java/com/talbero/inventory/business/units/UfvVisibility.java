// Stand-in for the platform class com.talbero.inventory.business.units.UfvVisibility.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The visibility of a unit facility visit along a complex rotation: a unit on board a carrier visit
 * is also expected (inbound) at the facility of the carrier's next visit.
 */
public class UfvVisibility {

    private final UnitFacilityVisit _ufv;

    public UfvVisibility(UnitFacilityVisit inUfv) {
        _ufv = inUfv;
    }

    /** Adds an inbound visit at the facility of the carrier's next visit, unless the unit already has one there. */
    public UnitFacilityVisit deriveAndAddNextUfv(LocPosition inPosition, CarrierVisit inCarrierVisit) {
        CarrierVisit nextCv = inCarrierVisit == null ? null : inCarrierVisit.getCvNextCv();
        if (nextCv == null || nextCv.getCvFacility() == null) {
            return null;
        }
        Unit unit = _ufv.getUfvUnit();
        UnitFacilityVisit next = unit.getUfvForFacilityNewest(nextCv.getCvFacility());
        if (next == null || next == _ufv) {
            next = new UnitFacilityVisit(unit, nextCv.getCvFacility());
            unit.getUnitUfvSet().add(next);
            HibernateApi.getInstance().save(next);
        }
        next.updateActualIbCv(nextCv);
        next.updateLastKnownPositionForCargo(inPosition);
        next.setUfvTransitState(UfvTransitStateEnum.S20_INBOUND);
        return next;
    }

    /** Removes the unit's other visits that are only expected on the given carrier visit. */
    public void removeVisibilityFromCurrentVisit(CarrierVisit inCarrierVisit) {
        for (UnitFacilityVisit other : expectedVisits()) {
            if (inCarrierVisit != null && inCarrierVisit.equals(other.getUfvActualIbCv())) {
                _ufv.getUfvUnit().deleteUfv(other);
            }
        }
    }

    /** Removes all the unit's other visits that are only expected (advised or inbound). */
    public void removeVisibilityFromSuccessiveVisits() {
        for (UnitFacilityVisit other : expectedVisits()) {
            _ufv.getUfvUnit().deleteUfv(other);
        }
    }

    private List<UnitFacilityVisit> expectedVisits() {
        List<UnitFacilityVisit> result = new ArrayList<UnitFacilityVisit>();
        for (UnitFacilityVisit other : _ufv.getUfvUnit().getUnitUfvSet()) {
            if (other != _ufv && (UfvTransitStateEnum.S10_ADVISED.equals(other.getUfvTransitState())
                    || UfvTransitStateEnum.S20_INBOUND.equals(other.getUfvTransitState()))) {
                result.add(other);
            }
        }
        return result;
    }
}
