// Stand-in for the platform class com.talbero.framework.portal.query.OuterQueryMetafieldId.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;

/** A field of the enclosing query, named from inside a sub-query. */
public class OuterQueryMetafieldId extends MetafieldId {

    private final MetafieldId _outerField;

    private OuterQueryMetafieldId(MetafieldId inOuterField) {
        super(inOuterField.getFieldId(), inOuterField.getEntityId());
        _outerField = inOuterField;
    }

    public static OuterQueryMetafieldId valueOf(MetafieldId inOuterField) {
        return new OuterQueryMetafieldId(inOuterField);
    }

    public MetafieldId getOuterField() {
        return _outerField;
    }
}
