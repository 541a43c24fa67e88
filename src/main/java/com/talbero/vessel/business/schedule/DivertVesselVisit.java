/*
 * Diverts a carrier visit and its units from one facility to another. completeCarrierVisitDivert
 * runs its steps in a fixed order: it first removes an inbound vessel from XPS, then updates the
 * inventory, then cancels gate appointments for the unit gkeys collected on the way, and finally
 * moves the visit's facility. Destination UFVs are changed on the calling thread. Origin UFVs are
 * split into batches, and each batch is run by an UpdateFromFacilityUfv callable on a fixed thread
 * pool inside its own PersistenceTemplate transaction. Unit and transaction failures are written
 * to the carrier inventory audit table rather than stopping the divert.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoAppointmentCancelManager;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ArgoVesselManager;
import com.talbero.argo.business.api.ArgoVesselSendTaskToXps;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.external.argo.ICarrierVisitDivert;
import com.talbero.external.framework.AbstractExtensionCallback;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.AuditEvent;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.time.TimeUtils;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.moves.CarrierInventoryAudit;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.util.concurrent.NamedThreadFactory;
import com.talbero.xpscache.xpsmessage.IXpsMessageContext;
import com.talbero.xpscache.xpsmessage.IXpsMessageContextFactory;
import com.talbero.xpscache.xpsmessage.IXpsMessageTask;
import com.talbero.xpscache.xpsmessage.IXpsMessageTaskProcessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;

/**
 * This is the default implementation of the the callback that divert the vessel. Site can create their
 * own callback implementation by extending this.
 */

public abstract class DivertVesselVisit extends AbstractExtensionCallback implements ICarrierVisitDivert
{


