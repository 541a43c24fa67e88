/*
 * Rebuilds per-crane productivity statistics for a vessel visit. generateCraneStatistics deletes
 * the visit's existing crane shift records, then generateStatsForAllCraneShifts creates a record
 * for each work shift of the visit's cranes, attaches crane delay activities to it, and counts the
 * crane moves whose times fall inside each shift window, plus in-progress discharges. Moves that
 * no shift claims go to catch-all records whose window widens to fit them. Each counted move
 * passes through update, which widens the record's times and raises its container, TEU, restow,
 * break-bulk and total counters. One moves collection is shared across the passes, and the first
 * two passes remove moves from it as they count them.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CaKindEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.HandlingReasonEnum;
import com.talbero.inventory.business.moves.MoveHistory;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.api.VesselFinder;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Persistent statistics record for one crane over one time window of a vessel visit. It is linked
 * to a work shift key when it is created from a shift, and left unlinked when it is a catch-all.
 */
@SuppressWarnings("deprecation")
public class VesselCraneShift extends VesselCraneShiftHbr {

    private static final Logger LOGGER = Logger.getLogger(VesselCraneShift.class);

    /**
     * Loads the carrier visit by its key and rebuilds the statistics from scratch. Clearing must
     * come first, because findOrCreate would otherwise reuse the old records and add the moves to
     * their existing counts a second time.
     */
    public static void generateCraneStatistics(Serializable inCvdGkey) {
        LOGGER.warn("Executing GenerateStatisitcsJob : Vessel Crane Shift Starting clear crane shift and executing generateStatsForAllCraneShifts");
        CarrierVisit cv = (CarrierVisit)HibernateApi.getInstance().load(CarrierVisit.class, inCvdGkey);
        VisitDetails vvd = cv.getCvCvd();
        clearCraneShift(vvd);
        generateStatsForAllCraneShifts(vvd);
    }

    /**
     * Deletes every crane shift record of the visit. The flush writes the deletes to the database
     * before the rebuild starts querying and saving records.
     */
    public static void clearCraneShift(VisitDetails inCvd) {
        Collection craneShifts = findAllShiftForVesselVisit(inCvd);
        Iterator it = craneShifts.iterator();
        while (it.hasNext()) {
            VesselCraneShift craneShift = (VesselCraneShift) it.next();
            Roastery.getHibernateApi().delete(craneShift);
        }
        Roastery.getHibernateApi().flush();
    }

