/*
 * Builds and keeps move and delay totals of a vessel visit, one persisted record per crane and
 * time window, and derives gross, delay and net working hours from them. generateCraneStatistics
 * first deletes the visit's existing records and flushes. For a departed or closed visit it then
 * copies VesselCraneShift staging rows and their VesselCraneActivity delays. Otherwise it rebuilds
 * from work shifts: each shift gets a record through findOrCreate, gets its CraneActivity rows
 * logged as delays, and claims matching moves from one shared move collection, removing them as it
 * goes. Leftover moves then go to covering records, or to catch-all records whose window widens to
 * fit them.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CaKindEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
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
import com.talbero.framework.persistence.IArchiveable;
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
import com.talbero.vessel.business.util.VesselBizUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Move and delay statistics of a vessel visit, collected per crane and shift.
 */
public  class   VesselStatisticsByCrane  extends VesselStatisticsByCraneHbr implements IArchiveable {

    /**
     * Counters start at zero so the update methods can add to them without null checks. Start and
     * end stay null so that updateTimes takes the first counted move's times.
     */
    public VesselStatisticsByCrane() {
        super();
        setCstatEmptyCtrs(Long.valueOf(0));
        setCstatFullCtrs(Long.valueOf(0));
        setCstatEmptyTeus(Long.valueOf(0));
        setCstatFullTeus(Long.valueOf(0));
        setCstatStartTime(null);
        setCstatEndTime(null);
        setCstatGenCargoMoves(Long.valueOf(0));
        setCstatBreakBulkMoves(Long.valueOf(0));
        setCstatHatchCoverMoves(Long.valueOf(0));
        setCstatRestowLine(Long.valueOf(0));
        setCstatRestowOthers(Long.valueOf(0));
        setCstatRestowTerminal(Long.valueOf(0));
        setCstatSobLine(Long.valueOf(0));
        setCstatSobOthers(Long.valueOf(0));
        setCstatSobTerminal(Long.valueOf(0));
        setCstatSobTotal(Long.valueOf(0));
        setCstatTotalMoves(Long.valueOf(0));
    }

    /**
     * Finds the crane statistics covering the given crane and time range, or creates one.
     */
    public static  VesselStatisticsByCrane findOrCreate(VisitDetails inCvd, Che inCrane, Date inStartTime, Date inEndTime) {
        // find matches any record of this crane and visit whose window contains the requested
        // range, not only an exact match. A longer record from an overlapping shift is therefore
        // reused rather than duplicated.
        VesselStatisticsByCrane craneStatistics = find(inCvd, inCrane, inStartTime, inEndTime);

        if (craneStatistics == null)
        {
            craneStatistics = create(inCvd, inCrane, inStartTime, inEndTime);
        }
        return craneStatistics;
    }

    /**
     * The vessel visit details come from the vesselFinder bean, and the record is saved before it
     * is returned. Callers then go on adding counts to this persisted instance.
     */
    private static  VesselStatisticsByCrane create(VisitDetails inCvd, Che inCrane, Date inStartTime, Date inEndTime) {
        VesselStatisticsByCrane craneStatistics;
        craneStatistics = new VesselStatisticsByCrane();

        craneStatistics.setCstatCrane(inCrane);
        craneStatistics.setCstatStartTime(inStartTime);
        craneStatistics.setCstatEndTime(inEndTime);

        VesselVisitDetails vvd = getVFndr().findVvByVisitDetails(inCvd);
        craneStatistics.setCstatVvd(vvd);
        Roastery.getHibernateApi().save(craneStatistics);
        return craneStatistics;
    }

    /**
     * Counters are copied as stored on the staging row, not recalculated from moves. The record is
     * saved before its delays are created, because each delay is attached to it.
     */
    private static  VesselStatisticsByCrane createFromStagingTable(VesselCraneShift inCraneShift) {
        VesselStatisticsByCrane craneStatistics;
        craneStatistics = new VesselStatisticsByCrane();

        craneStatistics.setCstatCrane(inCraneShift.getVcrsCrane());
        craneStatistics.setCstatStartTime(inCraneShift.getVcrsStartTime());
        craneStatistics.setCstatEndTime(inCraneShift.getVcrsEndTime());
        craneStatistics.setCstatFullCtrs(inCraneShift.getVcrsFullCtrs());
        craneStatistics.setCstatEmptyCtrs(inCraneShift.getVcrsEmptyCtrs());
        craneStatistics.setCstatFullTeus(inCraneShift.getVcrsFullTeus());
        craneStatistics.setCstatEmptyTeus(inCraneShift.getVcrsEmptyTeus());
        craneStatistics.setCstatHatchCoverMoves(inCraneShift.getVcrsHatchCoverMoves());
        craneStatistics.setCstatGenCargoMoves(inCraneShift.getVcrsGenCargoMoves());
        craneStatistics.setCstatSobTerminal(inCraneShift.getVcrsSobTerminal());
        craneStatistics.setCstatSobLine(inCraneShift.getVcrsSobLine());
        craneStatistics.setCstatSobOthers(inCraneShift.getVcrsSobOthers());
        craneStatistics.setCstatRestowTerminal(inCraneShift.getVcrsRestowTerminal());
        craneStatistics.setCstatRestowLine(inCraneShift.getVcrsRestowLine());
        craneStatistics.setCstatRestowOthers(inCraneShift.getVcrsRestowOthers());
        craneStatistics.setCstatBreakBulkMoves(inCraneShift.getVcrsBreakBulkMoves());
        craneStatistics.setCstatTotalMoves(inCraneShift.getVcrsTotalMoves());

        // Here the visit details are loaded by the gkey stored on the shift row, unlike create,
        // which resolves them through the finder from a VisitDetails.
        VesselVisitDetails vvd = VesselVisitDetails.loadByGkey(inCraneShift.getVcrsVvd());
        craneStatistics.setCstatVvd(vvd);
        Roastery.getHibernateApi().save(craneStatistics);

        // --- Create the delay records
        Long pKey = inCraneShift.getVcrsGkey();

        // The query filters activities on their crane-shift reference equal to this shift's gkey.
        // Only this shift's delays are copied, not those of the whole visit.
        Collection crnActs = findAllCraneDelaysForVesselVisit(pKey);

        for (Iterator it = crnActs.iterator(); it.hasNext();) {
            VesselCraneActivity crnAct = (VesselCraneActivity) it.next();
            // Each staging activity becomes one VesselStatisticsDelay row of the new record,
            // keeping its delay type, date, minutes value and remarks.
            VesselStatisticsDelay.createFromStageTable(craneStatistics, crnAct.getVcaCraneDelayType(), crnAct.getVcaDate(), crnAct.getVcaMinutes(), crnAct.getVcaRemarks());
        }

        return craneStatistics;
    }

