// Stand-in for the platform class com.talbero.framework.util.ValueHolder.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;

import java.io.Serializable;

/**
 * Field values of one entity, by metafield id.
 */
public interface ValueHolder {

    String getEntityName();

    Serializable getEntityPrimaryKey();

    int getFieldCount();

    Object getFieldValue(MetafieldId inFieldId);

    /** The value of the field at the position (in the order the fields were set). */
    Object getFieldValue(int inPosition);

    boolean isFieldPresent(MetafieldId inFieldId);

    MetafieldIdList getFields();
}
