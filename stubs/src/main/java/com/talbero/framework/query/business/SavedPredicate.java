// Stand-in for the platform class com.talbero.framework.query.business.SavedPredicate.
package com.talbero.framework.query.business;

import com.talbero.framework.portal.query.PredicateIntf;

import java.io.Serializable;

/** A condition kept for later use (say, the filter of an EDI extract). */
public class SavedPredicate implements Serializable {

    private final PredicateIntf _predicate;

    public SavedPredicate(PredicateIntf inPredicate) {
        _predicate = inPredicate;
    }

    public PredicateIntf getExecutablePredicate() {
        return _predicate;
    }
}
