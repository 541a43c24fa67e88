// Stand-in for the platform class com.talbero.argo.business.ArgoPurgeBeanExecutor.
package com.talbero.argo.business;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Purges one entity: saves its archive copy when it archives (doArchive()), then purges it (its
 * purge(), else a delete), in the thread's session. A failure is counted in the failures map
 * under the entity name.
 */
public class ArgoPurgeBeanExecutor {

    private final String _entityName;
    private final Serializable _gkey;
    private final Map<String, Long> _failures;

    public ArgoPurgeBeanExecutor(String inEntityName, UserContext inUserContext, Object inPurgeContext, Serializable inGkey,
                                 Map<String, Long> inOutFailures) {
        _entityName = inEntityName;
        _gkey = inGkey;
        _failures = inOutFailures;
    }

    /** Returns the number of entities purged (0 or 1). */
    public Long call() {
        try {
            Object entity = HibernateApi.getInstance().getUniqueEntityByDomainQuery(
                    QueryUtils.createDomainQuery(_entityName).addDqPredicate(PredicateFactory.pkEq(_gkey)));
            if (entity == null) {
                return Long.valueOf(0);
            }
            Method doArchive = findMethod(entity, "doArchive");
            if (doArchive != null && Boolean.TRUE.equals(doArchive.invoke(entity))) {
                HibernateApi.getInstance().save(ArgoDatabasePurgeBean.cloneArchiveObject(entity));
            }
            Method purge = findMethod(entity, "purge");
            if (purge != null) {
                purge.invoke(entity);
            } else {
                HibernateApi.getInstance().delete(entity);
            }
            HibernateApi.getInstance().flush();
            return Long.valueOf(1);
        } catch (Exception e) {
            Long count = _failures.get(_entityName);
            _failures.put(_entityName, Long.valueOf(count == null ? 1 : count.longValue() + 1));
            return Long.valueOf(0);
        }
    }

    private static Method findMethod(Object inTarget, String inName) {
        try {
            return inTarget.getClass().getMethod(inName);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
