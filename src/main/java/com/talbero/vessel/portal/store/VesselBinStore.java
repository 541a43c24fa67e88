package com.talbero.vessel.portal.store;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.portal.store.ICarrierBinModel;
import com.talbero.argo.portal.store.ICarrierBinStore;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.persistence.hibernate.PersistenceTemplatePropagationRequired;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.vessel.business.api.IVesselBinModelManager;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.yard.YardConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Caches vessel bin models in three maps: visit gkey to its per-visit model, ship bin gkey to the
 * shared loaded model, and visit gkey to ship bin gkey. A ship bin model is loaded once and
 * wrapped per visit, so several visits on the same ship share one load.
 */
public class VesselBinStore implements ICarrierBinStore {

	private static final Logger LOGGER = Logger.getLogger(VesselBinStore.class);

	public VesselBinStore() {
		_cvGkeyVesselModelMap = new ConcurrentHashMap<Long, VesselBinModel>();
		_shipBinGkeyVesselModelMap = new ConcurrentHashMap<Long, VesselBinModel>();
		_cvGkeyShipBinModelGkeyMap = new ConcurrentHashMap<Long, Long>();
	}

	public CarrierModeEnum getCarrierMode() {
		return CarrierModeEnum.VESSEL;
	}

	@Override
	@Nullable
	public ICarrierBinModel getCarrierBinModel(Long inCvGkey) {
		return getVesselModel(inCvGkey);
	}

	/**
	 * Create VesselBinModel for given CV gKey and add to the cacheMap
	 *
	 * @param inUserContext inUserContext
	 * @param inCvGkey      Carrier Visit Gkey
	 * @param inAbnGkey     Vessel Bin Model Gkey
	 * @return Vessel Bin Model
	 */
	@Override
	@Nullable
	public ICarrierBinModel addNewCarrierBinModelOnVisitPhaseChange(@NotNull UserContext inUserContext, @NotNull Long inCvGkey, @NotNull Long inAbnGkey) {

		// The presence of the visit in the visit-to-ship-bin map is the test for "already added";
		// a second call for the same visit returns the existing model and does not build a new
		// one.
		if (_cvGkeyShipBinModelGkeyMap.containsKey(inCvGkey)) {
			//Check for a race condition if any
			return _cvGkeyVesselModelMap.get(inCvGkey);
		}

		//If shipBin model needed by current CV is already be loaded then create new vessel model and add to cache map
		if (_shipBinGkeyVesselModelMap.containsKey(inAbnGkey)) {
			VesselBinModel vesselBinModel = _shipBinGkeyVesselModelMap.get(inAbnGkey);
			// Each visit gets its own wrapper around the shared ship bin model, so removing one
			// visit leaves other visits on the same ship untouched.
			VesselBinModel cvBinModel = new VesselBinModel(inCvGkey, vesselBinModel);
			_cvGkeyVesselModelMap.put(inCvGkey, cvBinModel);
			// This entry is written last, so the visit only counts as added once its model is
			// already in the visit map.
			_cvGkeyShipBinModelGkeyMap.put(inCvGkey, inAbnGkey);
			return cvBinModel;
		}

		//If shipBin model is not already loaded then load the shipBin Model
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		// The load runs outside the cache, and nothing here locks, so two callers adding the same
		// visit at once can both load and the later put wins.
		VesselBinModel vesselBinModel = loadVesselModel(inUserContext, messageCollector, inAbnGkey);
		//Return if not able to load the Vessel Model or encounters any error in loading
		if (vesselBinModel == null || messageCollector.hasError()) {
			LOGGER.error("addNewCarrierBinModelOnVisitPhaseChange: Cannot load vessel model for for Ship model[gkey=" + inAbnGkey + "]"
					+ messageCollector.toLoggableString(inUserContext));
			// On failure no map is changed, so a later phase change for the same visit can retry
			// the load.
			return null;
		}

		//Once the vessel model is loaded update the cached map
		_shipBinGkeyVesselModelMap.put(vesselBinModel.getBinGkey(), vesselBinModel);
		VesselBinModel cvBinModel = new VesselBinModel(inCvGkey, vesselBinModel);
		_cvGkeyVesselModelMap.put(inCvGkey, cvBinModel);
		_cvGkeyShipBinModelGkeyMap.put(inCvGkey, inAbnGkey);
		return cvBinModel;
	}

