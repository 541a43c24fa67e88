package com.talbero.vessel.utils;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.SearchResults;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.InventoryTestUtils;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * String utility class to facilitate creating vessel landside unit groups in json test data files.  Units can be
 * grouped as single units, twins, tandems, triplets, or quads, based on parameters sent in by the test.
 */
@SuppressWarnings({"FeatureEnvy", "ClassWithTooManyMethods"})
public class UnitPlanningTestUtils {

	/**
	 * Separates the values of a CSV (comma-separated value) string.
	 */
	private static final String REGEX_CSV = "\\s*,\\s*"; // split individual values of a csv string

	/**
	 * Letter representing the above deck work queue.
	 */
	private static final String WQ_ABOVE_DECK = "A";

	/**
	 * Letter representing the below deck work queue.
	 */
	private static final String WQ_BELOW_DECK = "B";


	/**
	 * Work instruction queue type.
	 */
	public enum QueueType {
		/**
		 * Load work instruction queue.
		 */
		LOAD,

		/**
		 * Discharge work instruction queue.
		 */
		DISCHARGE
	}


	/**
	 * Enumeration of plan types, describes the desired container movement.
	 */
	public enum PlanType {
		/**
		 * Move containers from yard to vessel.
		 */
		@SuppressWarnings("hiding") LOAD(QueueType.LOAD),

		/**
		 * Move containers from vessel to yard.
		 */
		@SuppressWarnings("hiding") DISCHARGE(QueueType.DISCHARGE),

		/**
		 * Move containers from at-risk vessel slot to other higher non-at-risk vessel slot.
		 */
		@SuppressWarnings("hiding") SHOB_LOAD(QueueType.LOAD),

		/**
		 * Move containers from at-risk vessel slot to other lower non-at-risk vessel slot.
		 */
		@SuppressWarnings("hiding") SHOB_DISCHARGE(QueueType.DISCHARGE);

		// The queue type.
		private QueueType _queueType;


		/**
		 * Instantiates the enumeration with its queue type.
		 *
		 * @param inQueueType the queue type
		 */
		PlanType(@NotNull final QueueType inQueueType) {
			_queueType = inQueueType;
		}


		/**
		 * Returns the queue type.
		 *
		 * @return the queue type
		 */
		public QueueType getQueueType() {
			return _queueType;
		}
	}


	/**
	 * Creates work instructions for landside move or shift of a grouped set of containers.  The grouped set can be a
	 * single unit (containers that do not share any equipment), a twinset pair, a tandem pair, a triplet, or a quad
	 * set.  The parameter map must contain at least 6 entries, of which units, slots, grouping, crane, and vessel are
	 * read.  Units contains a comma-separated list of container (or chassis) ids aligned with slots.  Slots contains a
	 * comma-separated list of strings describing vessel stow positions (bay, row, tier) in a contiguous block.
	 * Grouping describes the desired group of containers: 'single', 'twin', 'tandem', 'triplet-twin-first',
	 * 'triplet-twin-last', 'quad' are valid values.  Crane contains the Point-of-Work name that will service the move.
	 * Vessel contains the id of the visit of work being done.
	 *
	 * @param inPlanType   the type of move or shift
	 * @param inParameters the parameters describing the desired group of containers
	 * @return an array of work instruction gkeys for the resulting moves
	 * @throws IllegalArgumentException if required parameters are missing or invalid
	 */
	public static Long[] planVesselUnitGroup(@NotNull final PlanType inPlanType,
											 @NotNull final Map<String, String> inParameters) {
		// Six entries are required but only five are read, so any additional key only counts
		// toward the minimum.
		final int parmC = 6; // number of required parameter map entries
		if (inParameters.size() < parmC) {
			throw new IllegalArgumentException("Expected " + +parmC + " parameters, not " + inParameters.size()
					+ ".");
		}
		// Get parameter values
		//
		final String unitsS = getNonEmptyParameter("units", inParameters); // list of unit or chassis ids
		final String slotsS = getNonEmptyParameter("slots", inParameters); // list of vessel stow slots
		final String groupingS = getNonEmptyParameter("grouping", inParameters); // desired set of containers
		final String craneId = getNonEmptyParameter("crane", inParameters); // point-of-work name that will do moves
		final String vvId = getNonEmptyParameter("vessel", inParameters); // the vessel that is being worked
		// Parse unit ids and stow slots
		//
		final String[] unitIds = unitsS.split(UnitPlanningTestUtils.REGEX_CSV); // individual units or chassis
		final String[] slotIds = slotsS.split(UnitPlanningTestUtils.REGEX_CSV); // corresponding vessel stow slots
		// Validate grouping and parse required unit ids and stow slots
		//
		final int itemC; // items to be parsed
		final UnitGrouping grouping;
		//noinspection IfMayBeConditional,SpellCheckingInspection
		switch (groupingS.trim().toLowerCase()) {
			case "single":
				itemC = 1;
				grouping = UnitGrouping.SINGLE;
				break;
			case "twin":
				itemC = 2;
				grouping = UnitGrouping.TWIN;
				break;
			case "tandem":
				itemC = 2;
				grouping = UnitGrouping.TANDEM;
				break;
			case "triplet-twin-first":
				itemC = 3;
				grouping = UnitGrouping.TRIPLET_TWIN_FIRST;
				break;
			case "triplet-twin-last":
				itemC = 3;
				grouping = UnitGrouping.TRIPLET_TWIN_LAST;
				break;
			case "quad":
				itemC = 4;
				grouping = UnitGrouping.QUAD;
				break;
			default:
				throw new IllegalArgumentException("Grouping [" + groupingS + "] must be one of 'single', 'twin', "
						+ "'tandem', triplet-twin-first', triplet-twin-last', or 'quad'.");
		}
		// Units and slots are paired by position, so both lists must have exactly the size the
		// grouping needs; for example a quad needs four of each.
		if (unitIds.length != itemC || slotIds.length != itemC) {
			throw new IllegalArgumentException("Grouping [" + groupingS + "] requires " + itemC
					+ " units and slots.");
		}
		// Parameters and arguments validated, execute the plan
		//
		final Long[] wiGkeys;
		// Each planner checks the counts again, so it stays correct if called by another path.
		switch (grouping) {
			case SINGLE:
				wiGkeys = UnitPlanningTestUtils.planVesselSingle(inPlanType, vvId, craneId, unitIds,
						slotIds);
				break;
			case TWIN:
				wiGkeys = UnitPlanningTestUtils.planVesselTwin(inPlanType, vvId, craneId, unitIds, slotIds);
				break;
			case TANDEM:
				wiGkeys = UnitPlanningTestUtils.planVesselTandem(inPlanType, vvId, craneId, unitIds,
						slotIds);
				break;
			case TRIPLET_TWIN_FIRST:
				wiGkeys = UnitPlanningTestUtils.planVesselTriplet(inPlanType, vvId, craneId, unitIds,
						slotIds, true);
				break;
			case TRIPLET_TWIN_LAST:
				wiGkeys = UnitPlanningTestUtils.planVesselTriplet(inPlanType, vvId, craneId, unitIds,
						slotIds, false);
				break;
			case QUAD:
				wiGkeys = UnitPlanningTestUtils.planVesselQuad(inPlanType, vvId, craneId, unitIds, slotIds);
				break;
			default:
				throw new IllegalStateException("Unhandled case " + grouping);
		}
		return wiGkeys;
	}


	/**
	 * Returns the value associated with the specified parameter key.
	 *
	 * @param inParmKey the parameter name
	 * @param inParmMap the map of parmameter names and values
	 * @return the parameter value
	 * @throws IllegalStateException thrown when the parameter key or parameter value is null or empty
	 */
	@SuppressWarnings("PublicMethodNotExposedInInterface")
	public static String getNonEmptyParameter(@Nullable final String inParmKey,
											  @NotNull final Map<String, String> inParmMap) {
		// Failures here are IllegalStateException, not the IllegalArgumentException named in the
		// callers' documentation.
		if (inParmKey == null || inParmKey.isEmpty()) {
			throw new IllegalStateException("Parameter key is null or empty.");
		}
		final String value = inParmMap.get(inParmKey);
		// An empty value is rejected as a missing one, but a value of only spaces passes.
		if (value == null || value.isEmpty()) {
			throw new IllegalStateException("Parameter value is null or empty.");
		}
		return value;
	}


