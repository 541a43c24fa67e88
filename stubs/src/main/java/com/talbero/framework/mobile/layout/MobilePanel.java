// Stand-in for the platform class com.talbero.framework.mobile.layout.MobilePanel.
package com.talbero.framework.mobile.layout;

import com.talbero.framework.web.MobileFieldValueObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A laid-out mobile form: rows of fields, top to bottom.
 */
public class MobilePanel {

    private final List<List<MobileFieldValueObject>> _rows = new ArrayList<List<MobileFieldValueObject>>();

    public void addRow(List<MobileFieldValueObject> inRow) {
        if (!inRow.isEmpty()) {
            _rows.add(new ArrayList<MobileFieldValueObject>(inRow));
        }
    }

    public List<List<MobileFieldValueObject>> getRows() {
        return Collections.unmodifiableList(_rows);
    }
}
