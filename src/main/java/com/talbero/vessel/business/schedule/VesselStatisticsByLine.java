/*
 * Keeps crane-move totals for a vessel visit, split into buckets by line operator, nominal
 * equipment length and equipment identification type (standard, OOG, reefer, hazardous, RST).
 * generateLineStatistics deletes the visit's buckets through clearLineStatistics and then walks
 * the visit's crane moves. For each move it calls findOrCreate, which runs find and saves a new
 * zeroed bucket when nothing matches, and then calls update to increment counters. update splits
 * each move into discharge, load, shift-on-board and restow counters, each with its own count of
 * empties. validateChanges checks only edits made by a human user, and rejects any discharge empty
 * count that is larger than its matching total.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.LSEquipIdentificationTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.HandlingReasonEnum;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;

import java.util.Collection;
import java.util.Iterator;

/**
 * Line totals for a vessel visit. Gets created (via findOrCreate) when the first crane move is added for a specific line,
 * length and equipment identification type combo.
 *
 */
public class VesselStatisticsByLine extends VesselStatisticsByLineHbr {


    /**
     * Zeroes every counter because the update methods call longValue() on the current value, and a
     * null counter would throw NullPointerException on the first increment.
     */
    public VesselStatisticsByLine() {
        setLstatDischargedCoastalMts(new Long(0L));
        setLstatDischargedCoastals(new Long(0L));
        setLstatDischargedImportMts(new Long(0L));
        setLstatDischargedImports(new Long(0L));
        setLstatDischargedOtherMts(new Long(0L));
        setLstatDischargedOthers(new Long(0L));
        setLstatDischargedTransshipMts(new Long(0L));
        setLstatDischargedTransships(new Long(0L));

        setLstatLoadedCoastalMts(new Long(0L));
        setLstatLoadedCoastals(new Long(0L));
        setLstatLoadedExportMts(new Long(0L));
        setLstatLoadedExports(new Long(0L));
        setLstatLoadedOtherMts(new Long(0L));
        setLstatLoadedOthers(new Long(0L));
        setLstatLoadedTransshipMts(new Long(0L));
        setLstatLoadedTransships(new Long(0L));

        setLstatRestowLine(new Long(0L));
        setLstatRestowLineMts(new Long(0L));
        setLstatRestowOtherMts(new Long(0L));
        setLstatRestowOthers(new Long(0L));
        setLstatRestowTerminal(new Long(0L));
        setLstatRestowTerminalMts(new Long(0L));

        setLstatSobLine(new Long(0L));
        setLstatSobLineMts(new Long(0L));
        setLstatSobOtherMts(new Long(0L));
        setLstatSobOthers(new Long(0L));
        setLstatSobTerminal(new Long(0L));
        setLstatSobTerminalMts(new Long(0L));

        // STD is only a default here; findOrCreate overwrites it with the type it was asked for.
        setLstatEquipIdentificationType(LSEquipIdentificationTypeEnum.STD);
    }

