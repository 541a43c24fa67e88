// Stand-in for the platform class com.talbero.framework.portal.query.DataQuery.
package com.talbero.framework.portal.query;

import java.io.Serializable;

/** A query a request carries: a DomainQuery, a named finder query, or none. */
public interface DataQuery extends Serializable {
}
