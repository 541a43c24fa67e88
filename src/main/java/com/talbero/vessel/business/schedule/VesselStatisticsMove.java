package com.talbero.vessel.business.schedule;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.UnLocCode;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.inventory.ServicesMovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.HandlingReasonEnum;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.reference.business.locale.RefCountry;
import com.talbero.services.business.api.ServicesCompoundField;
import com.talbero.vessel.VesselPropertyKeys;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import org.springframework.util.ObjectUtils;

/**
 * A representation of a container discharge from, load on to or shift on board a vessel that distills the
 * available information into a slightly more human consumable form.
 * <strong>Note:</strong> It is  important to understand that these objects are not persisted.
 */
public class VesselStatisticsMove {
	private Che	_crane;
	private WiMoveKindEnum	_moveKind;
	private String	_unitId;
	private EqUnitRoleEnum _unitEqRole;
	private EquipNominalLengthEnum	_nominalLength;
	private ScopedBizUnit	_line;
	private UnitCategoryEnum	_category;
	private boolean	_feederMove;
	private boolean _isOOG;
	private boolean _isRFR;
	private boolean _isHzd;
	private boolean _isRST;
	private boolean _isSTD;
	private FreightKindEnum	_freightKind;
	private RestowTypeEnum	_restowType;
	private HandlingReasonEnum	_handlingReason;
	private Date _startTime;
	private Date _endTime;

	/**
	 * Constructor -- Expects a valid, non null MoveEvent that is of a vessel related kind and a unitId as well as
	 * a unitEqRole that identifies the equipment that is actually being moved.
	 * @param inMoveEvent the move event to distill
	 * @param inUnitId the unit or equipment id of the move
	 * @param inEqRole the role of the moved equipment, null for break-bulk
	 */
	public VesselStatisticsMove(MoveEvent inMoveEvent, String inUnitId, EqUnitRoleEnum inEqRole) {
		_unitId = inUnitId;
		_unitEqRole = inEqRole;
		_moveKind = inMoveEvent.getMveMoveKind();
		_crane = inMoveEvent.getMveCheQuayCrane();

		if(WiMoveKindEnum.VeslDisch.equals(_moveKind)) {
			// For discharges, the fetch time is used as both the start time and the end time.
			_startTime = inMoveEvent.getMveTimeFetch();
			_endTime = inMoveEvent.getMveTimeFetch();
			// The 24 * 60 * 60 * 1000 limit is 86,400,000 ms, one day after the epoch. Any time at
			// or before it is treated as unset, so a missing or near-epoch fetch time makes the
			// put time the end time.
			if(_endTime == null ||
			   (_startTime != null && _startTime.getTime() <= 24 * 60 * 60 * 1000)) {
				// If the fetch time is not defined, then we must use the put time as the end time
				_endTime = inMoveEvent.getMveTimePut();
			}
		} else if(WiMoveKindEnum.ShiftOnBoard.equals(_moveKind)) {
			_startTime = inMoveEvent.getMveTimeFetch();
			_endTime = inMoveEvent.getMveTimePut();
		} else {
			// For loads we want the fetch for the start time and put time for the endtime.
			_startTime = inMoveEvent.getMveTimeFetch();
			// A load's start time falls back to the carry CHE put-ready time when the fetch time
			// is null or within one day of the epoch. That fallback may itself be null, and the
			// step below handles that.
			if(_startTime == null ||
			   (_startTime != null && _startTime.getTime() <= 24 * 60 * 60 * 1000)) {
				// If the fetch time is not defined, then the carry CHE put ready time is used as the start time
				_startTime = inMoveEvent.getMveTimeCarryChePutReady();
			}
			_endTime = inMoveEvent.getMveTimePut();
		}

		// This runs after the per-kind choice, so it catches every kind. When the start is still
		// unset or near the epoch, it copies the end time, giving a zero-length move rather than a
		// null start.
		if(_startTime == null ||
		   (_startTime != null && _startTime.getTime() <= 24 * 60 * 60 * 1000)) {
			LOGGER.warn(
					"Starttime needed to be derived from endtime because it was not defined.");
			_startTime = _endTime;
		}

		// The end time copies the start when the end is null. Because the start was already
		// repaired above, both times end up equal whenever only one of them was known.
		if(_endTime == null ||
		   (_startTime != null && _startTime.getTime() <= 24 * 60 * 60 * 1000)) {
			LOGGER.warn(
					"Endtime needed to be derived from starttime because it was not defined.");
			_endTime = _startTime;
		}

		UnitFacilityVisit ufv = inMoveEvent.getMveUfv();

		_restowType = ufv.getUfvRestowType();
		_handlingReason = ufv.getUfvHandlingReason();
		Unit unit = ufv.getUfvUnit();

		_line = unit.getUnitLineOperator();

		_category = unit.getUnitCategory();
		_freightKind = unit.getUnitFreightKind();
		// This needs a thread facility and throws INVALID_FACILITY otherwise, so construction
		// fails outside a facility scope.
		_feederMove = isFeederMove(unit);
		_isOOG = unit.isOutOfGuage();
		_isRFR = unit.getUnitIsReefer();
		_isHzd = unit.getUnitIsHazard();
		// The unit counts as restowed for both RESTOW and SHIFT restow types. This differs from
		// isRestow and isSob, which each test only one of the two.
		_isRST = _restowType.equals(RestowTypeEnum.RESTOW) || _restowType.equals(RestowTypeEnum.SHIFT);
		// A move is standard only when none of the four flags is set. For example, a reefer that
		// is not hazardous, restowed or out of gauge still has _isSTD false.
		_isSTD = !_isHzd && !_isRFR && !_isRST && !_isOOG;

		// Units without primary equipment leave _nominalLength null. getTeus then counts them as 2
		// unless they are break-bulk.
		if(unit.getUnitPrimaryUe() != null) {
			UnitEquipment ue = unit.getUnitPrimaryUe();
			Equipment eq = ue.getUeEquipment();
			EquipType eqType = eq.getEqEquipType();
			_nominalLength = eqType.getEqtypNominalLength();
		}
	}

