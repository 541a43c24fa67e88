// Stand-in for the platform class com.talbero.inventory.business.units.SuperContainerAccessor.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;

/** Reads, for an EDI document, what is known of a unit facility visit (and its yard visit). */
public class SuperContainerAccessor {

    private final UnitFacilityVisit _ufv;
    private final UnitYardVisit _uyv;

    public SuperContainerAccessor(UnitYardVisit inUyv) {
        _uyv = inUyv;
        _ufv = inUyv.getUyvUfv();
    }

    private SuperContainerAccessor(UnitFacilityVisit inUfv) {
        _ufv = inUfv;
        _uyv = inUfv.getUyvForYard(null);
    }

    public static SuperContainerAccessor createAccessor(UnitFacilityVisit inUfv) {
        return new SuperContainerAccessor(inUfv);
    }

    public UnitFacilityVisit getUfv() {
        return _ufv;
    }

    public UnitYardVisit getUyv() {
        return _uyv;
    }

    public String getUnitId() {
        return _ufv.getUfvUnit() == null ? null : _ufv.getUfvUnit().getUnitId();
    }

    public CarrierVisit getInboundCv() {
        return _ufv.getUfvActualIbCv();
    }

    public CarrierVisit getOutboundCv() {
        return _ufv.getUfvActualObCv();
    }

    /** Where the unit is planned to go, else where it is. */
    public LocPosition getPosition() {
        return _ufv.getFinalPlannedPosition();
    }
}
