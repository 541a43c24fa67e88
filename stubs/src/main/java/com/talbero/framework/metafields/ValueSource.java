// Stand-in for the platform class com.talbero.framework.metafields.ValueSource.
package com.talbero.framework.metafields;

/**
 * Where a synthesized field reads the values it depends on.
 */
public interface ValueSource {

    Object getFieldValue(MetafieldId inMetafieldId);
}