	/**
	 * Static factory for transforming the move events associated with a visit detail object into
	 * a set of VesselStatisticsMove objects that distills the information into a simpler form. This method retrieves
	 * all the move events ordered by crane and only uses those whose unit has the primary equipment role.
	 * @param inCvd the VisitDetails object that is to be interrogated to produce the vmvs.
	 * @return a collection of VesselStatisticsMove objects distilled from the move events
	 */
	public static Collection findCraneMovesOrderedByCrane(VisitDetails inCvd) {
		DomainQuery dq = buildMoveEventDomainQuery(inCvd);
		// Ordering by quay crane groups each crane's moves together. Any event without a crane is
		// later attributed to "UNK_CRN".
		dq.addDqOrdering(Ordering.asc(ServicesMovesField.MVE_CHE_QUAY_CRANE));
		Collection moveEvents = Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
		Iterator it = moveEvents.iterator();
		List moves = new ArrayList();

		while(it.hasNext()) {
			MoveEvent moveEvent = (MoveEvent)it.next();
			UnitFacilityVisit ufv = moveEvent.getMveUfv();
			// Only units whose own equipment role is PRIMARY are translated here.
			// findCraneMovesOrdededByLineAndLength applies no such filter.
			if(EqUnitRoleEnum.PRIMARY.equals(ufv.getUfvUnit().getUnitEqRole())) {
				Collection wiMoves = translateMoveEventIntoCraneMoves(moveEvent);
				moves.addAll(wiMoves);
			}
		}
		return moves;
	}

	/**
	 * Static factory for transforming all the move events associated with a visit detail object into
	 * a set of VesselStatisticsMove objects that distills the information into a simpler form. This method retrieves
	 * all the move events ordered by line and nominal length.
	 * @param inCvd the VisitDetails object that is to be interrogated to produce the vmvs.
	 * @return a collection of VesselStatisticsMove objects distilled from the move events
	 */
	public static Collection findCraneMovesOrdededByLineAndLength(VisitDetails inCvd) {
		DomainQuery dq = buildMoveEventDomainQuery(inCvd);
		dq.addDqOrdering(Ordering.asc(ServicesMovesField.MVE_LINE_SNAPSHOT));
		// Results are sorted by line snapshot first and nominal length second.
		dq.addDqOrdering(Ordering.asc(UnitField.MVE_EQTYPE_NOMINAL_LENGTH));
		Collection ufvs = Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
		Iterator it = ufvs.iterator();
		List moves = new ArrayList();

		while(it.hasNext()) {
			MoveEvent moveEvent = (MoveEvent)it.next();
			Collection wiMoves = translateMoveEventIntoCraneMoves(moveEvent);
			moves.addAll(wiMoves);
		}
		return moves;
	}

