// Stand-in for the platform class com.talbero.framework.portal.query.IQueryFilter.
package com.talbero.framework.portal.query;

import java.io.Serializable;

/** A condition added to every query on an entity it applies to. */
public interface IQueryFilter extends Serializable {

    /** The condition for the entity of this name, or null when the filter does not apply to it. */
    PredicateIntf getPredicate(String inEntityName);
}