    public static Collection<VesselStatisticsByCrane>  findAllForVesselVisit(VisitDetails inCvd)
    {
        // Matches records whose CSTAT_VVD equals the gkey of the given visit details.
        // clearCraneStatistics uses this to find what it deletes.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsByCrane").addDqPredicate(PredicateFactory.eq(VesselField.CSTAT_VVD,
        inCvd.getCvdGkey()));
        return Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
    }


    public static Collection<VesselCraneShift>  findAllShiftForVesselVisit(VisitDetails inCvd)
    {
        // Staging rows for one visit, filtered by VCRS_VVD on the visit details gkey. Each row
        // becomes one statistics record in populateDataFromStagingTables.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneShift").addDqPredicate(PredicateFactory.eq(VesselField.VCRS_VVD,
        inCvd.getCvdGkey()));
        return Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
    }

    public static Collection<VesselCraneActivity>  findAllCraneDelaysForVesselVisit(Serializable  inGkey)
    {
        // The argument is a VesselCraneShift gkey, since the filter is on the activity's
        // crane-shift field.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneActivity").addDqPredicate(PredicateFactory.eq(VesselField.VCA_VESSEL_CRANE_SHIFT,
                inGkey));
        return Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
    }

    /**
     * finds crane statistics for passed in crane, start and endtime.
     */
    public static  VesselStatisticsByCrane  find(VisitDetails inCvd, Che inCrane, Date inStartTime, Date inEndTime)	{

        // The window test is containment: stored start ≤ requested start and stored end ≥
        // requested end. For example, a record from 08:00 to 12:00 matches a request from 09:10 to
        // 09:14, but not one from 11:58 to 12:03.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsByCrane").addDqPredicate(PredicateFactory.eq(VesselField.CSTAT_CRANE, inCrane.getCheGkey()))
                    .addDqPredicate(PredicateFactory.le(VesselField.CSTAT_START_TIME, inStartTime))
                    .addDqPredicate(PredicateFactory.ge(VesselField.CSTAT_END_TIME, inEndTime))
                    .addDqPredicate(PredicateFactory.eq(VesselField.CSTAT_VVD, inCvd.getCvdGkey()));
        // Only primary keys are fetched, so when several records match, just the chosen one is
        // loaded.
        Serializable[] cstatGkey = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(dq);
        VesselStatisticsByCrane cstat = null;

        if (cstatGkey != null && cstatGkey.length > 0) {

            // More than one key means overlapping shifts both cover the range. This is only
            // logged, and the first key is used. The query sets no ordering, so which record comes
            // first is up to the database.
            if (cstatGkey.length > 1) {
                LogUtils.forceLogAtInfo(LOGGER, "Duplicate record found due to overlap shift for cstatCrane-'"+inCrane+"':cstatVvd-'" + inCvd
                        + "':cstatStartTime-'" + inStartTime + "':cstatEndTime-'" + inEndTime+"'");
            }
            cstat = (VesselStatisticsByCrane)  Roastery.getHibernateApi().load(VesselStatisticsByCrane.class, cstatGkey[0]);
        }
        return cstat;
    }

    /**
     * Unlike the crane-specific find, this version ignores the crane. It returns the first record
     * of any crane covering the range, or null. The pass for moves without a crane relies on it.
     */
    public static  VesselStatisticsByCrane  find(VisitDetails inCvd, Date inStartTime, Date inEndTime)   {
        DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsByCrane")
                .addDqPredicate(PredicateFactory.le(VesselField.CSTAT_START_TIME, inStartTime))
                .addDqPredicate(PredicateFactory.ge(VesselField.CSTAT_END_TIME, inEndTime))
                .addDqPredicate(PredicateFactory.eq(VesselField.CSTAT_VVD, inCvd.getCvdGkey()));

        List<VesselStatisticsByCrane> stats = Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
        if(!stats.isEmpty()){
            return stats.get(0);
        }
        return null;
    }
    //Method to generate crane statistics from the raw data collected during the course of the vessel visit.
    public static void generateCraneStatistics(VisitDetails inCvd)
    {
        // Clearing must come first: findOrCreate reuses existing records and update only adds to
        // counters, so a rerun without it would count every move twice.
        clearCraneStatistics(inCvd);

        CarrierVisit cv = (CarrierVisit) inCvd.getCvdCv();

        // Departed or closed visits take their figures from the staging tables. Visits in any
        // other phase are rebuilt from moves and shifts.
        if ((CarrierVisitPhaseEnum.DEPARTED.equals(cv.getCvVisitPhase()))
            || (CarrierVisitPhaseEnum.CLOSED.equals(cv.getCvVisitPhase()))) {
            populateDataFromStagingTables(inCvd);   //vessel is departed or closed, retrieve records from staging tables
        } else {
            generateStatsForAllCraneShifts(inCvd);  //vessel not departed nor closed, regenerate stats based on move/move_event details
        }
    }
    /**
     * The shift window is open at both ends: start < time < start + duration, with the duration
     * added in milliseconds. For example, a shift starting at 08:00 with a duration of 14,400,000
     * ms ends at 12:00. A move starting at exactly 08:00 is not counted, because after() is
     * strict.
     */
    public  void countMovesForShift(Collection<VesselStatisticsMove> inMoves, Che inCrane, WorkShift inWorkShift) {
        Date startTime = inWorkShift.getWorkshiftStartTime();
        Date endTime = new Date(startTime.getTime() + inWorkShift.getWorkshiftDuration());

        // Loop thru moves and find all moves by this crane that happened during this workshift.
        Iterator<VesselStatisticsMove> i = inMoves.iterator();

        while (i.hasNext()) {
            VesselStatisticsMove move = i.next();

            // Cranes are compared by reference, so a move matches only when it holds the same Che
            // instance as the shift's crane.
            if (inCrane == move.getCrane()) {
                // Found a move by this crane.  See if it happened during the workshift time.
                // Load moves are matched by their end time, other moves by their start time.
                if (move.isLoad() && move.getEndTime().after(startTime) && move.getEndTime().before(endTime)) {
                    update(move);
                    // Removal shares state with the caller: a claimed move cannot be counted again
                    // by a later, overlapping shift. What remains in the collection is handled by
                    // the catch-all passes.
                    i.remove(); // remove the move from further consideration
                } else {
                    if (move.getStartTime().after(startTime) && move.getStartTime().before(endTime)) {
                        update(move);
                        i.remove(); // remove the move from further consideration
                    }
                }
            }
        }
    }

    /**
     * Runs in three passes over one move collection: per-shift counting, then leftover moves that
     * have a crane, then moves without a crane. Each pass removes or consumes what the earlier
     * ones left. lastCrane and craneStat carry state from one pass to the next.
     */
    public static void generateStatsForAllCraneShifts(VisitDetails inCvd) {

        Che lastCrane = null;
        VesselStatisticsByCrane craneStat = null;
        Collection<VesselStatisticsMove> moves = VesselStatisticsMove.findCraneMovesOrderedByCrane(inCvd);
        // A shift belongs to the visit if its visit field equals the visit id, or starts with the
        // id followed by a dot. For id V1, the values V1 and V1.2 match, but V10 does not.
        String visitRef =  inCvd.getCvdCv().getCvId();
        //Compile Crane Stats per work shift first
        DomainQuery dq = QueryUtils.createDomainQuery("WorkShift").addDqPredicate(
                PredicateFactoryBase.disjunction().
                        add(PredicateFactory.eq(ArgoField.WORKSHIFT_VISIT, visitRef)).
                        add(PredicateFactory.like(ArgoField.WORKSHIFT_VISIT, visitRef + ".%"))
        );
        List<WorkShift> workShifts = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        // Collects the cranes whose in-progress moves have already been counted. add returns false
        // for a crane seen before.
        Set<Che> inProgressCountedCranes = new HashSet<Che>();
        if (workShifts != null) {
            //For Each WorkShift , check if the shift time matches with any time range in statistics CraneMove
            for (WorkShift workShift : workShifts) {
                Long powPkey = workShift.getWorkshiftOwnerPowPkey();
                // Without an owning point of work, neither crane lookup below is possible, so the
                // shift is skipped and none of its moves or delays are counted here.
                if(powPkey == null) {
                    LOGGER.warn("Crane Shift powPkey is null");
                    continue;
                }
                DomainQuery dq1 = QueryUtils.createDomainQuery("PointOfWork").addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_PKEY, powPkey));
                // At most one point of work is expected per pkey. A null result falls back to the
                // POW-pkey crane lookup below.
                PointOfWork pow = (PointOfWork) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq1);
                //get the crane
                DomainQuery dq2 = QueryUtils.createDomainQuery("Che").addDqPredicate(
                        PredicateFactory.in(ArgoField.CHE_KIND, new Object[]{CheKindConsts.CRANE, CheKindConsts.WSV})
                );
                // Both lookups are limited to crane and WSV kinds. With a POW and a yard key, the
                // crane is matched by CHE id, yard and active state. Otherwise it is matched by
                // its POW pkey. A null POW CHE id is only warned about, and the query still
                // filters on it.
                if (pow != null && workShift.getWorkshiftYard() != null && workShift.getWorkshiftYard().getYrdGkey() != null) {
                    if(pow.getPointofworkCheId() == null){
                        LOGGER.warn("Crane Shift pow.getPointofworkCheId is null");
                    }
                    dq2.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_ID,  pow.getPointofworkCheId()))
                    .addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD,  workShift.getWorkshiftYard().getYrdGkey()))
                    .addDqPredicate(PredicateFactory.eq(ArgoField.XPE_CHE_LIFE_CYCLE_STATE,  LifeCycleStateEnum.ACTIVE));
                } else {
                    if(pow == null){
                        LOGGER.warn("Crane Shift POW is null");
                    }
                    if(workShift.getWorkshiftYard() == null){
                        LOGGER.warn("getWorkshiftYard is null");
                    } else if (workShift.getWorkshiftYard().getYrdGkey() == null){
                        LOGGER.warn("getWorkshiftYard().getYrdGkey() is null");
                    }
                    dq2.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_POW_PKEY,  powPkey));
                }
                // lastCrane is also the fallback crane for catch-all records in the last pass, so
                // it ends up holding the crane of the last resolved shift or moved unit.
                lastCrane = (Che) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq2);
                if(lastCrane == null) {
                    LOGGER.warn("Crane Shift lastCrane is null");
                    continue;
                }
                // The end is computed the same way as in countMovesForShift, so the record's
                // window and the shift window used for counting agree.
                Date endTime = new Date(workShift.getWorkshiftStartTime().getTime() + workShift.getWorkshiftDuration());
                // If an overlapping shift already produced a record covering this window, that
                // record is returned. Both shifts' delays and moves then add to the same record.
                craneStat = findOrCreate(inCvd, lastCrane, workShift.getWorkshiftStartTime(), endTime);
                Long workShiftPkey = workShift.getWorkshiftPkey();
                // Delays come from CraneActivity rows keyed by the shift pkey. An activity that
                // maps to no delay type stops the whole generation with a BizFailure.
                craneStat.logDelaysForShift(workShiftPkey);
                craneStat.countMovesForShift(moves, lastCrane, workShift);
                // The in-progress count covers the same open work instructions for every shift,
                // so it is run only for the first shift of each crane.
                if (inProgressCountedCranes.add(lastCrane)) {
                    craneStat.countInProgressMovesForShift(lastCrane, inCvd);
                }
            }
        }

        // Holds one catch-all record at a time. It receives leftover moves of a crane that no
        // record covers, and it is replaced when such a move of another crane turns up.
        VesselStatisticsByCrane catchAllCraneStat = null;

        // Moves still present here were not claimed by any shift window.
        for (Iterator<VesselStatisticsMove> itr = moves.iterator(); itr.hasNext();) {
            VesselStatisticsMove move = itr.next();

            Che crane = move.getCrane();
            // Moves without a crane stay in the collection for the last pass.
            if(crane == null) {
                continue;
            }

            // The current record is reused while moves keep the same crane and fall inside its
            // window. On entry it is the last shift's record, so a matching first leftover goes
            // there without a query.
            if ((craneStat == null) || (craneStat.getCstatCrane() != crane) || (move.getStartTime().before(craneStat.getCstatStartTime()))
                    || (move.getEndTime().after(craneStat.getCstatEndTime()))) {
                // Either there hasn't been an craneStatistics yet for this crane or it has changed
                lastCrane = crane;
                // The search uses the move's own start and end, so only a record whose window
                // contains the whole move is found.
                craneStat = find(inCvd, crane, move.getStartTime(), move.getEndTime());
                if(craneStat == null)  // no crane statistics found covering this move
                {
                    // A new catch-all is made only when the crane changes. Leftover moves of crane
                    // A, then B, then A again give A two separate catch-all records.
                    if((catchAllCraneStat == null) || (catchAllCraneStat.getCstatCrane() != crane))
                    {
                        // create a new catch-all record for this crane
                        catchAllCraneStat = create(inCvd, crane, move.getStartTime(), move.getEndTime());
                    }
                    craneStat = catchAllCraneStat;
                }
                // At this point, we have to have a craneStatistics for this crane and start/time
            }

            // See if we need to extend the catch-all record
            if (craneStat == catchAllCraneStat) {
                // The catch-all window widens to the earliest start and latest end of its moves,
                // so later moves of the same crane pass the containment check in the condition
                // above and reuse it.
                if (move.getStartTime().before(craneStat.getCstatStartTime())) {
                    craneStat.setCstatStartTime(move.getStartTime());
                }
                if (move.getEndTime().after(craneStat.getCstatEndTime())) {
                    craneStat.setCstatEndTime(move.getEndTime());
                }
            }

            // Update the statistics
            craneStat.update(move);

            // Remove the move from the list. We already have this move counted for this crane/shift
            itr.remove();
        }

        // Remembers the record that handled the last crane-bearing move, or the last shift's
        // record if none did. It is the final fallback below.
        VesselStatisticsByCrane lastCraneStat = craneStat;

        // Now count the remaining moves, which have no crane
        for (Iterator i = moves.iterator(); i.hasNext();) {
            VesselStatisticsMove move = (VesselStatisticsMove) i.next();
            // See if we need a catch-all record for this move
            craneStat = find(inCvd, move.getStartTime(), move.getEndTime());
            // Only one catch-all can be created in this pass, and only if none exists yet from the
            // earlier pass. It uses lastCrane, the crane of the last shift or leftover move.
            if(craneStat == null && catchAllCraneStat == null && lastCrane !=null) {
                // create a catch-all crane statistics record using the last crane
                catchAllCraneStat = create(inCvd, lastCrane, move.getStartTime(), move.getEndTime());
            }
            // Reusing the catch-all widens its window to cover the move, in the same way as in the
            // earlier pass.
            if(craneStat == null && catchAllCraneStat != null) {
                craneStat = catchAllCraneStat;
                if (move.getStartTime().before(craneStat.getCstatStartTime())) {
                    craneStat.setCstatStartTime(move.getStartTime());
                }
                if (move.getEndTime().after(craneStat.getCstatEndTime())) {
                    craneStat.setCstatEndTime(move.getEndTime());
                }
            }
            // If no covering record or catch-all exists, the move is counted on the last record
            // used, even if its times are outside that record's window.
            if(craneStat == null) {
                craneStat = lastCraneStat;
            }
            // The record can still be null only when no shift resolved a crane and no move had
            // one. Such a move is then not counted anywhere.
            if(craneStat != null) {
                craneStat.update(move);
            }
        }
    }
    /**
     * Populate data from staging tables to VesselStatisticsByCrane
     * @param inCvd
     */
    public static void populateDataFromStagingTables(VisitDetails inCvd)
    {
        // Creates one record, with its delays, for each staging shift row of the visit.
        Collection craneShifts = findAllShiftForVesselVisit(inCvd);
        for (Iterator it = craneShifts.iterator(); it.hasNext(); ) {
            VesselCraneShift craneShift = (VesselCraneShift) it.next();
            createFromStagingTable(craneShift);
        }

    }
    /**
     * Clears the crane statistics of a Vessel Visit.
     * This method also flushes the session.
     *
     * @param inCvd Identifies the Vessel Visit being cleared.
     */
    public static void clearCraneStatistics(VisitDetails inCvd)
    {
        // Deleting each record is expected to cascade to its delays through the mapping. The flush
        // pushes the deletes to the database before regeneration starts.
        Collection craneStats = findAllForVesselVisit(inCvd);
        Iterator it = craneStats.iterator();

        while (it.hasNext()) {
            VesselStatisticsByCrane craneStat  = (VesselStatisticsByCrane) it.next();
            Roastery.getHibernateApi().delete(craneStat);
        }
        Roastery.getHibernateApi().flush();
    }

    /**
     * Clears the Crane Delay Summary information for a crane statistics.
     * @param inCraneStat reference to craneStatistics
     */
    private static void clearCraneDelays(VesselStatisticsByCrane inCraneStat)
    {

        // Empties the record's delay set in place. Whether the delay rows themselves are removed
        // depends on the collection mapping.
        inCraneStat.getCstatCraneDelays().clear();
    }

    /**
     * Every call adds one move to the total, while the category methods each add only when the
     * move fits them. A break-bulk SOB restow load, for example, raises the break-bulk,
     * general-cargo, SOB and restow counters, plus the total.
     */
    public void update(VesselStatisticsMove inMove)
    {
        updateTimes(inMove);
        updateEmptyCounts(inMove);
        updateFullCounts(inMove);
        updateSobCounts(inMove);
        updateRestowCounts(inMove);
        updateBBKCounts(inMove);
        updateTotalMoves();
    }

    /**
     * Reads the crane activity rows whose positioning object is the given shift pkey, in
     * start-time order. Each row becomes a delay of this record.
     */
    private void logDelaysForShift(Long inWorkShiftPkey) {
        // Get the entries in CraneActivity table for this shift.

        DomainQuery activityQuery = QueryUtils.createDomainQuery("CraneActivity")
                .addDqField(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME)
                .addDqField(ArgoField.CRANEACTIVITY_DURATION)
                .addDqField(ArgoField.CRANEACTIVITY_REMARKS)
                .addDqField(ArgoField.CRANEACTIVITY_KIND_ENUM)
                .addDqField(ArgoField.CRANEACTIVITY_USER_DEFINED)
                .addDqPredicate(PredicateFactory.eq(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, inWorkShiftPkey))
                .addDqOrdering(Ordering.asc(ArgoField.CRANEACTIVITY_ABSOLUTE_START_TIME));

        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(activityQuery);


        for (Iterator iterator = qr.getIterator(); iterator.hasNext(); ) {
            // The array holds the values in addDqField order: start time, duration, remarks, kind
            // and user-defined type name. The casts below depend on that order.
            Object[] v = (Object[]) iterator.next();

            Date startTime = (Date) v[0];
            Long duration = (Long) v[1];
            String remarks = (String) v[2];
            CaKindEnum caKindEnum = (CaKindEnum) v[3];
            String craneDelayType = (String) v[4];

            // Need to map the CaKindEnum to craneDelayType entity.
            CraneDelayType crnDelayType = null;
            // A kind with no entry in SPARCS_DELAY_CODES_ENUM aborts the whole generation, not
            // just this row.
            SparcsCraneDelayCodeEnum sparcsDelayEnum = getSparcsCraneDelayCodeEnumFromCAEnum(caKindEnum);
            if(sparcsDelayEnum == null) {
                throw BizFailure.create(ArgoPropertyKeys.INVALID_SPARCS_CODE_ENUM, null,caKindEnum);
            }
            // Down-time and user-defined activities are resolved by their stored type name. Every
            // other kind takes the first delay type registered for its mapped code.
            if (caKindEnum.equals(CaKindEnum.DOWN_TIME) || SparcsCraneDelayCodeEnum.US.equals(sparcsDelayEnum))  {
                crnDelayType = CraneDelayType.findCraneDelayType(craneDelayType);
            } else {
                List<CraneDelayType> crnDlyTypeList = CraneDelayType.findCraneDelayType(sparcsDelayEnum);
                if(crnDlyTypeList != null && !crnDlyTypeList.isEmpty()) {
                    crnDelayType = crnDlyTypeList.get(0);
                }
            }
            // An activity whose delay type cannot be resolved also fails the whole generation.
            if(crnDelayType == null) {
                throw BizFailure.create(ArgoPropertyKeys.INVALID_CRANE_DELAY_SPARCS_CODE, null, sparcsDelayEnum.getKey());
            }

            // findOrCreate is given the duration as stored on the activity. getCstatTotalDelayTime
            // later divides this value by 60,000, treating it as milliseconds.
            VesselStatisticsDelay.findOrCreate(this, crnDelayType, startTime, duration, remarks);
        }
    }

    /**
     * A missing time is reported through the log and, if a collector is bound to the transaction,
     * as a warning. The move is still counted by the other update methods.
     */
    private void updateTimes(VesselStatisticsMove inMove)
    {
        if(inMove.getStartTime() == null) {
            if(LOGGER.isInfoEnabled()) {
                LOGGER.info("Null start time for " +inMove.getMoveKind()+" of "+inMove.getUnitId());
            }
            MessageCollector msgs = TransactionParms.getBoundParms().getMessageCollector();
            if (msgs != null) {
                msgs.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.VESSEL_STATS_NO_START_TIME, null, new Object[]{inMove.getMoveKind(), inMove.getUnitId()});
            }
        }
        else {
            Date startTime = getCstatStartTime();
            // A stored start at or below 86,400,000 ms (one day after the epoch) is treated as
            // unset and always replaced. A move start below that bound never pulls an existing
            // start earlier. Example: stored 09:00, move 08:30 gives 08:30, while a move at epoch
            // 0 is ignored.
            if ((startTime == null) || (startTime.getTime() <= 86400000) || (inMove.getStartTime().getTime() > 86400000 && startTime.after(inMove.getStartTime()))) { // can't be before that
                setCstatStartTime(inMove.getStartTime());
            }
        }

        if(inMove.getEndTime() == null) {
            if(LOGGER.isInfoEnabled()) {
                LOGGER.info("Null end time for " +inMove.getMoveKind()+" of "+inMove.getUnitId());
            }
            MessageCollector msgs = TransactionParms.getBoundParms().getMessageCollector();
            if (msgs != null) {
                msgs.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.VESSEL_STATS_NO_END_TIME, null, new Object[]{inMove.getMoveKind(), inMove.getUnitId()});
            }
        }
        else if ((getCstatEndTime() == null) || (getCstatEndTime().before(inMove.getEndTime()))) {
            setCstatEndTime(inMove.getEndTime());
        }
    }

    private void updateTotalMoves()
    {
        // Unboxing relies on the constructor's zero, or on the staging copy, for a non-null
        // starting value.
        setCstatTotalMoves(getCstatTotalMoves() + 1);
    }

    /**
     * A break-bulk move raises both the general-cargo and the break-bulk counters by one.
     */
    private void updateBBKCounts(VesselStatisticsMove inMove)
    {
        if (FreightKindEnum.BBK.equals(inMove.getFreightKind())) {
            setCstatGenCargoMoves(Long.valueOf(getCstatGenCargoMoves().longValue() + 1L));
            setCstatBreakBulkMoves(Long.valueOf(getCstatBreakBulkMoves().longValue() + 1L));
        }
    }

    /**
     * Empties are chosen by freight kind MTY, and the move's TEU value is added to the empty TEU
     * total.
     */
    private void updateEmptyCounts(VesselStatisticsMove inMove)
    {
        if (FreightKindEnum.MTY.equals(inMove.getFreightKind())) {
            setCstatEmptyCtrs(getCstatEmptyCtrs() + 1);
            setCstatEmptyTeus(getCstatEmptyTeus() + inMove.getTeus());
        }
    }

    /**
     * Fullness is decided by the move's isFull, not by a single freight kind.
     */
    private void updateFullCounts(VesselStatisticsMove inMove)
    {
        if (inMove.isFull()) {
            setCstatFullCtrs(getCstatFullCtrs() + 1);
            setCstatFullTeus(getCstatFullTeus() + inMove.getTeus());
        }
    }

    /**
     * Every SOB move raises the SOB total and exactly one reason counter. A null or unlisted
     * handling reason counts as others.
     */
    private void updateSobCounts(VesselStatisticsMove inMove)
    {
        if (inMove.isSob()) {
            setCstatSobTotal(getCstatSobTotal() + 1);
            HandlingReasonEnum handlingReason = inMove.getHandlingRaason();

            if (HandlingReasonEnum.TERMINAL.equals(handlingReason)) {
                setCstatSobTerminal(getCstatSobTerminal() + 1);
            } else if (HandlingReasonEnum.LINEOP.equals(handlingReason)) {
                setCstatSobLine(getCstatSobLine() + 1);
            } else {
                setCstatSobOthers(getCstatSobOthers() + 1);
            }
        }
    }

    /**
     * Only restows that are also loads are counted, so a restow discharge leaves these counters
     * unchanged. Reasons split as for SOB.
     */
    private void updateRestowCounts(VesselStatisticsMove inMove)
    {
        if ((inMove.isRestow()) && (inMove.isLoad())) {
            HandlingReasonEnum handlingReason = inMove.getHandlingRaason();

            if (HandlingReasonEnum.TERMINAL.equals(handlingReason)) {
                setCstatRestowTerminal(getCstatRestowTerminal() + 1);
            } else if (HandlingReasonEnum.LINEOP.equals(handlingReason)) {
                setCstatRestowLine(getCstatRestowLine() + 1);
            } else {
                setCstatRestowOthers(getCstatRestowOthers() + 1);
            }
        }
    }

    /**
     * The record gkey serves as the key of its delay table.
     */
    public Object getCraneStatsDelaysTableKey() {
        return getCstatGkey();
    }

    /**
     * Looked up from the bean registry on each call, so nothing is cached in this class.
     */
    private static VesselFinder  getVFndr() {
        return (VesselFinder) Roastery.getBean("vesselFinder");
    }

    /**
     * Null counters count as zero. Example: 12 empty and 30 full give 42 container moves.
     */
    public Long getCstatCraneTotalCtrMoves() {
        Long emptyCtrMoves = getCstatEmptyCtrs();
        Long fullCtrMoves = getCstatFullCtrs();

        long emptyMovesL = emptyCtrMoves != null ? emptyCtrMoves : 0;
        long fullMovesL = fullCtrMoves != null ? fullCtrMoves : 0;
        return (emptyMovesL + fullMovesL);
    }

    /**
     * Same null handling as the container total, but summing the empty and full TEU counters.
     */
    public Long getCstatCraneTotalTUEMoves() {
        Long emptyTEUMoves = getCstatEmptyTeus();
        Long fullTEUMoves = getCstatFullTeus();

        long emptyTEUL = emptyTEUMoves != null ? emptyTEUMoves : 0;
        long fullTEUL = fullTEUMoves != null ? fullTEUMoves : 0;
        return emptyTEUL + fullTEUL;
    }


    /**
     * The general-cargo counter rises with the same moves as break bulk, so only break bulk is
     * added to the container total.
     */
    public Long getCstatCraneTotalCargoMoves() {
        Long bulkMoves = getCstatBreakBulkMoves();
        long bulkMovesL = bulkMoves != null ? bulkMoves : 0;
        long totalCtrs = getCstatCraneTotalCtrMoves();
        return totalCtrs + bulkMovesL;
        }

    /**
     * Each delay's stored value is divided by 60,000 with integer division, so 90,000 becomes 1
     * minute. Undated delays are always added. Dated ones are added only if their date lies within
     * the record's window, ends included. The minute sum is then converted to hours.
     */
    public Double getCstatTotalDelayTime() {
        double totalDelay = 0;
        Set delays = getCstatCraneDelays();

        double cstatStartTime = getCstatStartTime().getTime();
        double cstatEndTime = getCstatEndTime().getTime();

        if (delays != null) {
            for (Iterator iterator = delays.iterator(); iterator.hasNext(); ) {
                double cstatDelayTime = 0;
                VesselStatisticsDelay delay = (VesselStatisticsDelay) iterator.next();
                if (delay != null) {
                    Long cDelayTime = delay.getCdelayMinutes();
					// The stored value is treated as milliseconds: 1,800,000 becomes 30 minutes.
					Long minutes = cDelayTime/(60*1000);
                    if (delay.getCdelayDate() != null) {
                        cstatDelayTime = delay.getCdelayDate().getTime();
                    } else {
                        totalDelay = totalDelay + minutes;
                    }

                    if (minutes != null && cstatStartTime <= cstatDelayTime && cstatEndTime >= cstatDelayTime) {
                        totalDelay = totalDelay + minutes;
                    }
                }
            }
        }
        totalDelay = VesselBizUtil.getHoursForMinutes(totalDelay,3);
        return totalDelay;
    }

    /**
     * Whole minutes between the record's start and end, converted to hours by VesselBizUtil.
     */
    public Double getCstatTotalGrossTime() {
        Date startTime = getCstatStartTime();
        Date endTime = getCstatEndTime();
        long timeDiffInMinutes = VesselBizUtil.getTimeDiffInMinutes(startTime, endTime);
        double diffMin = VesselBizUtil.getHoursForMinutes(timeDiffInMinutes,1);
        return diffMin;
    }

    /**
     * Net time is gross minus delay hours, rounded half up to one decimal. For example, 7.5 − 1.25
     * = 6.25, which gives 62.5 × 10 → 63 → 6.3.
     */
    public Double getCstatTotalNetTime() {
        Double grossTime = getCstatTotalGrossTime();
        Double delays =  getCstatTotalDelayTime();
        double netTime = grossTime - delays;
        double netTimeCeiled = Math.round(netTime * 10.0) / 10.0;
        return netTimeCeiled;
    }

    /**
     * Get a corresponding SparcsCraneDelayCode enum from a numeric sparcs delay code
     * @param inSparcsCraneDelayCode sparcs delay code defined in user defined crane delay codes
     * @return SparcsCraneDelayCodeEnum enum from sparcs_delay_code
     */
    @Nullable
    public static SparcsCraneDelayCodeEnum getSparcsCraneDelayCodeEnumFromLong(Long inSparcsCraneDelayCode) {
        // Returns null for any code not in the table, which holds only the keys 1 through 23.
        SparcsCraneDelayCodeEnum sparcsDelayEnum = SPARCS_DELAY_CODES.get(inSparcsCraneDelayCode);
        return sparcsDelayEnum;
    }

    /**
     * Get a corresponding SparcsCraneDelayCode sparcs_delay_code from  CaKindEnum
     * @param inCaKindEnum A CA Kind enum
     * @return SparcsCraneDelayCodeEnum corresponding to the CA Kind enum
     */
    @Nullable
    public static SparcsCraneDelayCodeEnum getSparcsCraneDelayCodeEnumFromCAEnum(CaKindEnum inCaKindEnum) {
        // Returns null for any kind without an entry, and logDelaysForShift turns that into a
        // failure.
        SparcsCraneDelayCodeEnum sparcsDelayEnum = SPARCS_DELAY_CODES_ENUM.get(inCaKindEnum);
        return sparcsDelayEnum;
    }

    /**
     * Find a list of outstanding WIs that has been discharged from a vessel associated with this VV by THIS crane, and update the VesselStatsByCrane table
     * @param inCrane THIS crane
     * @param inCvd associated VV
     */
    private void countInProgressMovesForShift(Che inCrane, VisitDetails inCvd) {

        //List of WIs of discharging from a vessel associated with this VV
        List<WorkInstruction> inProgressMoves = findInProgressMoves(inCvd);

        //Check if the crane worked on each of the above WIs and then update
        for (WorkInstruction workInstruction : inProgressMoves) {

            // Instructions without a move history are skipped, because the crane cannot be
            // identified.
            MoveHistory moveHistory = workInstruction.getWiMoveHistory();

            if(moveHistory != null) {
                //Get associated XPE CHE from the move history table
                Long cheIndex = moveHistory.getMvhsFetchCheIndex();
                // The fetch CHE index is looked up as an active CHE id, limited to the thread's
                // yard if one is set.
                Che che = findXpeChe(cheIndex);

                //If the current crane is in fact the crane that discharged the WI
                if(inCrane.equals(che)) {
                    //Get the unit associated with the WI
                    UnitYardVisit wiUyv = workInstruction.getWiUyv();
                    // The unit is reached through yard visit, then facility visit, then unit. A
                    // missing yard visit skips the instruction.
                    Unit unit = wiUyv != null ? wiUyv.getUyvUfv().getUfvUnit() : null;
                    //If the unit is present, then update crane statistics table - updates empty count,
                    // full count, break bulk counts and total count
                    if(unit != null) {
                        // In-progress units add to counts and the total, but leave the start and
                        // end times unchanged.
                        updateInProgressMoves(unit);
                    }
                }
            }
        }
    }

    /**
     * Unlike update, this adds no SOB or restow counts and does not touch the window times.
     */
    private void updateInProgressMoves(Unit inUnit) {
        updateInProgressEmptyCounts(inUnit);
        updateInProgressFullCounts(inUnit);
        updateInProgressBBKCounts(inUnit);
        updateTotalMoves();
    }

    /**
     * Break bulk is read from the unit here, not from a move record. Both counters rise, as in
     * updateBBKCounts.
     */
    private void updateInProgressBBKCounts(Unit inUnit) {

        if (inUnit.isBreakBulk()) {
            setCstatGenCargoMoves(Long.valueOf(getCstatGenCargoMoves().longValue() + 1L));
            setCstatBreakBulkMoves(Long.valueOf(getCstatBreakBulkMoves().longValue() + 1L));
        }

    }

    /**
     * TEUs come from the equipment type's milli-TEU value, divided with integer truncation: 2000
     * gives 2 and 1500 gives 1. A null value adds 0.
     */
    private void updateInProgressEmptyCounts(Unit inUnit) {

        if (FreightKindEnum.MTY.equals(inUnit.getUnitFreightKind())) {
            setCstatEmptyCtrs(getCstatEmptyCtrs() + 1);
            Long teusLong = inUnit.getUnitPrimaryUe().getUeEquipment().getEqEquipType().getEqtypMilliTeus();
            int teusInt = teusLong != null ? (int)(teusLong/1000) : 0;
            setCstatEmptyTeus(getCstatEmptyTeus() + teusInt);
        }

    }

    /**
     * Only the FCL freight kind counts as full here, while moves use their own isFull test.
     */
    private void updateInProgressFullCounts(Unit inUnit) {

        if (FreightKindEnum.FCL.equals(inUnit.getUnitFreightKind())) {
            setCstatFullCtrs(getCstatFullCtrs() + 1);
            Long teusLong = inUnit.getUnitPrimaryUe().getUeEquipment().getEqEquipType().getEqtypMilliTeus();
            int teusInt = teusLong != null ? (int)(teusLong/1000) : 0;
            setCstatFullTeus(getCstatFullTeus() + teusInt);
        }

    }

    /**
     * Get a list of outstanding Containers discharged from a vessel associated with the VV
     * @param inVisitDetails VV
     * @return list of Work Instructions
     */
    private static List<WorkInstruction> findInProgressMoves(VisitDetails inVisitDetails) {
        // Selects vessel-discharge instructions of this visit, matched by carrier location id,
        // that are ready, underway or complete in the carry stage. No crane or shift filter is
        // applied, so the caller checks the crane.
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
            .addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL))
            .addDqPredicate(PredicateFactory.eq(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch))
            .addDqPredicate(PredicateFactory .in(MovesField.WI_MOVE_STAGE, new Object[]{WiMoveStageEnum.CARRY_READY, WiMoveStageEnum.CARRY_COMPLETE, WiMoveStageEnum.CARRY_UNDERWAY}))
            .addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_ID, inVisitDetails.getCvdCv().getCvId()));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Get the XPE Crane reference from Crane id
     * @param inCheId Crane ID
     * @return Crane XPE reference
     */
    private static Che findXpeChe(Long inCheId) {
        // Without a thread yard, only the id and active state filter the CHE, so CHEs with the
        // same id in several yards can all match.
        DomainQuery dq = QueryUtils.createDomainQuery("Che")
            .addDqPredicate(PredicateFactory.eq(ArgoField.CHE_ID, inCheId))
            .addDqPredicate(PredicateFactory .eq(ArgoField.XPE_CHE_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE));
        Yard yard = ContextHelper.getThreadYard();
        if (yard != null) {
            dq.addDqPredicate(PredicateFactory.eq(ArgoField.CHE_YARD, yard.getYrdGkey()));
        }
        return (Che)HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }


	/**
	 * Numeric codes 1 to 23 map to delay code enums. The CaKindEnum map below pairs kinds with the
	 * same codes in the same order, so code 4 and DOWN_TIME both give DO. Both maps are filled
	 * once in the static block and only read afterwards.
	 */
	private static final Map<Long, SparcsCraneDelayCodeEnum> SPARCS_DELAY_CODES = new HashMap<Long, SparcsCraneDelayCodeEnum>();
    private static final Map<CaKindEnum, SparcsCraneDelayCodeEnum> SPARCS_DELAY_CODES_ENUM = new HashMap<CaKindEnum, SparcsCraneDelayCodeEnum>();
	static
	{
		SPARCS_DELAY_CODES.put(1L, SparcsCraneDelayCodeEnum.BR);
        SPARCS_DELAY_CODES.put(2L, SparcsCraneDelayCodeEnum.MA);
        SPARCS_DELAY_CODES.put(3L, SparcsCraneDelayCodeEnum.SP);
        SPARCS_DELAY_CODES.put(4L, SparcsCraneDelayCodeEnum.DO);
        SPARCS_DELAY_CODES.put(5L, SparcsCraneDelayCodeEnum.US);
        SPARCS_DELAY_CODES.put(6L, SparcsCraneDelayCodeEnum.HA);
        SPARCS_DELAY_CODES.put(7L, SparcsCraneDelayCodeEnum.BB);
        SPARCS_DELAY_CODES.put(8L, SparcsCraneDelayCodeEnum.LA);
        SPARCS_DELAY_CODES.put(9L, SparcsCraneDelayCodeEnum.PB);
        SPARCS_DELAY_CODES.put(10L, SparcsCraneDelayCodeEnum.WL);
        SPARCS_DELAY_CODES.put(11L, SparcsCraneDelayCodeEnum.WP);
        SPARCS_DELAY_CODES.put(12L, SparcsCraneDelayCodeEnum.WI);
        SPARCS_DELAY_CODES.put(13L, SparcsCraneDelayCodeEnum.BW);
        SPARCS_DELAY_CODES.put(14L, SparcsCraneDelayCodeEnum.WV);
        SPARCS_DELAY_CODES.put(15L, SparcsCraneDelayCodeEnum.BM);
        SPARCS_DELAY_CODES.put(16L, SparcsCraneDelayCodeEnum.SC);
        SPARCS_DELAY_CODES.put(17L, SparcsCraneDelayCodeEnum.SB);
        SPARCS_DELAY_CODES.put(18L, SparcsCraneDelayCodeEnum.TB);
        SPARCS_DELAY_CODES.put(19L, SparcsCraneDelayCodeEnum.CF);
        SPARCS_DELAY_CODES.put(20L, SparcsCraneDelayCodeEnum.WS);
        SPARCS_DELAY_CODES.put(21L, SparcsCraneDelayCodeEnum.CS);
        SPARCS_DELAY_CODES.put(22L, SparcsCraneDelayCodeEnum.HC);
        SPARCS_DELAY_CODES.put(23L, SparcsCraneDelayCodeEnum.CB);

        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.BREAK,SparcsCraneDelayCodeEnum.BR);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.MAINTENANCE,  SparcsCraneDelayCodeEnum.MA);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.SPECIAL_HANDLING,  SparcsCraneDelayCodeEnum.SP);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.DOWN_TIME,  SparcsCraneDelayCodeEnum.DO);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.USER_DEFINED,  SparcsCraneDelayCodeEnum.US);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.HATCH_MOVE,  SparcsCraneDelayCodeEnum.HA);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.BREAK_BULK_MOVE,  SparcsCraneDelayCodeEnum.BB);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.LATE_START,  SparcsCraneDelayCodeEnum.LA);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.PRIMARY_BREAK,  SparcsCraneDelayCodeEnum.PB);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.WAITING_LASHING,  SparcsCraneDelayCodeEnum.WL);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.WAITING_CHE,  SparcsCraneDelayCodeEnum.WP);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.WAITING_INSTRUCTIONS,  SparcsCraneDelayCodeEnum.WI);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.BAD_WEATHER,  SparcsCraneDelayCodeEnum.BW);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.VESSEL_DELAY,  SparcsCraneDelayCodeEnum.WV);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.BOOM,  SparcsCraneDelayCodeEnum.BM);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.SPREADER_CHANGE,  SparcsCraneDelayCodeEnum.SC);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.SECONDARY_BREAK,  SparcsCraneDelayCodeEnum.SB);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.TIMED_BREAK,  SparcsCraneDelayCodeEnum.TB);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.CHE_FAILURE,  SparcsCraneDelayCodeEnum.CF);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.WORKSPACE,  SparcsCraneDelayCodeEnum.WS);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.CHANGE_SHIFT,  SparcsCraneDelayCodeEnum.CS);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.HATCH_COVER,  SparcsCraneDelayCodeEnum.HC);
        SPARCS_DELAY_CODES_ENUM.put(CaKindEnum.CRANE_BREAK,  SparcsCraneDelayCodeEnum.CB);
	}

    /**
     * Used for the warnings while resolving cranes and for the duplicate-record notice in find.
     */
    private static final Logger LOGGER = Logger.getLogger(VesselStatisticsByCrane.class);

    /**
     * Archiving copies this record into ArchiveVesselStatisticsByCrane.
     */
    @Override
    public Class getArchiveClass() {
       return ArchiveVesselStatisticsByCrane.class;
    }

    /**
     * Returns true in every case, so every record of this class is archived.
     */
    @Override
    public boolean doArchive() {
        return true;
    }
}
