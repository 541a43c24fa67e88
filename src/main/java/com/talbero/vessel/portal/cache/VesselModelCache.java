/*
 * Keeps vessel models in a Guava loading cache keyed by ship model primary key, and fetches a
 * missing model from the vessel business facade on first request. getVesselModel reads through the
 * cache, which calls loadVesselModel on a miss. Calling loadVesselModel directly goes to the
 * facade and stores nothing. clear and getCacheSize act on the same cache instance, and each
 * removal is logged by VesselModelRemovalListener.
 */
package com.talbero.vessel.portal.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.portal.model.VesselModel;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class VesselModelCache {

    public static final String BEAN_ID = "vesselModelCache";


    /**
     * Holds at most 500 models, and each expires seven days after it was loaded, so a changed
     * model can be served stale until then or until clear runs.
     */
    private LoadingCache<Long, VesselModel> _vesselModelMap = CacheBuilder.newBuilder()
            .maximumSize(500)
            .expireAfterWrite(7,TimeUnit.DAYS)
            .removalListener(new VesselModelRemovalListener())
            .build(new CacheLoader<Long, VesselModel>() {
                @Override
                public VesselModel load(Long inShipModelPrimaryKey) throws Exception{
                    // If this returns null, Guava's getUnchecked throws InvalidCacheLoadException
                    // rather than caching a null entry.
                    return loadVesselModel(inShipModelPrimaryKey);
                }
            });

    @Nullable
    public VesselModel loadVesselModel(Long inShipModelPrimaryKey) {
        if(inShipModelPrimaryKey == null){
            LOGGER.error("Ship model gkey is null and should never be null.");
            return null;
        }
        final IVesselBizFacade vesselFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
        final MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // A request context must already be bound to the calling thread, because its user context
        // is passed to the facade.
        final RequestContext uc = PresentationContextUtils.getRequestContext();
        VesselModel vesselModel = vesselFacade.getVesselTopology(uc.getUserContext(),mc,inShipModelPrimaryKey);
        return vesselModel;
    }

    public void clear(){
        _vesselModelMap.invalidateAll();
    }

    public long getCacheSize() {
        return _vesselModelMap.size();
    }

    public VesselModel getVesselModel(Long inShipModelPrimaryKey){
        if(inShipModelPrimaryKey==null){
            LOGGER.error("Ship model gkey is null and should never be null.");
            return null;
        }
        VesselModel model = null;
        // A checked exception from the loader comes back wrapped in Guava's
        // UncheckedExecutionException.
        return _vesselModelMap.getUnchecked(inShipModelPrimaryKey);
    }

    private static final Logger LOGGER = Logger.getLogger(VesselModelCache.class);
}
