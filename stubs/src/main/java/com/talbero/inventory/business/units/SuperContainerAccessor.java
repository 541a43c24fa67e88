// Stand-in for the platform class com.talbero.inventory.business.units.SuperContainerAccessor.
package com.talbero.inventory.business.units;

public class SuperContainerAccessor {
    public static SuperContainerAccessor createAccessor(UnitFacilityVisit inUnitFacilityVisit) {
        // TODO
        return null;
    }
}
