// Stand-in for the platform class com.talbero.framework.presentation.lovs.Lov.
package com.talbero.framework.presentation.lovs;

import com.talbero.framework.presentation.context.RequestContext;

import java.util.Collection;

/**
 * A list of values.
 */
public interface Lov {

    /** The entries (LovValue), narrowed by the filter text when given. */
    Collection getCollection(RequestContext inContext, String inFilter);

    /** The label of the entry whose value's text is the given one, or null. */
    String findLabel(RequestContext inContext, String inValue);

    /** The value's text of the entry whose label is the given one, or null. */
    String findValue(RequestContext inContext, String inLabel);
}