    /**
     * Find or create (and save) a line statistics bucket for the given arguments.
     *
     * @param inCvd         vessel visit details
     * @param inLine        line
     * @param inLength      crane move's equipment's length
     * @param inIdentificationTypeEnum equipment identification type
     * @return line statistics bucket
     */
    public static VesselStatisticsByLine findOrCreate(VisitDetails inCvd, ScopedBizUnit inLine, EquipNominalLengthEnum inLength,
                                                      LSEquipIdentificationTypeEnum inIdentificationTypeEnum) {
        // find matches on visit, line, length and identification type together, so each
        // combination of the four is meant to map to one bucket.
        VesselStatisticsByLine stats = find(inCvd, inLine, inLength, inIdentificationTypeEnum);
        if (stats == null) {
            stats = new VesselStatisticsByLine();
            // The cast requires inCvd to be a VesselVisitDetails; any other VisitDetails subtype
            // throws ClassCastException here.
            stats.setLstatVvd((VesselVisitDetails) inCvd);
            stats.setLstatLineBizu(inLine);
            stats.setLstatEquipLength(inLength);
            // These match the constructor's zeroing. A counter added to the class needs a zero in
            // both places so that no increment meets null.
            stats.setLstatDischargedImports(new Long(0L));
            stats.setLstatDischargedCoastals(new Long(0L));
            stats.setLstatDischargedTransships(new Long(0L));
            stats.setLstatDischargedOthers(new Long(0L));
            stats.setLstatDischargedImportMts(new Long(0L));
            stats.setLstatDischargedCoastalMts(new Long(0L));
            stats.setLstatDischargedTransshipMts(new Long(0L));
            stats.setLstatDischargedOtherMts(new Long(0L));
            stats.setLstatLoadedExports(new Long(0L));
            stats.setLstatLoadedCoastals(new Long(0L));
            stats.setLstatLoadedTransships(new Long(0L));
            stats.setLstatLoadedOthers(new Long(0L));
            stats.setLstatLoadedExportMts(new Long(0L));
            stats.setLstatLoadedCoastalMts(new Long(0L));
            stats.setLstatLoadedTransshipMts(new Long(0L));
            stats.setLstatLoadedOtherMts(new Long(0L));
            stats.setLstatSobLine(new Long(0L));
            stats.setLstatSobTerminal(new Long(0L));
            stats.setLstatSobOthers(new Long(0L));
            stats.setLstatSobLineMts(new Long(0L));
            stats.setLstatSobTerminalMts(new Long(0L));
            stats.setLstatSobOtherMts(new Long(0L));
            stats.setLstatRestowLine(new Long(0L));
            stats.setLstatRestowTerminal(new Long(0L));
            stats.setLstatRestowOthers(new Long(0L));
            stats.setLstatRestowLineMts(new Long(0L));
            stats.setLstatRestowTerminalMts(new Long(0L));
            stats.setLstatRestowOtherMts(new Long(0L));
            // The identification type is part of find's key, so it must equal the argument for
            // later lookups to return this same bucket.
            stats.setLstatEquipIdentificationType(inIdentificationTypeEnum);

            // The bucket is saved as soon as it is created. Later increments from update are set
            // on this same object instead of creating a new record.
            Roastery.getHibernateApi().save(stats);
        }

        return stats;
    }

    /**
     * Gets all line statistic records for the given vessel visit.
     *
     * @param inCvd visit details
     * @return list of line statistics
     */
    public static Collection findAllForVesselVisit(VisitDetails inCvd) {
        // Filters on the visit gkey alone, so the result holds the buckets for every line, length
        // and identification type of that visit.
        DomainQuery dq =
                QueryUtils.createDomainQuery("VesselStatisticsByLine")
                        .addDqPredicate(PredicateFactory.eq(VesselField.LSTAT_VVD, inCvd.getCvdGkey()));
        return Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
    }

