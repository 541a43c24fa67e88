// Stand-in for the platform class com.talbero.inventory.business.units.ChargeableUnitEventUpdater.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.UserContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps queued billing events (chargeable unit events) up to date with their unit. The billing
 * extract map says, per entity name, which fields an event copies from that entity; billing
 * registers them, and an event field has the same name as the field it copies.
 */
public class ChargeableUnitEventUpdater {

    private static final Map<String, Set<MetafieldId>> EXTRACT_MAP = new HashMap<String, Set<MetafieldId>>();

    private ChargeableUnitEventUpdater() {
    }

    public static synchronized void registerUpdatableField(String inEntityName, MetafieldId inField) {
        Set<MetafieldId> fields = EXTRACT_MAP.get(inEntityName);
        if (fields == null) {
            fields = new HashSet<MetafieldId>();
            EXTRACT_MAP.put(inEntityName, fields);
        }
        fields.add(inField);
    }

    /** A copy of the fields registered per entity name. */
    public static synchronized Map<String, Set<MetafieldId>> extractUpdatableFieldsFromBillingExtractMap(UserContext inUserContext) {
        Map<String, Set<MetafieldId>> copy = new HashMap<String, Set<MetafieldId>>();
        for (Map.Entry<String, Set<MetafieldId>> entry : EXTRACT_MAP.entrySet()) {
            copy.put(entry.getKey(), new HashSet<MetafieldId>(entry.getValue()));
        }
        return copy;
    }

    /** Copies the unit facility visit's registered fields into the event. */
    public static void updateInboundDetails(ChargeableUnitEvent inEvent, UnitFacilityVisit inUfv, Map<String, Set<MetafieldId>> inEntityFieldMap) {
        Set<MetafieldId> fields = inEntityFieldMap.get("UnitFacilityVisit");
        if (fields == null) {
            return;
        }
        for (MetafieldId field : fields) {
            inEvent.setFieldValue(field, inUfv.getFieldValue(field));
        }
    }
}
