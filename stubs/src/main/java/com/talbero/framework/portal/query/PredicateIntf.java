// Stand-in for the platform class com.talbero.framework.portal.query.PredicateIntf.
package com.talbero.framework.portal.query;

import java.io.Serializable;

/** A condition of a DomainQuery; it writes itself as an HQL condition. */
public interface PredicateIntf extends Serializable {

    String toHql(DomainQuery.Hql inHql);
}