	/**
	 * Constructs a DomainQuery for looking for moveEvent objects that are associated with the specified visit detail
	 * objects, are discharges, loads, or shifts on board, are not yard moves and have a put time. Specific ordering
	 * criteria are added to the query object after it is returned.
	 * @param inCvd which VisitDetails to use to find the related MoveEvents
	 * @return a query object that will find the moveEvents of interest
	 */
	private static DomainQuery buildMoveEventDomainQuery(VisitDetails inCvd) {
		final Object[] moveKinds = {
				WiMoveKindEnum.VeslDisch,
				WiMoveKindEnum.VeslLoad,
				WiMoveKindEnum.ShiftOnBoard
		};

		// The query keeps events on this visit's carrier, excludes unit yard-move events, requires
		// a put time, and limits kinds to discharge, load and shift on board. Callers append their
		// own ordering afterwards.
		DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
		                           .addDqPredicate(
				                           PredicateFactory.eq(
						                           ServicesMovesField.MVE_CARRIER, inCvd.getCvdCv().getCvGkey()))
		                           .addDqPredicate(PredicateFactory.ne(
				                           ServicesCompoundField.EVNT_EVENT_TYPE_ID, EventEnum.UNIT_YARD_MOVE.getKey()))
		                           .addDqPredicate(PredicateFactory.isNotNull(ServicesMovesField.MVE_TIME_PUT))
		                           .addDqPredicate(PredicateFactory.in(ServicesMovesField.MVE_MOVE_KIND, moveKinds));
		return dq;
	}

	/**
	 * Translates a move event into a collection of VesselStatisticsMove objects. For a break-bulk unit a single
	 * VSMove object is created; otherwise the collection contains an entry for each primary equipment of the unit.
	 * Moves without a quay crane are assigned to the "UNK_CRN" crane.
	 * @param inMoveEvent the move event to translate
	 * @return a collection of VesselStatisticsMove objects
	 */
	public static Collection translateMoveEventIntoCraneMoves(MoveEvent inMoveEvent) {
		Collection craneMoves = new ArrayList();

		UnitFacilityVisit ufv = inMoveEvent.getMveUfv();
		Unit unit = ufv.getUfvUnit();
		Che cheQc = inMoveEvent.getMveCheQuayCrane();
		Date timeFetch = inMoveEvent.getMveTimeFetch();
		Date timeDischarge = inMoveEvent.getMveTimeDischarge();
		Date timePut = inMoveEvent.getMveTimePut();

		// Moves with no quay crane are attributed to a shared "UNK_CRN" CHE, found or created in
		// the thread yard and updated on every such call. A yard scope is required or
		// GENERATE_VESSEL_STATISTICS_INVALID_SCOPE is thrown. This branch has no break-bulk case,
		// so only primary equipment produces moves.
		if (cheQc == null) {
			Yard yard = ContextHelper.getThreadYard();
			if (yard == null) {
				throw BizFailure.create(VesselPropertyKeys.GENERATE_VESSEL_STATISTICS_INVALID_SCOPE, null);
			}
			cheQc = Che.findOrCreateChe("UNK_CRN", ContextHelper.getThreadYard(), true);
			cheQc.setCheFullName("UNK_CRN");
			cheQc.setCheKind(4L);
			HibernateApi.getInstance().update(cheQc);

			Collection eqList = unit.getUnitUeSet();
			for (Iterator it = eqList.iterator(); it.hasNext();) {
				UnitEquipment ue = (UnitEquipment) it.next();
				EqUnitRoleEnum role = ue.getUeEqRole();
				if (EqUnitRoleEnum.PRIMARY.equals(role)) {
					VesselStatisticsMove vsm = new VesselStatisticsMove(inMoveEvent, ue.getUeEquipment().getEqIdFull(), ue.getUeEqRole());
					// The constructor copied the event's null crane, so the placeholder crane must
					// be set afterwards.
					vsm.setCrane(cheQc);
					craneMoves.add(vsm);
				}
			}
		} else if (timeFetch != null || timeDischarge != null || timePut != null) {
			// A break-bulk unit yields one move keyed by the unit id with a null role. Other units
			// yield one move per primary equipment, keyed by the full equipment id.
			if (FreightKindEnum.BBK.equals(unit.getUnitFreightKind())) {
				craneMoves.add(new VesselStatisticsMove(inMoveEvent, unit.getUnitId(), null));
			} else {
				Collection eqList = unit.getUnitUeSet();
				for (Iterator it = eqList.iterator(); it.hasNext(); ) {
					UnitEquipment ue = (UnitEquipment) it.next();
					EqUnitRoleEnum role = ue.getUeEqRole();
					if (EqUnitRoleEnum.PRIMARY.equals(role)) {
						craneMoves.add(new VesselStatisticsMove(inMoveEvent, ue.getUeEquipment().getEqIdFull(), ue.getUeEqRole()));

					}
				}
			}
   		}
		return craneMoves;
	}


