/*
 * Keeps one schedule entry per shipping line (business unit) on a vessel visit, carrying that
 * line's voyage numbers and cargo cutoff times. Static helpers find a line by its visit details
 * and business unit, or build one from the visit's own values. validateChanges is handed the set
 * of changed fields and chains its results onto one BizViolation: required fields, then database
 * checks for duplicate lines and reused voyage numbers, then ordering of begin-receive against
 * each cutoff. The entity also declares how it is archived and passes audit events through
 * unchanged.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.extension.business.IExtensibleEntity;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.AuditEvent;
import com.talbero.framework.persistence.Auditable;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VesselVisitLine extends VesselVisitLineHbr implements IArchiveable, IExtensibleEntity, Auditable {

    /**
     * Find a VesselVisitLine for the given Vessel Visit Details and Line
     * @param inVvd Vessel Visit Details
     * @param inLine line
     * @return VesselVisitLine
     */
    public static VesselVisitLine findVesselVisitLine(VesselVisitDetails inVvd, ScopedBizUnit inLine) {
        // Matches on both foreign keys, the business-unit gkey and the visit-details gkey; a null
        // inVvd or inLine throws before any query is built.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitLine")
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_BIZU, inLine.getBzuGkey()))
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_VVD, inVvd.getCvdGkey()));
        // findOrCreate treats a null return as "no line yet" and builds one.
        return (VesselVisitLine) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Find or create a VesselVisitLine for the given Vessel Visit Details and Line
     * @param inVvd Vessel Visit Details
     * @param inLine line
     * @return VesselVisitLine
     */
    public static VesselVisitLine findOrCreate(VesselVisitDetails inVvd, ScopedBizUnit inLine) {
        VesselVisitLine vvLine = findVesselVisitLine(inVvd, inLine);
        if (vvLine == null) {
            vvLine = new VesselVisitLine();
            vvLine.setVvlineBizu(inLine);
            vvLine.setVvlineVvd(inVvd);
            // The new line takes the visit's inbound and outbound voyage numbers as its defaults.
            if (inVvd.getVvdIbVygNbr() != null) {
                vvLine.setVvlineInVoyNbr(inVvd.getVvdIbVygNbr());
            }
            if (inVvd.getVvdObVygNbr() != null) {
                vvLine.setVvlineOutVoyNbr(inVvd.getVvdObVygNbr());
            }
            // Saved at once, unlike createVesselVisitLine, which leaves saving to the caller.
            Roastery.getHibernateApi().save(vvLine);
        }
        return vvLine;
    }

    /**
     * Builds a line without querying or saving, seeding voyage numbers and the cargo and hazardous
     * cutoffs from the visit details (reefer cutoff and begin receive stay null), and links both
     * sides of the parent relation.
     */
    public static VesselVisitLine createVesselVisitLine(VesselVisitDetails inVvd, ScopedBizUnit inLine) {
        VesselVisitLine vvLine = new VesselVisitLine();
        vvLine.setVvlineBizu(inLine);
        vvLine.setVvlineInVoyNbr(inVvd.getVvdIbVygNbr());
        vvLine.setVvlineOutVoyNbr(inVvd.getVvdObVygNbr());
        vvLine.setVvlineTimeCargoCutoff(inVvd.getVvdTimeCargoCutoff());
        vvLine.setVvlineTimeHazCutoff(inVvd.getVvdTimeHazCutoff());
        // Fresh visit details may have no line set yet; a new HashSet is attached so the add below
        // reaches the parent. While the line has no key it hashes by identity inside this set.
        Set vvLineSet = inVvd.getVvdVvlineSet();
        if (vvLineSet == null) {
            vvLineSet = new HashSet();
            inVvd.setVvdVvlineSet(vvLineSet);
        }
        vvLineSet.add(vvLine);
        vvLine.setVvlineVvd(inVvd);
        return vvLine;
    }

    /**
     * Add validation checks.
     *
     **/
    @Override
    public BizViolation validateChanges(FieldChanges inChanges) {
        // Each later check receives the running result and hands it back, possibly extended, so
        // failures from several checks can be reported together.
        BizViolation bv = super.validateChanges(inChanges);

        // Required-field checks are skipped when the thread's data source is SNX; the inbound
        // voyage number is required here, the outbound one is not.
        if (!DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())) {
            bv = checkRequiredField(bv, VesselField.VVLINE_BIZU);
            bv = checkRequiredField(bv, VesselField.VVLINE_IN_VOY_NBR);
            bv = checkRequiredField(bv, VesselField.VVLINE_VVD);
        }
        getVvlineVvd();
        // The duplicate checks hit the database, so they run only when the business unit, the
        // parent details or a voyage number changes; edits to times alone skip them.
        if (inChanges.hasFieldChange(VesselField.VVLINE_BIZU) ||
                inChanges.hasFieldChange(VesselField.VVLINE_VVD) ||
                inChanges.hasFieldChange(VesselField.VVLINE_IN_VOY_NBR) ||
                inChanges.hasFieldChange(VesselField.VVLINE_OUT_VOY_NBR)) {
            if (!DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())) {
                bv = checkIfDuplicateVisitLine(bv);
            }
            if (!DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())) {
                bv = checkIfDuplicateLineAliasForVessel(bv, inChanges);
            }
        }
        // Each of the three cutoffs is checked against begin receive in the same way. Example:
        // begin receive changes and the cargo cutoff is set, so the pair goes to DateUtil and any
        // error is tied to the begin-receive field; if only the cutoff changes and begin receive
        // is set, the error is tied to the cutoff field instead. If both change, the first branch
        // is taken.
        Date beginReceiveDate = getVvlineTimeBeginReceive();
        if (inChanges.hasFieldChange(VesselField.VVLINE_TIME_BEGIN_RECEIVE) && getVvlineTimeCargoCutoff() != null) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv, beginReceiveDate, getVvlineTimeCargoCutoff(),
                    VesselPropertyKeys.CARGO_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE, VesselField.VVLINE_TIME_BEGIN_RECEIVE);
        } else if (inChanges.hasFieldChange(VesselField.VVLINE_TIME_CARGO_CUTOFF) && beginReceiveDate != null) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv, beginReceiveDate, getVvlineTimeCargoCutoff(),
                    VesselPropertyKeys.CARGO_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE, VesselField.VVLINE_TIME_CARGO_CUTOFF);
        }

        // Same pattern for the hazardous cutoff, with its own message key.
        if (inChanges.hasFieldChange(VesselField.VVLINE_TIME_BEGIN_RECEIVE) && getVvlineTimeHazCutoff() != null) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv, beginReceiveDate, getVvlineTimeHazCutoff(),
                    VesselPropertyKeys.HAZ_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE, VesselField.VVLINE_TIME_BEGIN_RECEIVE);
        } else if (inChanges.hasFieldChange(VesselField.VVLINE_TIME_HAZ_CUTOFF) && beginReceiveDate != null) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv, beginReceiveDate, getVvlineTimeHazCutoff(),
                    VesselPropertyKeys.HAZ_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE, VesselField.VVLINE_TIME_HAZ_CUTOFF);
        }

        // Same pattern for the reefer cutoff; lines built by createVesselVisitLine start with no
        // reefer cutoff, so the first branch applies only once one is set.
        if (inChanges.hasFieldChange(VesselField.VVLINE_TIME_BEGIN_RECEIVE) && getVvlineTimeReeferCutoff() != null) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv, beginReceiveDate, getVvlineTimeReeferCutoff(),
                    VesselPropertyKeys.REEFER_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE, VesselField.VVLINE_TIME_BEGIN_RECEIVE);
        } else if (inChanges.hasFieldChange(VesselField.VVLINE_TIME_REEFER_CUTOFF) && beginReceiveDate != null) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv, beginReceiveDate, getVvlineTimeReeferCutoff(),
                    VesselPropertyKeys.REEFER_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE, VesselField.VVLINE_TIME_REEFER_CUTOFF);
        }

        return bv;
    }

    /**
     * This method checks if the line exists on the schedule for the vessel or not
     */
    private BizViolation checkIfDuplicateVisitLine(BizViolation inBv) {
        // Optional subquery that limits matches to visit details at this visit's facility; it is
        // built only when both the carrier visit's facility and the details gkey are known.
        DomainQuery subQuery = null;
        CarrierVisit cv = this.getVvlineVvd() == null ? null : this.getVvlineVvd().getCvdCv();
        Serializable cvdGkey = this.getVvlineVvd() == null ? null : this.getVvlineVvd().getCvdGkey();
        Facility cvFacility = cv == null ? null : cv.getCvFacility();
        if (cvFacility != null && cvdGkey != null) {
            subQuery = QueryUtils.createDomainQuery("VesselVisitDetails")
                    .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_GKEY, cvdGkey))
                    .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_FACILITY, cvFacility.getFcyGkey()));
        }
        // Counts other lines for the same business unit on the same visit details.
        DomainQuery dq = QueryUtils.createDomainQuery(this.getEntityName())
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_BIZU, this.getVvlineBizu().getBzuGkey()))
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_VVD, this.getVvlineVvd().getCvdGkey()));
        // Leaves this row out by primary key so a saved line being edited does not count itself; a
        // line with no key gets no exclusion.
        Object pkValue = getPrimaryKey();
        if (pkValue != null) {
            dq.addDqPredicate(PredicateFactory.not(PredicateFactory.pkEq(pkValue)));
        }
        if (subQuery != null) {
            dq.addDqPredicate(PredicateFactory.subQueryIn(subQuery, VesselField.VVLINE_VVD));
        }
        // Any match flags the business-unit field with LINE_ALREADY_LISTED_ON_THE_SCHEDULE.
        if (Roastery.getHibernateApi().findCountByDomainQuery(dq) > 0) {
            inBv = BizViolation.createFieldViolation(VesselPropertyKeys.LINE_ALREADY_LISTED_ON_THE_SCHEDULE,
                    inBv, VesselField.VVLINE_BIZU, null);
        }
        return inBv;
    }

    /**
     * Method to validate the Line Inbound/Outbound VoyNum with other active visits.
     *
     * @param inBv
     * @return BizViolation
     */
    private BizViolation checkIfDuplicateLineAliasForVessel(BizViolation inBv, FieldChanges inChanges) {
        // Visits in these phases are ignored, so a voyage number still in use only on an archived,
        // canceled or closed visit is not reported.
        CarrierVisitPhaseEnum[] visitStates = {CarrierVisitPhaseEnum.ARCHIVED, CarrierVisitPhaseEnum.CANCELED, CarrierVisitPhaseEnum.CLOSED};
        // Subquery selects visit details in any other phase with the same vessel id and outbound
        // call number as this line's visit.
        DomainQuery subQuery = QueryUtils.createDomainQuery("VesselVisitDetails")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VESSEL_ID, this.getVvlineVvd().getVvdVessel().getVesId()))
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_OUT_CALL_NUMBER, this.getVvlineVvd().getCvdOutCallNumber()))
                .addDqPredicate(PredicateFactory.not(
                        PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, visitStates)));
        CarrierVisit cv = this.getVvlineVvd() == null ? null : this.getVvlineVvd().getCvdCv();
        Facility cvFacility = cv == null ? null : cv.getCvFacility();
        // Narrows to the same facility when the carrier visit has one; otherwise matching visits
        // at any facility count.
        if (cvFacility != null) {
            subQuery.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_FACILITY, this.getVvlineVvd().getCvdCv().getCvFacility().getFcyGkey()));
        }
        // Inbound Voy Num validation
        if (inChanges.hasFieldChange(VesselField.VVLINE_IN_VOY_NBR)) {
            // Looks for lines of the same business unit on different visit details that share this
            // inbound voyage number, restricted to the visits chosen by the subquery.
            DomainQuery dqIn = QueryUtils.createDomainQuery(this.getEntityName()).addDqField(VesselField.VVLINE_VVD)
                    .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_BIZU, this.getVvlineBizu().getBzuGkey()))
                    .addDqPredicate(PredicateFactory.ne(VesselField.VVLINE_VVD, this.getVvlineVvd().getCvdGkey()))
                    .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_IN_VOY_NBR, this.getVvlineInVoyNbr()));
            dqIn.addDqPredicate(PredicateFactory.subQueryIn(subQuery, VesselField.VVLINE_VVD));
            // The count runs first so the list is fetched only when something matches; each match
            // adds its own violation naming the business unit id, the voyage number and the other
            // visit's carrier visit id. Example: two such visits already use the number, giving
            // two chained violations.
            if (Roastery.getHibernateApi().findCountByDomainQuery(dqIn) > 0) {
                List vvIn = Roastery.getHibernateApi().findEntitiesByDomainQuery(dqIn);
                for (Iterator it = vvIn.iterator(); it.hasNext(); ) {
                    VesselVisitLine v = (VesselVisitLine) it.next();
                    inBv = BizViolation.create(VesselPropertyKeys.LINE_INBOUND_ALIAS_CREATED_ON_ANOTHER_VISIT_FOR_VESSEL,
                            inBv, this.getVvlineBizu().getBzuId(), this.getVvlineInVoyNbr(), v.getVvlineVvd().getCvdCv().getCvId());
                }
            }
        }
        // Outbound Voy Num validation
        if (inChanges.hasFieldChange(VesselField.VVLINE_OUT_VOY_NBR)) {
            // Mirrors the inbound check using the outbound voyage number and its own message key.
            DomainQuery dqOut = QueryUtils.createDomainQuery(this.getEntityName()).addDqField(VesselField.VVLINE_VVD)
                    .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_BIZU, this.getVvlineBizu().getBzuGkey()))
                    .addDqPredicate(PredicateFactory.ne(VesselField.VVLINE_VVD, this.getVvlineVvd().getCvdGkey()))
                    .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_OUT_VOY_NBR, this.getVvlineOutVoyNbr()));
            dqOut.addDqPredicate(PredicateFactory.subQueryIn(subQuery, VesselField.VVLINE_VVD));
            if (Roastery.getHibernateApi().findCountByDomainQuery(dqOut) > 0) {
                List vvOut = Roastery.getHibernateApi().findEntitiesByDomainQuery(dqOut);
                for (Iterator it = vvOut.iterator(); it.hasNext(); ) {
                    VesselVisitLine v = (VesselVisitLine) it.next();
                    inBv = BizViolation.create(VesselPropertyKeys.LINE_OUTBOUND_ALIAS_CREATED_ON_ANOTHER_VISIT_FOR_VESSEL,
                            inBv, this.getVvlineBizu().getBzuId(), this.getVvlineOutVoyNbr(), v.getVvlineVvd().getCvdCv().getCvId());
                }
            }
        }
        return inBv;
    }

    /**
     * Loads by primary key through HibernateApi, with no query on business fields.
     */
    public static VesselVisitLine hydrate(Serializable inPrimaryKey) {
        return (VesselVisitLine) HibernateApi.getInstance().load(VesselVisitLine.class, inPrimaryKey);
    }

    /**
     * Names ArchiveVesselVisitLine as the archive type for this entity; doArchive returning true
     * opts every line in.
     */
    @Override
    public Class getArchiveClass() {
        return ArchiveVesselVisitLine.class;
    }

    @Override
    public boolean doArchive() {
        return true;
    }

    /**
     * Audit events pass through unchanged.
     */
    @Override
    public AuditEvent vetAuditEvent(AuditEvent inAuditEvent) {
        return inAuditEvent;
    }
}
