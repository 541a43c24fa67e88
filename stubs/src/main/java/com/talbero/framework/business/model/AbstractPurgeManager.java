// Stand-in for the platform class com.talbero.framework.business.model.AbstractPurgeManager.
package com.talbero.framework.business.model;

import com.talbero.argo.business.ArgoPurgeBeanExecutor;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Removes old data: each purge query's entities are purged one by one as the platform purges an entity
 * (ArgoPurgeBeanExecutor: archived first where the entity says so, then its purge()), one transaction per
 * query; a failed entity is an error and undoes its query's transaction.
 */
public abstract class AbstractPurgeManager {

    private static final long DAY_MILLIS = 86400000L;

    /** The purge queries by name, in the order they are to run. */
    public abstract Map<String, PurgeQuery> getPurgeQueries(UserContext inUc, long inNowMillis);

    /** Runs every purge query; answers the messages of all of them. */
    public MessageCollector purge(UserContext inUc, long inNowMillis) {
        MessageCollector all = null;
        for (final PurgeQuery query : getPurgeQueries(inUc, inNowMillis).values()) {
            MessageCollector mc = new PersistenceTemplate(inUc).invoke(new CarinaPersistenceCallback() {
                protected void doInTransaction() {
                    Map<String, Long> failures = new HashMap<String, Long>();
                    for (Serializable key : HibernateApi.getInstance().findPrimaryKeysByDomainQuery(query.getQuery())) {
                        new ArgoPurgeBeanExecutor(query.getQuery().getEntityName(), inUc, null, key, failures).call();
                    }
                    if (!failures.isEmpty()) {
                        MessageCollectorUtils.appendMessage(BizFailure.create("Purge failures: " + failures));
                    }
                }
            });
            if (all == null) {
                all = mc;
            } else {
                MessageCollectorUtils.appendMessages(all, mc);
            }
        }
        return all;
    }

    /** The time the setting's number of days before now. */
    protected Date getCutoffDate(UserContext inUc, long inNowMillis, LongConfig inDaysToRetain) {
        return new Date(inNowMillis - inDaysToRetain.getValue(inUc) * DAY_MILLIS);
    }
}
