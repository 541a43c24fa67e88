// Stand-in for the platform class com.talbero.inventory.business.units.ChargeableUnitEventUpdater.
package com.talbero.inventory.business.units;

import com.talbero.framework.metafields.MetafieldId;
import java.util.Set;

import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.framework.portal.UserContext;
import java.util.Map;

public class ChargeableUnitEventUpdater {
    public static Map<String, Set<MetafieldId>> extractUpdatableFieldsFromBillingExtractMap(UserContext inUserContext) {
        // TODO
        throw new UnsupportedOperationException("extractUpdatableFieldsFromBillingExtractMap is not in the stand-in");
    }

    public static void updateInboundDetails(ChargeableUnitEvent inChargeableUnitEvent, UnitFacilityVisit inUnitFacilityVisit, Map<String,Set<MetafieldId>> inMap) {
        // TODO
        throw new UnsupportedOperationException("updateInboundDetails is not in the stand-in");
    }
}