	/**
	 * Resolves the divert event note in the constructing thread's user context and stores it in
	 * the static _eventNote. Each new instance overwrites the value that all static helpers,
	 * including those run on pool threads, attach to UNIT_VESSEL_DIVERT events.
	 */
	public DivertVesselVisit()
	{
		_eventNote = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext())
				.getMessageTranslator()
				.getMessage(ArgoPropertyKeys.VESSEL_DIVERT_EVENT_NOTE);
	}

	/**
	 * Null until an instance has been constructed; the static helpers read it instead of
	 * translating the note themselves.
	 */
	private static String _eventNote;

	final private static Logger LOGGER = Logger
			.getLogger(DivertVesselVisit.class);
	final private static String UFV_GKEYS = "UFV_GKEYS";
	final private static String FROM_FACILITY_GEKY = "FROM_FACILITY_GEKY";
	final private static String TO_FACILITY_GKEY = "TO_FACILITY_GKEY";
	final private static String SECURITY_CONTEXT = "SECURITY_CONTEXT";


	/**
	 * Callback event to support the complete set of updates to the carrier visit and its units to enable the carrier visit to
	 * be diverted to another facility.
	 *
	 * @param inToFacility  the divert to facility
	 * @param inCarrierVisit the carrier visit being diverted
	 * @throws BizViolation
	 */
	@Override
	public void completeCarrierVisitDivert(@NotNull Facility inToFacility, @NotNull CarrierVisit inCarrierVisit) throws BizViolation
	{
		deleteVesselFromXps(inToFacility, inCarrierVisit);
		List<Long> inTruckCancelAppointmentGkeysList = updateInventory(inToFacility, inCarrierVisit);
		// Cancellation is skipped when no unit gkey was collected, so the cancel manager is never
		// called with an empty array.
		if(!inTruckCancelAppointmentGkeysList.isEmpty()) {
			cancelAppointments(inTruckCancelAppointmentGkeysList);
		}
		// Runs last because updateInventory reads the origin facility from the visit through
		// getCvFacility; moving the visit earlier would make origin and destination the same
		// facility.
		updateCarrierVisitFacility(inToFacility, inCarrierVisit);
	}

	/**
	 * delete vessel from XPS
	 * @param inToFacility
	 * @param inCarrierVisit
	 */
	protected void deleteVesselFromXps(Facility inToFacility, CarrierVisit inCarrierVisit) {
		// Only an INBOUND visit is removed from XPS, and each XPS message context gets its own
		// task through the three-argument overload.
		if(CarrierVisitPhaseEnum.INBOUND == inCarrierVisit.getCvVisitPhase()) {
			IXpsMessageContext[] contexts = getContextFactory().getAllXpsMessageContexts();
			for (IXpsMessageContext context : contexts) {
				deleteVesselFromXps(inToFacility, inCarrierVisit, context);
			}
		}
	}

	/**
	 * Callback event to support the the updates to the some of the units of the carrier visit to enable the carrier visit to
	 * be diverted to another facility.
	 *
	 * @param inToFacility  the divert to facility
	 * @param inCarrierVisit the carrier visit being diverted
	 * @throws BizViolation
	 */
	@Override
	public void partialCarrierVisitDivert(@NotNull Facility inToFacility, @NotNull CarrierVisit inCarrierVisit) throws BizViolation {
	}


	/**
	 * Depends only on the visit's own rotation flag; no facility is consulted.
	 */
	protected boolean isDivertFacilityPartOfComplexRotation(CarrierVisit inCarrierVisit) {
		return inCarrierVisit.isInVisitRotation();
	}

	/**
	 * Determine whether the vessel visit is beyond inbound visit state.
	 * @param inCarrierVisit
	 * @return
	 */
	protected boolean isVesselVisitBeyondInBound(CarrierVisit inCarrierVisit) {
		// True for every phase other than CREATED and INBOUND.
		return CarrierVisitPhaseEnum.CREATED != inCarrierVisit.getCvVisitPhase() && CarrierVisitPhaseEnum.INBOUND != inCarrierVisit.getCvVisitPhase();
	}

	/**
	 * update the invnetory.  this method update from facility UFV's and to Facility UFV's and return a List
	 * containing all dummy truck containers Gkeys which needs to be cancelled.
	 * @param inToFacility
	 * @param inCarrierVisit
	 * @return
	 */
	protected List<Long> updateInventory(Facility inToFacility, CarrierVisit inCarrierVisit) throws BizViolation {

		// Read before any update, while the visit still points at the origin facility.
		final Facility fromFacility = inCarrierVisit.getCvFacility();

		//This List contains the Truck containers Gkeys which needs to be cancelled
		List<Long> inOutTruckCtrGkeys = new ArrayList<>();

		//This is for updateing the to UFV's
		Map<String, String> toFcyDrayUnits = new HashMap<>();

		// Destination UFVs are loaded as entities and processed on this thread, whereas origin
		// UFVs come back only as gkeys so that worker threads can reload them in their own
		// transactions.
		List<UnitFacilityVisit> toFcyUfvs = getToUfvsAssociatedWithCv(inToFacility, inCarrierVisit);

		Serializable[] fromUfvGkeys = getFromUfvsAssociatedWithCv(fromFacility, inCarrierVisit);

		// Destination units are handled before the origin batches, and both steps append to the
		// same truck gkey list that the caller cancels appointments for.
		updateToFacilityInventory(fromFacility, inToFacility, toFcyUfvs, inOutTruckCtrGkeys, inCarrierVisit);

		updateFromFacilityInventory(fromFacility, inToFacility, fromUfvGkeys, inOutTruckCtrGkeys, inCarrierVisit);
		return inOutTruckCtrGkeys;
	}

	/**
	 * This is a callable implementation .
	 * UFV units are processed in batches , Each batch runs in an independent thread.
	 */

	private static class UpdateFromFacilityUfv implements Callable<UpdateFromFacilityUfvResult> {

		/**
		 * Initialised when the task is built on the calling thread, so it captures the caller's
		 * Spring Security context and carries it to the pool thread.
		 */
		private SecurityContext _securityContext = SecurityContextHolder.getContext();

		private UserContext _uc;
		/**
		 * Only gkeys are held; the entities are reloaded with hydrate inside the worker's
		 * transaction.
		 */
		private Serializable[] _fromFcyUfvGkeys;
		private Serializable _fromFacilityGkey;
		private Serializable _toFacilityGkey;
		private Serializable _carrierVisitGkey;
		/**
		 * Assigned inside the transaction callback, so it stays null if the callback never runs.
		 */
		private List<Long>  _outTruckCtrGkeys;

		UpdateFromFacilityUfv(UserContext inUc, Serializable[] inFromFcyUfvGkeys, Serializable inFromFacilityGkey,Serializable inToFacilityGkey, Serializable inCarrierVisitGkey) {

			_uc = inUc;
			_fromFcyUfvGkeys = inFromFcyUfvGkeys;
			_fromFacilityGkey = inFromFacilityGkey;
			_toFacilityGkey = inToFacilityGkey;
			_carrierVisitGkey = inCarrierVisitGkey;

		}

		/**
		 * Runs the whole batch inside one PersistenceTemplate transaction and packages the
		 * outcome: the transaction's MessageCollector, the truck gkeys, and the failing UFV gkeys
		 * with their messages, trimmed to the entries actually filled.
		 */
		public UpdateFromFacilityUfvResult call() {
			// These arrays let the anonymous callback hand out every failing gkey and its
			// message. Each BizViolation in the batch is kept, in order, from index zero.
			final Serializable[] errorUfvGkey = new Serializable[_fromFcyUfvGkeys.length];
			final String[] errorMessage = new String[_fromFcyUfvGkeys.length];

			MessageCollector mc = new PersistenceTemplate(_uc).invoke(
					new CarinaPersistenceCallback() {
						protected void doInTransaction() {
							updateFromFacilityUfv(errorUfvGkey, errorMessage);
						}
					});
			// Errors are written contiguously from index zero, so the first null marks the end.
			// For example, a batch of 5 with failures at the second and fourth unit fills indexes
			// 0 and 1, errorCount becomes 2, and both copies have length 2.
			int errorCount = 0;
			while (errorCount < errorUfvGkey.length && errorUfvGkey[errorCount] != null) {
				errorCount++;
			}
			return new UpdateFromFacilityUfvResult(_fromFcyUfvGkeys, mc, _outTruckCtrGkeys,
					Arrays.copyOf(errorUfvGkey, errorCount), Arrays.copyOf(errorMessage, errorCount));
		}

		private void updateFromFacilityUfv(Serializable[] inErrorUnit, String[] inErrorMessage) {
			// Installs the captured security context on this pool thread before any entity is
			// loaded or changed.
			SecurityContextHolder.setContext(_securityContext);
			// The visit and both facilities are rehydrated from their gkeys so that they belong to
			// this thread's session.
			CarrierVisit inCarrierVisit = CarrierVisit.hydrate(_carrierVisitGkey);
			Facility inFromFacility = Facility.hydrate(_fromFacilityGkey);
			Facility inToFacility = Facility.hydrate(_toFacilityGkey);
			_outTruckCtrGkeys = new ArrayList<Long>();
			int errorCount = 0;

			for (Serializable fromUfvGkey :_fromFcyUfvGkeys) {
				UnitFacilityVisit fromUfv = null;

				fromUfv = (UnitFacilityVisit) HibernateApi.getInstance().get(UnitFacilityVisit.class, fromUfvGkey);

				// A UFV that has disappeared since the gkeys were fetched is logged and skipped,
				// not counted as an error.
				if (fromUfv == null) {
					LOGGER.info(" The Unit with Gkey " +fromUfvGkey + " has not been found, possibly deleted by another user");
				}
				else if(DrayStatusEnum.FORWARD != fromUfv.getUfvUnit().getUnitDrayStatus()){
					// Units already in FORWARD dray status are skipped. For the others the list
					// size is remembered, so that truck gkeys added by a unit that then fails can
					// be removed.
					int truckCount = _outTruckCtrGkeys.size();
					try {
						updateUfvFacility( inCarrierVisit, inFromFacility, inToFacility, fromUfv, _outTruckCtrGkeys);
					} catch (BizViolation inBizViolation) {
						// Removes only this unit's truck gkeys. For example, with 4 gkeys before
						// the call and 6 after it failed, the sublist 4..6 is cleared and the
						// earlier units' gkeys stay. The failure then takes the next error slot.
						_outTruckCtrGkeys.subList(truckCount, _outTruckCtrGkeys.size()).clear();
						inErrorUnit[errorCount] = fromUfv.getUfvGkey();
						inErrorMessage[errorCount++] = inBizViolation.getMessage();
						LOGGER.error(inBizViolation.getMessage());
					}
				}
			}
		}
	}

	/**
	 * A container class to store the processed UFV units in each batch call.
	 *
	 */
	private static class UpdateFromFacilityUfvResult {

		/**
		 * Holds the whole batch, so that a transaction-level failure can audit every unit in it.
		 */
		private Serializable[] _fromFcyUfvGkeys;
		private MessageCollector _mc;
		private List<Long>  _outTruckCtrGkeys;
		/**
		 * Parallel to _errorMessage, with equal length and one entry per unit that raised a
		 * BizViolation.
		 */
		private Serializable[] _errorUfvGkey ;
		private String[] _errorMessage;

		UpdateFromFacilityUfvResult(Serializable[] inFromFcyUfvGkeys, MessageCollector inMc, List<Long> inOutTruckCtrGkeys,
				Serializable[] inErrorUfvGkey, String[] inErrorMessage)
		{
			_fromFcyUfvGkeys = inFromFcyUfvGkeys;
			_mc = inMc;
			_outTruckCtrGkeys = inOutTruckCtrGkeys;
			_errorUfvGkey = inErrorUfvGkey;
			_errorMessage = inErrorMessage;
		}
	}

	/**
	 * Paralallelize the UFV facility change which runs in separate threads for each batch of UFVs
	 * @param inFromFacility
	 * @param inToFacility
	 * @param inFromUfvs
	 * @param inCarrierVisit
	 * @return
	 * @throws BizViolation
	 */
	private List<UpdateFromFacilityUfv> getUpdateUfvTasksList(Facility inFromFacility, Facility inToFacility, Serializable[] inFromUfvs, CarrierVisit inCarrierVisit) throws BizViolation {

		List<UpdateFromFacilityUfv> updateFromFacilityUfvTaskList = new ArrayList<UpdateFromFacilityUfv>();
		// The configured batch size must be positive; it is the divisor for both the full-batch
		// count and the remainder.
		int maxDeleteBatchSize = (int) ArgoConfig.VESSEL_DIVERT_BATCH_SIZE.getValue(ContextHelper.getThreadUserContext());
		int onBoardUfvSize = inFromUfvs.length;
		int subArrayStartingLength = 0;
		// Builds n / batch full batches. For example, 250 UFVs with batch size 100 give slices
		// 0–100 and 100–200, and the remainder step then adds 200–250.
		for (int i = 0; i < onBoardUfvSize / maxDeleteBatchSize; i++) {
			if (onBoardUfvSize - subArrayStartingLength < maxDeleteBatchSize) {
				maxDeleteBatchSize = onBoardUfvSize - subArrayStartingLength;
			}

			Serializable[] batchArray = Arrays.copyOfRange(inFromUfvs, subArrayStartingLength, subArrayStartingLength + maxDeleteBatchSize);
			// Each task receives the current thread's user context and the gkeys of the visit and
			// facilities, not the entities.
			updateFromFacilityUfvTaskList.add(new UpdateFromFacilityUfv(UserContext.getThreadUserContext(), batchArray, inFromFacility.getFcyGkey(), inToFacility.getFcyGkey(), inCarrierVisit.getCvGkey()));

			subArrayStartingLength += maxDeleteBatchSize;
		}
		int remainingSize = onBoardUfvSize % maxDeleteBatchSize;
		// A remainder batch is added when UFVs are left over or when there are fewer UFVs than one
		// batch. With 0 UFVs the second condition still holds, so one task with an empty array is
		// created and the returned list is never empty. For 300 UFVs and batch size 100, no extra
		// batch is made.
		if (remainingSize > 0 || onBoardUfvSize < maxDeleteBatchSize) {
			Serializable[] batchArray = Arrays.copyOfRange(inFromUfvs, subArrayStartingLength, subArrayStartingLength + remainingSize);
			updateFromFacilityUfvTaskList.add(new UpdateFromFacilityUfv(UserContext.getThreadUserContext(), batchArray, inFromFacility.getFcyGkey(), inToFacility.getFcyGkey(), inCarrierVisit.getCvGkey()));
		}
		return updateFromFacilityUfvTaskList;
	}

	/**
	 * Invidually updates the UFV units which has "from" vessel as onboard carrier or inbound carrier.
	 * @param inFromFacility
	 * @param inToFacility
	 * @param inFromUfvs
	 * @param inInOutTruckCtrGkeys
	 * @param inCarrierVisit
	 * @throws BizViolation
	 */
	private void updateFromFacilityInventory(Facility inFromFacility, Facility inToFacility, Serializable[] inFromUfvs, List<Long> inInOutTruckCtrGkeys, CarrierVisit inCarrierVisit) throws BizViolation {

		List<UpdateFromFacilityUfv> updateTsk = getUpdateUfvTasksList(inFromFacility,inToFacility, inFromUfvs,inCarrierVisit);
		if(!updateTsk.isEmpty()) {
			// Pool size comes from configuration. invokeAll blocks until every batch task has
			// finished or failed, and the pool is shut down in finally either way.
			int threadPoolSize = (int) ArgoConfig.VESSEL_DIVERT_NUM_PARALLEL_JOBS.getValue(ContextHelper.getThreadUserContext());
			ThreadFactory threadFactory = new NamedThreadFactory(Executors.defaultThreadFactory(), "Add Vessel In Complex Rotation");
			ExecutorService executorService = Executors.newFixedThreadPool(threadPoolSize, threadFactory);
			List<Future<UpdateFromFacilityUfvResult>> results = null;
			try {
				results = executorService.invokeAll(updateTsk);
			} catch (InterruptedException inE) {
				LOGGER.error("Unexpected error occured : " + CarinaUtils.unwrap(inE));
			} finally {
				executorService.shutdown();
			}

			// If invokeAll was interrupted, results stays null and this loop throws
			// NullPointerException. A batch that errored is written to the audit table. Truck
			// gkeys of its successful units are still added unless the transaction itself failed.
			for (Future<UpdateFromFacilityUfvResult> future : results) {
				try {
					// invokeAll has already waited for every task to finish. An exception thrown
					// inside call surfaces here as ExecutionException and is only logged, so that
					// batch is neither audited nor contributes truck gkeys.
					UpdateFromFacilityUfvResult result = future.get();
					// A transaction error marks the whole batch as failed and every gkey in it is
					// audited. BizViolations audit only the units named in
					// _errorUfvGkey.
					if (result._mc.hasError() || result._errorUfvGkey.length > 0) {
						insertIntoCarrierInventoryAuditTable(inFromFacility, inToFacility, inCarrierVisit, result);
					}
					// When the batch transaction reported an error, its truck gkeys are not
					// collected for appointment cancellation.
					if (!result._mc.hasError()) {
						if (!result._outTruckCtrGkeys.isEmpty()) {
							inInOutTruckCtrGkeys.addAll(result._outTruckCtrGkeys);
						}
					}
				}catch (InterruptedException inE) {
					LOGGER.error("Unexpected error occured : " + CarinaUtils.unwrap(inE));
				}catch (ExecutionException inE) {
					LOGGER.error("The execution of Future task has failed due to : "+ CarinaUtils.unwrap(inE));
				}
			}
		}
	}

	/**
	 * This method Inserts into Carrier Inventory Audit table if the carrier Inventory is not able to update.
	 * @param inFromFacility
	 * @param inToFacility
	 * @param inCarrierVisit
	 * @param inResult
	 */
	private void insertIntoCarrierInventoryAuditTable(Facility inFromFacility, Facility inToFacility, CarrierVisit inCarrierVisit, UpdateFromFacilityUfvResult inResult) {
		CarrierVisit cv = CarrierVisit.hydrate(inCarrierVisit.getCvGkey());
		UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
		Serializable errorUfvGkey = inResult._errorUfvGkey;
		List<UnitFacilityVisit> failedUfvs = null;
		String notes = null;
		StringBuilder errMsgs  = new StringBuilder();
		// A transaction error audits every UFV of the batch with one shared note, built by
		// concatenating all collector messages in order. Otherwise only the UFVs that raised
		// BizViolations are loaded.
		if (inResult._mc.hasError()) {
			failedUfvs = unitFinder.findUfvsByGkeys(inResult._fromFcyUfvGkeys);
			for(Object message : inResult._mc.getMessages()){
				errMsgs.append(message);
			}
			notes = errMsgs.toString();
		}else {
			failedUfvs = unitFinder.findUfvsByGkeys(inResult._errorUfvGkey);
		}
		// Obtained once per batch and passed to every per-unit audit record.
		CarrierInventoryAudit initialAudit = CarrierInventoryAudit.getInitialAuditForVesselDivertFailedUfvs(inCarrierVisit, inToFacility);

		for (UnitFacilityVisit failedUfv:failedUfvs) {
			// Per-unit notes come from the parallel arrays. For example, with _errorUfvGkey [g7,
			// g9] and _errorMessage [m7, m9], the UFV with gkey g9 is found at index 1 and gets
			// m9.
			String ufvNotes = notes != null ? notes
					: inResult._errorMessage[Arrays.asList(inResult._errorUfvGkey).indexOf(failedUfv.getUfvGkey())];
			CarrierInventoryAudit.recordCarrierInventoryAuditForVesselDivert(initialAudit, failedUfv, CarrierInventoryAuditResultEnum.UFV_FACILITY_UPDATE_FAILED, ufvNotes);
		}
	}

	/**
	 * Only destination UFVs whose POL is still the origin's routing point are changed. Each
	 * changed unit gets a UNIT_VESSEL_DIVERT event carrying the facility change.
	 */
	private void updateToFacilityInventory(Facility inFromFacility, Facility inToFacility, List<UnitFacilityVisit> inToUfvs, List<Long> inInOutTruckCtrGkeys, CarrierVisit inCarrierVisit) throws BizViolation {
		for (UnitFacilityVisit inUfv : inToUfvs) {
			if(isUfvPOLSameAsOriginalFacilityPOL(inUfv, inFromFacility)){
				// Must run before updateToFcyUFvs: the anticipated origin UFV is deleted only
				// while the dray status is still FORWARD, and updateToFcyUFvs clears that status.
				deleteAnticipatedUfvs(inFromFacility, inUfv, inInOutTruckCtrGkeys);
				updateToFcyUFvs(inFromFacility, inToFacility, inUfv, inInOutTruckCtrGkeys, inCarrierVisit);
				FieldChanges fcs = new FieldChanges();
				fcs.setFieldChange(ArgoField.CV_FACILITY, inFromFacility, inToFacility);
				getServicesManager().recordEvent(EventEnum.UNIT_VESSEL_DIVERT, _eventNote, null, null, inUfv.getUfvUnit(), fcs, ArgoUtils.timeNow());
			}
		}
	}


	/**
	 * Picks one of three treatments by routing. POL at the origin goes through updateUnit; POD1 at
	 * the origin gets POD rewritten and the UFV moved; any other unit is only moved. The POL test
	 * runs first, so a unit matching both takes the POL branch, and every path ends with a
	 * UNIT_VESSEL_DIVERT event.
	 */
	private static void updateInventory(Facility inFromFacility, Facility inToFacility, UnitFacilityVisit inUfv, List<Long> inOutTruckCtrGkeyList, CarrierVisit inCarrierVisit, Map<String, String> inToFcyDrayUnits) throws BizViolation {

		if (isUfvPOLSameAsOriginalFacilityPOL(inUfv, inFromFacility)) {
			updateUnit(inFromFacility, inToFacility, inUfv, inOutTruckCtrGkeyList, inCarrierVisit, inToFcyDrayUnits);
		} else if (isUfvPODSameAsOriginalFacilityPOD1(inUfv, inFromFacility)) {
			updatePOD(inUfv, inToFacility, inOutTruckCtrGkeyList);
			updateFacility(inFromFacility, inToFacility, inUfv, inCarrierVisit);

		} else {
			updateFacility(inFromFacility, inToFacility, inUfv, inCarrierVisit);
		}
		FieldChanges fcs = new FieldChanges();
		fcs.setFieldChange(ArgoField.CV_FACILITY, inFromFacility, inToFacility);
		getServicesManager().recordEvent(EventEnum.UNIT_VESSEL_DIVERT, _eventNote, null, null, inUfv.getUfvUnit(), fcs, ArgoUtils.timeNow());
	}

	/**
	 * Deletes the UFV only when it sits at the origin and its unit is either FORWARD or listed by
	 * unit id in the dray map. The unit gkey is then queued for appointment cancellation and true
	 * is returned.
	 */
	private static boolean deleteAnticipatedUfvAtFromFacility(UnitFacilityVisit inUfv, Map<String, String> inToFcyDrayUnits, Facility inFromFacility, List<Long> inOutTruckCtrGkeys) throws BizViolation {

		if (inUfv.getUfvFacility().equals(inFromFacility)) {
			Unit unit = inUfv.getUfvUnit();
			if (DrayStatusEnum.FORWARD == unit.getUnitDrayStatus() || inToFcyDrayUnits.get(unit.getUnitId()) != null) {
				unit.deleteUfv(inUfv);
				inOutTruckCtrGkeys.add(unit.getUnitGkey());
				return true;
			}
		}
		return false;
	}

	private static  boolean isThroughContainer(UnitFacilityVisit inUfv) {
		return UnitCategoryEnum.THROUGH == inUfv.getUfvUnit().getUnitCategory();
	}

	/**
	 * Moves a UFV and its yard visit from the origin's active yard to the destination's active
	 * yard. For an INBOUND visit, an XPS delete for the container is posted first, while the yard
	 * visit still points at the origin yard. The yard step is skipped when the unit has no visit
	 * in the origin yard.
	 */
	private static void updateFacility(Facility inFromFacility, Facility inToFacility, UnitFacilityVisit inUfv, CarrierVisit inCarrierVisit) throws BizViolation {

		Yard fromYard = inFromFacility.getActiveYard();
		Yard toYard = inToFacility.getActiveYard();
		UnitYardVisit uyv = inUfv.getUyvForYard(fromYard);
		if (CarrierVisitPhaseEnum.INBOUND == inCarrierVisit.getCvVisitPhase()) {
			deleteContainerFromXps(inUfv, uyv, fromYard, toYard);
		}
		updateUfvFacility(inUfv, inToFacility);
		if (uyv != null) {
			updateUyvYard(uyv, toYard);
		}
	}

	/**
	 * The field change records the move as the origin yard gkey changing to the destination yard
	 * gkey for the XPS task.
	 */
	private static void deleteContainerFromXps(UnitFacilityVisit inUfv, UnitYardVisit inUyv, Yard inFromYard, Yard inToYard) {
		FieldChanges fieldChanges = new FieldChanges();
		fieldChanges.setFieldChange(InventoryField.UYV_GKEY, inFromYard.getYrdGkey(), inToYard.getYrdGkey());
		createAndPostUnitDeleteTask(inUyv, inFromYard, fieldChanges, 3);
	}

	/**
	 * Looks up the XPS context of the origin yard and wraps the change in one AuditEvent stamped
	 * with the current time and user. That context's processor turns the event into tasks, and
	 * every returned task is posted.
	 */
	private static void createAndPostUnitDeleteTask(UnitYardVisit inUyv, Yard inFromYard, FieldChanges inFieldChanges, int inAuditEvent) {
		IXpsMessageContextFactory contextFactory = (IXpsMessageContextFactory) Roastery.getBean("xpsMessageContextFactory");
		IXpsMessageContext context = contextFactory.getXpsMessageContextForYard(inFromYard);
		AuditEvent auditEvent = new AuditEvent(TimeUtils.getCurrentTime(), ContextHelper.getThreadUserId(),
				inAuditEvent, null, inUyv, inFieldChanges);
		List<AuditEvent> auditEvents = new ArrayList<AuditEvent>();
		auditEvents.add(auditEvent);
		IXpsMessageTaskProcessor xps = context.getXpsMessageTaskProcessor();
		Collection<IXpsMessageTask> xpsTasks = xps.createXpsMessageTasks(null, auditEvents);
		for (Iterator<IXpsMessageTask> iterator = xpsTasks.iterator(); iterator.hasNext(); ) {
			IXpsMessageTask task = iterator.next();
			xps.postTask(task);
		}
	}

	private static boolean isOriginalFcyAdvisedContainerByTruck(UnitFacilityVisit inUfv) {
		// True for a unit whose actual inbound carrier is a truck and whose transit state is still
		// S10_ADVISED.
		return LocTypeEnum.TRUCK == inUfv.getUfvActualIbCv().getCvCarrierMode() && UfvTransitStateEnum.S10_ADVISED == inUfv.getUfvTransitState();
	}


	/**
	 * Sets the unit's POL to the destination's routing point, so later
	 * isUfvPOLSameAsOriginalFacilityPOL checks for this unit no longer match the origin.
	 */
	private static void updatePol(Facility inToFacility, UnitFacilityVisit inUfv) {
		inUfv.getUfvUnit().getUnitRouting().setRtgPOL(inToFacility.getFcyRoutingPoint());
	}

	/**
	 * For a UFV at the origin, a truck-advised unit is moved to the destination and queued for
	 * cancellation; any other unit is set to FORWARD, gets a preadvised export unit at the
	 * destination and leaves on the generic truck visit. For a UFV elsewhere, the unit id goes
	 * into the dray map, dray status is cleared and the outbound carrier becomes the diverted
	 * visit. In that case a FORWARD unit also loses its live origin UFV. POL moves to the
	 * destination in every case.
	 */
	private static void updateUnit(Facility inFromFacility, Facility inToFacility, UnitFacilityVisit inUfv, List<Long> inOutTruckCtrGkeyList, CarrierVisit inCarrierVisit, Map<String, String> inToFcyDrayUnits) throws BizViolation {
		if (isUfvFromOriginalFacility(inFromFacility, inUfv)) {
			if (isOriginalFcyAdvisedContainerByTruck(inUfv)) {
				updateFacility(inFromFacility, inToFacility, inUfv, inCarrierVisit);
				inOutTruckCtrGkeyList.add(inUfv.getUfvUnit().getUnitGkey());
			} else {
				updateDrayStatus(inUfv, DrayStatusEnum.FORWARD);
				createDrayOffUfvAtToFacility(inToFacility, inUfv, inCarrierVisit, inUfv.getUfvUnit().getUnitEquipment());
				inUfv.updateObCv(CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
			}
		} else {
			inToFcyDrayUnits.put(inUfv.getUfvUnit().getUnitId(), inUfv.getUfvUnit().getUnitId());
			updateDrayStatus(inUfv, null);
			inUfv.updateObCv(inCarrierVisit);
			Unit unit = inUfv.getUfvUnit();
			UnitFacilityVisit anticipatedUfv = unit.getUfvForFacilityLiveOnly(inFromFacility);
			if (DrayStatusEnum.FORWARD == unit.getUnitDrayStatus()) {
				unit.deleteUfv(anticipatedUfv);
				inOutTruckCtrGkeyList.add(unit.getUnitGkey());
			}
		}
		updatePol(inToFacility, inUfv);
	}

	/**
	 * Same as the origin branch of updateUnit but without the facility check; the batch worker
	 * passes only units that are not in FORWARD dray status.
	 */
	private static void updateFromFcyUFvs(Facility inFromFacility, Facility inToFacility, UnitFacilityVisit inUfv, List<Long> inOutTruckCtrGkeyList, CarrierVisit inCarrierVisit) throws BizViolation {

		if (isOriginalFcyAdvisedContainerByTruck(inUfv)) {
			updateFacility(inFromFacility, inToFacility, inUfv, inCarrierVisit);
			inOutTruckCtrGkeyList.add(inUfv.getUfvUnit().getUnitGkey());
		} else {
			// The new destination unit gets the diverted visit as its outbound carrier, while this
			// origin UFV is sent out on the complex's generic truck visit.
			updateDrayStatus(inUfv, DrayStatusEnum.FORWARD);
			createDrayOffUfvAtToFacility(inToFacility, inUfv, inCarrierVisit, inUfv.getUfvUnit().getUnitEquipment());
			inUfv.updateObCv(CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
		}

		updatePol(inToFacility, inUfv);

	}

	/**
	 * Re-attaches a destination UFV to the diverted visit: it clears the dray status, sets the
	 * visit as outbound carrier and moves POL to the destination.
	 */
	private static void updateToFcyUFvs(Facility inFromFacility, Facility inToFacility, UnitFacilityVisit inUfv, List<Long> inOutTruckCtrGkeyList, CarrierVisit inCarrierVisit) throws BizViolation {

		updateDrayStatus(inUfv, null);
		inUfv.updateObCv(inCarrierVisit);
		updatePol(inToFacility, inUfv);

	}

	/**
	 * Deletes the unit's live origin UFV only when the unit is FORWARD and such a UFV exists. The
	 * gkey is queued for cancellation only if the deletion left the unit inactive.
	 */
	private static void deleteAnticipatedUfvs(Facility inFromFacility, UnitFacilityVisit inUfv, List<Long> inOutTruckCtrGkeyList) throws BizViolation {

		Unit unit = inUfv.getUfvUnit();
		UnitFacilityVisit anticipatedUfv = unit.getUfvForFacilityLiveOnly(inFromFacility);
		if (DrayStatusEnum.FORWARD == unit.getUnitDrayStatus() && anticipatedUfv != null) {
			unit.deleteUfv(anticipatedUfv);
			if (!unit.isActive()) {
				inOutTruckCtrGkeyList.add(unit.getUnitGkey());
			}
		}
	}


	private static ArgoVesselManager getArgoVesselManager() {
		return (ArgoVesselManager) Roastery.getBean("argoVesselManager");
	}

	private static ServicesManager getServicesManager() {
		return (ServicesManager) Roastery.getBean("servicesManager");
	}


	/**
	 * Finds or creates an AUTO_GEN EXPORT unit at the destination for the same equipment id, type,
	 * freight kind, line operator, operator and owner. It arrives on the generic truck visit,
	 * leaves on the diverted visit, and copies POD1 from the existing routing.
	 */
	private static void createDrayOffUfvAtToFacility(Facility inToFacility, UnitFacilityVisit inUfv, CarrierVisit inCarrierVisit, Equipment inUnitEquipment) throws BizViolation {
		UnitManager um = (UnitManager) Roastery.getBean("unitManager");
		CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
		um.findOrCreatePreadvisedUnit(inToFacility, inUfv.getPrimaryEqId(), inUnitEquipment.getEqEquipType(), UnitCategoryEnum.EXPORT,inUfv.getUfvUnit().getUnitFreightKind(), inUfv.getUfvUnit().getUnitLineOperator(), genTruck, inCarrierVisit, DataSourceEnum.AUTO_GEN, null,  inUfv.getUfvUnit().getUnitRouting().getRtgPOD1(),
				inUnitEquipment.getEquipmentOperator(), inUnitEquipment.getEquipmentOwner(), null);
	}

	private static boolean isUfvFromOriginalFacility(Facility inFromFacility, UnitFacilityVisit inUfv) {
		return inFromFacility.equals(inUfv.getUfvFacility());
	}

	private static void updateDrayStatus(UnitFacilityVisit inUfv, DrayStatusEnum inDrayStatusEnum) throws BizViolation {
		inUfv.getUfvUnit().updateDrayStatus(inDrayStatusEnum);
	}

	/**
	 * The field change captures the old facility before updateCvFacility replaces it; swapping the
	 * two would record the destination as both old and new value. The note is translated again
	 * here rather than read from _eventNote.
	 */
	protected void updateCarrierVisitFacility(Facility inToFacility, CarrierVisit inCarrierVisit) throws BizViolation {
			FieldChanges fcs = new FieldChanges();
			fcs.setFieldChange(ArgoField.CV_FACILITY, inCarrierVisit.getCvFacility(), inToFacility);
			inCarrierVisit.updateCvFacility(inToFacility);
			String eventNote = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext()).getMessageTranslator()
					.getMessage(ArgoPropertyKeys.VESSEL_DIVERT_EVENT_NOTE);
			VesselVisitDetails.resolveVvdFromCv(inCarrierVisit).recordEvent(EventEnum.VESSEL_DIVERTED, fcs, eventNote, ArgoUtils.timeNow());
	}

	/**
	 * Sets only the UFV's facility field; the yard visit is moved separately by updateFacility.
	 */
	private static void updateUfvFacility(UnitFacilityVisit inUfv, Facility inToFacility) {
		inUfv.setFieldValue(InventoryField.UFV_FACILITY, inToFacility);
	}

	private static void updateUyvYard(UnitYardVisit inUyv, Yard inToYard) {
		inUyv.setFieldValue(InventoryField.UYV_YARD, inToYard);
	}

	/**
	 * Sets POD1 to the destination's actual POD. A unit whose actual outbound carrier is a truck
	 * is also queued for appointment cancellation.
	 */
	private static void updatePOD(UnitFacilityVisit inUfv, Facility inToFacility, List<Long> inOutTruckCtrGkeyList) {
		inUfv.getUfvUnit().getUnitRouting().setRtgPOD1(inToFacility.getFcyRoutingPoint().getPointActualPOD());
		if(LocTypeEnum.TRUCK.equals(inUfv.getUfvActualObCv().getCvCarrierMode()))
			inOutTruckCtrGkeyList.add(inUfv.getUfvUnit().getUnitGkey());
	}

	/**
	 * Null-safe, so a unit without POD1 never matches. POD1 is compared with the origin routing
	 * point's actual POD, whereas POL is compared with the routing point itself.
	 */
	private static boolean isUfvPODSameAsOriginalFacilityPOD1(UnitFacilityVisit inUfv, Facility inFromFacility) {
		return inUfv.getUfvUnit().getUnitRouting().getRtgPOD1() != null && inUfv.getUfvUnit().getUnitRouting().getRtgPOD1().equals(inFromFacility.getFcyRoutingPoint().getPointActualPOD());
	}

	private static boolean isUfvPOLSameAsOriginalFacilityPOL(UnitFacilityVisit inUfv, Facility inFromFacility) {
		return inUfv.getUfvUnit().getUnitRouting().getRtgPOL() !=null && inUfv.getUfvUnit().getUnitRouting().getRtgPOL().equals(inFromFacility.getFcyRoutingPoint());
	}

	/**
	 * Returns the visit's UFVs for both facilities in one finder call.
	 */
	private static List<UnitFacilityVisit> getAssociatedUfvsWithCv(Facility inFromFacility, Facility inToFacility, CarrierVisit inCarrierVisit) {
		UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
		return unitFinder.findAllUfvsForVesselDivert(inFromFacility, inToFacility, inCarrierVisit);
	}

	/**
	 * Only gkeys are returned; the batch tasks reload them in their own transactions.
	 */
	private static Serializable[] getFromUfvsAssociatedWithCv(Facility inFromFacility, CarrierVisit inCarrierVisit) {
		UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
		return unitFinder.findFromUfvsForVesselDivert(inFromFacility, inCarrierVisit);
	}

	private static List<UnitFacilityVisit> getToUfvsAssociatedWithCv(Facility inToFacility, CarrierVisit inCarrierVisit) {
		UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
		return unitFinder.findToUfvsForVesselDivert(inToFacility, inCarrierVisit);
	}

	/**
	 * Plans are looked up only for an INBOUND visit; every other phase reports false without a
	 * query.
	 */
	protected boolean carrierVisitHasPlans(CarrierVisit inCarrierVisit, Facility inFromFacility) {
		boolean hasPlans = false;
		if (CarrierVisitPhaseEnum.INBOUND == inCarrierVisit.getCvVisitPhase()) {
			return WorkInstruction.ufvsHavePlans(inCarrierVisit);
		}
		return hasPlans;
	}

	@Override
	@NotNull
	protected MessageCollector getMessageCollector() {
		// Falls back to a new collector when the superclass has none, so the @NotNull contract
		// holds.
		MessageCollector mc = super.getMessageCollector();
		if (mc != null) {
			return mc;
		}
		return MessageCollectorFactory.createMessageCollector();
	}

	/**
	 * Sends one XPS vessel task to the given context, reporting the visit's phase as changed from
	 * INBOUND to CREATED.
	 */
	void deleteVesselFromXps(Facility inToFacility, CarrierVisit inCarrierVisit, IXpsMessageContext inContext) {

		ArgoVesselSendTaskToXps xpsTask = (ArgoVesselSendTaskToXps) Roastery.getBean("argoVesselSendTaskToXps");
		FieldChanges fieldChanges = new FieldChanges();
		fieldChanges.setFieldChange(ArgoField.CV_VISIT_PHASE, CarrierVisitPhaseEnum.INBOUND, CarrierVisitPhaseEnum.CREATED);
		xpsTask.sendTaskToXps(inCarrierVisit, inContext, 3, fieldChanges);

	}

	private static IXpsMessageContextFactory getContextFactory() {
		return (IXpsMessageContextFactory) Roastery.getBean("xpsMessageContextFactory");
	}

	protected void cancelAppointments(List<Long> inOutTruckCtrIdsList) throws BizViolation {
		ArgoAppointmentCancelManager cancelManager = (ArgoAppointmentCancelManager) Roastery.getBean("appointmentCancelManager");
		// The collected gkeys are passed as one array in list order, so a gkey queued twice
		// appears twice.
		cancelManager.cancelGateAppointments(inOutTruckCtrIdsList.toArray(new Long[inOutTruckCtrIdsList.size()]));
	}

	/**
	 * Entry point used by the batch workers for one origin UFV. It dispatches like the static
	 * updateInventory overload, except that the POL branch uses updateFromFcyUFvs and no dray map
	 * is involved. A BizViolation from any branch propagates before the event is recorded, and the
	 * worker then drops the truck gkeys this call added.
	 */
	public static void updateUfvFacility(CarrierVisit inInCarrierVisit, Facility inInFromFacility, Facility inInToFacility
			, UnitFacilityVisit inFromUfv, List<Long> inOutTruckGkeys) throws BizViolation {
		if (isUfvPOLSameAsOriginalFacilityPOL(inFromUfv, inInFromFacility)) {

			updateFromFcyUFvs(inInFromFacility, inInToFacility, inFromUfv, inOutTruckGkeys, inInCarrierVisit);
		} else if (isUfvPODSameAsOriginalFacilityPOD1(inFromUfv, inInFromFacility)) {
			updatePOD(inFromUfv, inInToFacility, inOutTruckGkeys);
			updateFacility(inInFromFacility, inInToFacility, inFromUfv, inInCarrierVisit);
		} else {
			updateFacility(inInFromFacility, inInToFacility, inFromUfv, inInCarrierVisit);
		}
		FieldChanges fcs = new FieldChanges();
		fcs.setFieldChange(ArgoField.CV_FACILITY, inInFromFacility, inInToFacility);
		getServicesManager().recordEvent(EventEnum.UNIT_VESSEL_DIVERT, _eventNote, null, null, inFromUfv.getUfvUnit(), fcs, ArgoUtils
				.timeNow());
	}
}
