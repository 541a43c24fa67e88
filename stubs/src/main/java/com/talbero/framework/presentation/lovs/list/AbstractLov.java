// Stand-in for the platform class com.talbero.framework.presentation.lovs.list.AbstractLov.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list whose entries a subclass reads; filtering and look-ups work on those entries.
 */
public abstract class AbstractLov implements Lov {

    protected abstract List<LovValue> readValues(RequestContext inContext);

    public Collection getCollection(RequestContext inContext, String inFilter) {
        List<LovValue> result = new ArrayList<LovValue>();
        for (LovValue value : readValues(inContext)) {
            String label = value.getLabel(inContext);
            if (inFilter == null || (label != null && label.toUpperCase().contains(inFilter.toUpperCase()))) {
                result.add(value);
            }
        }
        return result;
    }

    public String findLabel(RequestContext inContext, String inValue) {
        for (LovValue value : readValues(inContext)) {
            if (value.getValue() != null && String.valueOf(value.getValue()).equals(inValue)) {
                return value.getLabel(inContext);
            }
        }
        return null;
    }

    public String findValue(RequestContext inContext, String inLabel) {
        for (LovValue value : readValues(inContext)) {
            if (inLabel != null && inLabel.equals(value.getLabel(inContext))) {
                return value.getValue() == null ? null : String.valueOf(value.getValue());
            }
        }
        return null;
    }
}
