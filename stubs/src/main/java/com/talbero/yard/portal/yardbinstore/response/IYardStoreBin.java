// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.IYardStoreBin.
package com.talbero.yard.portal.yardbinstore.response;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.yard.portal.store.IStoreBin;

import java.util.Collection;
import java.util.Map;

/** A cached bin that holds child bins and optional properties (field values by field id). */
public interface IYardStoreBin<C extends IStoreBin> extends IStoreBin {

    Collection<C> getChildrenBins();

    void setFieldValue(MetafieldId inField, Object inValue);

    Map<String, Object> getOptionalProperties();

    Object getOptionalProperty(String inFieldId);
}
