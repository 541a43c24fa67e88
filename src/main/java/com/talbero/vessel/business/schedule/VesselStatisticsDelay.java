/*
 * Adds lookup, creation and code-conversion logic to the persisted crane delay record defined in
 * VesselStatisticsDelayHbr. A delay belongs to one VesselStatisticsByCrane and a date, and is
 * classified either by a CheDelayCodeEnum (deprecated path) or by a CraneDelayType (current path).
 * findOrCreate first runs the matching find and calls the matching create only when nothing is
 * found, and every create saves immediately through HibernateApi. Two static tables translate
 * between task indexes, CheDelayCodeEnum values and SparcsCraneDelayCodeEnum values. The class
 * also marks the record as archivable.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.CheDelayCodeEnum;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.hql.ast.QuerySyntaxException;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("serial")
public class VesselStatisticsDelay extends VesselStatisticsDelayHbr implements IArchiveable {

    /**
     * Deprecated variant keyed by CheDelayCodeEnum; pairs the deprecated find and create below.
     */
    @Deprecated
    public static VesselStatisticsDelay findOrCreate(VesselStatisticsByCrane inStatsByCrane,
                                                     CheDelayCodeEnum inDelayCode,
                                                     Date inDate,
                                                     Long inMinutes,
                                                     String inRemarks) {

        // When a delay already exists for this crane, code and date, it is returned unchanged:
        // inMinutes and inRemarks are then not applied.
        VesselStatisticsDelay delay = find(inStatsByCrane, inDelayCode, inDate);
        if (delay == null) {
            delay = create(inStatsByCrane, inDelayCode, inDate, inMinutes, inRemarks);
        }

        return delay;
    }

    /**
     * Current variant keyed by CraneDelayType. A second call with the same crane, type and date
     * returns the first row instead of adding another, and ignores the new minutes and remarks.
     */
    public static VesselStatisticsDelay findOrCreate(VesselStatisticsByCrane inStatsByCrane,
                                                     CraneDelayType inDelayType,
                                                     Date inDate,
                                                     Long inMinutes,
                                                     String inRemarks) {

        VesselStatisticsDelay delay = find(inStatsByCrane, inDelayType, inDate);
        if (delay == null) {
            delay = create(inStatsByCrane, inDelayType, inDate, inMinutes, inRemarks);
        }

        return delay;
    }

    /**
     * Matches on the crane statistics key, the delay code and the exact date value. inStatsByCrane
     * must be non-null because its getCstatGkey is read before the query runs.
     */
    @Deprecated
    @Nullable
    public static VesselStatisticsDelay find(VesselStatisticsByCrane inStatsByCrane,
                                             CheDelayCodeEnum inDelayCode,
                                             Date inDateTime) {
        DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsDelay")
                .addDqPredicate(PredicateFactory.eq(VesselField.CDELAY_CRANE_STATISTICS, inStatsByCrane.getCstatGkey()))
                .addDqPredicate(PredicateFactory.eq(VesselField.CDELAY_CODE, inDelayCode))
                .addDqPredicate(PredicateFactory.eq(VesselField.CDELAY_DATE, inDateTime));
        // Relies on the framework to return a single entity or null; unlike the CraneDelayType
        // variant, this one catches no QuerySyntaxException.
        return (VesselStatisticsDelay) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Matches on crane statistics key, crane delay type key and exact date. Returns null when
     * nothing matches or when the query fails to parse. Both inStatsByCrane and inDelayType must
     * be non-null, since their keys are read while the query is built.
     */
    @Nullable
    public static VesselStatisticsDelay find(VesselStatisticsByCrane inStatsByCrane,
                                             CraneDelayType inDelayType,
                                             Date inDateTime) {
        VesselStatisticsDelay vsd = null;
        try {
            DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsDelay")
                    .addDqPredicate(PredicateFactory.eq(VesselField.CDELAY_CRANE_STATISTICS, inStatsByCrane.getCstatGkey()))
                    .addDqPredicate(PredicateFactory.eq(VesselField.CDELAY_CRANE_DELAY_TYPE, inDelayType.getCrndlyGkey()))
                    .addDqPredicate(PredicateFactory.eq(VesselField.CDELAY_DATE, inDateTime));

            // A list is fetched rather than a unique entity, so several matching rows do not fail
            // the lookup.
            List<VesselStatisticsDelay> entities = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if (entities.isEmpty()) {
                return vsd;
            } else {
                // With several matches, the first row in the list the query returns is the one
                // handed back.
                return entities.get(0);
            }
        } catch (QuerySyntaxException q) {
            LOGGER.error("QuerySyntaxException : " + q.getMessage());
            return vsd;
        }
    }

    /**
     * Fills cdelayCode and leaves cdelayCraneDelayType unset; the CraneDelayType overload does the
     * reverse.
     */
    @Deprecated
    public static VesselStatisticsDelay create(VesselStatisticsByCrane inStatsByCrane,
                                               CheDelayCodeEnum inDelayCode,
                                               Date inDate,
                                               Long inMinutes,
                                               String inRemarks) {

        VesselStatisticsDelay delay = new VesselStatisticsDelay();
        delay.setCdelayCraneStatistics(inStatsByCrane);
        delay.setCdelayCode(inDelayCode);
        delay.setCdelayDate(inDate);
        delay.setCdelayMinutes(inMinutes);
        delay.setCdelayRemarks(inRemarks);

        // Saved immediately, so a later find in the same session can see the row and findOrCreate
        // does not create it twice.
        HibernateApi.getInstance().save(delay);

        return delay;

    }

    public static VesselStatisticsDelay create(VesselStatisticsByCrane inStatsByCrane,
                                               CraneDelayType inDelayType,
                                               Date inDate,
                                               Long inMinutes,
                                               String inRemarks) {

        VesselStatisticsDelay delay = new VesselStatisticsDelay();
        delay.setCdelayCraneStatistics(inStatsByCrane);
        delay.setCdelayCraneDelayType(inDelayType);
        delay.setCdelayDate(inDate);
        delay.setCdelayMinutes(inMinutes);
        delay.setCdelayRemarks(inRemarks);

        HibernateApi.getInstance().save(delay);

        return delay;

    }

    /**
     * Builds and saves the record with the same five fields as the CraneDelayType create above,
     * under a separate name for callers loading from a stage table.
     */
    public static VesselStatisticsDelay createFromStageTable(VesselStatisticsByCrane inStatsByCrane,
                                                             CraneDelayType inDelayType,
                                                             Date inDate,
                                                             Long inMinutes,
                                                             String inRemarks) {

        VesselStatisticsDelay delay = new VesselStatisticsDelay();
        delay.setCdelayCraneStatistics(inStatsByCrane);
        delay.setCdelayCraneDelayType(inDelayType);
        delay.setCdelayDate(inDate);
        delay.setCdelayMinutes(inMinutes);
        delay.setCdelayRemarks(inRemarks);

        HibernateApi.getInstance().save(delay);

        return delay;

    }

    /**
     * Maps a task index to a CheDelayCodeEnum through a fixed table; for example 13 gives WEA and
     * 15 gives BLT. inTask must not be null, since intValue is called on it.
     */
    public static CheDelayCodeEnum convertSparcsTaskIdx(Long inTask) {
        CheDelayCodeEnum delayCode;

        // intValue drops the high bits of a long, so a value past the int range is matched on its
        // truncated int.
        switch (inTask.intValue()) {
            case 0:
                delayCode = CheDelayCodeEnum.MSC;
                break;
            case 1:
                delayCode = CheDelayCodeEnum.LOT;
                break;
            case 2:
                delayCode = CheDelayCodeEnum.FTE;
                break;
            case 3:
                delayCode = CheDelayCodeEnum.MSC;
                break;
            case 4:
                delayCode = CheDelayCodeEnum.SPE;
                break;
            case 5:
                delayCode = CheDelayCodeEnum.MSC;
                break;
            case 6:
                delayCode = CheDelayCodeEnum.HLD;
                break;
            case 7:
                delayCode = CheDelayCodeEnum.UCC;
                break;
            case 8:
                delayCode = CheDelayCodeEnum.SPE;
                break;
            case 9:
                delayCode = CheDelayCodeEnum.LOT;
                break;
            case 10:
                delayCode = CheDelayCodeEnum.UCC;
                break;
            case 11:
                delayCode = CheDelayCodeEnum.MSC;
                break;
            case 12:
                delayCode = CheDelayCodeEnum.DIN;
                break;
            case 13:
                delayCode = CheDelayCodeEnum.WEA;
                break;
            case 14:
                delayCode = CheDelayCodeEnum.SPE;
                break;
            case 15:
                delayCode = CheDelayCodeEnum.BLT;
                break;
            case 16:
                delayCode = CheDelayCodeEnum.MSC;
                break;
            case 17:
                delayCode = CheDelayCodeEnum.LOT;
                break;
            case 18:
                delayCode = CheDelayCodeEnum.LOT;
                break;
            case 19:
                delayCode = CheDelayCodeEnum.FTE;
                break;
            case 20:
                delayCode = CheDelayCodeEnum.MSC;
                break;
            case 21:
                delayCode = CheDelayCodeEnum.LOT;
                break;
            case 22:
                delayCode = CheDelayCodeEnum.HLD;
                break;
            case 23:
                delayCode = CheDelayCodeEnum.FTE;
                break;
            // Any index outside 0 to 23, including negatives, falls back to MSC, as do 0, 3, 5,
            // 11, 16 and 20. Task 0 gives MSC, which SPARCS_DELAY_CODES maps to 3, so a round trip
            // through both tables does not always return the starting index.
            default:
                delayCode = CheDelayCodeEnum.MSC;
                break;
        }
        return delayCode;
    }

    /**
     * Accepts only a Long number of minutes and stores that value times 60000 through
     * setCdelayMinutes; for example 5 becomes 300000. A null or non-Long argument is logged and
     * stored as 0.
     */
    public void setCdelayMinutesToMilliseconds(Object inCDelayMinutes) {
        long cdelayMinutes = 0L;

        if (inCDelayMinutes instanceof Long) {
            cdelayMinutes = (Long) inCDelayMinutes;
        } else {
            LOGGER.error("cdelayMinutes can only be of the type Long");
        }

        // The multiplication is in long arithmetic, so it does not wrap at int range for large
        // minute counts.
        long milliseconds = cdelayMinutes * 60000l;
        setCdelayMinutes(milliseconds);
    }

    /**
     * Looks the code up in SPARCS_DELAY_CODES, then resolves the number through
     * VesselStatisticsByCrane. A null input also misses the HashMap and so takes the fallback; for
     * example WEA gives 13 and is then resolved.
     */
    @Nullable
    public static SparcsCraneDelayCodeEnum convertCheDelayCodeToSparcsCraneDelayCode(CheDelayCodeEnum inCheDelayCode) {
        Long sparcsCode = SPARCS_DELAY_CODES.get(inCheDelayCode);
        if (sparcsCode == null) {
            // unmapped codes fall back to code 3
            sparcsCode = 3L;
        }
        // When the number has no matching SparcsCraneDelayCodeEnum, SP is returned, so the shown
        // path never returns null.
        SparcsCraneDelayCodeEnum crnDelayCode = VesselStatisticsByCrane.getSparcsCraneDelayCodeEnumFromLong(sparcsCode);
        if (crnDelayCode == null) {
            crnDelayCode = SparcsCraneDelayCodeEnum.SP;
        }
        return crnDelayCode;
    }

    /**
     * The static block below must stay after this declaration: static initializers run in textual
     * order, and the put calls need the map to exist.
     */
    private static final Map<CheDelayCodeEnum, Long> SPARCS_DELAY_CODES = new HashMap<CheDelayCodeEnum, Long>();

    static {
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.MSC, 3L);
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.LOT, 1L);
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.FTE, 2L);
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.SPE, 4L);
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.HLD, 6L);
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.UCC, 7L);
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.SPE, 8L);
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.DIN, 12L);
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.WEA, 13L);
        SPARCS_DELAY_CODES.put(CheDelayCodeEnum.BLT, 15L);
    }

    /**
     * log4j logger used by find, setCdelayMinutesToMilliseconds and nothing else in this class.
     */
    private static final Logger LOGGER = Logger.getLogger(VesselStatisticsDelay.class);

    /**
     * Names ArchiveVesselStatisticsDelay as the class this record's archive copy uses.
     */
    @Override
    public Class getArchiveClass() {
        return ArchiveVesselStatisticsDelay.class;
    }

    /**
     * Returns true unconditionally; no field of the record is consulted.
     */
    @Override
    public boolean doArchive() {
        return true;
    }
}