	/**
	 * Return Vessel Model for the given CV gKey and remove from the cacheMap
	 *
	 * @param inCvGKey Carrier Visit gKey
	 * @return Vessel Bin Model
	 */
	@Nullable
	@Override
	public ICarrierBinModel removeCarrierBinModelOnVisitPhaseChange(@NotNull Long inCvGKey) {
		if (!_cvGkeyShipBinModelGkeyMap.containsKey(inCvGKey)) {
			LOGGER.error("removeCarrierBinModelOnVisitPhaseChange: Cannot remove vessel model for for Ship model[gkey=" + inCvGKey + "]"
					+ ". Carrier visit not found on vessel bin store cache");
			return null;
		}

		// This mapping is read before the removal below, because that removal destroys the only
		// link from the visit to its ship bin.
		Long shipBinModelGKey = _cvGkeyShipBinModelGkeyMap.get(inCvGKey);

		//Remove from the cacheMap
		_cvGkeyShipBinModelGkeyMap.remove(inCvGKey);

		//If the ship bin of current cv is no longer used by any CV then it is removed from shipBin cache map
		if (!_cvGkeyShipBinModelGkeyMap.containsValue(shipBinModelGKey)) {
			_shipBinGkeyVesselModelMap.remove(shipBinModelGKey);
		}

		//Return the ICarrierBinModel needed by current CV
		VesselBinModel vesselBinModel = _cvGkeyVesselModelMap.get(inCvGKey);
		// The wrapper is read before it is removed so the caller still gets the model that was
		// evicted.
		_cvGkeyVesselModelMap.remove(inCvGKey);
		return vesselBinModel;
	}

	@Override
	public long getSize() {
		return _cvGkeyVesselModelMap.size();
	}

	/**
	 * Clear and reload caches of all the active carrierBinModel
	 *
	 * @param inUserContext         user context
	 * @param inOutMessageCollector the outputs message collector
	 */
	public void resetActiveCarrierBinModels(@NotNull UserContext inUserContext, @NotNull MessageCollector inOutMessageCollector) {

		//clear the current Cache
		clear();

		//Get the list of all active cv id & it corresponding shipBin of each cV into the map.
		Map<Long, Long> cvShipBinModel = getActiveCvShipBinForCaching(inUserContext, inOutMessageCollector);
		// If the query failed, the caches stay empty from the clear above and are not partly
		// filled.
		if (inOutMessageCollector.hasError()) {
			//The error is already appended to the inOutMessageCollector. If found then there is no point to proceed further
			return;
		}

		//Update cache with the loaded details
		_cvGkeyShipBinModelGkeyMap.putAll(cvShipBinModel);

		//Start actual loading of shipBin Model for the given CV, in a multi-threaded process
		if (_cvGkeyShipBinModelGkeyMap.isEmpty()) {
			// No active vessel visits gives only a warning, not an error, so callers that check
			// hasError treat an empty yard as success.
			LOGGER.error("cacheActiveVesselModels: Unable to cache vessel bin models "
					+ " as no active vessel visits found");
			inOutMessageCollector.appendMessage(BizWarning.create(FrameworkPropertyKeys.FAILURE__NAVIS, null,
					" Unable to cache vessel bin models "
							+ " as no active vessel visits found"));
			return;
		}
		try {
			// Runtime failures during loading go into the collector instead of propagating, so a
			// reset never throws to its caller.
			loadAllVesselModels(inUserContext, inOutMessageCollector);
		} catch (Exception inE) {
			LOGGER.error("cacheActiveCarrierBinModels: Exception while creating the vessel model cache" + inE);
			inOutMessageCollector.appendMessage(BizFailure.create(FrameworkPropertyKeys.FAILURE__NAVIS, inE,
					"Exception while creating the vessel model cache"));
		}
	}

	/**
	 * Retrieve the active cV and their corresponding shipBin its using and return into a map.
	 *
	 * @param inUserContext         user context
	 * @param inOutMessageCollector the outputs message collector
	 * @return Map object with List of all known active CV id & its corresponding ship bin
	 */