	/**
	 * Checks to see if the current vessel statistics move is a feeder move. This method will always return false
	 * for cargo being shifted on a vessel.
	 * @return true for discharges whose port of loading, or loads whose port of discharge, lies in the current country
	 */
	public boolean isFeederMove() {
		return _feederMove;
	}

	/**
	 * Determines if this move event was associated with a feeder move. For discharges the UNLOCATION country of
	 * the unit's port of loading, for loads that of its port of discharge, is compared with the country of the
	 * facility. For shifts, the response is always false.
	 * @param inUnit the unit whose routing is used.
	 * @return true for discharges whose port of loading, or loads whose port of discharge, lies in the current country
	 */
	private boolean isFeederMove(Unit inUnit) {
		boolean feeder = false;

		// The facility's routing point supplies the country every port is compared against, so a
		// facility must be bound to the thread.
		if (ContextHelper.getThreadFacility() == null) {
			throw BizFailure.create(VesselPropertyKeys.INVALID_FACILITY, null);
		}

		RoutingPoint thisPort = ContextHelper.getThreadFacility().getFcyRoutingPoint();
		RefCountry thisCountry = thisPort.getPointUnLoc().getUnlocCntry();

		// Only discharges and loads can be feeder moves. Shifts on board and any other kind always
		// return false.
		if(WiMoveKindEnum.VeslDisch.equals(_moveKind)) {
			RoutingPoint pol = inUnit.getUnitRouting().getRtgPOL();
			RefCountry polCountry = getCountryOfPoint(pol);
			// nullSafeEquals treats two nulls as equal, so a routing point with no country matches
			// when the facility's country is also null.
			if(ObjectUtils.nullSafeEquals(polCountry, thisCountry)) {
				feeder = true;
			}
		} else if(WiMoveKindEnum.VeslLoad.equals(_moveKind)) {
			RoutingPoint pod = inUnit.getUnitRouting().getRtgPOD1();
			RefCountry podCountry = getCountryOfPoint(pod);
			if(ObjectUtils.nullSafeEquals(podCountry, thisCountry)) {
				feeder = true;
			}
		}
		return feeder;
	}

	/**
	 * Gets the country of the specified port of discharge or load.
	 * @param inPoint the routing point (POD, POL, etc...)
	 * @return null or the country information related to the point.
	 */
	@Nullable
	private static RefCountry getCountryOfPoint(RoutingPoint inPoint) {
		// A null point, or a point without an UN/LOCODE, yields null instead of throwing.
		UnLocCode unloc = inPoint ==null ? null : inPoint.getPointUnLoc();
		return unloc == null ? null : unloc.getUnlocCntry();
	}

	public Che getCrane() {
		return _crane;
	}

	public void setCrane(Che inChe) {
		_crane = inChe;
	}

