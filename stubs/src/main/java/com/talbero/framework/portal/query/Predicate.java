// Stand-in for the platform class com.talbero.framework.portal.query.Predicate.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Short forms of the common conditions. */
public final class Predicate {

    private Predicate() {
    }

    public static PredicateIntf eq(MetafieldId inField, Object inValue) {
        return PredicateFactory.eq(inField, inValue);
    }

    /** Equal to the value, on the field named by its property path. */
    public static PredicateIntf eq(String inFieldId, Object inValue) {
        return eq(MetafieldIdFactory.valueOf(inFieldId), inValue);
    }
}