    /**
     * Find an existing line statistics bucket for the given arguments.
     *
     * @param inCvd         vessel visit details
     * @param inLine        line
     * @param inLength      crane move's equipment's length
     * @return line statistics bucket
     * @param inTypeEnum    equipment identification type
     */
    public static VesselStatisticsByLine find(VisitDetails inCvd, ScopedBizUnit inLine, EquipNominalLengthEnum inLength, LSEquipIdentificationTypeEnum inTypeEnum) {
        // All four predicates must match. The line is compared by its gkey, so inLine must be
        // non-null.
        DomainQuery dq =
                QueryUtils.createDomainQuery("VesselStatisticsByLine")
                        .addDqPredicate(PredicateFactory.eq(VesselField.LSTAT_VVD, inCvd.getCvdGkey()))
                        .addDqPredicate(PredicateFactory.eq(VesselField.LSTAT_LINE_BIZU, inLine.getBzuGkey()))
                        .addDqPredicate(PredicateFactory.eq(VesselField.LSTAT_EQUIP_LENGTH, inLength))
                        .addDqPredicate(PredicateFactory.eq(VesselField.LSTAT_EQUIP_IDENTIFICATION_TYPE, inTypeEnum));
        // Returns null when no bucket matches, and findOrCreate relies on that null to decide to
        // create one.
        return (VesselStatisticsByLine) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Regenerates all line statistics buckets for the specified vessel visit based on the bucketing criteria. This method
     * first deletes all existing line totals for the vessel visit then "walks" the crane moves.
     *
     * @param inCvd vessel visit details of vessel visit to generate line buckets for
     */
    public static void generateLineStatistics(VisitDetails inCvd) {
        // Clearing first makes a rerun rebuild the totals from zero instead of adding the same
        // moves on top of the old counts.
        clearLineStatistics(inCvd);

        Collection moves = VesselStatisticsMove.findCraneMovesOrdededByLineAndLength(inCvd);
        Iterator it = moves.iterator();

        EquipNominalLengthEnum lastLength = null;
        LSEquipIdentificationTypeEnum lastEquipType = null;
        Long lastLineGkey = null;
        VesselStatisticsByLine lineStat = null;

        // The flag decides whether a move is counted in one bucket or in every type bucket it
        // qualifies for. For example, take a hazardous reefer: with the flag on, only its RFR
        // bucket is updated. With the flag off, both its RFR and HZD buckets are updated, plus STD
        // if isSTD is also true.
        boolean moveCountBasedOnIdTypePriority = VesselConfig.MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY.isOn(ContextHelper.getThreadUserContext());

        while (it.hasNext()) {
            VesselStatisticsMove move = (VesselStatisticsMove) it.next();
            ScopedBizUnit line = move.getLine();
            // A move without a line operator throws BizFailure with the unit id, which ends the
            // walk. Buckets already deleted or created earlier in this call are not restored here.
            if (line == null) {
                throw BizFailure.create("Unit " + move.getUnitId() + " has no line operator - can not extract.");
            }
            line.getBzuGkey();
            EquipNominalLengthEnum length = move.getNominalLength();

            // The order of checks (OOG, RFR, HZD, RST, then STD) sets the priority when the flag
            // is on: the first type that matches takes the move and continue skips the rest.
            if (move.isOOG()) {
                lineStat = VesselStatisticsByLine.findOrCreate(inCvd, move.getLine(), length, LSEquipIdentificationTypeEnum.OOG);
                lineStat.update(move);
                if (moveCountBasedOnIdTypePriority) {
                    //if lineStat is OOG then always count the vessel stat move as OOG equip identification type.
                    continue;
                }
            }

            // Same pattern as the OOG branch. When the flag is on, this branch is reached only if
            // the move was not OOG.
            if (move.isRFR()) {
                lineStat = VesselStatisticsByLine.findOrCreate(inCvd, move.getLine(), length, LSEquipIdentificationTypeEnum.RFR);
                lineStat.update(move);
                if (moveCountBasedOnIdTypePriority) {
                    //if lineStat is RFR then always count the vessel stat move as RFR equip identification type.
                    continue;
                }
            }

            // Reached with the flag on only when the move is neither OOG nor reefer.
            if (move.isHzd()) {
                lineStat = VesselStatisticsByLine.findOrCreate(inCvd, move.getLine(), length, LSEquipIdentificationTypeEnum.HZD);
                lineStat.update(move);
                if (moveCountBasedOnIdTypePriority) {
                    //if lineStat is HZD then always count the vessel stat move as HZD equip identification type.
                    continue;
                }
            }

            // Reached with the flag on only when none of the three checks above matched.
            if (move.isRST()) {
                lineStat = VesselStatisticsByLine.findOrCreate(inCvd, move.getLine(), length, LSEquipIdentificationTypeEnum.RST);
                lineStat.update(move);
                if (moveCountBasedOnIdTypePriority) {
                    //if lineStat is RST then always count the vessel stat move as RST equip identification type.
                    continue;
                }
            }

            // STD is checked last and has no continue. A move for which none of the five checks is
            // true is counted in no bucket at all.
            if (move.isSTD()) {
                lineStat = VesselStatisticsByLine.findOrCreate(inCvd, move.getLine(), length, LSEquipIdentificationTypeEnum.STD);
                lineStat.update(move);
            }
        }
    }

    /**
     * Clear out any line statistics for the given vessel visit.
     *
     * @param inCvd vessel visit details of vessel visit to clear line buckets for
     */
    public static void clearLineStatistics(VisitDetails inCvd) {
        // Loads the visit's buckets for all lines and lengths, so the whole visit is wiped, not
        // just one line.
        final Collection all = VesselStatisticsByLine.findAllForVesselVisit(inCvd);
        for (Iterator it1 = all.iterator(); it1.hasNext(); ) {
            VesselStatisticsByLine lineStat = (VesselStatisticsByLine) it1.next();
            Roastery.getHibernateApi().delete(lineStat);
        }
        // Flushing sends the deletes to the database before generateLineStatistics starts finding
        // and saving new buckets for the same visit.
        HibernateApi.getInstance().flush();
    }


    /**
     * Restow moves skip the discharge and load counters and are counted only by the restow
     * methods. The shift-on-board and restow methods run for every move, but each one filters by
     * its own condition. Example: an empty import discharge raises DischargedImports and
     * DischargedImportMts. A full restow load with reason LINEOP raises only RestowLine.
     */
    public void update(VesselStatisticsMove inMove) {
        if (!inMove.isRestow()) {
            updateDischargeCounts(inMove);
            updateDischargeMtCounts(inMove);
            updateLoadCounts(inMove);
            updateLoadMtCounts(inMove);
        }
        updateSobCounts(inMove);
        updateSobMtCounts(inMove);
        updateRestowCounts(inMove);
        updateRestowMtCounts(inMove);
    }

    /**
     * IMPORT, DOMESTIC and TRANSSHIP get their own counters. Any other category, including a null
     * one, falls to Others, because equals(null) is false.
     */
    private void updateDischargeCounts(VesselStatisticsMove inMove) {
        if (inMove.isDischarge()) {
            if (UnitCategoryEnum.IMPORT.equals(inMove.getCategory())) {
                setLstatDischargedImports(new Long(getLstatDischargedImports().longValue() + 1L));
            }
            else if (UnitCategoryEnum.DOMESTIC.equals(inMove.getCategory())) {
                setLstatDischargedCoastals(new Long(getLstatDischargedCoastals().longValue() + 1L));
            }
            else if (UnitCategoryEnum.TRANSSHIP.equals(inMove.getCategory())) {
                setLstatDischargedTransships(new Long(getLstatDischargedTransships().longValue() + 1L));
            }
            else {
                setLstatDischargedOthers(new Long(getLstatDischargedOthers().longValue() + 1L));
            }
        }
    }

    /**
     * An empty discharge is counted both in the total above and here. The empty count is therefore
     * a subset of the total, which is the rule that moveCountValidation enforces on user edits.
     */
    private void updateDischargeMtCounts(VesselStatisticsMove inMove) {
        if (inMove.isDischarge() && inMove.isEmpty()) {
            if (UnitCategoryEnum.IMPORT.equals(inMove.getCategory())) {
                setLstatDischargedImportMts(new Long(getLstatDischargedImportMts().longValue() + 1L));
            }
            else if (UnitCategoryEnum.DOMESTIC.equals(inMove.getCategory())) {
                setLstatDischargedCoastalMts(new Long(getLstatDischargedCoastalMts().longValue() + 1L));
            }
            else if (UnitCategoryEnum.TRANSSHIP.equals(inMove.getCategory())) {
                setLstatDischargedTransshipMts(new Long(getLstatDischargedTransshipMts().longValue() + 1L));
            }
            else {
                setLstatDischargedOtherMts(new Long(getLstatDischargedOtherMts().longValue() + 1L));
            }
        }
    }

    /**
     * Loads use EXPORT where discharges use IMPORT. An import-category load, like an
     * export-category discharge, lands in Others.
     */
    private void updateLoadCounts(VesselStatisticsMove inMove) {
        if (inMove.isLoad()) {
            if (UnitCategoryEnum.EXPORT.equals(inMove.getCategory())) {
                setLstatLoadedExports(new Long(getLstatLoadedExports().longValue() + 1L));
            }
            else if (UnitCategoryEnum.DOMESTIC.equals(inMove.getCategory())) {
                setLstatLoadedCoastals(new Long(getLstatLoadedCoastals().longValue() + 1L));
            }
            else if (UnitCategoryEnum.TRANSSHIP.equals(inMove.getCategory())) {
                setLstatLoadedTransships(new Long(getLstatLoadedTransships().longValue() + 1L));
            }
            else {
                setLstatLoadedOthers(new Long(getLstatLoadedOthers().longValue() + 1L));
            }
        }
    }

    /**
     * Empty loads are also counted in updateLoadCounts, so each empty counter stays less than or
     * equal to its matching load total.
     */
    private void updateLoadMtCounts(VesselStatisticsMove inMove) {
        if (inMove.isLoad() && inMove.isEmpty()) {
            if (UnitCategoryEnum.EXPORT.equals(inMove.getCategory())) {
                setLstatLoadedExportMts(new Long(getLstatLoadedExportMts().longValue() + 1L));
            }
            else if (UnitCategoryEnum.DOMESTIC.equals(inMove.getCategory())) {
                setLstatLoadedCoastalMts(new Long(getLstatLoadedCoastalMts().longValue() + 1L));
            }
            else if (UnitCategoryEnum.TRANSSHIP.equals(inMove.getCategory())) {
                setLstatLoadedTransshipMts(new Long(getLstatLoadedTransshipMts().longValue() + 1L));
            }
            else {
                setLstatLoadedOtherMts(new Long(getLstatLoadedOtherMts().longValue() + 1L));
            }
        }
    }

    /**
     * Shift-on-board counts are split by fullness: full moves are counted here and empties in
     * updateSobMtCounts, so each such move adds to exactly one of the two. Reasons other than
     * TERMINAL or LINEOP, including null, go to Others.
     */
    private void updateSobCounts(VesselStatisticsMove inMove) {
        if (inMove.isShiftOnBoard() && !inMove.isEmpty()) {
            if (HandlingReasonEnum.TERMINAL.equals(inMove.getHandlingRaason())) {
                setLstatSobTerminal(new Long(getLstatSobTerminal().longValue() + 1L));
            }
            else if (HandlingReasonEnum.LINEOP.equals(inMove.getHandlingRaason())) {
                setLstatSobLine(new Long(getLstatSobLine().longValue() + 1L));
            }
            else {
                setLstatSobOthers(new Long(getLstatSobOthers().longValue() + 1L));
            }
        }
    }

    /**
     * This is the empty half of the split in updateSobCounts; full moves never reach these
     * counters.
     */
    private void updateSobMtCounts(VesselStatisticsMove inMove) {
        if (inMove.isShiftOnBoard() && inMove.isEmpty()) {
            if (HandlingReasonEnum.TERMINAL.equals(inMove.getHandlingRaason())) {
                setLstatSobTerminalMts(new Long(getLstatSobTerminalMts().longValue() + 1L));
            }
            else if (HandlingReasonEnum.LINEOP.equals(inMove.getHandlingRaason())) {
                setLstatSobLineMts(new Long(getLstatSobLineMts().longValue() + 1L));
            }
            else {
                setLstatSobOtherMts(new Long(getLstatSobOtherMts().longValue() + 1L));
            }
        }
    }

    /**
     * Terminal, line, and other restows are broken out separately, so we add handling reason computation.
     * @param inMove the relevant move
     */
    private void updateRestowCounts(VesselStatisticsMove inMove) {
        // Only restow moves that are also loads are counted, and only full ones. Empty restow
        // loads are counted by updateRestowMtCounts instead, so the two sets do not overlap.
        if (inMove.isRestow() && inMove.isLoad() && !inMove.isEmpty()) {

            // A null handling reason matches neither constant and is counted in Others.
            HandlingReasonEnum handlingReason = inMove.getHandlingRaason();
            if (HandlingReasonEnum.TERMINAL.equals(handlingReason)) {
                setLstatRestowTerminal(new Long(getLstatRestowTerminal().longValue() + 1L));
            }
            else if (HandlingReasonEnum.LINEOP.equals(handlingReason)) {
                setLstatRestowLine(new Long(getLstatRestowLine().longValue() + 1L));
            }
            else {
                setLstatRestowOthers(new Long(getLstatRestowOthers().longValue() + 1L));
            }
        }
    }

    /**
     * Terminal, line, and other restows are broken out separately, so we add handling reason computation.
     * @param inMove the relevant move
     */
    private void updateRestowMtCounts(VesselStatisticsMove inMove) {
        // This mirrors updateRestowCounts for empties. A restow that is not flagged as a load is
        // counted by neither method.
        if (inMove.isRestow() && inMove.isEmpty() && inMove.isLoad()) {
            HandlingReasonEnum handlingReason = inMove.getHandlingRaason();
            if (HandlingReasonEnum.TERMINAL.equals(handlingReason)) {
                setLstatRestowTerminalMts(new Long(getLstatRestowTerminalMts().longValue() + 1L));
            }
            else if (HandlingReasonEnum.LINEOP.equals(handlingReason)) {
                setLstatRestowLineMts(new Long(getLstatRestowLineMts().longValue() + 1L));
            }
            else {
                setLstatRestowOtherMts(new Long(getLstatRestowOtherMts().longValue() + 1L));
            }
        }
    }

    @Override
    public BizViolation validateChanges(FieldChanges inChanges) {
        // Framework validation runs first. The count check that follows is added only for updates
        // from a human user, so programmatic updates such as the increments made during
        // generateLineStatistics skip it.
        BizViolation bv = super.validateChanges(inChanges);
        if (ContextHelper.isUpdateFromHumanUser()) {
            // Only the four discharge category pairs are checked; load, shift-on-board and restow
            // counters are not.
            bv = validateUserInputs(inChanges, bv);
        }
        return bv;
    }

    /**
     * Validate user inputs while updating a vessel visit line stat
     *
     * @param inFieldChanges
     * @param inBizViolation
     * @return bv
     */
    private BizViolation validateUserInputs(FieldChanges inFieldChanges, BizViolation inBizViolation) {
        // Each call receives the violation returned by the previous call, so the violations found
        // across all four pairs build up into the single result.
        inBizViolation = moveCountValidation(inFieldChanges, getLstatDischargedImportMts(), getLstatDischargedImports(), VesselField.LSTAT_DISCHARGED_IMPORT_MTS, VesselField.LSTAT_DISCHARGED_IMPORTS, inBizViolation);
        inBizViolation = moveCountValidation(inFieldChanges, getLstatDischargedTransshipMts(), getLstatDischargedTransships(), VesselField.LSTAT_DISCHARGED_TRANSSHIP_MTS, VesselField.LSTAT_DISCHARGED_TRANSSHIPS, inBizViolation);
        inBizViolation = moveCountValidation(inFieldChanges, getLstatDischargedCoastalMts(), getLstatDischargedCoastals(), VesselField.LSTAT_DISCHARGED_COASTAL_MTS, VesselField.LSTAT_DISCHARGED_COASTALS, inBizViolation);
        inBizViolation = moveCountValidation(inFieldChanges, getLstatDischargedOtherMts(), getLstatDischargedOthers(), VesselField.LSTAT_DISCHARGED_OTHER_MTS, VesselField.LSTAT_DISCHARGED_OTHERS, inBizViolation);
        return inBizViolation;
    }

    /**
     * Validation for MT move count as less than or equal to total move count
     *  @param inFieldChanges
     * @param inMtyCount
     * @param inTotalCount
     * @param inMtyFieldId
     * @param inTotalFieldId
     * @param inBv
     */
    private BizViolation moveCountValidation(FieldChanges inFieldChanges, Long inMtyCount, Long inTotalCount, MetafieldId inMtyFieldId, MetafieldId inTotalFieldId, BizViolation inBv) {
        // A pending change overrides the stored value, and a field that is not being changed keeps
        // its stored value. Example: stored empties 3 and total 5, and the user sets the total to
        // 2; then 3 > 2 and a violation is raised even though the empty count was not edited.
        if (inFieldChanges.hasFieldChange(inMtyFieldId)) {
            inMtyCount = (Long) inFieldChanges.getFieldChange(inMtyFieldId).getNewValue();
        }
        if (inFieldChanges.hasFieldChange(inTotalFieldId)) {
            inTotalCount = (Long) inFieldChanges.getFieldChange(inTotalFieldId).getNewValue();
        }

        // A null count on either side is treated as zero. The long result is boxed back into the
        // Long parameter.
        inMtyCount = inMtyCount == null ? 0L : inMtyCount.longValue();
        inTotalCount = inTotalCount == null ? 0L : inTotalCount.longValue();

        if (inMtyCount > inTotalCount) {
            // The violation names both the empty field and the total field, and wraps any
            // violation already collected.
            inBv = BizViolation.create(VesselPropertyKeys.MOVE_COUNT_CANNOT_BE_GREATER_THAN, inBv, inMtyFieldId, inTotalFieldId);
        }
        return inBv;
    }

}
