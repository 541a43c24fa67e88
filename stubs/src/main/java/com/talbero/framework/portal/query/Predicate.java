// Stand-in for the platform class com.talbero.framework.portal.query.Predicate.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;

/** Short forms of the common conditions. */
public final class Predicate {

    private Predicate() {
    }

    public static PredicateIntf eq(MetafieldId inField, Object inValue) {
        return PredicateFactory.eq(inField, inValue);
    }
}
