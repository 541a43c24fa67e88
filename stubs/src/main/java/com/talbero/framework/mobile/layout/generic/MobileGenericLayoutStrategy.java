// Stand-in for the platform class com.talbero.framework.mobile.layout.generic.MobileGenericLayoutStrategy.
package com.talbero.framework.mobile.layout.generic;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy;
import com.talbero.framework.mobile.layout.MobilePanel;
import com.talbero.framework.web.MobileFieldValueObject;

import java.util.Map;

/**
 * One field per row, in the form's order.
 */
public class MobileGenericLayoutStrategy extends MobileNullSafeLayoutStrategy {

    protected MobilePanel safeLayout(Map<MetafieldId, MobileFieldValueObject> inFields, UIFieldGrid inGrid) {
        MobilePanel panel = new MobilePanel();
        addRows(panel, inFields.keySet(), inFields, 1);
        return panel;
    }
}