	private Map<Long, Long> getActiveCvShipBinForCaching(@NotNull UserContext inUserContext, @NotNull final MessageCollector inOutMessageCollector) {

		final Map<Long, Long> cvShipBinModel = new HashMap<>();
		PersistenceTemplate pt = new PersistenceTemplatePropagationRequired(inUserContext);
		MessageCollector mc = pt.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// Get all the vessels with status as IN BOUND,ARRIVED,WORKING,COMPLETE
				final ImmutableList ACTIVE_VESSEL_VISIT_STATUS = ImmutableList
						.of(CarrierVisitPhaseEnum.INBOUND, CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING, CarrierVisitPhaseEnum.COMPLETE);
				// Active means any of the four listed phases and vessel carrier mode only. Visits
				// without a ship bin model are logged and left out, so they are never cached.
				DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
						.addDqPredicate(PredicateFactory.in(ArgoField.CV_VISIT_PHASE, ACTIVE_VESSEL_VISIT_STATUS))
						.addDqPredicate(PredicateFactory.in(ArgoField.CV_CARRIER_MODE, new Object[]{CarrierModeEnum.VESSEL}));

				List<CarrierVisit> carrierVisits = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

				for (CarrierVisit carrierVisit : carrierVisits) {
					ShipBinModel carrierBinModel = (ShipBinModel) carrierVisit.getCarrierBinModel();
					if (carrierBinModel != null) {
						cvShipBinModel.put(carrierVisit.getCvGkey(), carrierBinModel.getAbnGkey());
					} else {
						LOGGER.warn("cacheActiveCarrierBinModels: Ship Bin Model is null for carrier visit[" + carrierVisit.getCvId() + "]");
					}
				}
			}
		});

		// Errors from the callback's own collector are copied to the caller's collector, because
		// resetActiveCarrierBinModels decides whether to continue by checking the caller's
		// collector.
		if (mc.hasError()) {
			LOGGER.error("cacheActiveVesselModels: Unable to cache vessel bin models for active vessels "
					+ mc.toLoggableString(inUserContext));
			MessageCollectorUtils.appendMessages(inOutMessageCollector, mc);
		}
		return cvShipBinModel;
	}

	/**
	 * Loads all the vessel models and caches them in a multi-threaded approach.
	 *
	 * @param inUserContext         user context
	 * @param inOutMessageCollector the outputs message collector
	 */
	private void loadAllVesselModels(@NotNull UserContext inUserContext, @NotNull final MessageCollector inOutMessageCollector) {

		//Get unique ship bin gkey from the bin model map
		Set<Long> uniqueVesselBinGkeyList = new HashSet<>();
		if (!_cvGkeyShipBinModelGkeyMap.isEmpty()) {
			// Visits share ship bins, so duplicates are removed and each ship bin is loaded once.
			// For example, five visits on two ships give two loads.
			uniqueVesselBinGkeyList = new HashSet<>(_cvGkeyShipBinModelGkeyMap.values());
		}

		if (uniqueVesselBinGkeyList.isEmpty()) {
			LOGGER.error("No valid Ship Bin Model found for active vessel visits");
			inOutMessageCollector.appendMessage(BizFailure.create(FrameworkPropertyKeys.FAILURE__NAVIS, null, "No valid Ship Bin Model found"));
			return;
		}
		int threadCountConfigValue = (int) YardConfig.LIVE_YARD_DATA_CACHE_LOAD_THREADS.getValue(inUserContext);
		// The pool is never larger than the number of loads. For example, a configured value of 8
		// with 3 ship bins gives 3 threads. A configured value of zero or less makes
		// newFixedThreadPool throw.
		int threadCount = Math.min(threadCountConfigValue, uniqueVesselBinGkeyList.size());

		ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat("load-vessel-models-%d").build();
		ExecutorService executorService = Executors.newFixedThreadPool(threadCount, threadFactory);
		List<Callable<VesselBinModel>> vesselModelLoadTasks = new ArrayList<>();

		// Add jobs for loading each vessel model to the executor
		uniqueVesselBinGkeyList.forEach(inShipBinModelGkey -> vesselModelLoadTasks.add(getVesselLoadTask(inUserContext, inOutMessageCollector, inShipBinModelGkey)));
		try {
			//Get the list of futures to know the loaded vessel models
			List<Future<VesselBinModel>> vesselBinModelFutureList = executorService.invokeAll(vesselModelLoadTasks);

			//Add the loaded vessel model to the cache.
			List<VesselBinModel> loadedVesselModels = new ArrayList<>(vesselModelLoadTasks.size());
			for (Future<VesselBinModel> future : vesselBinModelFutureList) {
				// One failed task's ExecutionException stops this loop, so models from later
				// futures are not put in the cache.
				VesselBinModel vesselBinModel = future.get();
				if (vesselBinModel != null) {
					_shipBinGkeyVesselModelMap.put(vesselBinModel.getBinGkey(), vesselBinModel);
				}
			}
		} catch (InterruptedException | ExecutionException inE) {
			LOGGER.error("Error loading vessel bin models :", inE);
			inOutMessageCollector.registerExceptions(inE);
		} finally {
			// Shutdown runs even after a failure, so the pool threads are always released.
			executorService.shutdown();
		}

		if (!_shipBinGkeyVesselModelMap.isEmpty()) {
			//Succesfully loaded VM are available, now lets preload the _cvGkeyVesselModelMap
			for (Map.Entry<Long, Long> vvShipModelGkeyTuple : _cvGkeyShipBinModelGkeyMap.entrySet()) {
				Long cvGkey = vvShipModelGkeyTuple.getKey();
				Long shipModelGkey = vvShipModelGkeyTuple.getValue();
				VesselBinModel vesselBinModel = _shipBinGkeyVesselModelMap.get(shipModelGkey);
				if (vesselBinModel != null) {
					_cvGkeyVesselModelMap.put(cvGkey, new VesselBinModel(cvGkey, vesselBinModel));
				} else {
					_cvGkeyShipBinModelGkeyMap.remove(cvGkey);
				}
			}
		} else {
			_cvGkeyShipBinModelGkeyMap.clear();
			inOutMessageCollector.appendMessage(BizFailure.create("Error loading vessel bin models. Empty vessel models"));
		}
	}

	/**
	 * Creates a job to load the vessel bin model for a given its and returns to caller
	 *
	 * @param inUserContext
	 * @param inOutMessageCollector
	 * @param inShipBinModelGKey
	 * @return resultant VessBinModel
	 */
	private static Callable<VesselBinModel> getVesselLoadTask(@NotNull UserContext inUserContext, @NotNull final MessageCollector inOutMessageCollector, @NotNull final Long inShipBinModelGKey) {
		// The timer and collector are created when the task is built, not when it runs, so the
		// reported time includes any wait in the pool queue. Each task has its own collector and
		// copies its errors to the shared one.
		CodeTimer codeTimer = new CodeTimer(LOGGER, Level.DEBUG);
		final MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		return new Callable<VesselBinModel>() {
			@Override
			public VesselBinModel call() {
				VesselBinModel vesselBinModel = loadVesselModel(inUserContext, mc, inShipBinModelGKey);
				if (mc.hasError()) {
					LOGGER.error("loadAllVesselModels: Cannot load vessel model for for Ship model[gkey=" + inShipBinModelGKey + "]"
							+ mc.toLoggableString(inUserContext));
					MessageCollectorUtils.appendMessages(inOutMessageCollector, mc);
				}
				codeTimer.report(Level.DEBUG, "Finished loading vessel bin model " + vesselBinModel);
				return vesselBinModel;
			}
		};
	}

	/**
	 * Loads the vessel bin model by ship model gkey and returns to caller
	 *
	 * @param inUserContext
	 * @param inOutMessageCollector
	 * @param inShipModelPrimaryKey
	 * @return resultant VessBinModel
	 */
	@Nullable
	private static VesselBinModel loadVesselModel(UserContext inUserContext, MessageCollector inOutMessageCollector, Long inShipModelPrimaryKey) {
		if (inShipModelPrimaryKey == null) {
			//This code should never be executed  as shipModel will always be there. This is the safe check for the moment
			LOGGER.error("Ship model gkey is null and should never be null.");
			return null;
		}

		// When a transaction is bound to the thread, the manager is used directly; otherwise the
		// call goes through the facade. Pool threads go down the path that matches their own
		// binding state, not the caller's.
		if (!TransactionParms.isBound()) {
			//no transaction is bound, so go through the biz facade
			IVesselBizFacade vesselFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
			return vesselFacade.getVesselBinModel(inUserContext, inOutMessageCollector, inShipModelPrimaryKey);
		} else {
			//get hibernate nav session from currently bound transaction parameters
			IVesselBinModelManager vesselMgr = (IVesselBinModelManager) Roastery.getBean("vesselBinModelManager");
			return vesselMgr.getVesselBinModel(inShipModelPrimaryKey);
		}
	}

	public Map<Long, ICarrierBinModel> getAllCarrierModelsInStore() {
		// This is a read-only view, not a copy, so later cache changes show through it.
		return Collections.unmodifiableMap(_cvGkeyVesselModelMap);
	}

	/**
	 * Clears all the caches
	 */
	private void clear() {
		// All three maps are cleared so that no stale mapping points at a model that has already
		// been removed.
		_cvGkeyVesselModelMap.clear();
		_cvGkeyShipBinModelGkeyMap.clear();
		_shipBinGkeyVesselModelMap.clear();
	}

	private VesselBinModel getVesselModel(@NotNull Long inCvGkey) {
		if (!_cvGkeyVesselModelMap.containsKey(inCvGkey)) {
			return null;
		}
		return _cvGkeyVesselModelMap.get(inCvGkey);
	}

	//Carrier Visit gKey to VesselModel map
	private final Map<Long, VesselBinModel> _cvGkeyVesselModelMap;

	//Ship Bin Model gKey to VesselBinModel
	private final Map<Long, VesselBinModel> _shipBinGkeyVesselModelMap;

	//CV gKey to ShipBinModelGkey map
	private final Map<Long, Long> _cvGkeyShipBinModelGkeyMap;
}
