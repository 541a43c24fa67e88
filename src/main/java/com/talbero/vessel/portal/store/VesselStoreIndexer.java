/*
 * Keeps vessel visits' bin models in step with each yard's live positionable cache. Indexing
 * counts as on when any yard's cache configuration asks for vessel positionables to be indexed.
 * The add and remove methods first change the vessel bin store, which they obtain from the carrier
 * store helper. If the store returns a model and the yard's live cache exists, they pass that
 * model's YardStoreBlock blocks to the cache. getCarrierVisitAbnAndYardGKeyPair reads a visit
 * inside a persistence-template transaction to supply the bin model gkey and active yard gkey
 * pair. Each of those reads builds its template through a function that creates one per user
 * context.
 */
package com.talbero.vessel.portal.store;

import com.google.common.base.Preconditions;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.portal.store.ICarrierBinModel;
import com.talbero.argo.portal.store.ICarrierBinStore;
import com.talbero.argo.portal.store.ICarrierStoreHelper;
import com.talbero.argo.portal.store.ICarrierStoreIndexer;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.DoubleValue;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.yard.portal.ILivePositionableCache;
import com.talbero.yard.portal.cache.ILivePositionableCacheConfiguration;
import com.talbero.yard.portal.cache.IYardCacheProvider;
import com.talbero.yard.portal.yardbinstore.response.YardStoreBlock;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VesselStoreIndexer implements ICarrierStoreIndexer {

    private final HibernateApi _hibernateApi;
    private final IYardCacheProvider _yardCacheProvider;
    /**
     * Supplies the global system user context used when the bin store builds a new model; the
     * caller's context is not used for that step.
     */
    private final Supplier<UserContext> _globalSystemUserContextSupplier;
    private final ICarrierStoreHelper _carrierStoreHelper;
    /**
     * Builds a persistence template for a given user context on every call; the first constructor
     * supplies a function that creates a new PersistenceTemplate each time.
     */
    private final Function<UserContext, PersistenceTemplate<DoubleValue<Long, Long>>> _persistenceTemplateProvider;


    /**
     * This is the bean ID
     */
    public static final String BEAN_ID = "vesselStoreIndexer";

    private static final Logger LOGGER = Logger.getLogger(VesselStoreIndexer.class);

    public VesselStoreIndexer(@NotNull HibernateApi inHibernateApi,
                              @NotNull IYardCacheProvider inYardCacheProvider,
                              @NotNull Supplier<UserContext> inGlobalUserContextSupplier,
                              @NotNull ICarrierStoreHelper inCarrierStoreHelper) {
        // Delegates to the full constructor, passing the default template-creating function.
        this(inHibernateApi, inYardCacheProvider, inGlobalUserContextSupplier, new Function<UserContext, PersistenceTemplate<DoubleValue<Long, Long>>>() {
            @Override
            public PersistenceTemplate<DoubleValue<Long, Long>> apply(UserContext inUserContext) {
                return new PersistenceTemplate<DoubleValue<Long, Long>>(inUserContext);
            }
        }, inCarrierStoreHelper);
    }

    public VesselStoreIndexer(@NotNull HibernateApi inHibernateApi,
                              @NotNull IYardCacheProvider inYardCacheProvider,
                              @NotNull Supplier<UserContext> inGlobalUserContextSupplier,
                              @NotNull Function<UserContext, PersistenceTemplate<DoubleValue<Long, Long>>> inPtProvider,
                              @NotNull ICarrierStoreHelper inCarrierStoreHelper) {
        _hibernateApi = inHibernateApi;
        _yardCacheProvider = inYardCacheProvider;
        _globalSystemUserContextSupplier = inGlobalUserContextSupplier;
        _persistenceTemplateProvider = inPtProvider;
        _carrierStoreHelper = inCarrierStoreHelper;
    }

	/**
     * Checks whether any of the yards is configured to index vessel positionables in YardStoreIndexer
     */
    @Override
    public boolean isCarrierBinModelIndexingOn() {
        // Returns true at the first configuration that wants vessel positionables indexed; an
        // empty map or no matching entry gives false.
        Map<Long, ILivePositionableCacheConfiguration> livePositionableCacheConfigurationMap = _yardCacheProvider.getLivePositionableCacheConfigurationMap();
        for (Map.Entry<Long, ILivePositionableCacheConfiguration> positionableCacheConfigurationEntry : livePositionableCacheConfigurationMap.entrySet()) {
            if (positionableCacheConfigurationEntry.getValue().shouldVesselPositionablesBeIndexed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addCarrierBinModelBlocksToYardStoreIndexer(@NotNull Long inCvActiveYardGkey, @NotNull Long inCvAbnGkey, @NotNull Long inCvGkey) {
        ICarrierBinStore vesselBinStore = _carrierStoreHelper.getCarrierBinStore(CarrierModeEnum.VESSEL);
        Preconditions.checkNotNull(vesselBinStore, "VesselBinStore bean not found");
        // A null model from the store means nothing was added, so the yard index is left
        // untouched.
        ICarrierBinModel carrierBinModel = vesselBinStore.addNewCarrierBinModelOnVisitPhaseChange(_globalSystemUserContextSupplier.get(), inCvGkey, inCvAbnGkey);
        if (carrierBinModel != null) {
            // Block loading is not requested, so an absent Optional means that yard has no live
            // cache; the store still keeps the new model, but no blocks are indexed.
            Optional<ILivePositionableCache> livePositionableCache = _yardCacheProvider.getLivePositionableCache(inCvActiveYardGkey, false/*inIsBlockLoadingRequired*/);
            if (livePositionableCache.isPresent()) {
                List<YardStoreBlock> yardStoreBlockList = getVesselBlocks(carrierBinModel);
                livePositionableCache.get().addNewBlocksToBlockIndexMap(yardStoreBlockList);
            }

        }
    }

    @Override
    public void removeCarrierBinModelBlocksFromYardStoreIndexer(@NotNull Long inCarrierVisitActiveYardGkey, @NotNull Long inCvGKey) {
        ICarrierBinStore vesselBinStore = _carrierStoreHelper.getCarrierBinStore(CarrierModeEnum.VESSEL);
        Preconditions.checkNotNull(vesselBinStore, "VesselBinStore bean not found");
        // The store removal happens first, and its returned model identifies which blocks to drop
        // from the index; a null return leaves the index unchanged.
        ICarrierBinModel carrierBinModel = vesselBinStore.removeCarrierBinModelOnVisitPhaseChange(inCvGKey);
        if (carrierBinModel != null) {
            Optional<ILivePositionableCache> livePositionableCache = _yardCacheProvider.getLivePositionableCache(inCarrierVisitActiveYardGkey, false/*inIsBlockLoadingRequired*/);
            if (livePositionableCache.isPresent()) {
                List<YardStoreBlock> yardStoreBlockList = getVesselBlocks(carrierBinModel);
                livePositionableCache.get().removeBlocksFromBlockIndexMap(yardStoreBlockList);
            }
        }
    }


    /**
     * Retrieves Abn and yard gkey pair for the given carrier visit GKey.
     */
    @Override
    public DoubleValue<Long, Long> getCarrierVisitAbnAndYardGKeyPair(UserContext inUserContext, Long inCvGkey) {
        // A fresh template comes from the provider on every call, and its result is read after
        // invoke returns.
        PersistenceTemplate<DoubleValue<Long, Long>> pt = _persistenceTemplateProvider.apply(inUserContext);
        MessageCollector messageCollector = pt.invoke(new CarinaPersistenceCallback<DoubleValue<Long, Long>>(_hibernateApi) {

            @Override
            protected void doInTransaction() {
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
                        .addDqPredicate(PredicateFactory.eq(ArgoField.CV_GKEY, inCvGkey));
                CarrierVisit carrierVisit = (CarrierVisit) VesselStoreIndexer.this._hibernateApi.getUniqueEntityByDomainQuery(dq);
                Long abnGKey = null;
                Long yardGKey = null;
                // A missing visit, or one that is not in vessel mode, still sets a pair of two
                // nulls, so the caller gets a non-null pair rather than null.
                if (carrierVisit != null && LocTypeEnum.VESSEL == carrierVisit.getCvCarrierMode()) {
                    ShipBinModel carrierBinModel = (ShipBinModel) carrierVisit.getCarrierBinModel();
                    // A visit without a bin model gets a null bin model gkey, but its active yard
                    // gkey is still looked up.
                    abnGKey = carrierBinModel == null? null : carrierBinModel.getAbnGkey();
                    yardGKey = getYardGkeyForCarrierVisit(carrierVisit);
                }
                setResult(new DoubleValue<>(abnGKey, yardGKey));
            }
        });

        // Null is returned only when the collector reports an error or no result was set, for
        // example when the transaction fails before setResult runs.
        if (messageCollector.hasError() || pt.getResult() == null) {
            LOGGER.error("Couldn't find carrier visit with gkey " + inCvGkey + " in the database. " + messageCollector.toLoggableString(inUserContext));
            return null;
        }
        return pt.getResult();
    }

    /**
     * This gives the carrier mode associated with the store.
     */
    @Override
    public CarrierModeEnum getCarrierMode() {
        return CarrierModeEnum.VESSEL;
    }


    /**
     * Retrieves the yard gkey associated with the carrier visit.
     */
    @Nullable
    private static Long getYardGkeyForCarrierVisit(@NotNull CarrierVisit inCarrierVisit) {
        // getActiveYard can throw BizViolation; that case is logged and null is returned, which is
        // the same result as a facility with no active yard.
        Facility cvFacility = inCarrierVisit.getCvFacility();
        Long yardGkey = null;
        try {
            Yard activeYard = cvFacility.getActiveYard();
            if (activeYard != null) {
                yardGkey = activeYard.getYrdGkey();
            }
        } catch (BizViolation inBizViolation) {
            LOGGER.error("Error finding active yard-GKey associated with carrier visit with cvGkey: " + inCarrierVisit.getCvGkey(), inBizViolation);
        }
        return yardGkey;
    }


    /**
     * get list of {@link YardStoreBlock} from the given inCarrierBinModel.
     *
     * @param inCarrierBinModel CarrierBinModel
     */
    @NotNull
    private static List<YardStoreBlock> getVesselBlocks(@NotNull ICarrierBinModel inCarrierBinModel) {
        // Blocks that are not YardStoreBlock instances are dropped, and the rest are collected
        // into a new list, which is empty if none match.
        return inCarrierBinModel.getBlocks().stream()
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object inObj) {
                        return inObj instanceof YardStoreBlock;
                    }
                })
                .map(new Function<Object, YardStoreBlock>() {
                    @Override
                    public YardStoreBlock apply(Object inObj) {
                        return (YardStoreBlock) inObj;
                    }
                })
                .collect(Collectors.toList());
    }
}