	// For plan purposes, containers can be grouped as singles, twins, tandems, triplets, or quads.
	@SuppressWarnings("JavaDoc")
	private enum UnitGrouping {
		SINGLE, TWIN, TANDEM, TRIPLET_TWIN_FIRST, TRIPLET_TWIN_LAST, QUAD
	}


	private static final Logger LOGGER = Logger.getLogger(UnitPlanningTestUtils.class);


	/**
	 * Creates work instruction for a single unit move or shift.
	 *
	 * @param inPlanType      the type of move or shift
	 * @param inWorkQueue     the work queue on which the work instruction is located
	 * @param inCarrierVisit  the carrier visit identifier
	 * @param inUnitId        the unit identifier
	 * @param inSlotId        the vessel stow slot identifier
	 * @return the work instruction for the move
	 * @throws IllegalStateException if the unit can't be found or plan type is not supported
	 */
	private static WorkInstruction planVesselUnit(@NotNull final PlanType inPlanType,
												  @NotNull final WorkQueue inWorkQueue,
												  @NotNull final CarrierVisit inCarrierVisit,
												  @NotNull final String inUnitId,
												  @NotNull final String inSlotId) {
		final UnitYardVisit uyv = UnitPlanningTestUtils.getUnitYardVisit(inUnitId);
		// The unit must have a facility visit, because the plan sets its carrier visits and flags
		// on it.
		final UnitFacilityVisit ufv = uyv.getUyvUfv();
		if (ufv == null) {
			throw new IllegalStateException("Can't find unit facility visit for unit [" + inUnitId + "].");
		}

		final WorkInstruction wi;
		switch (inPlanType) {
			case LOAD: { // from yard to vessel
				final LocPosition lvp = UnitPlanningTestUtils.getVesselPosition(inCarrierVisit, inSlotId);
				wi = InventoryTestUtils.createWorkInstruction(uyv, inWorkQueue, WiMoveKindEnum.VeslLoad,
						WiMoveStageEnum.PLANNED, lvp);
				// Setting the outbound visit and the verified-for-load flag makes the yard unit
				// eligible for loading onto this visit.
				ufv.updateObCv(inCarrierVisit); // set unit's load-on carrier visit
				final FieldChanges changes = new FieldChanges();
				changes.setFieldChange(InventoryField.UFV_VERIFIED_FOR_LOAD, Boolean.TRUE);
				ufv.applyFieldChanges(changes);
				break; }
			case DISCHARGE: { // from vessel to yard
				// A discharged unit needs a first port of discharge; when it has none, the
				// facility's routing point fills it so the import is accepted, and an existing
				// value is left alone.
				if (ufv.getUfvUnit().getUnitRouting().getRtgPOD1() == null) {
					ufv.getUfvUnit().getUnitRouting().setRtgPOD1(
							ContextHelper.getThreadFacility().getFcyRoutingPoint()); // satisfy import requirement
				}
				// The inbound visit is set before the instruction is created, so the unit is tied
				// to the vessel it is discharged from.
				ufv.updateActualIbCv(inCarrierVisit); // set unit's discharge inbound carrier visit
				final Yard yard = UnitPlanningTestUtils.getYard();
				// For discharges the slot names a yard slot, while for the other plan types it
				// names a stow slot.
				final LocPosition dyp = UnitPlanningTestUtils.getYardPosition(yard, inSlotId);
				wi = InventoryTestUtils.createWorkInstruction(uyv, inWorkQueue, WiMoveKindEnum.VeslDisch,
						WiMoveStageEnum.PLANNED, dyp);
				break; }
			// A shift on board always targets a vessel slot, and both shift directions create the
			// same move kind.
			case SHOB_LOAD: // from/to at-risk vessel slot
			case SHOB_DISCHARGE: {
				final LocPosition svp = UnitPlanningTestUtils.getVesselPosition(inCarrierVisit, inSlotId);
				wi = InventoryTestUtils.createWorkInstruction(uyv, inWorkQueue, WiMoveKindEnum.ShiftOnBoard,
						WiMoveStageEnum.PLANNED, svp);
				break; }
			default: // assert
				throw new IllegalStateException("Unhandled case " + inPlanType + ".");
		}
		return wi;
	}


	/**
	 * Creates vessel single unit plan, one work instruction with the specified unit and stow slot.
	 *
	 * @param inPlanType         the type of move or shift
	 * @param inCarrierVisitId   the carrier visit identifier
	 * @param inCraneId          the point-of-work name that will do the moves
	 * @param inUnitIds          the single unit identifier
	 * @param inSlotIds          the single stow slot identifier
	 * @return a single element array of work instruction gkeys
	 * @throws IllegalArgumentException if precondition assertions fail
	 */
	private static Long[] planVesselSingle(@NotNull final PlanType inPlanType,
										   @NotNull final String inCarrierVisitId,
										   @NotNull final String inCraneId,
										   @NotNull final String[] inUnitIds,
										   @NotNull final String[] inSlotIds) {
		// Assert parameters are atomic and complete
		final int itemC = 1; // expected number of each parameter
		if (inUnitIds.length != itemC || inSlotIds.length != itemC) {
			throw new IllegalArgumentException("Single unit group requires " + itemC + " units and slots.");
		}
		// Look up the domain objects
		//
		final CarrierVisit cv = UnitPlanningTestUtils.getCarrierVisit(inCarrierVisitId);
		final PointOfWork pow = UnitPlanningTestUtils.getPointOfWork(inCraneId);
		// Find or create a work queue based on the available domain objects
		final WorkQueue wq = resolveVesselWorkQueue(inPlanType, cv, pow, inUnitIds, inSlotIds);

		// Create work instruction and set fields
		//
		final WorkInstruction wi0 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[0], inSlotIds[0]);
		UnitPlanningTestUtils.groupAsSingle(inPlanType, wi0);