	/**
	 * Returns the nominal length of the equipment that is primary to the unit.
	 * @return null or the nominal length
	 */
	public EquipNominalLengthEnum getNominalLength() {
		return _nominalLength;
	}

	/**
	 * Obtains the number of TEUs represented by this move event. A value of zero (0) indicates that the unit was
	 * a BBK (i.e., non-container object). A value of one (1) indicates a 20 foot container. Any other unit
	 * counts as two (2).
	 * @return the unit's length represented in TEUs.
	 */
	public int getTeus() {
		// Break-bulk yields 0, NOM20 yields 1, and every other length, including null, yields 2.
		// For example, one 20-foot and one 40-foot container total 3 TEUs.
		int teus = 2;
		if (FreightKindEnum.BBK.equals(_freightKind)) {
			teus = 0;
		} else if (EquipNominalLengthEnum.NOM20.equals(_nominalLength)) {
			teus = 1;
		}
		return teus;
	}

	/**
	 * Obtains the line operator of the unit at the time of this move event.
	 * @return null or the line responsible for this move.
	 */
	public ScopedBizUnit getLine() {
		return _line;
	}

	/**
	 * The commodity freight kind of the unit.
	 * @return the freight kind of the unit
	 */
	public FreightKindEnum getFreightKind() {
		return _freightKind;
	}

	/**
	 * When the freight kind is empty (i.e., mt) this is true otherwise false.
	 * @return true if the unit is MT
	 */
	public boolean isEmpty() {
		// A null freight kind is not empty, so isFull returns true for it.
		return FreightKindEnum.MTY.equals(_freightKind);
	}

	/**
	 * True when the freight kind is anything other than empty.
	 * @return true if the unit is not MT
	 */
	public boolean isFull() {
		// This is always the negation of isEmpty, including when the freight kind is null.
		return !FreightKindEnum.MTY.equals(_freightKind);
	}

	/**
	 * Obtains the unit category for the move.
	 * @return the category of the unit associated with the move.
	 */
	public UnitCategoryEnum getCategory() {
		return _category;
	}

	public RestowTypeEnum getRestowType() {
		return _restowType;
	}

	public HandlingReasonEnum getHandlingRaason() {
		return _handlingReason;
	}

	/**
	 * True when the restow type is restow.
	 * @return boolean
	 */
	public boolean isRestow() {
		boolean restow = false;
		// Only RESTOW counts here. SHIFT is reported by isSob, and isRST covers both.
		if (RestowTypeEnum.RESTOW.equals(_restowType)) {
			restow =true;
		}
		return restow;
	}

	/**
	 * True when the restow type is shift (ie., on the same vessel)
	 * @return boolean
	 */
	public boolean isSob() {
		boolean sob = false;
		if (RestowTypeEnum.SHIFT.equals(_restowType)) {
			sob = true;
		}
		return sob;
	}

	public boolean isOOG() {
		return _isOOG;
	}

	public boolean isRFR() {
		return _isRFR;
	}

	public boolean isHzd() {
		return _isHzd;
	}

	public boolean isRST() {
		return _isRST;
	}

	public boolean isSTD() {
		return _isSTD;
	}

	public WiMoveKindEnum getMoveKind() {
		return _moveKind;
	}

	/**
	 * Returns the id given for this move: the unit id for break-bulk units, otherwise the full id of the
	 * moved equipment.
	 * @return the unit ID or equipment ID associated with the move.
	 */
	public String getUnitId() {
		return _unitId;
	}

	public EqUnitRoleEnum getUnitEqRole() {
		return _unitEqRole;
	}

	public boolean isDischarge() {
		return WiMoveKindEnum.VeslDisch.equals(_moveKind);
	}

	public boolean isLoad() {
		return WiMoveKindEnum.VeslLoad.equals(_moveKind);
	}

	public boolean isShiftOnBoard() {
		return WiMoveKindEnum.ShiftOnBoard.equals(_moveKind);
	}

	public Date getStartTime() {
		return _startTime;
	}

	public Date getEndTime() {
		return _endTime;
	}

	private static final Logger LOGGER = Logger.getLogger(VesselStatisticsMove.class);
}
