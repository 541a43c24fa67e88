// Stand-in for the platform class com.talbero.framework.mobile.layout.multiplecolumns.MobileMutiColumnLayoutStrategy.
package com.talbero.framework.mobile.layout.multiplecolumns;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy;
import com.talbero.framework.mobile.layout.MobilePanel;
import com.talbero.framework.web.MobileFieldValueObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Groups of fields, each laid out in its own number of columns, in the order the groups were added.
 */
public class MobileMutiColumnLayoutStrategy extends MobileNullSafeLayoutStrategy {

    private final List<Integer> _columns = new ArrayList<Integer>();
    private final List<MetafieldId[]> _groups = new ArrayList<MetafieldId[]>();

    public void addLayoutStrategy(int inColumns, MetafieldId[] inFields) {
        _columns.add(Integer.valueOf(Math.max(1, inColumns)));
        _groups.add(inFields.clone());
    }

    protected MobilePanel safeLayout(Map<MetafieldId, MobileFieldValueObject> inFields, UIFieldGrid inGrid) {
        MobilePanel panel = new MobilePanel();
        for (int i = 0; i < _groups.size(); i++) {
            addRows(panel, Arrays.asList(_groups.get(i)), inFields, _columns.get(i).intValue());
        }
        return panel;
    }
}
