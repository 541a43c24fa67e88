// Stand-in for the platform class com.talbero.inventory.business.units.UnitEventExtractManager.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.extract.ChargeableUnitEvent;

import java.util.List;

public class UnitEventExtractManager {
    public static List<ChargeableUnitEvent> findExistingEventsByUfv(UnitFacilityVisit inUnitFacilityVisit) {
        // TODO
        return null;
    }
}
