/*
 * Presents a vessel visit, or one berthing of it, through the ship visit accessor interface as a
 * set of read-only getters. The constructor picks the berth call type: visit details make a master
 * row, and a berthing makes a slave row whose details come from that berthing. It caches the
 * details, the first berthing, the move counts, the carrier visit, the vessel and its class, and
 * every getter reads from these. Slave rows prefer their berthing's own times and fall back to the
 * visit's when those are null. Visit phases map to integer codes and back through a pair of
 * methods.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.TempUnitEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.sparcsio.SparcsArgoUtils;
import com.talbero.argo.business.xps.mediators.IXpeShipVisitAccessor;
import com.talbero.framework.business.atoms.UnitSystemEnum;
import com.talbero.framework.persistence.Entity;
import com.talbero.reference.business.locale.RefCountry;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Maps vessel visit fields to XPE ship visit fields
 *
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class XprShipVisit implements IXpeShipVisitAccessor {
	// Integer phase codes 6 to 13 used by the phase getter and its static reverse mapping;
	// ARCHIVED has no code of its own and shares CLOSED's 12.
	private static final int SPARCS_SHIP_VISIT_PHASE_N4CREATED = 6;
	private static final int SPARCS_SHIP_VISIT_PHASE_N4INBOUND  = 7;
	private static final int SPARCS_SHIP_VISIT_PHASE_N4ARRIVED  = 8;
	private static final int SPARCS_SHIP_VISIT_PHASE_N4WORKING  = 9;
	private static final int SPARCS_SHIP_VISIT_PHASE_N4COMPLETE = 10;
	private static final int SPARCS_SHIP_VISIT_PHASE_N4DEPARTED = 11;
	private static final int SPARCS_SHIP_VISIT_PHASE_N4CLOSED   = 12;
	private static final int SPARCS_SHIP_VISIT_PHASE_N4CANCELED = 13;

	// Always set: it is either the constructor argument or the berthing's owning visit details.
	private final VesselVisitDetails _vvd;
	private final MoveCount 		_moveCount;
	private final CarrierVisit      _cv;
	private final Vessel            _ves;
	private final VesselClass       _vc;
	// Non-null only when the object was built from a berthing, so master rows see null or default
	// values in every getter that reads only this field.
	private VesselVisitBerthing 	_vvb = null;
	// First non-null entry of the visit's berthing list, or null when the list is null, empty or
	// holds only nulls; several berthing-derived getters read it even for slave rows.
	private VesselVisitBerthing 	_firstVvb = null;
	// The initial value is replaced in both constructor branches.
	private Long                    _berthCallType = BERTH_CALL_TYPE_SINGLE;

	public XprShipVisit(Entity inEntity) {
		// Any entity that is not visit details is cast to a berthing, so another entity type
		// throws ClassCastException here.
		if(inEntity instanceof VesselVisitDetails) {
			_vvd = (VesselVisitDetails)inEntity;
			_berthCallType = BERTH_CALL_TYPE_MASTER;
		} else {
			_vvb = (VesselVisitBerthing)inEntity;
			_vvd = _vvb.getBrthgVvd();
			_berthCallType = BERTH_CALL_TYPE_SLAVE;
		}
		List<VesselVisitBerthing> berthings = _vvd.getVvdBrthgSet();
		if (berthings != null) {
			Iterator<VesselVisitBerthing> itr = berthings.iterator();
			// The loop condition stops at the first non-null element and skips any null entries
			// before it.
			while (_firstVvb == null && itr.hasNext()) {
				_firstVvb = itr.next();
			}
		}
		_moveCount = _vvd.getVvdEstMoveCount();
		_cv = _vvd.getCvdCv();
		_ves = _vvd.getVvdVessel();
		// The vessel must be non-null, or this dereference throws NullPointerException.
		_vc = _ves.getVesVesselClass();
	}

	/**
	 * Fields of Sequence Type
	 */
	public Long	getShipvisitGkey() {
		// A slave row reports its berthing gkey negated, for example 42 becomes -42, so it differs
		// from the master row, which uses the visit gkey.
		if (_vvb != null && _berthCallType == BERTH_CALL_TYPE_SLAVE) {
			// call this 2nd berthing of a master
			return -_vvb.getBrthgGkey();
		}
		return _vvd.getCvdGkey();
	}
	public Long	getShipvisitPkey() { return 0L; }

	/**
	 * Fields of String Type
	 */

	@Override
	public String getShipvisitVisitReference()   { return _cv.getCvId(); 	}
	// The berthing sequence identifies which slave berthing this row is; master rows return null.
	public @Nullable Long getShipvisitAbsBerthCallSlaveId() {
		return _vvb == null ? null : _vvb.getBrthgSeq();
	}
	public @Nullable Long getShipvisitAbsBerthCallType() {
		return _berthCallType;
	}
	public @Nullable String getShipvisitAbsBollardAft() {
		return _vvb == null ? null : _vvb.getBrthgAbsBollardAft(); }
	public @Nullable String getShipvisitAbsBollardAftOffset() {
		return _vvb == null ? null : _vvb.getBrthgAbsBollardAftOffset();
	}
	public @Nullable String getShipvisitAbsBollardFore() {
		return _vvb == null ? null : _vvb.getBrthgAbsBollardFore();
	}
	public @Nullable String getShipvisitAbsBollardForeOffset() {
		return _vvb == null ? null : _vvb.getBrthgAbsBollardForeOffset();
	}
	@Override
	public @Nullable String getShipvisitAbsCallRemarks() {
		return _vvb == null ? null : _vvb.getBrthgAbsCallRemarks();
	}
	public Date getShipvisitActivateYard() { return _vvd.getVvdTimeBeginReceive(); 		}
	public Date getShipvisitArrivalOffPort() { return _vvd.getVvdTimeOffPortArrive(); 	}
	// As with the other slave-aware times, a null berthing value falls back to the visit's value
	// rather than returning null.
	public Date getShipvisitAta() {
		if (_vvb != null && _berthCallType == BERTH_CALL_TYPE_SLAVE) {
			final Date theDate = _vvb.getBrthgATA();
			if (theDate != null) {
				return theDate;
			}
		}
		return _cv.getCvATA();
	}
	public Date getShipvisitAtd() {
		if (_vvb != null && _berthCallType == BERTH_CALL_TYPE_SLAVE) {
			final Date theDate = _vvb.getBrthgATD();
			if (theDate != null) {
				return theDate;
			}
		}
		return _cv.getCvATD();
	}
	public @Nullable String getShipvisitBerthAllocationStatus() {
		return _vvb == null ? null : _vvb.getBrthgAllocationStatus(); }
	// Location comes from the first berthing even on a slave row, unlike the bollard fields, which
	// use this row's own berthing.
	public @Nullable Long getShipvisitBerthLocation() {
		return _firstVvb == null ? null : _firstVvb.getBrthgBerthLocationCm();
	}
	public Long getShipvisitBowToSternLength() {
		return _vc.getVesclassLoaCm();
	}
	public Long getShipvisitBridgeToBowLength() { return _vc.getVesclassBridgeToBowCm(); }
	// Height and weight flags come from the same vessel unit system, so the two are always equal.
	public Boolean getShipvisitBritishHeight() {
		return UnitSystemEnum.BRITISH.equals(_ves.getVesUnitSystem());
	}
	public Boolean getShipvisitBritishWeight() {
		return UnitSystemEnum.BRITISH.equals(_ves.getVesUnitSystem());
	}
	@Override
	public String getShipvisitCallSign() { return _ves.getVesRadioCallSign(); 	}
	@Override
	public Date getShipvisitCargoCutoff() { return _vvd.getVvdTimeCargoCutoff(); }
	@Nullable
	public String getShipvisitCurrentPort() {
		// no current port is defined here
		return null;
	}
	public @Nullable Long getShipvisitDistanceFromDock() {
		return _vvb == null ? null : _vvb.getBrthgDistanceFromDockCm();
	}
	public @Nullable Long getShipvisitEgressVertex() {
		return _firstVvb == null ? null : _firstVvb.getBrthgEgressVertex();
	}

	// Treats a missing count as zero so the sums below never unbox null.
	private static long unbox(Long inLong) {
		return (inLong == null) ? 0L : inLong;
	}

	@Override
	public Long getShipvisitEstimatedDischarges() {
		// Any move count record replaces the berthing estimate entirely. For example, discharge 30
		// and bbk discharge null give 30, whatever the berthing estimate is.
		long count = _firstVvb == null ? 0L : unbox(_firstVvb.getBrthgEstimatedDischarges());
		if (_moveCount != null) {
			count = unbox(_moveCount.getMcDischarge()) + unbox(_moveCount.getMcBbkDischarge());
		}
		return count;
	}
	@Override
	public Long getShipvisitEstimatedLoads() {
		// Same precedence as discharges: the move count, when present, overrides the first
		// berthing's estimate.
		long count = _firstVvb == null ? 0 : unbox(_firstVvb.getBrthgEstimatedLoads());
		if (_moveCount != null) {
			count = unbox(_moveCount.getMcLoad()) + unbox(_moveCount.getMcBbkLoad());
		}
		return count;
	}
	@Override
	public Long getShipvisitEstimatedOtherMoves() {
		// Other moves are restows plus shifts when a move count exists.
		long count = _firstVvb == null ? 0 : unbox(_firstVvb.getBrthgEstimatedOtherMoves());
		if (_moveCount != null) {
			count = unbox(_moveCount.getMcRestow()) + unbox(_moveCount.getMcShift());
		}
		return count;
	}
	@Override
	public Date getShipvisitEta() {
		if (_vvb != null && _berthCallType == BERTH_CALL_TYPE_SLAVE) {
			final Date theDate = _vvb.getBrthgETA();
			if (theDate != null) {
				return theDate;
			}
		}
		// The fallback here reads the visit details' ETA, whereas ATA and ATD fall back to the
		// carrier visit.
		return _vvd.getCvdETA();
	}
	@Override
	public Date getShipvisitEtd() {
		if (_vvb != null && _berthCallType == BERTH_CALL_TYPE_SLAVE) {
			final Date theDate = _vvb.getBrthgETD();
			if (theDate != null) {
				return theDate;
			}
		}
		return _vvd.getCvdETD();
	}
	public Boolean getShipvisitFahrenheitTemperature() {
		// The vessel's temperature unit must be non-null because equals is called on it.
		return _ves.getVesTemperatureUnits().equals(TempUnitEnum.FAHRENHEIT);
	}

	public Long getShipvisitFlags() {
		// The flags are bit masks ORed into the result, so a barge with no client access yields
		// 0x05.
		final long LF_ISBARGEFLAG 		= 0x01; // Vessel class 'BARGE'
		final long LF_ISNOTVISIBLEFLAG 	= 0x04; // is No Client Access?

        long bitmap = 0L;
		if (VesselClassificationEnum.BARGE.equals(_vvd.getVvdClassification()))
			bitmap |= LF_ISBARGEFLAG;
		// The Boolean is null-checked first so that unboxing cannot throw.
		if (_vvd.getVvdIsNoClientAccess() != null && _vvd.getVvdIsNoClientAccess())
			bitmap |= LF_ISNOTVISIBLEFLAG;
		return bitmap;
	}

	public Long getShipvisitGantry() {
		return 1L;
	}

	public @Nullable Long getShipvisitGm() {
		return _firstVvb == null ? null : _firstVvb.getBrthgGmCm();
	}
	public @Nullable Long getShipvisitIngressVertex() {
		return _firstVvb == null ? null : _firstVvb.getBrthgIngressVertex();
	}
	public String getShipvisitInVesselReference() { return _cv.getCvId(); }
	@Override
	public String getShipvisitInVoyage() {
		return _vvd.getVvdIbVygNbr();
	}
	// Always the epoch, so the time is the same for every call.
	public Date getShipvisitLastSharedDataChange() { return new Date(0L); }
	@Override
	public String getShipvisitLineOperator() {
        // The line operator business unit must be non-null for getBzuId to succeed.
        ScopedBizUnit lineOp = _vvd.getVvdBizu();
		return lineOp.getBzuId();
	}
	@Override
	public String getShipvisitLloydsCode() { return _ves.getVesLloydsId(); }
	public @Nullable Long getShipvisitMeanDraft() {
		return _firstVvb == null ? null : _firstVvb.getBrthgMeanDraftCm();
	}
	public String getShipvisitNationality() {
		RefCountry country = _ves.getVesCountry();
		// Returns an empty string rather than null when the vessel has no country.
		return country == null ? "" : country.getCntryName();
	}
	@Nullable
	public String getShipvisitNextPortOfCall() {
		// Walks facility to routing point, and a gap at either step yields null.
		Facility nf = _cv.getCvNextFacility();
		if (nf == null) return null;
		RoutingPoint rp = nf.getFcyRoutingPoint();
		if (rp == null) return null;
		return rp.getPointId();
	}
	@Override
	public String getShipvisitOutVoyage() {
		return _vvd.getVvdObVygNbr();
	}
	public Date getShipvisitPeriodicEnd() {
		return _vvd.getCvdTimePeriodicEnd();
	}
	public Long getShipvisitPeriodicRecur() {
		return _vvd.getCvdDurationPeriodicRecur();
	}
	public Date getShipvisitPeriodicStart() {
		return _vvd.getCvdTimePeriodicStart();
	}
	@Nullable
	public String getShipvisitPreviousPortOfCall() {
		// no previous port is defined here
		return null;
	}
	public String getShipvisitReceiveStatus() {
		return "%";
	}
	public Long getShipvisitRevisionNumber() {
		return 1L;
	}
	public Boolean getShipvisitSealCheckForDischarges() {
		// Seal checks come only from this row's own berthing, so master rows report false.
		return _vvb == null ? Boolean.FALSE : _vvb.getBrthgSealCheckForDischarges();
	}
	public Boolean getShipvisitSealCheckForLoads() {
		return _vvb == null ? Boolean.FALSE : _vvb.getBrthgSealCheckForLoads();
	}
	@Override
	public @Nullable Long getShipvisitServiceReference() {
		CarrierService cs = _vvd.getCvdService();
		// Returns the service's pkey, while the gkey getter below returns the itinerary's gkey.
		if (cs != null) return cs.getSrvcPkey();
		return null;
	}
	public @Nullable Long getShipvisitServiceGkey() {
		CarrierService cs = _vvd.getCvdService();
		// Once a service exists, its itinerary must be non-null here.
		if (cs != null) return cs.getSrvcItinerary().getItinGkey();
		return null;
	}
	public Long getShipvisitShipWidth() {
		return _vc.getVesclassBeamCm();
	}
	public @Nullable Long getShipvisitSlipFold() {
		return _firstVvb == null ? null : _firstVvb.getBrthgSlipFoldCm();
	}
	public @Nullable Long getShipvisitSlipWidth() {
		return _firstVvb == null ? null : _firstVvb.getBrthgSlipWidthCm();
	}
	public Boolean getShipvisitStarboardSideTo() {
		// Side precedence: this row's berthing, else a config setting when the visit has no
		// berthings, else the first berthing. UNKNOWN counts as starboard in both berthing
		// branches.
		if (_vvb != null) {
			if (BerthSideTypeEnum.STARBOARD.equals(_vvb.getBrthgShipSideTo())
				||  BerthSideTypeEnum.UNKNOWN.equals(_vvb.getBrthgShipSideTo())) return Boolean.TRUE;
			return Boolean.FALSE;
		} else if (_firstVvb == null) {
			// With no berthing at all, the side is starboard only if the XPS config value is
			// STARBOARD in the current thread's user context.
			return VesselConfig.XPS_POSITION_VESSEL_VISIT_NO_BERTHING
					.isSetTo("STARBOARD", ContextHelper.getThreadUserContext());
		} else {
			if (BerthSideTypeEnum.STARBOARD.equals(_firstVvb.getBrthgShipSideTo())
				||  BerthSideTypeEnum.UNKNOWN.equals(_firstVvb.getBrthgShipSideTo())) return Boolean.TRUE;
			return Boolean.FALSE;
		}
	}
	@Override
	public Date getShipvisitStartWork() {
		if (_vvb != null && _berthCallType == BERTH_CALL_TYPE_SLAVE) {
			final Date theDate = _vvb.getBrthgTimeStartWork();
			if (theDate != null) {
				return theDate;
			}
		}
		return _vvd.getVvdTimeStartWork();
	}
	@Nullable
	public String getShipvisitStationSmd() {
		// no stationSmd field to be defined here
		return null;
	}
	@Nullable
	public Date getShipvisitStationTime() {
		// no station Time field to be defined here
		return null;
	}
	public Boolean getShipvisitSternSideTo() {
		// Stern-side-to is true only for a slave row whose berthing side is STERNSIDETO.
		return _vvb == null ? Boolean.FALSE : BerthSideTypeEnum.STERNSIDETO.equals(_vvb.getBrthgShipSideTo());
	}
	public Date getShipvisitStopWork() {
		if (_vvb != null && _berthCallType == BERTH_CALL_TYPE_SLAVE) {
			// Falls back to the visit's end-of-work time when the berthing has none.
			final Date theDate = _vvb.getBrthgTimeStoptWork();
			if (theDate != null) {
				return theDate;
			}
		}
		return _vvd.getVvdTimeEndWork();
	}
	public @Nullable Long getShipvisitStrategyReference() {
		return _vvb == null ? null : _vvb.getBrthgStrategyReference();
	}
	public @Nullable Long getShipvisitTrim() {
		// no trim field to be defined here
		return null;
	}
	public @Nullable Long getShipvisitUpdateCount() {
		// no count field to be defined here
		return null;
	}
	public String[] getShipvisitFlexStrings() {
		// Slots 0 to 7 hold flex strings 01 to 08 in order, and null values stay in place.
		String[] flexStrings= new String[8];
		flexStrings[0] = _vvd.getVvFlexString01();
		flexStrings[1] = _vvd.getVvFlexString02();
		flexStrings[2] = _vvd.getVvFlexString03();
		flexStrings[3] = _vvd.getVvFlexString04();
		flexStrings[4] = _vvd.getVvFlexString05();
		flexStrings[5] = _vvd.getVvFlexString06();
		flexStrings[6] = _vvd.getVvFlexString07();
		flexStrings[7] = _vvd.getVvFlexString08();
		return flexStrings;
	}
	public Date[] getShipvisitFlexDates() {
		// Slots 0 to 7 hold flex dates 01 to 08 in order, with nulls kept.
		Date[] flexDates = new Date[8];
		flexDates[0] = _vvd.getVvFlexDate01();
		flexDates[1] = _vvd.getVvFlexDate02();
		flexDates[2] = _vvd.getVvFlexDate03();
		flexDates[3] = _vvd.getVvFlexDate04();
		flexDates[4] = _vvd.getVvFlexDate05();
		flexDates[5] = _vvd.getVvFlexDate06();
		flexDates[6] = _vvd.getVvFlexDate07();
		flexDates[7] = _vvd.getVvFlexDate08();
		return flexDates;
	}
	public Long getShipvisitVesselLoadSequencePattern() {
		return SparcsArgoUtils.getXpsVesselLoadPattern(_vvd.getVesLoadSequencePattern());
	}

	// Joins the business unit ids of every visit line with commas, for example "A,B". Order
	// follows the set's iteration order, and an empty set gives "".
	public String getShipvisitSharedLineOperators() {
		final StringBuilder stringBuilder = new StringBuilder();
		// The set must be non-null, and each element is cast to VesselVisitLine.
		final Set vvlines = _vvd.getVvdVvlineSet();
		for (Object inVvline : vvlines) {
			final VesselVisitLine line = (VesselVisitLine) inVvline;
			stringBuilder.append(line.getVvlineBizu().getBzuId()).append(',');
		}
		// remove trailing ',' if any set loaded
		if (!vvlines.isEmpty()) {
			// Drops the single trailing comma from the last append; the empty check avoids
			// deleting at index -1.
			stringBuilder.deleteCharAt(stringBuilder.length()-1);
		}
		return stringBuilder.toString();
	}

	@Override
	public String getShipvisitVesselBerth() {
		// Quay id from this row's berthing, else from the first berthing, else an empty string.
		if (_vvb != null && _vvb.getBrthgQuay() != null) {
			return _vvb.getBrthgQuay().getQuayId();
		}
		if (_firstVvb != null && _firstVvb.getBrthgQuay() != null) {
			return _firstVvb.getBrthgQuay().getQuayId();
		}
		return "";
	}

	public Long getShipvisitVesselCategory() {
		// The checks run in order: feeder is 2, barge is 1, and any other classification is 0.
		if (VesselClassificationEnum.FEEDER.equals(_vvd.getVvdClassification())) return 2L;
		if (VesselClassificationEnum.BARGE.equals(_vvd.getVvdClassification())) return 1L;
		return 0L;
	}
	// These static constants are initialized before any instance, so the instance field
	// initializer that uses them above reads their values.
	private static final Long BERTH_CALL_TYPE_SINGLE = 0L;
	private static final Long BERTH_CALL_TYPE_MASTER = 1L;
	private static final Long BERTH_CALL_TYPE_SLAVE = 2L;
	@Override
	public String getShipvisitVesselClass() { return _vc.getVesclassId(); }
	@Override
	public String getShipvisitVesselCode() { return _ves.getVesId(); }
	@Override
	public String getShipvisitVesselName() {	return _ves.getVesName();	}
	@Override
	public Long getShipvisitVisitPhase() {
		// The phase must be non-null. ARCHIVED maps to 12, the same as CLOSED, and an unmatched
		// value falls through to the inbound code 7.
		CarrierVisitPhaseEnum phase = _vvd.getVvdVisitPhase();
		if (phase.equals(CarrierVisitPhaseEnum.CREATED))	return (long)SPARCS_SHIP_VISIT_PHASE_N4CREATED;
		if (phase.equals(CarrierVisitPhaseEnum.INBOUND))	return (long)SPARCS_SHIP_VISIT_PHASE_N4INBOUND;
		if (phase.equals(CarrierVisitPhaseEnum.ARRIVED))	return (long)SPARCS_SHIP_VISIT_PHASE_N4ARRIVED;
		if (phase.equals(CarrierVisitPhaseEnum.WORKING))	return (long)SPARCS_SHIP_VISIT_PHASE_N4WORKING;
		if (phase.equals(CarrierVisitPhaseEnum.COMPLETE))	return (long)SPARCS_SHIP_VISIT_PHASE_N4COMPLETE;
		if (phase.equals(CarrierVisitPhaseEnum.DEPARTED))	return (long)SPARCS_SHIP_VISIT_PHASE_N4DEPARTED;
		if (phase.equals(CarrierVisitPhaseEnum.CLOSED))		return (long)SPARCS_SHIP_VISIT_PHASE_N4CLOSED;
		if (phase.equals(CarrierVisitPhaseEnum.ARCHIVED))	return (long)SPARCS_SHIP_VISIT_PHASE_N4CLOSED;
		if (phase.equals(CarrierVisitPhaseEnum.CANCELED))	return (long)SPARCS_SHIP_VISIT_PHASE_N4CANCELED;
		return (long)SPARCS_SHIP_VISIT_PHASE_N4INBOUND; //should not happen !
	}

    // Reverses the phase mapping; the argument must be non-null. Code 12 always returns CLOSED,
    // never ARCHIVED, and any value outside 6 to 13 returns INBOUND.
    public static CarrierVisitPhaseEnum sparcsVisitPhaseToCarrierVisitPhase(final Long inSparcsPhase) {
        switch (inSparcsPhase.intValue()) {
            case SPARCS_SHIP_VISIT_PHASE_N4COMPLETE:
                return CarrierVisitPhaseEnum.COMPLETE;
            case SPARCS_SHIP_VISIT_PHASE_N4ARRIVED:
                return CarrierVisitPhaseEnum.ARRIVED;
            case SPARCS_SHIP_VISIT_PHASE_N4DEPARTED:
                return CarrierVisitPhaseEnum.DEPARTED;
            case SPARCS_SHIP_VISIT_PHASE_N4CANCELED:
                return CarrierVisitPhaseEnum.CANCELED;
            case SPARCS_SHIP_VISIT_PHASE_N4CREATED:
                return CarrierVisitPhaseEnum.CREATED;
            case SPARCS_SHIP_VISIT_PHASE_N4CLOSED:
                return CarrierVisitPhaseEnum.CLOSED;
            case SPARCS_SHIP_VISIT_PHASE_N4INBOUND:
                return CarrierVisitPhaseEnum.INBOUND;
            case SPARCS_SHIP_VISIT_PHASE_N4WORKING:
                return CarrierVisitPhaseEnum.WORKING;
            default:
                return CarrierVisitPhaseEnum.INBOUND;
        }
    }

	@Nullable
	public String getShipvisitVisitTerminal() {
		// Terminal is the carrier visit's facility id, or null when no facility is set.
		Facility fcy = _cv.getCvFacility();
		return fcy == null ? null : fcy.getFcyId();
    }

}
