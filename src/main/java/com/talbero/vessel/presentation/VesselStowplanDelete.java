/*
 * Deletes stowplan units in batches on a fixed thread pool and reports progress to observers. The
 * constructor reads the five keep options from the field changes, captures a user context, and
 * sizes the batch count from the UFV key array. Each processTask call takes up to one batch per
 * pool thread from the batch-key iterator and runs them together. It returns at once if a batch is
 * still counted as running. Each task deletes its batch through the vessel facade, adds to a
 * shared completion counter and notifies observers. After the last batch the pool is shut down;
 * without a property-source extension, the collected Unit, UnitFacilityVisit and GoodsBase keys
 * are handed to ArgoManager.deletePropertySources.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.business.api.ArgoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.AbstractCarinaProgressBarObservable;
import com.talbero.framework.util.BatchKeys;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.security.authentication.context.DefaultSecureContext;
import com.talbero.util.concurrent.NamedThreadFactory;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.portal.StowPlanDeleteContext;
import com.talbero.vessel.portal.StowPlanDeleteResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;

public class VesselStowplanDelete extends AbstractCarinaProgressBarObservable {
    private boolean _isKeepHazards;
    boolean _isKeepVetoFlag;
    boolean _isKeepBls;
    boolean _isKeepIdo;
    boolean _isKeepUfvs;
    boolean _hasPropertySourceExtension;
    private ExecutorService _executorService;
    private int _threadPoolSize;
    UserContext _userContext;
    /**
     * Holds the deleted keys of every finished task, under the three entity names that
     * populateDeletedGkeys merges.
     */
    private final Map<String, List<Serializable>> _deletedGkeysMap;

    public VesselStowplanDelete(Serializable[] inUfvGkeysDelete, long inBatchSize,
                                FieldChanges inOutFieldChanges, BatchKeys<Serializable> inUfvBatchKeys,
                                int inThreadPoolSize, Boolean inHasPropertySourceExtension) {
        this._batchSize = (int) inBatchSize;
        // Must be assigned before the batch count below, since getTotalTargetEntityCount reads
        // this array's length.
        this._ufvGkeysDelete = inUfvGkeysDelete;
        this._fieldChanges = inOutFieldChanges;
        // The count is rounded up and kept at least _mintasks, so it is at least 1 when there are
        // fewer entities than one batch. For example, 250 keys with a batch size of 100 gives 3 batches.
        this._noOfBatches = Math.max(_mintasks, (getTotalTargetEntityCount() + _batchSize - 1) / _batchSize);
        this._numberOfTasks = getTotalTargetEntityCount();
        this._unitBatchKeys = inUfvBatchKeys;
        this._threadPoolSize = inThreadPoolSize;
        // Each of these five field changes must be present with a non-null Boolean value, since
        // the value is cast and unboxed into a primitive.
        _isKeepHazards = (Boolean) _fieldChanges.getFieldChange(VesselBizMetafield.DELETE_STOWPLAN_HAS_HAZARDS).getNewValue();
        _isKeepVetoFlag = (Boolean) _fieldChanges.getFieldChange(VesselBizMetafield.DELETE_STOWPLAN_HAS_VETO_OR_FLAG).getNewValue();
        _isKeepBls = (Boolean) _fieldChanges.getFieldChange(VesselBizMetafield.DELETE_STOWPLAN_HAS_BLS).getNewValue();
        _isKeepIdo = (Boolean) _fieldChanges.getFieldChange(VesselBizMetafield.DELETE_STOWPLAN_HAS_IDO).getNewValue();
        _isKeepUfvs = (Boolean) _fieldChanges.getFieldChange(VesselBizMetafield.DELETE_STOWPLAN_OTHER_UFVS).getNewValue();
        // Resolves the user context on the constructing thread, taking it from the security
        // context when the current authentication is null.
        _userContext = validateUserContext(FrameworkPresentationUtils.getUserContext(), SecurityContextHolder.getContext());
        ThreadFactory threadFactory = new NamedThreadFactory(Executors.defaultThreadFactory(), "Vessel Stowplan Delete");
        // The pool size also caps how many batches one processTask call starts.
        _executorService = Executors.newFixedThreadPool(_threadPoolSize, threadFactory);
        _hasPropertySourceExtension = inHasPropertySourceExtension;
        _deletedGkeysMap = new HashMap<>(3);
    }

    public void setCurrentTaskComplete() {
        setChanged();
        // Every finished task adds a full _batchSize to the counter, so counter / _batchSize is
        // the number of batches done. Example: 200 / 100 / 3 = 0.667, which gives 67 percent.
        notifyObservers(Math.round(((float) _totalTaskCount.get() / _batchSize / _noOfBatches) * 100f));
    }

    private boolean lastBatch() {
        // _currentBatch counts batches taken from _unitBatchKeys, so this is true once as many
        // batches have been taken as the constructor computed.
        return (_currentBatch == _noOfBatches);
    }

    private boolean isBatchRunning() {
        if (!_started) {
            return false;
        }
        // Compares completed work, counted in full batch sizes, with the size of the most recently
        // taken batch times the number of batches taken so far.
        return (_totalTaskCount.get() < (_currentBatchSize * _currentBatch));
    }

    public void processTask(UserContext inUserContext, MessageCollector inMessageCollector) {
        if (isBatchRunning()) {
            return;
        }
        if (!_started) {
            _started = true;
        }
        List<UpdateTask> tasks = new ArrayList<>();
        // Takes at most one batch per pool thread; when the iterator runs out sooner, fewer tasks
        // are made.
        for (int i = 0; i < _threadPoolSize; i++) {
            if (_unitBatchKeys.hasNext()) {
                Serializable[] unitGkeysToDelete = _unitBatchKeys.next();
                // Only the size of the last batch taken is kept, and isBatchRunning reads it.
                _currentBatchSize = unitGkeysToDelete.length;
                _currentBatch++;
                StowPlanDeleteContext stowPlanDeleteContext = new StowPlanDeleteContext(unitGkeysToDelete, _isKeepUfvs,
                        _isKeepBls, _isKeepHazards, _isKeepIdo, _isKeepVetoFlag, _hasPropertySourceExtension);
                tasks.add(new UpdateTask(stowPlanDeleteContext, _userContext, inMessageCollector));
            }
        }
        List<Future<StowPlanDeleteResult>> results = null;
        if (!tasks.isEmpty()) {
            try {
                // invokeAll waits until every task has finished, so all results are complete when
                // it returns.
                results = _executorService.invokeAll(tasks);
            } catch (Exception e) {
                // On failure the pool is shut down and the exception is logged, and results stays
                // null.
                _executorService.shutdown();
                LOGGER.warn("Exception while executing" + e.getMessage());
            }
        }
        if (!_hasPropertySourceExtension) {
            // Keys are only collected when there is no property-source extension; that is also the
            // only case in which they are used after the last batch.
            populateDeletedGkeys(Objects.requireNonNull(results));
        }
        if (lastBatch()) {
            _executorService.shutdown();
            // With an extension, or when no task reported deleted keys, deletePropertySources is
            // not called.
            if (!_hasPropertySourceExtension && !_deletedGkeysMap.isEmpty()) {
                ArgoManager argoManager = (ArgoManager) Roastery.getBean("argoManager");
                argoManager.deletePropertySources(_deletedGkeysMap, inMessageCollector);
            }
        }
    }

    private void populateDeletedGkeys(List<Future<StowPlanDeleteResult>> inResults) {
        if (inResults.isEmpty()) {
            return;
        }
        Iterator<Future<StowPlanDeleteResult>> itr = inResults.iterator();
        while (itr.hasNext()) {
            Future<StowPlanDeleteResult> result = itr.next();
            StowPlanDeleteResult stowPlanDeleteResult = null;
            try {
                stowPlanDeleteResult = result.get();
            } catch (InterruptedException inE) {
                LOGGER.warn("Exception while executing" + inE.getMessage());
            } catch (ExecutionException inE) {
                LOGGER.warn("Exception while executing" + inE.getMessage());
            }

            Map<String, List<Serializable>> deleteGkeysMap = Objects.requireNonNull(stowPlanDeleteResult).getDeleteGkeysMap();
            // A result with a null or empty map adds nothing; a non-empty map must hold lists
            // under all three names, since addElement adds each list without a null check.
            if (deleteGkeysMap != null && !deleteGkeysMap.isEmpty()) {
                addElement(deleteGkeysMap, "Unit");
                addElement(deleteGkeysMap, "UnitFacilityVisit");
                addElement(deleteGkeysMap, "GoodsBase");
            }
        }

    }

    private void addElement(Map<String, List<Serializable>> inMap, String inEntityName) {
        // Creates the list for the entity name on first use, then appends that task's keys, so
        // keys from every batch build up in one list per name.
        _deletedGkeysMap.computeIfAbsent(inEntityName, k -> new ArrayList<>()).addAll(inMap.get(inEntityName));
    }

    private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(VesselStowplanDelete.class);
    private Collection<Future<Boolean>> _results = new ArrayList<Future<Boolean>>();
    private int _batchSize;
    private FieldChanges _fieldChanges;
    private Serializable[] _ufvGkeysDelete;
    private AtomicInteger _totalTaskCount = new AtomicInteger(0);
    private int _currentBatch;
    private int _currentBatchSize;
    private int _noOfBatches;
    private BatchKeys<Serializable> _unitBatchKeys;
    private int _mintasks = 1;

    final class UpdateTask implements Callable<StowPlanDeleteResult> {

        final UserContext _userContext;
        /**
         * Captured on the thread that builds the task, so the pool thread can install it when it
         * has no authentication of its own.
         */
        final SecurityContext _carinaSecurity;
        final StowPlanDeleteContext _stowPlanDeleteContext;
        MessageCollector _messageCollector;

        UpdateTask(StowPlanDeleteContext inStowPlanDeleteContext, UserContext inUserContext, MessageCollector inMessageCollector) {
            _stowPlanDeleteContext = inStowPlanDeleteContext;
            _userContext = inUserContext;
            _carinaSecurity = SecurityContextHolder.getContext();
            _messageCollector = inMessageCollector;
        }

        @Override
        public StowPlanDeleteResult call() throws Exception {
            final UserContext context = validateUserContext(_userContext, _carinaSecurity);
            IVesselBizFacade vesselBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
            // Each task fills its own collector first, and its messages are then appended to the
            // shared collector passed to processTask.
            final MessageCollector messageCollector = createMessageCollectorForEachTask();
            vesselBizFacade.deleteStowplanUnits(context, messageCollector, _stowPlanDeleteContext);
            // Adds a full batch size even when this batch is shorter, which is why progress is
            // counted in batches.
            _currentTask = _totalTaskCount.addAndGet(_batchSize);
            MessageCollectorUtils.appendMessages(_messageCollector, messageCollector);
            if (_messageCollector.getMessageCount() > 0) {
                LOGGER.warn(_messageCollector.getMessages());
            }
            // Reports progress after the counter has been raised, so observers see this batch as
            // done.
            setCurrentTaskComplete();
            // Wraps the delete-gkeys map taken from this batch's delete context after the facade
            // call.
            return new StowPlanDeleteResult(_stowPlanDeleteContext.getDeleteGkeysMap());
        }
    }

    private static UserContext validateUserContext(UserContext inOutUserContext, SecurityContext inCarinaSecurity) {
        // Only when the current thread has no authentication is the given security context
        // installed and its user context returned, which requires it to be a DefaultSecureContext;
        // otherwise the given user context is returned unchanged.
        if (SecurityContextHolder.getContext().getAuthentication() == null) {
            SecurityContextHolder.setContext(inCarinaSecurity);
            return ((DefaultSecureContext) inCarinaSecurity).getUserContext();
        }
        return inOutUserContext;
    }

    public int getRemainingTasksCount() {
        // _numberOfTasks is the key count while the counter grows by full batch sizes. Example:
        // with 250 keys and batches of 100, it is 150 after one task.
        return _numberOfTasks - _totalTaskCount.get();
    }

    public boolean tasksRemain() {
        // True while the completed count, in full batch sizes, is still below the number of keys;
        // with 250 keys this becomes false after the third task adds 100, reaching 300.
        return _numberOfTasks > _totalTaskCount.get();
    }

    private int getTotalTargetEntityCount() {
        return (_ufvGkeysDelete).length;
    }

}
