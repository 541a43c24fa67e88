// Stand-in for the platform class com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy.
package com.talbero.framework.mobile.layout;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.web.MobileFieldValueObject;

import java.util.Collections;
import java.util.Map;

/**
 * A mobile layout that is handed an empty map instead of null; fields the map lacks are skipped.
 */
public abstract class MobileNullSafeLayoutStrategy {

    public MobilePanel layout(Map<MetafieldId, MobileFieldValueObject> inFields, UIFieldGrid inGrid) {
        return safeLayout(inFields == null ? Collections.<MetafieldId, MobileFieldValueObject>emptyMap() : inFields, inGrid);
    }

    protected abstract MobilePanel safeLayout(Map<MetafieldId, MobileFieldValueObject> inFields, UIFieldGrid inGrid);

    /** Lays the fields out in rows of inColumns, in the order given; missing ones are skipped. */
    protected static void addRows(MobilePanel inPanel, Iterable<MetafieldId> inIds, Map<MetafieldId, MobileFieldValueObject> inFields, int inColumns) {
        java.util.List<MobileFieldValueObject> row = new java.util.ArrayList<MobileFieldValueObject>();
        for (MetafieldId id : inIds) {
            MobileFieldValueObject field = inFields.get(id);
            if (field != null) {
                row.add(field);
                if (row.size() == inColumns) {
                    inPanel.addRow(row);
                    row.clear();
                }
            }
        }
        inPanel.addRow(row);
    }
}
