// Stand-in for the platform class com.talbero.argo.web.DefaultMobileValueConvertor.
package com.talbero.argo.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.web.context.WebRequestContext;

/**
 * The default convertor has no conversion rules: a mobile field that holds a reference holds
 * the referenced entity's primary key, so the value is passed on as it is.
 */
public class DefaultMobileValueConvertor implements IMobileValueConvertor {

    public Object convertValue(WebRequestContext inContext, MetafieldId inFieldId, Long inEntityGkey) {
        return inEntityGkey;
    }
}
