// Stand-in for the platform class com.talbero.framework.util.synthesizer.AbstractFieldSynthesizer.
package com.talbero.framework.util.synthesizer;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.ValueSource;

/**
 * Computes a field's value from the values of the fields it depends on.
 */
public abstract class AbstractFieldSynthesizer {

    public abstract Object synthesizeFieldValue(MetafieldId inMetafieldId, MetafieldIdList inDependentFields, ValueSource inValueSource);
}
