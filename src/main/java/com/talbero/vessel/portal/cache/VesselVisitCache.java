/*
 * Facility-scoped cache of vessel visit details built on AbstractFacilityObjectCache, which
 * receives every constructor argument. This class only supplies the entity name and a fixed
 * per-object size estimate.
 */
package com.talbero.vessel.portal.cache;

import com.talbero.argo.portal.cache.AbstractFacilityObjectCache;
import com.talbero.argo.portal.cache.IVesselVisitCache;
import com.talbero.framework.health.mbean.CacheMBeanRegistry;
import com.talbero.framework.portal.cache.IEntityCacheConfiguration;
import com.talbero.framework.util.ValueHolder;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;

import rx.Scheduler;

public class VesselVisitCache extends AbstractFacilityObjectCache implements IVesselVisitCache {
    public VesselVisitCache(@NotNull List<ValueHolder> inValueHolders, @NotNull IEntityCacheConfiguration inEntityCacheConfiguration, @NotNull Long inFacilityGkey, @NotNull Scheduler inScheduler, @NotNull ExecutorService inExecutor, @NotNull CacheMBeanRegistry inCacheMBeanRegistry) {
        // The base constructor takes the scheduler and executor before the facility key, so the
        // order here differs from this constructor's parameters.
        super(inValueHolders, inEntityCacheConfiguration, inScheduler, inExecutor, inFacilityGkey, inCacheMBeanRegistry);
    }

    @NotNull
    @Override
    public String getEntityName() {
        return "VesselVisitDetails";
    }

    @Override
    public long getEstimateObjectSize() {
        // Returns the same size estimate for every cached object, whatever its contents.
        return 3900L;
    }
}