		final Long[] wiGkeys = new Long[itemC];
		wiGkeys[0] = (Long) wi0.getPrimaryKey();
		return wiGkeys;
	}


	/**
	 * Creates vessel twin unit plan, two work instructions with the specified units and stow slots.
	 *
	 * @param inPlanType       the type of move or shift
	 * @param inCarrierVisitId the carrier visit identifier
	 * @param inCraneId        the point-of-work name that will do the moves
	 * @param inUnitIds        the ordered list of unit identifiers
	 * @param inSlotIds        the ordered list of stow slot identifiers
	 * @return a two-element array of work instruction gkeys
	 * @throws IllegalArgumentException if precondition assertions fail
	 */
	private static Long[] planVesselTwin(@NotNull final PlanType inPlanType,
										 @NotNull final String inCarrierVisitId,
										 @NotNull final String inCraneId,
										 @NotNull final String[] inUnitIds,
										 @NotNull final String[] inSlotIds) {
		// Assert parameters are atomic and complete
		final int itemC = 2; // expected number of each parameter
		if (inUnitIds.length != itemC || inSlotIds.length != itemC) {
			throw new IllegalArgumentException("Twin unit group requires " + itemC + " units and slots.");
		}
		// Look up the domain objects
		//
		final CarrierVisit cv = UnitPlanningTestUtils.getCarrierVisit(inCarrierVisitId);
		final PointOfWork pow = UnitPlanningTestUtils.getPointOfWork(inCraneId);
		// Find or create a work queue based on the available domain objects
		final WorkQueue wq = resolveVesselWorkQueue(inPlanType, cv, pow, inUnitIds, inSlotIds);

		// Create work instruction and set fields
		//
		final WorkInstruction wi0 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[0], inSlotIds[0]);
		// Created right after the first so that its queue sequence is exactly one higher, which
		// twin grouping requires.
		final WorkInstruction wi1 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[1], inSlotIds[1]);
		UnitPlanningTestUtils.groupAsTwin(inPlanType, wi0, wi1);

		final Long[] wiGkeys = new Long[itemC];
		wiGkeys[0] = (Long) wi0.getPrimaryKey();
		wiGkeys[1] = (Long) wi1.getPrimaryKey();
		return wiGkeys;
	}


	/**
	 * Creates vessel tandem unit plan, two work instructions with the specified units and stow slots.
	 *
	 * @param inPlanType       the type of move or shift
	 * @param inCarrierVisitId the carrier visit identifier
	 * @param inCraneId        the point-of-work name that will do the moves
	 * @param inUnitIds        the ordered list of unit identifiers
	 * @param inSlotIds        the ordered list of stow slot identifiers
	 * @return a two-element array of work instruction gkeys
	 * @throws IllegalArgumentException if precondition assertions fail
	 */
	private static Long[] planVesselTandem(@NotNull final PlanType inPlanType,
										   @NotNull final String inCarrierVisitId,
										   @NotNull final String inCraneId,
										   @NotNull final String[] inUnitIds,
										   @NotNull final String[] inSlotIds) {
		// Assert parameters are atomic and complete
		final int itemC = 2; // expected number of each parameter
		if (inUnitIds.length != itemC || inSlotIds.length != itemC) {
			throw new IllegalArgumentException("Tandem unit group requires " + itemC + " units and slots.");
		}
		// Look up the domain objects
		//
		final CarrierVisit cv = UnitPlanningTestUtils.getCarrierVisit(inCarrierVisitId);
		final PointOfWork pow = UnitPlanningTestUtils.getPointOfWork(inCraneId);
		// Find or create a work queue based on the available domain objects
		final WorkQueue wq = resolveVesselWorkQueue(inPlanType, cv, pow, inUnitIds, inSlotIds);

		// Create work instruction and set fields
		//
		final WorkInstruction wi0 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[0], inSlotIds[0]);
		// Created right after the first so that its queue sequence is exactly one higher, which
		// tandem grouping requires.
		final WorkInstruction wi1 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[1], inSlotIds[1]);
		UnitPlanningTestUtils.groupAsTandem(inPlanType, wi0, wi1);

		final Long[] wiGkeys = new Long[itemC];
		wiGkeys[0] = (Long) wi0.getPrimaryKey();
		wiGkeys[1] = (Long) wi1.getPrimaryKey();
		return wiGkeys;
	}


	/**
	 * Creates vessel triplet twin unit plan, three work instructions with the specified twin and tandem units and
	 * stow slots.
	 *
	 * @param inPlanType       the type of move or shift
	 * @param inCarrierVisitId the carrier visit identifier
	 * @param inCraneId        the point-of-work name that will do the moves
	 * @param inUnitIds        the ordered list of unit identifiers
	 * @param inSlotIds        the ordered list of stow slot identifiers
	 * @param inIsTwinFirst    whether the twin is lead (first) in the triplet
	 * @return a three-element array of work instruction gkeys
	 * @throws IllegalArgumentException if precondition assertions fail
	 */
	private static Long[] planVesselTriplet(@NotNull final PlanType inPlanType,
											@NotNull final String inCarrierVisitId,
											@NotNull final String inCraneId,
											@NotNull final String[] inUnitIds,
											@NotNull final String[] inSlotIds,
											final boolean inIsTwinFirst) {
		// Assert parameters are atomic and complete
		final int itemC = 3; // expected number of each parameter
		if (inUnitIds.length != itemC || inSlotIds.length != itemC) {
			throw new IllegalArgumentException("Triplet unit group requires " + itemC + " units and slots.");
		}
		// Look up the domain objects
		//
		final CarrierVisit cv = UnitPlanningTestUtils.getCarrierVisit(inCarrierVisitId);
		final PointOfWork pow = UnitPlanningTestUtils.getPointOfWork(inCraneId);
		// Find or create a work queue based on the available domain objects
		final WorkQueue wq = resolveVesselWorkQueue(inPlanType, cv, pow, inUnitIds, inSlotIds);

		// Create work instruction and set fields
		//
		final WorkInstruction wi0 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[0], inSlotIds[0]);
		final WorkInstruction wi1 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[1], inSlotIds[1]);
		final WorkInstruction wi2 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[2], inSlotIds[2]);
		// The units must be ordered to match the grouping: with the twin first, the first two are
		// the twin; otherwise the last two are.
		UnitPlanningTestUtils.groupAsTriplet(inPlanType, wi0, wi1, wi2, inIsTwinFirst);

		final Long[] wiGkeys = new Long[itemC];
		wiGkeys[0] = (Long) wi0.getPrimaryKey();
		wiGkeys[1] = (Long) wi1.getPrimaryKey();
		wiGkeys[2] = (Long) wi2.getPrimaryKey();
		return wiGkeys;
	}


	/**
	 * Creates vessel quad unit plan, four work instructions with the specified units and stow slots.
	 *
	 * @param inPlanType       the type of move or shift
	 * @param inCarrierVisitId the carrier visit identifier
	 * @param inCraneId        the point-of-work name that will do the moves
	 * @param inUnitIds        the ordered list of unit identifiers
	 * @param inSlotIds        the ordered list of stow slot identifiers
	 * @return a four-element array of work instruction gkeys
	 * @throws IllegalArgumentException if precondition assertions fail
	 */
	private static Long[] planVesselQuad(@NotNull final PlanType inPlanType,
										 @NotNull final String inCarrierVisitId,
										 @NotNull final String inCraneId,
										 @NotNull final String[] inUnitIds,
										 @NotNull final String[] inSlotIds) {
		// Assert parameters are atomic and complete
		final int itemC = 4; // expected number of each parameter
		if (inUnitIds.length != itemC || inSlotIds.length != itemC) {
			throw new IllegalArgumentException("Quad unit group requires " + itemC + " units and slots.");
		}
		// Look up the domain objects
		//
		final CarrierVisit cv = UnitPlanningTestUtils.getCarrierVisit(inCarrierVisitId);
		final PointOfWork pow = UnitPlanningTestUtils.getPointOfWork(inCraneId);
		// Find or create a work queue based on the available domain objects
		final WorkQueue wq = resolveVesselWorkQueue(inPlanType, cv, pow, inUnitIds, inSlotIds);

		// Create work instruction and set fields
		//
		final WorkInstruction wi0 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[0], inSlotIds[0]);
		final WorkInstruction wi1 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[1], inSlotIds[1]);
		final WorkInstruction wi2 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[2], inSlotIds[2]);
		final WorkInstruction wi3 = UnitPlanningTestUtils.planVesselUnit(inPlanType, wq, cv, inUnitIds[3], inSlotIds[3]);
		// The order is first twin lead, its mate, second twin lead, its mate; the grouping
		// requires all four to be consecutive.
		UnitPlanningTestUtils.groupAsQuad(inPlanType, wi0, wi1, wi2, wi3);

		final Long[] wiGkeys = new Long[itemC];
		wiGkeys[0] = (Long) wi0.getPrimaryKey();
		wiGkeys[1] = (Long) wi1.getPrimaryKey();
		wiGkeys[2] = (Long) wi2.getPrimaryKey();
		wiGkeys[3] = (Long) wi3.getPrimaryKey();
		return wiGkeys;
	}


	/**
	 * Establishes individual unit group relationship - a single unit.
	 *
	 * @param inPlanType the type of move or shift
	 * @param inWi1      the first (and only) work instruction
	 */
	@SuppressWarnings("BooleanVariableAlwaysNegated")
	private static void groupAsSingle(@NotNull final PlanType inPlanType,
									  @NotNull WorkInstruction inWi1) {
		final boolean isTwinPut = false; // none intended for twin put
		final boolean isTwinFetch = false; // twin fetch work instruction not involved
		final boolean isTwinCarry = false; // none intended for twin carry

		// The instruction is loaded again by its key so that the updates apply to the copy held by
		// the current session.
		inWi1 = WorkInstruction.hydrate(inWi1.getPrimaryKey()); // was passed in dead on arrival
		inWi1.updateWiTwinIntendedPut(isTwinPut); // set single flag unambiguously
		inWi1.updateWiTwinIntendedFetch(isTwinFetch); // set single flag unambiguously
		inWi1.updateWiTwinIntendedCarry(isTwinCarry); // set single flag unambiguously
		inWi1.updateWiTwinWith(TwinWithEnum.NONE); // unambiguously indicate single (not twin or tandem member)
		inWi1.updateWiIsTandemWithNext(false); // unambiguously indicate single (not twin or tandem member)
		inWi1.updateWiIsTandemWithPrevious(false); // unambiguously indicate single (not twin or tandem member)
		// The single-flag values are written explicitly, so the instruction is marked as a single
		// whatever the defaults are.
		HibernateApi.getInstance().update(inWi1);

		HibernateApi.getInstance().flush(); // write to DB for validation
		// The assertions run only with Java assertions enabled; otherwise the flushed state is not
		// checked.
		assert inWi1.getTwinCompanion(true) == null; // verify work instruction is not a twin member
		assert inWi1.getAllWorkInstructionsInTandemSet().isEmpty(); // verify work instruction is not a tandem member
	}


	/**
	 * Establishes twinset relationship between two sequential work instructions.
	 *
	 * @param inPlanType the type of move or shift
	 * @param inWi1      the first work instruction in the twin
	 * @param inWi2      the second work instruction in the twin, directly sequential to the first
	 * @throws IllegalStateException if the twin work instructions are not twin eligible
	 */
	private static void groupAsTwin(@NotNull final PlanType inPlanType,
									@NotNull WorkInstruction inWi1,
									@NotNull WorkInstruction inWi2) {
		final boolean isTwinPut; // the twin work instructions are a twin put
		final boolean isTwinFetch; // the twin work instructions are a twin fetch
		final boolean isTwinCarry; // the twin work instructions are a twin carry
		// Loads put the twin aboard together, discharges fetch it together, and shift-on-board
		// does both; no plan type sets a twin carry.
		switch (inPlanType) {
			case LOAD: // twin put
				isTwinPut = true;
				isTwinFetch = false;
				isTwinCarry = false;
				break;
			case DISCHARGE: // twin fetch
				isTwinPut = false;
				isTwinFetch = true;
				isTwinCarry = false;
				break;
			case SHOB_LOAD: // twin fetch and put
			case SHOB_DISCHARGE:
				isTwinPut = true;
				isTwinFetch = true;
				isTwinCarry = false;
				break;
			default: // assert
				throw new IllegalStateException("Unhandled case " + inPlanType + ".");
		}

		inWi1 = WorkInstruction.hydrate(inWi1.getPrimaryKey()); // was passed in dead on arrival
		inWi2 = WorkInstruction.hydrate(inWi2.getPrimaryKey()); // was passed in dead on arrival
		// The duplicate check runs after loading, so the same unit listed twice is caught by
		// comparing its instructions.
		if (inWi1.equals(inWi2)) {
			throw new IllegalArgumentException("Duplicate work instructions ["
					+ inWi1.getPrimaryKey() + " " + inWi2.getPrimaryKey() + "].");
		}
		final WorkQueue wq = inWi1.getWiWorkQueue();
		if (!inWi2.getWiWorkQueue().equals(wq)) {
			throw new IllegalStateException("Work instructions in different work queues ["
					+ inWi1.getWiWorkQueue().getPrimaryKey() + " "
					+ inWi2.getWiWorkQueue().getPrimaryKey() + "].");
		}
		// The second instruction must follow the first directly, for example sequences 7 and 8; a
		// gap of two or a reversed order is rejected.
		if (inWi2.getWiSequence() - inWi1.getWiSequence() != 1) {
			throw new IllegalStateException("Non-sequential work instructions ["
					+ inWi1.getWiSequence() + " " + inWi2.getWiSequence() + "].");
		}

		inWi1.updateWiTwinIntendedPut(isTwinPut);
		inWi1.updateWiTwinIntendedFetch(isTwinFetch);
		inWi1.updateWiTwinIntendedCarry(isTwinCarry);
		inWi1.updateWiTwinWith(TwinWithEnum.NEXT); // unambiguously indicate this is a twin (not tandem) lead member
		inWi1.updateWiIsTandemWithNext(false); // unambiguously indicate this is a twin (not tandem) lead member
		inWi1.updateWiIsTandemWithPrevious(false); // unambiguously indicate this is a twin (not tandem) lead member
		inWi2.updateWiTwinIntendedPut(isTwinPut);
		inWi2.updateWiTwinIntendedFetch(isTwinFetch);
		inWi2.updateWiTwinIntendedCarry(isTwinCarry);
		// The lead points to the next and the mate to the previous, so each can find the other as
		// its twin companion.
		inWi2.updateWiTwinWith(TwinWithEnum.PREV); // unambiguously indicate this is a twin (not tandem) second member
		inWi2.updateWiIsTandemWithNext(false); // unambiguously indicate this is a twin (not tandem) second member
		inWi2.updateWiIsTandemWithPrevious(false); // unambiguously indicate this is a twin (not tandem) second member
		HibernateApi.getInstance().update(inWi1);
		HibernateApi.getInstance().update(inWi2);

		HibernateApi.getInstance().flush(); // write to DB for validation
		// Companion lookups run after the flush so that they see the written links.
		assert inWi1.equals(inWi2.getTwinCompanion(true)); // verify twin is symmetrical
		assert inWi2.equals(inWi1.getTwinCompanion(true)); // verify twin is symmetrical
		assert inWi1.getAllWorkInstructionsInTandemSet().isEmpty(); // verify work instruction is not a tandem
	}


	/**
	 * Establishes tandemset relationship between two sequential work instructions.
	 *
	 * @param inPlanType the type of move or shift
	 * @param inWi1      the first work instruction in the tandem
	 * @param inWi2      the second work instruction in the tandem, directly sequential to the first
	 * @throws IllegalStateException if the tanden work instructions are not tandem eligible
	 */
	private static void groupAsTandem(@NotNull final PlanType inPlanType,
									  @NotNull WorkInstruction inWi1,
									  @NotNull WorkInstruction inWi2) {
		// Tandem members each move as a single lift, so every twin flag stays false.
		final boolean isTwinPut = false; // no twin put work instructions in a tandem
		final boolean isTwinFetch = false; // no twin fetch work instructions in a tandem
		final boolean isTwinCarry = false; // no twin carry work instructions in a tandem

		inWi1 = WorkInstruction.hydrate(inWi1.getPrimaryKey()); // was passed in dead on arrival
		inWi2 = WorkInstruction.hydrate(inWi2.getPrimaryKey()); // was passed in dead on arrival
		if (inWi1.equals(inWi2)) {
			throw new IllegalArgumentException("Duplicate work instructions ["
					+ inWi1.getPrimaryKey() + " " + inWi2.getPrimaryKey() + "].");
		}
		final WorkQueue wq = inWi1.getWiWorkQueue();
		if (!inWi2.getWiWorkQueue().equals(wq)) {
			throw new IllegalStateException("Work instructions in different work queues ["
					+ inWi1.getWiWorkQueue().getPrimaryKey() + " "
					+ inWi2.getWiWorkQueue().getPrimaryKey() + "].");
		}
		if (inWi2.getWiSequence() - inWi1.getWiSequence() != 1) {
			throw new IllegalStateException("Non-sequential work instructions ["
					+ inWi1.getWiSequence() + " " + inWi2.getWiSequence() + "].");
		}

		inWi1.updateWiTwinIntendedPut(isTwinPut);
		inWi1.updateWiTwinIntendedFetch(isTwinFetch);
		inWi1.updateWiTwinIntendedCarry(isTwinCarry);
		inWi1.updateWiTwinWith(TwinWithEnum.NONE); // unambiguously indicate this is a member of tandem set
		// The first member links forward and the second links back, giving a tandem set of two.
		inWi1.updateWiIsTandemWithNext(true); // unambiguously indicate this is a member of tandem set
		inWi1.updateWiIsTandemWithPrevious(false); // unambiguously indicate this is a member of tandem set
		inWi2.updateWiTwinIntendedPut(isTwinPut);
		inWi2.updateWiTwinIntendedFetch(isTwinFetch);
		inWi2.updateWiTwinIntendedCarry(isTwinCarry);
		inWi2.updateWiTwinWith(TwinWithEnum.NONE); // unambiguously indicate this is a member of tandem set
		inWi2.updateWiIsTandemWithNext(false); // unambiguously indicate this is a member of tandem set
		inWi2.updateWiIsTandemWithPrevious(true); // unambiguously indicate this is a member of tandem set
		HibernateApi.getInstance().update(inWi1);
		HibernateApi.getInstance().update(inWi2);

		HibernateApi.getInstance().flush(); // write to DB for validation
		assert inWi1.getTwinCompanion(true) == null; // verify work instruction is twin-free
		assert inWi2.getTwinCompanion(true) == null; // verify work instruction is twin-free
		assert inWi1.getAllWorkInstructionsInTandemSet().size() == 2; // verify tandem set of two
	}


	/**
	 * Establishes triplet-twin relationship between three sequential work instructions.
	 *
	 * @param inPlanType    the type of move or shift
	 * @param inWi1         the first work instruction in the triplet-twin
	 * @param inWi2         the second work instruction in the triplet-twin, directly sequential to the first
	 * @param inWi3         the third work instruction in the triplet-twin, directly sequential to the second
	 * @param inIsTwinFirst whether the twin is first in the triplet-twin
	 * @throws IllegalStateException if the triplet-twin work instructions are not triplet-twin eligible
	 */
	private static void groupAsTriplet(@NotNull final PlanType inPlanType,
									   @NotNull WorkInstruction inWi1,
									   @NotNull WorkInstruction inWi2,
									   @NotNull WorkInstruction inWi3,
									   final boolean inIsTwinFirst) {
		final boolean isTwinPut; // the twin work instructions are a twin put
		final boolean isTwinFetch; // the twin work instructions are a twin fetch
		final boolean isTwinCarry; // the twin work instructions are a twin carry
		switch (inPlanType) {
			case LOAD: // twin put
				isTwinPut = true;
				isTwinFetch = false;
				isTwinCarry = false;
				break;
			case DISCHARGE: // twin fetch
				isTwinPut = false;
				isTwinFetch = true;
				isTwinCarry = false;
				break;
			case SHOB_LOAD: // twin fetch and put
			case SHOB_DISCHARGE:
				isTwinPut = true;
				isTwinFetch = true;
				isTwinCarry = false;
				break;
			default: // assert
				throw new IllegalStateException("Unhandled case " + inPlanType + ".");
		}

		inWi1 = WorkInstruction.hydrate(inWi1.getPrimaryKey()); // was passed in dead on arrival
		inWi2 = WorkInstruction.hydrate(inWi2.getPrimaryKey()); // was passed in dead on arrival
		inWi3 = WorkInstruction.hydrate(inWi3.getPrimaryKey()); // was passed in dead on arrival
		// Three instructions need all three pairs checked for duplicates.
		if (inWi1.equals(inWi2)
				|| inWi1.equals(inWi3)
				|| inWi2.equals(inWi3)) {
			throw new IllegalArgumentException("Duplicate work instructions ["
					+ inWi1.getPrimaryKey() + " " + inWi2.getPrimaryKey() + " " + inWi3.getPrimaryKey() + "].");
		}
		final WorkQueue wq = inWi1.getWiWorkQueue();
		if (!inWi2.getWiWorkQueue().equals(wq) || !inWi3.getWiWorkQueue().equals(wq)) {
			throw new IllegalStateException("Work instructions in different work queues ["
					+ inWi1.getWiWorkQueue().getPrimaryKey()
					+ " " + inWi2.getWiWorkQueue().getPrimaryKey()
					+ " " + inWi3.getWiWorkQueue().getPrimaryKey() + "].");
		}
		// Each neighbouring pair must differ by one, for example 10, 11 and 12.
		if (inWi2.getWiSequence() - inWi1.getWiSequence() != 1
				|| inWi3.getWiSequence() - inWi2.getWiSequence() != 1) {
			throw new IllegalStateException("Non-sequential work instructions ["
					+ inWi1.getWiSequence() + " " + inWi2.getWiSequence() + " " + inWi3.getWiSequence() + "].");
		}

		if (inIsTwinFirst) {
			inWi1.updateWiTwinIntendedPut(isTwinPut);
			inWi1.updateWiTwinIntendedFetch(isTwinFetch);
			inWi1.updateWiTwinIntendedCarry(isTwinCarry);
			inWi1.updateWiTwinWith(TwinWithEnum.NEXT); // unambiguously indicate this is a twin, not tandem, lead
			// The twin lead is also tandem with its mate, so the tandem chain runs through all
			// three members.
			inWi1.updateWiIsTandemWithNext(true); // twin is tandem with second twin member
			inWi1.updateWiIsTandemWithPrevious(false); // unambiguously indicate this is a twin, not tandem, lead
			inWi2.updateWiTwinIntendedPut(isTwinPut);
			inWi2.updateWiTwinIntendedFetch(isTwinFetch);
			inWi2.updateWiTwinIntendedCarry(isTwinCarry);
			inWi2.updateWiTwinWith(TwinWithEnum.PREV); // unambiguously indicate this is the second twin member
			inWi2.updateWiIsTandemWithNext(true); // twin is tandem with third member
			inWi2.updateWiIsTandemWithPrevious(true); // twin is tandem with first twin member
			// The third member is carried as a single, so its twin flags are cleared whatever the
			// plan type.
			inWi3.updateWiTwinIntendedPut(false);
			inWi3.updateWiTwinIntendedFetch(false);
			inWi3.updateWiTwinIntendedCarry(false);
			inWi3.updateWiTwinWith(TwinWithEnum.NONE); // unambiguously indicate third member is not a twin
			inWi3.updateWiIsTandemWithNext(false);
			inWi3.updateWiIsTandemWithPrevious(true); // tandem with middle twin member
		} else { // single is first in the triplet-twin
			// The first member is carried as a single, so its twin flags are cleared whatever the
			// plan type.
			inWi1.updateWiTwinIntendedPut(false);
			inWi1.updateWiTwinIntendedFetch(false);
			inWi1.updateWiTwinIntendedCarry(false);
			inWi1.updateWiTwinWith(TwinWithEnum.NONE); // unambiguously indicate first member is not a twin
			inWi1.updateWiIsTandemWithNext(true); // tandem with second member
			inWi1.updateWiIsTandemWithPrevious(false);
			inWi2.updateWiTwinIntendedPut(isTwinPut);
			inWi2.updateWiTwinIntendedFetch(isTwinFetch);
			inWi2.updateWiTwinIntendedCarry(isTwinCarry);
			inWi2.updateWiTwinWith(TwinWithEnum.NEXT); // twin lead with third member
			inWi2.updateWiIsTandemWithNext(true);
			inWi2.updateWiIsTandemWithPrevious(true); // twin is tandem with first member
			inWi3.updateWiTwinIntendedPut(isTwinPut);
			inWi3.updateWiTwinIntendedFetch(isTwinFetch);
			inWi3.updateWiTwinIntendedCarry(isTwinCarry);
			inWi3.updateWiTwinWith(TwinWithEnum.PREV); // unambiguously indicate twin is second twin member
			inWi3.updateWiIsTandemWithNext(false);
			inWi3.updateWiIsTandemWithPrevious(true); // twin is tandem with middle twin member
		}
		HibernateApi.getInstance().update(inWi1);
		HibernateApi.getInstance().update(inWi2);
		HibernateApi.getInstance().update(inWi3);

		HibernateApi.getInstance().flush(); // write to DB for validation
		if (inIsTwinFirst) {
			assert inWi1.equals(inWi2.getTwinCompanion(true)); // verify twin is symmetrical
			assert inWi2.equals(inWi1.getTwinCompanion(true)); // verify twin is symmetrical
			assert inWi3.getTwinCompanion(true) == null; // verify third member is twin-free
		} else { // single is first in the triplet-twin set
			assert inWi1.getTwinCompanion(true) == null; // verify first member is twin-free
			assert inWi2.equals(inWi3.getTwinCompanion(true)); // verify twin is symmetrical
			assert inWi3.equals(inWi2.getTwinCompanion(true)); // verify twin is symmetrical
		}
		// The tandem set is checked from the first member and must contain all three instructions.
		assert inWi1.getAllWorkInstructionsInTandemSet().size() == 3; // verify tandem set of three
	}


	/**
	 * Establishes quad relationship between four sequential work instructions.
	 *
	 * @param inPlanType  the type of move or shift
	 * @param inWi1       the first work instruction in one of the two twinset represented
	 * @param inWi1Twin   the first work instruction's twin, directly sequential to it
	 * @param inWi2       the second work instruction in one of the two twinset represented
	 * @param inWi2Twin   the second work instruction's twin, directly sequential to it
	 * @throws IllegalStateException if the quad work instructions are not quad eligible
	 */
	private static void groupAsQuad(@NotNull final PlanType inPlanType,
									@NotNull WorkInstruction inWi1,
									@NotNull WorkInstruction inWi1Twin,
									@NotNull WorkInstruction inWi2,
									@NotNull WorkInstruction inWi2Twin) {
		final boolean isTwinPut; // the twin pairs are a twin put
		final boolean isTwinFetch; // the twin pairs are a twin fetch
		final boolean isTwinCarry; // the twin pairs are a twin carry
		switch (inPlanType) {
			case LOAD: // twin put
				isTwinPut = true;
				isTwinFetch = false;
				isTwinCarry = false;
				break;
			case DISCHARGE: // twin fetch
				isTwinPut = false;
				isTwinFetch = true;
				isTwinCarry = false;
				break;
			case SHOB_LOAD: // twin fetch and put
			case SHOB_DISCHARGE:
				isTwinPut = true;
				isTwinFetch = true;
				isTwinCarry = false;
				break;
			default: // assert
				throw new IllegalStateException("Unhandled case " + inPlanType + ".");
		}

		inWi1 = WorkInstruction.hydrate(inWi1.getPrimaryKey()); // was passed in dead on arrival
		inWi1Twin = WorkInstruction.hydrate(inWi1Twin.getPrimaryKey()); // was passed in dead on arrival
		inWi2 = WorkInstruction.hydrate(inWi2.getPrimaryKey()); // was passed in dead on arrival
		inWi2Twin = WorkInstruction.hydrate(inWi2Twin.getPrimaryKey()); // was passed in dead on arrival
		// All six pairs among the four instructions are checked for duplicates.
		if (inWi1.equals(inWi1Twin)
				|| inWi1.equals(inWi2)
				|| inWi1.equals(inWi2Twin)
				|| inWi1Twin.equals(inWi2)
				|| inWi1Twin.equals(inWi2Twin)
				|| inWi2.equals(inWi2Twin)) {
			throw new IllegalArgumentException("Duplicate work instructions ["
					+ inWi1.getPrimaryKey() + " " + inWi1Twin.getPrimaryKey() + " "
					+ inWi2.getPrimaryKey() + " " + inWi2Twin.getPrimaryKey() + "].");
		}
		final WorkQueue wq = inWi1.getWiWorkQueue();
		if (!inWi1Twin.getWiWorkQueue().equals(wq)
				|| !inWi2.getWiWorkQueue().equals(wq)
				|| !inWi2Twin.getWiWorkQueue().equals(wq)) {
			throw new IllegalStateException("Work instructions in different work queues ["
					+ inWi1.getWiWorkQueue().getPrimaryKey()
					+ " " + inWi1Twin.getWiWorkQueue().getPrimaryKey()
					+ " " + inWi2.getWiWorkQueue().getPrimaryKey()
					+ " " + inWi2Twin.getWiWorkQueue().getPrimaryKey() + "].");
		}
		// The order must be first lead, first mate, second lead, second mate with consecutive
		// sequences, for example 20, 21, 22 and 23.
		if (inWi1Twin.getWiSequence() - inWi1.getWiSequence() != 1
				|| inWi2.getWiSequence() - inWi1Twin.getWiSequence() != 1
				|| inWi2Twin.getWiSequence() - inWi2.getWiSequence() != 1) {
			throw new IllegalStateException("Non-sequential work instructions ["
					+ inWi1.getWiSequence() + " " + inWi1Twin.getWiSequence() + " "
					+ inWi2.getWiSequence() + " " + inWi2Twin.getWiSequence() + "].");
		}

		inWi1.updateWiTwinIntendedPut(isTwinPut);
		inWi1.updateWiTwinIntendedFetch(isTwinFetch);
		inWi1.updateWiTwinIntendedCarry(isTwinCarry);
		inWi1.updateWiTwinWith(TwinWithEnum.NEXT); // indicate first twin leads
		// All four are linked in one tandem chain: only the first has no previous link and only
		// the last has no next link.
		inWi1.updateWiIsTandemWithNext(true); // unambiguously indicate twin has tandem members other lead
		inWi1.updateWiIsTandemWithPrevious(false); // unambiguously indicate twin has tandem members other lead
		inWi1Twin.updateWiTwinIntendedPut(isTwinPut);
		inWi1Twin.updateWiTwinIntendedFetch(isTwinFetch);
		inWi1Twin.updateWiTwinIntendedCarry(isTwinCarry);
		inWi1Twin.updateWiTwinWith(TwinWithEnum.PREV); // indicate second twin follows
		inWi1Twin.updateWiIsTandemWithNext(true); // unambiguously indicate twin has tandem members other twin
		inWi1Twin.updateWiIsTandemWithPrevious(true); // unambiguously indicate twin has tandem members other twin
		inWi2.updateWiTwinIntendedPut(isTwinPut);
		inWi2.updateWiTwinIntendedFetch(isTwinFetch);
		inWi2.updateWiTwinIntendedCarry(isTwinCarry);
		inWi2.updateWiTwinWith(TwinWithEnum.NEXT); // indicate third twin leads
		inWi2.updateWiIsTandemWithNext(true); // unambiguously indicate twin has tandem members other lead
		inWi2.updateWiIsTandemWithPrevious(true); // unambiguously indicate twin has tandem members other lead
		inWi2Twin.updateWiTwinIntendedPut(isTwinPut);
		inWi2Twin.updateWiTwinIntendedFetch(isTwinFetch);
		inWi2Twin.updateWiTwinIntendedCarry(isTwinCarry);
		inWi2Twin.updateWiTwinWith(TwinWithEnum.PREV); // indicate fourth twin follows
		inWi2Twin.updateWiIsTandemWithNext(false); // unambiguously indicate twin has tandem members other twin
		inWi2Twin.updateWiIsTandemWithPrevious(true); // unambiguously indicate twin has tandem members other twin
		HibernateApi.getInstance().update(inWi1);
		HibernateApi.getInstance().update(inWi1Twin);
		HibernateApi.getInstance().update(inWi2);
		HibernateApi.getInstance().update(inWi2Twin);

		HibernateApi.getInstance().flush(); // write to DB for validation
		assert inWi1.equals(inWi1Twin.getTwinCompanion(true)); // verify quad is symmetrical
		assert inWi1Twin.equals(inWi1.getTwinCompanion(true)); // verify quad is symmetrical
		assert inWi2.equals(inWi2Twin.getTwinCompanion(true)); // verify quad is symmetrical
		assert inWi2Twin.equals(inWi2.getTwinCompanion(true)); // verify quad is symmetrical
		// The tandem set is checked from the first instruction and must contain all four.
		assert inWi1.getAllWorkInstructionsInTandemSet().size() == 4; // verify tandem set of four
	}


	/**
	 * Returns the yard in the backend.
	 *
	 * @return the yard
	 * @throws IllegalStateException if a valid yard can't be found in the backend
	 */
	@NotNull
	private static Yard getYard() {
		final Yard yard = ContextHelper.getThreadYard();
		if (yard == null) {
			throw new IllegalStateException("Can't find yard in the user context.");
		}
		return yard;
	}


	/**
	 * Finds the unit yard visit in the backend.
	 *
	 * @param inUnitId the unit identifier
	 * @return the unit yard visit
	 * @throws IllegalStateException if a valid unit facility visit can't be found in the backend
	 */
	@NotNull
	private static UnitYardVisit getUnitYardVisit(@NotNull final String inUnitId) {
		final UnitFinder finder = (UnitFinder) Roastery.getBean("unitFinder");
		final SearchResults searchResult;
		try {
			// Any failure of the lookup is reported as a missing unit; the original exception is
			// not kept as the cause.
			searchResult = finder.findUfvByDigits(inUnitId, false, false);
		} catch (final Exception ex) {
			throw new IllegalStateException("Can't find unit [" + inUnitId + "] in backend.");
		}
		// Both zero and several matches end up here, although the message mentions only the case
		// of more than one.
		if (searchResult.getFoundCount() != 1) { // assert
			throw new IllegalStateException("More than one unit found for unitId [" + inUnitId + "].");
		}
		final UnitFacilityVisit ufv = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class,
				searchResult.getFoundPrimaryKey());
		if (ufv == null) {
			throw new IllegalStateException("Can't find unit facility visit for unit [" + inUnitId + "] in backend.");
		}
		final Yard yard = getYard();
		// The yard visit is for the thread's yard; callers use it directly, so a unit with no
		// visit in that yard cannot be planned.
		final UnitYardVisit uyv = ufv.getUyvForYard(yard);
		return uyv;
	}


	/**
	 * Returns the vessel carrier visit in the backend.
	 *
	 * @param inCarrierVisitId the carrier visit identifier
	 * @return the vessel carrier visit
	 * @throws IllegalStateException if a valid carrier visit can't be found in the backend
	 */
	@NotNull
	private static CarrierVisit getCarrierVisit(@NotNull final String inCarrierVisitId) {
		final Facility facility = ContextHelper.getThreadFacility();
		if (facility == null) {
			throw new IllegalStateException("Can't find facility in the user context.");
		}
		final CarrierVisit cv = CarrierVisit.findVesselVisit(facility, inCarrierVisitId);
		if (cv == null) {
			throw new IllegalStateException("Can't find carrier visit for carrier visit ID [" + inCarrierVisitId
					+ "] in backend.");
		}
		return cv;
	}


	/**
	 * Returns a vessel position for the specified stow slot on the specified vessel visit.
	 *
	 * @param inCarrierVisit the vessel visit
	 * @param inSlotId       the vessel stow slot identifier
	 * @return the vessel position at the specified slot
	 */
	@NotNull
	private static LocPosition getVesselPosition(@NotNull final CarrierVisit inCarrierVisit,
												 @NotNull final String inSlotId) {
		// Stow positions are always created facing aft, and the final argument is passed as true.
		final LocPosition vp = LocPosition.createVesselPosition(inCarrierVisit, inSlotId,
				DoorDirectionEnum.AFT.getKey(), true);
		return vp;
	}


	/**
	 * Returns a yard position for the specified slot in the specified yard.
	 *
	 * @param inYard   the yard
	 * @param inSlotId the yard slot identifier
	 * @return the yard position at the specified slot
	 */
	@NotNull
	private static LocPosition getYardPosition(@NotNull final Yard inYard,
											   @NotNull final String inSlotId) {
		LocPosition yp;
		try {
			// Yard positions are always created as 40-foot, facing aft; a slot the yard rejects is
			// rethrown unchecked, with the cause kept.
			yp = LocPosition.createYardPosition(inYard, inSlotId, DoorDirectionEnum.AFT.getKey(),
					EquipBasicLengthEnum.BASIC40, true);
		} catch (final BizViolation inBizViolation) {
			throw new IllegalStateException("Can't create yard location for slot [" + inSlotId + "].",
					inBizViolation);
		}
		return yp;
	}


	/**
	 * Returns the point-of-work in the backend.
	 *
	 * @param inCraneId the point-of-work name
	 * @return the point-of-work
	 * @throws IllegalStateException if a valid point-of-work can't be found in the backend
	 */
	@NotNull
	private static PointOfWork getPointOfWork(@NotNull final String inCraneId) {
		final DomainQuery powQuery = QueryUtils.createDomainQuery("PointOfWork")
				.addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_NAME, inCraneId));
		@SuppressWarnings("RedundantCast")
		final PointOfWork pow = (PointOfWork) HibernateApi.getInstance().getUniqueEntityByDomainQuery(powQuery);
		if (pow == null) {
			throw new IllegalStateException("Can't find point of work for crane [" + inCraneId + "] in backend.");
		}
		return pow;
	}


	/**
	 * Returns a vessel work queue name for the specified inputs.
	 *
	 * @param inPlanType       the type of move or shift
	 * @param inCarrierVisit   the vessel visit
	 * @param inVesselPosition the initial vessel position
	 * @param inQcPow          the point of work that serves as the intended crane
	 * @param outCarrierVisit  a string builder used to form the carrier visit id portion of the name
	 * @param outBayNumber     a string builder used to form the bay number portion of the name
	 * @param outDeckLetter    a string builder used to form the deck letter portion of the name
	 * @return a name identifying the work queue
	 */
	@NotNull
	private static String getVesselWorkQueueName(@NotNull final PlanType inPlanType,
												 @NotNull final CarrierVisit inCarrierVisit,
												 @NotNull final LocPosition inVesselPosition,
												 @NotNull final PointOfWork inQcPow,
												 @NotNull final StringBuilder outCarrierVisit,
												 @NotNull final StringBuilder outBayNumber,
												 @NotNull final StringBuilder outDeckLetter) {
		final String cvId = inCarrierVisit.getCvId();

		// Build up work queue name
		//
		final String wqNameDelim;
		final QueueType queueType = inPlanType.getQueueType();
		switch (queueType) {
			// Only the delimiter is used from this switch; the shift name and queue type are
			// chosen again in resolveVesselWorkQueue.
			case LOAD: {
				//noinspection SpellCheckingInspection
				final String wsName = "UnitLoad";
				wqNameDelim = "-load-";
				final WqTypeEnum wqTypeEnum = WqTypeEnum.LOAD;
				break; }
			case DISCHARGE: {
				//noinspection SpellCheckingInspection
				final String wsName = "UnitDsch";
				wqNameDelim = "-dsch-";
				final WqTypeEnum wqTypeEnum = WqTypeEnum.DISCH;
				break; }
			default: // assert
				throw new IllegalStateException("Unhandled case " + queueType);
		}
		// Queues are always named as narrow here, so odd bays keep their own queue names.
		final boolean isWideQueue = false;
		UnitPlanningTestUtils.extractWorkQueueBayAndDeck(inVesselPosition, isWideQueue, outBayNumber, outDeckLetter);
		// Cleared so that a reused builder only holds the visit part written below.
		outCarrierVisit.setLength(0); // start from empty slate

		// With an empty visit id the crane's point-of-work name takes its place in the name.
		if (cvId.isEmpty()) { // use the point-of-work name if there is no vessel visit id
			final String powName = inQcPow.getPointofworkName();
			outCarrierVisit.append(powName);
		} else { // append vessel visit id, at most 4 characters
			// Only the first four characters of the visit id are used; for example visit "VSL01"
			// contributes "VSL0", so queue names of visits that share a prefix can coincide.
			final String cvPart = cvId.length() > 4 ? cvId.substring(0, 4) : cvId;
			outCarrierVisit.append(cvPart);
		}
		// Example: visit "VSL01", a load plan, bay "02" and deck "A" give the name
		// "VSL0-load-02A".
		final String wqName = outCarrierVisit + wqNameDelim + outBayNumber + outDeckLetter;
		return wqName;
	}


	/**
	 * Finds or creates a work queue based on the specified, already assigned, plan parameters.
	 *
	 * @param inPlanType       the type of move or shift
	 * @param inCarrierVisit   the vessel visit
	 * @param inCranePow       the point-of-work to service the work queue
	 * @param inUnitIds        the list of unit identifiers
	 * @param inSlotIds        the list of stow slot identifiers
	 * @return the work queue
	 * @throws IllegalStateException if the supplied parameters are not valid or plan type is not supported
	 */
	private static WorkQueue resolveVesselWorkQueue(@NotNull final PlanType inPlanType,
													@NotNull final CarrierVisit inCarrierVisit,
													@NotNull final PointOfWork inCranePow,
													@NotNull final String[] inUnitIds,
													@NotNull final String[] inSlotIds) {
		WorkQueue wq;
		final QueueType queueType = inPlanType.getQueueType();
		// Shift-on-board plans resolve through their queue type, so SHOB_LOAD follows the load
		// branch and SHOB_DISCHARGE follows the discharge branch.
		switch (queueType) {
			case LOAD: {
				// For loads the queue is keyed to the first target stow slot, so all members of a
				// group land in the queue of the first slot even if they span bays.
				final String firstSlotIdLoad = inSlotIds[0];
				final LocPosition firstSlotVpLoad = getVesselPosition(inCarrierVisit, firstSlotIdLoad);
				wq = resolveVesselWorkQueue(inPlanType, inCarrierVisit, firstSlotVpLoad, inCranePow);
				break; }
			case DISCHARGE: {
				// For discharges the queue is keyed to where the first unit currently sits on the
				// vessel, not to the yard slot given as its target.
				final String firstUnitId = inUnitIds[0]; // find position of first unit id
				final UnitYardVisit uyv = getUnitYardVisit(firstUnitId);
				final UnitFacilityVisit ufv = uyv.getUyvUfv();
				if (ufv == null) {
					throw new IllegalStateException("Can't find unit facility visit for unit [" + firstUnitId + "].");
				}
				// The unit must already have a last known position before a discharge plan is
				// built, or planning stops here.
				final LocPosition firstVesselSlot = ufv.getUfvLastKnownPosition();
				if (firstVesselSlot == null) {
					throw new IllegalStateException("Can't find last known slot for unit [" + firstUnitId + "].");
				}
				final String firstVesselSlotId = firstVesselSlot.getPosSlot();
				// The slot of the last known position is re-read as a position on the given visit,
				// even when the unit is recorded on another carrier.
				final LocPosition firstVesselSlotVp = getVesselPosition(inCarrierVisit, firstVesselSlotId);
				wq = resolveVesselWorkQueue(inPlanType, inCarrierVisit, firstVesselSlotVp, inCranePow);
				break; }
			default: // assert
				throw new IllegalStateException("Unhandled case " + inPlanType + ".");
		}
		return wq;
	}


	/**
	 * Finds or creates a work queue based on the specified, already assigned, plan parameters.
	 *
	 * @param inPlanType       the type of move or shift
	 * @param inCarrierVisit   the vessel visit
	 * @param inVesselPosition the initial vessel position
	 * @param inQcPow          the point-of-work to service the work queue
	 * @return the work queue
	 * @throws IllegalStateException if plan type is not supported
	 */
	@NotNull
	private static WorkQueue resolveVesselWorkQueue(@NotNull final PlanType inPlanType,
													@NotNull final CarrierVisit inCarrierVisit,
													@NotNull final LocPosition inVesselPosition,
													@NotNull final PointOfWork inQcPow) {
		final String wsName;
		final WqTypeEnum wqTypeEnum;
		final QueueType queueType = inPlanType.getQueueType();
		switch (queueType) {
			case LOAD: {
				//noinspection SpellCheckingInspection
				wsName = "UnitLoad";
				wqTypeEnum = WqTypeEnum.LOAD;
				break; }
			case DISCHARGE: {
				//noinspection SpellCheckingInspection
				wsName = "UnitDsch";
				wqTypeEnum = WqTypeEnum.DISCH;
				break; }
			default: // assert
				//noinspection ProhibitedExceptionThrown
				throw new IllegalStateException("Unhandled case " + queueType);
		}
		// The shift is looked up by name and crane and lasts eight hours from now; one shift per
		// direction, "UnitLoad" or "UnitDsch", serves every queue of that crane.
		final WorkShift workShift = InventoryTestUtils.findOrCreateWorkShift(wsName, inQcPow, ArgoUtils.timeNow(),
				TimeUnit.HOURS.toMillis(8));
		Assert.assertNotNull("Work Shift could not be created.", workShift);
		// A visit is set only on a shift that has none, so a shift that is reused keeps the visit
		// it was first given.
		if (workShift.getWorkshiftVisit() == null) { // associate the shift with the vessel visit
			final String cvId = inCarrierVisit.getCvId();
			workShift.setWorkshiftVisit(cvId);
		}

		final StringBuilder wqVesselVisit = new StringBuilder();
		final StringBuilder wqBayNumber = new StringBuilder();
		final StringBuilder wqDeckLetter = new StringBuilder();
		final String wqName = getVesselWorkQueueName(inPlanType, inCarrierVisit, inVesselPosition, inQcPow,
				wqVesselVisit, wqBayNumber, wqDeckLetter);

		// Groups that share the same visit prefix, bay, deck and plan direction share one queue,
		// and its fields are overwritten on each call.
		final WorkQueue wq = InventoryTestUtils.findOrCreateWorkQueue(wqName, wqTypeEnum);
		// The code is the visit part, the bay, a space and the bay again; for example "VSL002 02".
		wq.updateWqCode(wqVesselVisit.toString() + wqBayNumber + " " + wqBayNumber);
		wq.updateWqPow(inQcPow);
		wq.updateWqDeck(wqDeckLetter.toString());
		wq.updateWqRow(wqBayNumber.toString());
		wq.updateWqFirstRelatedShift(workShift);
		wq.updateWqFirstRelatedShiftPkey(workShift.getWorkshiftPkey());
		wq.updateWqPosLocId(inVesselPosition.getPosLocId());
		wq.updateWqPosLocType(inVesselPosition.getPosLocType());
		// Saved so the queue is persistent before any work instruction is created on it.
		HibernateApi.getInstance().saveOrUpdate(wq);
		return wq;
	}


	/**
	 * Extracts the bay and deck components of a work queue name for a given vessel stow location.
	 *
	 * @param inVesselPosition     the position on the vessel
	 * @param inIsWideQueue        whether the name represents a wide vessel queue (odd bays share a queue name)
	 * @param outVslBay            the var string builder for the vessel bay component
	 * @param outVslDeck           the var string builder for the vessel deck component
	 * The test assertion fails when the supplied position is not a vessel location.
	 */
	private static void extractWorkQueueBayAndDeck(final LocPosition inVesselPosition, final boolean inIsWideQueue,
												   final StringBuilder outVslBay, final StringBuilder outVslDeck) {
		// Both builders are cleared first so a reused builder never carries over a bay or deck
		// from an earlier call.
		outVslBay.setLength(0); // start from empty slate
		outVslDeck.setLength(0); // start from empty slate
		// This is a JUnit assertion, so a non-vessel position fails the test here instead of
		// yielding a yard-derived name.
		Assert.assertEquals(LocTypeEnum.VESSEL, inVesselPosition.getPosLocType());
		final String vslSlot = inVesselPosition.getPosSlot();

		// The slot is read as two-character bay, row and tier fields, so the first two characters
		// are the bay; slots of two characters or fewer, or null, fall through to the defaults
		// below.
		if (vslSlot != null && vslSlot.length() > 2) { // assumes bay is first and tier is last in carrier location
			String bay = vslSlot.substring(0, 2);
			if (inIsWideQueue) { // neighbouring bays share the same number
				@SuppressWarnings({"ImplicitNumericConversion", "FeatureEnvy"})
				char bayChar = bay.charAt(1);
				// Only odd second digits 1, 3, 5 and 7 are folded; for example bay "03" becomes
				// "02" and bay "07" becomes "06", while "09" and every even bay are kept as they
				// are.
				switch (bayChar) { // map second digit 1 and 3 to 2, 5 and 7 to 6
					case '1':
					case '3':
						bayChar = '2';
						break;
					case '5':
					case '7':
						bayChar = '6';
						break;
					default:
						break;
				}
				bay = bay.substring(0, 1) + bayChar;
			}
			outVslBay.append(bay);
			// A deck letter is derived only from a full six-character slot; any other length
			// leaves the deck empty, so the above-deck default is applied further down.
			if (vslSlot.length() == 6) {
				// The tier's first character is at index 4; a leading '8' or '9' maps to above
				// deck and anything else to below deck, so slot "020482" gives bay "02" and deck
				// "A", and slot "020406" gives deck "B".
				final char tier = vslSlot.charAt(4); // vessel stow slot is Bay,Row,Tier each 2 char
				switch (tier) {
					case '8':
					case '9':
						outVslDeck.append(UnitPlanningTestUtils.WQ_ABOVE_DECK);
						break;
					default:
						outVslDeck.append(UnitPlanningTestUtils.WQ_BELOW_DECK);
						break;
				}
			}
		}
		// Without a parsable bay the queue name still gets a bay part, the placeholder "99".
		if (outVslBay.length() == 0) {
			outVslBay.append("99");
		}
		// A missing deck is treated as above deck, so every queue name ends in a deck letter.
		if (outVslDeck.length() == 0) {
			outVslDeck.append(UnitPlanningTestUtils.WQ_ABOVE_DECK);
		}
	}
}
