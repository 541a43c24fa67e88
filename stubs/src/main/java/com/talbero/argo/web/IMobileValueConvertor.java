// Stand-in for the platform class com.talbero.argo.web.IMobileValueConvertor.
package com.talbero.argo.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.web.context.WebRequestContext;

/**
 * Turns the value of a field of a stored entity into what a mobile page shows.
 */
public interface IMobileValueConvertor {

    Object convertValue(WebRequestContext inContext, MetafieldId inFieldId, Long inEntityGkey);
}
