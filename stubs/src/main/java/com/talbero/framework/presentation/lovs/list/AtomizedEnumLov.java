// Stand-in for the platform class com.talbero.framework.presentation.lovs.list.AtomizedEnumLov.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.util.AtomizedEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The instances of an enum class, each labelled by its key.
 */
public class AtomizedEnumLov extends AbstractLov {

    private final Class _enumClass;
    private final Style _style;

    public AtomizedEnumLov(Class inEnumClass, Style inStyle) {
        _enumClass = inEnumClass;
        _style = inStyle;
    }

    protected List<LovValue> readValues(RequestContext inContext) {
        List<LovValue> values = new ArrayList<LovValue>();
        for (Object atom : AtomizedEnum.getEnumList(_enumClass)) {
            values.add(new LovValue(atom, ((AtomizedEnum) atom).getKey()));
        }
        return values;
    }
}
