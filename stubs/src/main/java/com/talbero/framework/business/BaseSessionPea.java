// Stand-in for the platform class com.talbero.framework.business.BaseSessionPea.
package com.talbero.framework.business;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.Persister;

/**
 * Base of the beans that run API targets inside a unit of work.
 */
public abstract class BaseSessionPea {

    protected final HibernateApi _hibernateApi = HibernateApi.getInstance();
    protected final Persister _persister = new Persister();

    protected HibernateApi getHibernateApi() {
        return _hibernateApi;
    }
}
