// Stand-in for the platform class com.talbero.framework.portal.query.ObsoletableFilterFactory.
package com.talbero.framework.portal.query;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HiberCache;
import org.hibernate.metadata.ClassMetadata;

/** Filters that keep obsolete rows out of a query. */
public class ObsoletableFilterFactory {

    private ObsoletableFilterFactory() {
    }

    /** Only active rows of an entity with a life-cycle state (its mapped property named "...LifeCycleState"). */
    public static IQueryFilter createShowActiveFilter() {
        return new IQueryFilter() {
            public PredicateIntf getPredicate(String inEntityName) {
                ClassMetadata metadata = HiberCache.getClassMetadata(inEntityName);
                if (metadata != null) {
                    for (String property : metadata.getPropertyNames()) {
                        if (property.endsWith("LifeCycleState")) {
                            return PredicateFactory.eq(MetafieldIdFactory.valueOf(property), LifeCycleStateEnum.ACTIVE);
                        }
                    }
                }
                return null;
            }
        };
    }
}
