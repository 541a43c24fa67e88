// Stand-in for the platform class com.talbero.argo.portal.cache.AbstractFacilityObjectCache.
package com.talbero.argo.portal.cache;

import com.talbero.framework.health.mbean.CacheMBeanRegistry;
import com.talbero.framework.portal.cache.IEntityCacheConfiguration;
import com.talbero.framework.util.ValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import rx.Scheduler;

/**
 * Holds the value holders of one entity for one facility.
 */
public abstract class AbstractFacilityObjectCache {

    private final List<ValueHolder> _valueHolders;
    private final IEntityCacheConfiguration _configuration;
    private final Scheduler _scheduler;
    private final ExecutorService _executor;
    private final Long _facilityGkey;
    private final CacheMBeanRegistry _registry;

    protected AbstractFacilityObjectCache(List<ValueHolder> inValueHolders, IEntityCacheConfiguration inConfiguration,
                                          Scheduler inScheduler, ExecutorService inExecutor, Long inFacilityGkey,
                                          CacheMBeanRegistry inRegistry) {
        _valueHolders = new ArrayList<ValueHolder>(inValueHolders);
        _configuration = inConfiguration;
        _scheduler = inScheduler;
        _executor = inExecutor;
        _facilityGkey = inFacilityGkey;
        _registry = inRegistry;
    }

    public abstract String getEntityName();

    public abstract long getEstimateObjectSize();

    public List<ValueHolder> getValueHolders() {
        return Collections.unmodifiableList(_valueHolders);
    }

    public Long getFacilityGkey() {
        return _facilityGkey;
    }

    public IEntityCacheConfiguration getConfiguration() {
        return _configuration;
    }

    public long getEstimatedSize() {
        return _valueHolders.size() * getEstimateObjectSize();
    }
}
