// Stand-in for the platform class com.talbero.framework.presentation.lovs.key.LovKey.
package com.talbero.framework.presentation.lovs.key;

import com.talbero.framework.portal.query.IQueryFilter;

/**
 * Names a list of values; keys are equal when their names are.
 */
public interface LovKey {

    String getKey();

    /** A filter the list is narrowed by, or null. */
    IQueryFilter getFilter();
}