    /**
     * Returns all records whose visit key equals the given details' key, in no particular order.
     */
    public static Collection<VesselCraneShift> findAllShiftForVesselVisit(VisitDetails inCvd) {
        DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneShift").addDqPredicate(
                PredicateFactory.eq(VesselField.VCRS_VVD, inCvd.getCvdGkey()));
        return (Roastery.getHibernateApi().findEntitiesByDomainQuery(dq));
    }

    /**
     * Works in three passes over the visit's crane moves, which are ordered by crane: first per
     * work shift, then by crane for moves that no shift claimed, then for moves that have no
     * crane. craneStat and lastCrane carry over between passes, so the later passes start from the
     * last shift's record and crane.
     */
    public static void generateStatsForAllCraneShifts(VisitDetails inCvd) {

        VesselCraneShift craneStat = null;
        Che lastCrane = null;
        // Tracks cranes whose in-progress discharges are already counted. HashSet.add returns
        // false when the crane is already present.
        Set<Che> cranesWithInProgress = new HashSet<Che>();
        // Absorbs a crane's moves that no existing record covers. It is created lazily and
        // replaced when the moves reach another crane.
        VesselCraneShift catchAllCraneStat = null;
        // Counted moves are removed from this collection, so each pass sees only what the earlier
        // passes left.
        Collection<VesselStatisticsMove> moves = VesselStatisticsMove.findCraneMovesOrderedByCrane(inCvd);

        String visitRef = inCvd.getCvdCv().getCvId();

        // Matches shifts whose visit reference is the visit id itself or the id followed by a dot.
        // For visit V1, both "V1" and "V1.2" match, but "V12" does not.
        DomainQuery dq = QueryUtils.createDomainQuery("WorkShift")
                .addDqPredicate(PredicateFactoryBase.disjunction()
                        .add(PredicateFactory.eq(ArgoField.WORKSHIFT_VISIT, visitRef))
                        .add(PredicateFactory.like(ArgoField.WORKSHIFT_VISIT, visitRef + ".%")));

        List<WorkShift> workShifts = (List<WorkShift>)HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        if(workShifts!=null)
        {
            for(WorkShift workShift:workShifts)
            {
                // A shift without an owning point of work cannot be tied to a crane, so it is
                // skipped and its moves are left for the later passes.
                Long powPkey = workShift.getWorkshiftOwnerPowPkey();
                if (powPkey == null) {
                    LOGGER.warn("Crane Shift powPkey is null");
                    continue;
                }

                DomainQuery dq1 = QueryUtils.createDomainQuery("PointOfWork")
                .addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_PKEY, powPkey));

                PointOfWork pow = (PointOfWork) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq1);

                // Only equipment of kind CRANE or WSV is considered. The remaining predicates
                // depend on how much of the point of work and the yard is known.
                DomainQuery dq2 = QueryUtils.createDomainQuery("Che")
                        .addDqPredicate(PredicateFactory.in(ArgoField.CHE_KIND,
                                new Object[]{CheKindConsts.CRANE, CheKindConsts.WSV}));

                // If the point of work, the shift's yard or the yard key is missing, the crane is
                // matched by the point-of-work key alone. Otherwise it is matched by the point of
                // work's equipment id within the shift's yard, limited to active equipment.
                if (pow == null || workShift.getWorkshiftYard() == null ||
                        workShift.getWorkshiftYard().getYrdGkey() == null) {

                    if (pow == null) {
                        LOGGER.warn("Crane Shift POW is null");
                    }

                    if (workShift.getWorkshiftYard() == null) {
                        LOGGER.warn("getWorkshiftYard is null");
                    } else if (workShift.getWorkshiftYard().getYrdGkey() == null) {
                        LOGGER.warn("getWorkshiftYard().getYrdGkey() is null");
                    }

                    dq2.addDqPredicate(
                            PredicateFactory.eq(ArgoField.CHE_POW_PKEY, powPkey));

                } else {
                    // A null id is only logged, and the query below still runs with it.
                    if (pow.getPointofworkCheId() == null) {
                        LOGGER.warn("Crane Shift pow.getPointofworkCheId is null");
                    }

                    dq2.addDqPredicate(
                            PredicateFactory.eq(ArgoField.CHE_ID, pow.getPointofworkCheId())).
                            addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, workShift.getWorkshiftYard().getYrdGkey())).
                            addDqPredicate(PredicateFactory.eq(ArgoField.XPE_CHE_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE));

                }
                // When no equipment matches, the shift is skipped and it gets no record.
                lastCrane = (Che) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq2);
                if (lastCrane == null) {
                    LOGGER.warn("Crane Shift lastCrane is null");
                    continue;
                }

                // The duration is added to the start in milliseconds. For example, a start of
                // 08:00 with a duration of 14,400,000 gives an end of 12:00.
                Date endTime = new Date(workShift.getWorkshiftStartTime().getTime() + workShift.getWorkshiftDuration());
                Long workShiftGkey = workShift.getWorkshiftGkey();
                // A record that already covers this crane and this whole window is reused, so
                // overlapping shifts of one crane can share a record. Otherwise a new record is
                // created and linked to the shift key.
                craneStat = VesselCraneShift.findOrCreate(inCvd, lastCrane, workShift.getWorkshiftStartTime(), endTime, workShiftGkey);

                Long workShiftPkey = workShift.getWorkshiftPkey();
                // Delays are attached before the moves are counted. countMovesForShift removes the
                // moves it counts from the shared collection.
                craneStat.logDelaysForShift(workShiftPkey, inCvd, lastCrane);
                craneStat.countMovesForShift(moves, lastCrane, workShift);
                // In-progress moves are counted once per crane, on the first shift found for it.
                if (cranesWithInProgress.add(lastCrane)) {
                    craneStat.countInProgressMovesForShift(lastCrane, inCvd);
                }
            }
        }

        // Second pass. Every remaining move that has a crane is counted and removed, while moves
        // without a crane stay for the third pass. Because the moves are ordered by crane, the
        // current record is kept for as long as the same crane's moves fall inside its window,
        // which avoids a query for each move.
        Iterator<VesselStatisticsMove> itr = moves.iterator();
        while (itr.hasNext()) {

            VesselStatisticsMove move = itr.next();
            Che crane = move.getCrane();
            if (crane == null) {
                continue;
            }
            // crane statistics record can only be for a particular crane.
            if (craneStat == null || craneStat.getVcrsCrane() != crane || move.getStartTime().before(craneStat.getVcrsStartTime())
                    || move.getEndTime().after(craneStat.getVcrsEndTime())) {

                // Cranes are compared by reference. The crane is remembered so that the third pass
                // can create its catch-all on the last crane seen.
                lastCrane = crane;

                // First looks for a record of this crane covering the move. If there is none, the
                // catch-all is reused when it already belongs to this crane. Otherwise a new
                // catch-all is created that spans just this move.
                craneStat = find(inCvd, crane, move.getStartTime(), move.getEndTime());
                if (craneStat == null) {

                    if (catchAllCraneStat == null || catchAllCraneStat.getVcrsCrane() != crane) {
                        catchAllCraneStat = VesselCraneShift.create(inCvd, crane, move.getStartTime(), move.getEndTime());
                    }
                    craneStat = catchAllCraneStat;
                }
            }

            // A catch-all's window widens to fit each move it takes. For example, a catch-all
            // created for 10:00–10:05 that then takes a 09:50–09:58 move becomes 09:50–10:05.
            if (craneStat == catchAllCraneStat) {
                if (move.getStartTime().before(craneStat.getVcrsStartTime()))
                    craneStat.setVcrsStartTime(move.getStartTime());
                if (move.getEndTime().after(craneStat.getVcrsEndTime()))
                    craneStat.setVcrsEndTime(move.getEndTime());
            }
            craneStat.update(move);
            // After this removal, only moves without a crane remain in the collection.
            itr.remove();
        }

        // This is the record used last in the second pass, or, if that pass counted nothing, the
        // last shift's record from the first pass. It is the final fallback for moves without a
        // crane.
        VesselCraneShift lastCraneStat = craneStat;
        // Third pass, over moves without a crane. Each move goes to any crane's record that covers
        // its times, otherwise to a catch-all, which is created on the last crane seen if needed
        // and widened to fit, otherwise to the fallback record. If none of these exists, the move
        // is not counted.
        for (VesselStatisticsMove move : moves) {

            craneStat = find(inCvd, move.getStartTime(), move.getEndTime());

            if (craneStat == null && catchAllCraneStat == null && (lastCrane != null))
                catchAllCraneStat = VesselCraneShift.create(inCvd, lastCrane, move.getStartTime(), move.getEndTime());

            if (craneStat == null && catchAllCraneStat != null) {
                craneStat = catchAllCraneStat;
                if (move.getStartTime().before(craneStat.getVcrsStartTime()))
                    craneStat.setVcrsStartTime(move.getStartTime());
                if (move.getEndTime().after(craneStat.getVcrsEndTime()))
                    craneStat.setVcrsEndTime(move.getEndTime());
            }

            if (craneStat == null)
                craneStat = lastCraneStat;

            if (craneStat != null)
                craneStat.update(move);
        }
    }

    /**
     * Creates a record not linked to any work shift. It is used for catch-alls.
     */
    private static VesselCraneShift create(VisitDetails inCvd, Che inCrane, Date inStartTime, Date inEndTime) {

        VesselCraneShift craneStatistics = VesselCraneShift.create(inCvd, inCrane, inStartTime, inEndTime, null);
        return craneStatistics;
    }

    // Finds the crane shift of the given crane that covers the given time range, or creates one if there is none.
    public static VesselCraneShift findOrCreate(VisitDetails inCvd, Che inCrane, Date inStartTime, Date inEndTime, Long inWorkShiftGkey) {

        // Only a record whose window contains the whole given window is reused. A record that
        // overlaps the window only partly leads to a new record being created.
        VesselCraneShift craneStatistics = VesselCraneShift.find(inCvd, inCrane, inStartTime, inEndTime);

        if (craneStatistics == null) {
            craneStatistics = VesselCraneShift.create(inCvd, inCrane, inStartTime, inEndTime, inWorkShiftGkey);
        }
        return craneStatistics;
    }

    // Creates a new Vessel Crane Statistics entity for the Vessel Visit, Crane, and time range, and commits it to persistent storage.
    private static VesselCraneShift create(VisitDetails inCvd, Che inCrane, Date inStartTime, Date inEndTime, Long inWorkShiftGkey) {

        VesselCraneShift craneStatistics = new VesselCraneShift();
        craneStatistics.setVcrsCrane(inCrane);
        craneStatistics.setVcrsStartTime(inStartTime);
        craneStatistics.setVcrsEndTime(inEndTime);
        // The stored visit key is taken from the vessel visit found for these details, and the
        // find queries compare against it.
        VesselVisitDetails vvd = getVFndr().findVvByVisitDetails(inCvd);
        craneStatistics.setVcrsVvd(vvd.getCvdGkey());
        craneStatistics.setVcrsXpsCraneShift(inWorkShiftGkey);

        Roastery.getHibernateApi().save(craneStatistics);
        return craneStatistics;
    }

    // Finds and returns a crane shift representing moves performed by a particular crane during the unbound
    // range encompassing the inclusive given range.
    public static VesselCraneShift find(VisitDetails inCvd, Che inCrane, Date inStartTime, Date inEndTime) {
        DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneShift").addDqPredicate(
                PredicateFactory.eq(VesselField.VCRS_CRANE, inCrane.getCheGkey())).addDqPredicate(
                PredicateFactory.le(VesselField.VCRS_START_TIME, inStartTime)).addDqPredicate(
                PredicateFactory.ge(VesselField.VCRS_END_TIME, inEndTime)).addDqPredicate(
                PredicateFactory.eq(VesselField.VCRS_VVD, inCvd.getCvdGkey()));

        // Only keys are fetched first. With overlapping shifts, several records can cover the
        // window; the duplicate is logged and the first key's record is loaded. The method returns
        // null when nothing matches.
        Serializable[] cstatGkey = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(dq);

        VesselCraneShift cstat = null;
        if (cstatGkey != null && cstatGkey.length > 0) {
            if (cstatGkey.length > 1) {
                LogUtils.forceLogAtInfo(LOGGER,
                        "Duplicate record found due to overlap shift for cstatCrane-'" + inCrane +
                                "':cstatVvd-'" + inCvd +
                                "':cstatStartTime-'" + inStartTime +
                                "':cstatEndTime-'" + inEndTime + "'");
            }
            cstat = (VesselCraneShift) Roastery.getHibernateApi().load(VesselCraneShift.class, cstatGkey[0]);
        }
        return cstat;
    }

    // Finds and returns a crane shift of any crane of the visit during the unbound
    // range encompassing the inclusive given range.
    public static VesselCraneShift find(VisitDetails inCvd, Date inStartTime, Date inEndTime) {
        // Unlike the crane-specific find, this returns the first record from the query result
        // whatever its crane, does not log duplicates, and returns null when the result is empty.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneShift").addDqPredicate(
                PredicateFactory.le(VesselField.VCRS_START_TIME, inStartTime)).addDqPredicate(
                PredicateFactory.ge(VesselField.VCRS_END_TIME, inEndTime)).addDqPredicate(
                PredicateFactory.eq(VesselField.VCRS_VVD, inCvd.getCvdGkey()));

        List<VesselCraneShift> stats = Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
        if (!stats.isEmpty()) {
            return stats.get(0);
        } else {
            return null;
        }
    }

    /**
     * Every call adds exactly one to the total moves. The other counters change only when the move
     * meets their condition, so one move can raise several of them: a full move, for example,
     * raises the full count and the full TEUs as well as the total.
     */
    public void update(VesselStatisticsMove inMove) {
        updateTimes(inMove);
        updateEmptyCounts(inMove);
        updateFullCounts(inMove);
        updateSobCounts(inMove);
        updateRestowCounts(inMove);
        updateBBKCounts(inMove);
        updateTotalMoves();
    }

    /**
     * A missing time is logged at info level and added as a warning to the bound transaction's
     * message collector when there is one; the record's time is then left unchanged. Otherwise the
     * start can only move earlier and the end only later.
     */
    private void updateTimes(VesselStatisticsMove inMove) {

        if (inMove.getStartTime() == null) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Null start time for " + inMove.getMoveKind() + " of " + inMove.getUnitId());
            }

            MessageCollector msgs = TransactionParms.getBoundParms().getMessageCollector();
            if (msgs != null) {
                msgs
                        .appendMessage(MessageLevel.WARNING, VesselPropertyKeys.VESSEL_STATS_NO_START_TIME, null,
                                new Object[]{inMove.getMoveKind(), inMove.getUnitId()});
            }
        } else {
            // The threshold 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. A record start of 0 is
            // therefore replaced by the first move start it sees.
            Date startTime = this.getVcrsStartTime();
            // A start time within the first 24 hours of the epoch counts as not yet set and is always replaced;
            // move start times in that range never move an already set start time.
            if (startTime == null || startTime.getTime() <= 24 * 60 * 60 * 1000
                    || inMove.getStartTime().getTime() > 24 * 60 * 60 * 1000 && startTime.after(inMove.getStartTime())) {
                setVcrsStartTime(inMove.getStartTime());
            }
        }

        if (inMove.getEndTime() == null) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Null end time for " + inMove.getMoveKind() + " of " + inMove.getUnitId());
            }
            MessageCollector msgs = TransactionParms.getBoundParms().getMessageCollector();
            if (msgs != null) {
                msgs.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.VESSEL_STATS_NO_END_TIME, null,
                        new Object[]{inMove.getMoveKind(), inMove.getUnitId()});
            }
        } else if (getVcrsEndTime() == null || getVcrsEndTime().before(inMove.getEndTime())) {
            setVcrsEndTime(inMove.getEndTime());
        }
    }

    /**
     * Only freight kind MTY counts as empty. TEUs are added exactly as the move reports them.
     */
    private void updateEmptyCounts(VesselStatisticsMove inMove) {
        if (FreightKindEnum.MTY.equals(inMove.getFreightKind())) {
            setVcrsEmptyCtrs(getVcrsEmptyCtrs() + 1);
            setVcrsEmptyTeus(getVcrsEmptyTeus() + inMove.getTeus());
        }
    }

    /**
     * Adds one per counted move or in-progress unit, whatever its kind.
     */
    private void updateTotalMoves() {
        setVcrsTotalMoves(getVcrsTotalMoves() + 1);
    }

    /**
     * A break-bulk move raises both the general cargo count and the break-bulk count.
     */
    private void updateBBKCounts(final VesselStatisticsMove inMove) {
        if (FreightKindEnum.BBK.equals(inMove.getFreightKind())) {
            //BB crane
            setVcrsGenCargoMoves(getVcrsGenCargoMoves() + 1);
            setVcrsBreakBulkMoves(getVcrsBreakBulkMoves() + 1);
        }
    }

    /**
     * Fullness is decided by the move's own isFull, not by checking the freight kind here.
     */
    private void updateFullCounts(VesselStatisticsMove inMove) {
        if (inMove.isFull()) {
            setVcrsFullCtrs(getVcrsFullCtrs() + 1);
            setVcrsFullTeus(getVcrsFullTeus() + inMove.getTeus());
        }
    }

    /**
     * A move for which isSob holds adds one to the total and one to exactly one reason counter.
     * Any reason other than terminal or line operator, including none, goes to others, so the
     * total always equals the sum of the three reason counters' increments.
     */
    private void updateSobCounts(VesselStatisticsMove inMove) {
        if (inMove.isSob()) {
            setVcrsSobTotal(getVcrsSobTotal() + 1);

            HandlingReasonEnum handlingReason = inMove.getHandlingRaason();
            if (HandlingReasonEnum.TERMINAL.equals(handlingReason)) {
                setVcrsSobTerminal(getVcrsSobTerminal() + 1);
            } else if (HandlingReasonEnum.LINEOP.equals(handlingReason)) {
                setVcrsSobLine(getVcrsSobLine() + 1);
            } else {
                setVcrsSobOthers(getVcrsSobOthers() + 1);
            }
        }
    }

    /**
     * Only moves that are both restows and loads are counted; restows that are not loads add
     * nothing. The reason split works as in updateSobCounts, but there is no total counter here.
     */
    private void updateRestowCounts(VesselStatisticsMove inMove) {
        if (inMove.isRestow() && inMove.isLoad()) {
            HandlingReasonEnum handlingReason = inMove.getHandlingRaason();

            if (HandlingReasonEnum.TERMINAL.equals(handlingReason)) {
                setVcrsRestowTerminal(getVcrsRestowTerminal() + 1);
            } else if (HandlingReasonEnum.LINEOP.equals(handlingReason)) {
                setVcrsRestowLine(getVcrsRestowLine() + 1);
            } else {
                setVcrsRestowOthers(getVcrsRestowOthers() + 1);
            }
        }
    }

    // Collects delays from the activities performed on this Vessel Crane Statistics, and commits them to persistent storage.
    private void logDelaysForShift(Long inWorkShiftPkey, VisitDetails inCvd, Che inCrane) {

        // Fields are read back by position, so v[0] to v[5] must follow the order of the
        // addDqField calls. Activities are tied to the shift through its positioning-object key
        // and are processed earliest first.
        DomainQuery activityQuery = QueryUtils.createDomainQuery("CraneActivity")
                .addDqField(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME)
                .addDqField(ArgoField.CRANEACTIVITY_DURATION)
                .addDqField(ArgoField.CRANEACTIVITY_REMARKS)
                .addDqField(ArgoField.CRANEACTIVITY_KIND_ENUM)
                .addDqField(ArgoField.CRANEACTIVITY_USER_DEFINED)
                .addDqField(ArgoField.CRANEACTIVITY_PKEY)
                .addDqPredicate(PredicateFactory.eq(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, inWorkShiftPkey))
                .addDqOrdering(Ordering.asc(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME));

        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(activityQuery);
        for (Iterator iterator = qr.getIterator(); iterator.hasNext(); ) {
            Object[] v = (Object[]) iterator.next();
            Date startTime = (Date) v[0];
            Long duration = (Long) v[1];
            String remarks = (String) v[2];
            CaKindEnum caKindEnum = (CaKindEnum) v[3];
            String craneDelayType = (String) v[4];
            Long activityPkey = (Long) v[5];

            CraneDelayType crnDelayType = null;
            SparcsCraneDelayCodeEnum sparcsDelayEnum = VesselStatisticsByCrane
                    .getSparcsCraneDelayCodeEnumFromCAEnum(caKindEnum);
            // An activity kind that maps to no delay code throws a BizFailure, which ends the
            // whole statistics generation. A missing delay type further below does the same.
            if (sparcsDelayEnum == null) {
                throw BizFailure.create(ArgoPropertyKeys.INVALID_SPARCS_CODE_ENUM, null, caKindEnum);
            }

            //Look up the crane delay type by its user defined code only for down time and user defined activities.
            if (caKindEnum.equals(CaKindEnum.DOWN_TIME) || SparcsCraneDelayCodeEnum.US.equals(sparcsDelayEnum)) {
                crnDelayType = CraneDelayType.findCraneDelayType(craneDelayType);
            } else {
                // For other kinds, the first delay type found for the code is used.
                List<CraneDelayType> crnDlyTypeList = CraneDelayType.findCraneDelayType(sparcsDelayEnum);
                if (crnDlyTypeList != null && !crnDlyTypeList.isEmpty()) {
                    crnDelayType = crnDlyTypeList.get(0);
                }
            }
            if (crnDelayType == null) {
                throw BizFailure.create(ArgoPropertyKeys.INVALID_CRANE_DELAY_SPARCS_CODE, null, sparcsDelayEnum.getKey());
            }
            VesselCraneActivity.findOrCreate(inCvd, this, crnDelayType, startTime, duration, remarks, inCrane, activityPkey);
        }
    }

    /**
     * The window end is the start plus the duration in milliseconds, and both bounds are
     * exclusive. A load is counted by its end time and any other move by its start time. For a
     * 08:00–12:00 shift, a load from 07:55 to 08:03 and a discharge from 11:58 to 12:04 both
     * count, but a non-load move starting exactly at 08:00 does not. A load that ends outside the
     * window can still count through its start. Counted moves are removed through the iterator, so
     * the caller's collection shrinks.
     */
    public void countMovesForShift(Collection<VesselStatisticsMove> inMoves, Che inCrane, WorkShift inWorkShift) {
        Date startTime = inWorkShift.getWorkshiftStartTime();
        Date endTime = new Date(startTime.getTime() + inWorkShift.getWorkshiftDuration());

        for (Iterator<VesselStatisticsMove> i = inMoves.iterator(); i.hasNext(); ) {
            VesselStatisticsMove move = i.next();

            // Cranes are compared by reference, and moves without a crane never match.
            if (inCrane != move.getCrane()) {
                continue;
            }

            if (move.isLoad() && move.getEndTime().after(startTime) && move.getEndTime().before(endTime)) {
                update(move);
                i.remove();
            } else if (move.getStartTime().after(startTime) && move.getStartTime().before(endTime)) {
                update(move);
                i.remove();
            }
        }
    }

    /**
     * Counts the visit's vessel-discharge work instructions that are still being carried and whose
     * fetching equipment resolves to this crane. These raise the counters and the total but never
     * change the record's start or end time.
     */
    private void countInProgressMovesForShift(Che inCrane, VisitDetails inCvd) {

        List<WorkInstruction> inProgressMoves = findInProgressMoves(inCvd);

        for (WorkInstruction workInstruction : inProgressMoves) {
            MoveHistory moveHistory = workInstruction.getWiMoveHistory();
            if (moveHistory != null) {
                // The fetch index from the move history is used as an equipment id to look up
                // active equipment, restricted to the current thread's yard when one is set.
                Long cheIndex = moveHistory.getMvhsFetchCheIndex();
                Che che = findXpeChe(cheIndex);
                if (inCrane.equals(che)) {
                    UnitYardVisit wiUyv = workInstruction.getWiUyv();
                    // An instruction without a yard visit is skipped. Otherwise the unit is
                    // reached through getUyvUfv.
                    Unit unit = wiUyv != null ? wiUyv.getUyvUfv().getUfvUnit() : null;

                    if (unit != null) {
                        updateInProgressMoves(unit);
                    }
                }
            }
        }
    }

    /**
     * Mirrors update for a unit that has no move record: it raises the empty, full and break-bulk
     * counters and the total, but sets no times and no restow or isSob-based counts.
     */
    private void updateInProgressMoves(Unit inUnit) {
        updateInProgressEmptyCounts(inUnit);
        updateInProgressFullCounts(inUnit);
        updateInProgressBBKCounts(inUnit);
        updateTotalMoves();
    }

    private void updateInProgressBBKCounts(final Unit inUnit) {
        if (inUnit.isBreakBulk()) {
            //BB crane
            setVcrsGenCargoMoves(getVcrsGenCargoMoves() + 1);
            setVcrsBreakBulkMoves(getVcrsBreakBulkMoves() + 1);
        }
    }

    private void updateInProgressEmptyCounts(Unit inUnit) {
        if (FreightKindEnum.MTY.equals(inUnit.getUnitFreightKind())) {
            setVcrsEmptyCtrs(getVcrsEmptyCtrs() + 1);
            Long teusLong = inUnit.getUnitPrimaryUe().getUeEquipment().getEqEquipType().getEqtypMilliTeus();
            // TEUs are stored in thousandths and truncated to whole TEUs: 1500 gives 1, 2000 gives
            // 2, and a missing value gives 0.
            int teusInt = teusLong != null ? (int) (teusLong / 1000) : 0;
            setVcrsEmptyTeus(getVcrsEmptyTeus() + teusInt);
        }
    }

    private void updateInProgressFullCounts(Unit inUnit) {
        // Only freight kind FCL counts as full here, whereas update asks the move through isFull.
        if (FreightKindEnum.FCL.equals(inUnit.getUnitFreightKind())) {
            setVcrsFullCtrs(getVcrsFullCtrs() + 1);
            Long teusLong = inUnit.getUnitPrimaryUe().getUeEquipment().getEqEquipType().getEqtypMilliTeus();
            int teusInt = teusLong != null ? (int) (teusLong / 1000) : 0;
            setVcrsFullTeus(getVcrsFullTeus() + teusInt);
        }
    }


    /**
     * Selects the visit's vessel-discharge instructions in the carry-ready, carry-complete or
     * carry-underway stages, matched by a carrier location id equal to the visit id.
     */
    private static List<WorkInstruction> findInProgressMoves(final VisitDetails inVisitDetails) {
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                .addDqPredicate(PredicateFactory.in(MovesField.WI_MOVE_STAGE,
                        new Object[]{WiMoveStageEnum.CARRY_READY, WiMoveStageEnum.CARRY_COMPLETE,
                                WiMoveStageEnum.CARRY_UNDERWAY}))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_ID, inVisitDetails.getCvdCv().getCvId()));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Without a thread yard, the lookup is not limited to one yard.
     */
    private static Che findXpeChe(Long inCheId) {
        DomainQuery dq = QueryUtils.createDomainQuery("Che")
                .addDqPredicate(PredicateFactory.eq(ArgoField.CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.eq(ArgoField.XPE_CHE_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE));

        Yard yard = ContextHelper.getThreadYard();
        if (yard != null) {
            dq.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, yard.getYrdGkey()));
        }

        return (Che)HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }


    //Get Services
    private static VesselFinder getVFndr() {
        // Looks up the vessel finder bean by name on each call.
        return (VesselFinder) Roastery.getBean("vesselFinder");
    }

    /**
     * Counters start at zero so the increment helpers have a number to add to. Times start null so
     * that the first update with times sets them.
     */
    public VesselCraneShift() {
        setVcrsEmptyCtrs(0L);
        setVcrsFullCtrs(0L);
        setVcrsEmptyTeus(0L);
        setVcrsFullTeus(0L);
        setVcrsStartTime(null);
        setVcrsEndTime(null);
        setVcrsGenCargoMoves(0L);
        setVcrsBreakBulkMoves(0L);
        setVcrsHatchCoverMoves(0L);
        setVcrsRestowLine(0L);
        setVcrsRestowOthers(0L);
        setVcrsRestowTerminal(0L);
        setVcrsSobLine(0L);
        setVcrsSobOthers(0L);
        setVcrsSobTerminal(0L);
        setVcrsSobTotal(0L);
        setVcrsTotalMoves(0L);
    }
}
