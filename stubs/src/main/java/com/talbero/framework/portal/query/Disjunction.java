// Stand-in for the platform class com.talbero.framework.portal.query.Disjunction.
package com.talbero.framework.portal.query;

/** Conditions joined by "or" (false when empty). */
public class Disjunction extends Junction {

    public Disjunction() {
        super(true);
    }
}
