package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.time.TimeUtils;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-container and per-vessel cutoff date that permits a late-arriving unit to be assigned to the vessel visit.
 * Uniqueness is by vessel and unit id.
 * <p/>
 * If no cutoff date is set, the vessel's ATD is used as the cutoff.
 */
public class LateArrival extends LateArrivalHbr implements IArchiveable {
    /**
     * Find Late Arrival.
     *
     * @param inVvd       vessel
     * @param inUnitId    unit id
     * @return LateArrival
     */
    @Nullable
    public static LateArrival findLateArrivalByUnitId(VisitDetails inVvd, String inUnitId) {
        // A null visit yields null instead of a query, so callers such as validateLateArrival
        // treat it as "no late arrival" and throw their own violation.
        if (inVvd == null)
            return null;
        DomainQuery dq = QueryUtils.createDomainQuery("LateArrival")
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLATE_UNIT_ID, inUnitId))
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLATE_VVD, inVvd.getCvdGkey()));
        // Expects at most one row per visit and unit id, which validateChanges enforces through
        // its uniqueness check.
        return (LateArrival) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * Returns every late arrival on the visit, including ones with no unit visit assigned yet.
     */
    public static List<LateArrival> findLateArrivalsByVisitDetails(@NotNull VisitDetails inVvd) {
        DomainQuery dq = QueryUtils.createDomainQuery("LateArrival")
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLATE_VVD, inVvd.getCvdGkey()));
        return (List<LateArrival>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Find or Create Late Arrival.
     *
     * @param inVvd       vessel
     * @param inUnitId    unit id
     * @param inCutoff    cutoff date
     * @return LateArrival
     */
    public static LateArrival findOrCreateLateArrival(VesselVisitDetails inVvd, String inUnitId, Date inCutoff) {
        // Reuses the existing row so a repeated request for the same visit and unit id does not
        // trip the uniqueness violation; the cutoff of an existing row is left unchanged.
        LateArrival lateArrival = findLateArrivalByUnitId(inVvd, inUnitId);
        if (lateArrival == null) {
            lateArrival = createLateArrival(inVvd, inUnitId, inCutoff);
        }
        return lateArrival;
    }

    /**
     * Create Late Arrival.
     *
     * @param inVvd       vessel
     * @param inUnitId    unit id
     * @param inCutoff    cutoff date
     * @return LateArrival
     */
    public static LateArrival createLateArrival(VesselVisitDetails inVvd, String inUnitId, Date inCutoff) {
        LateArrival lateArrival = new LateArrival();
        lateArrival.setVvlateVvd(inVvd);
        lateArrival.setVvlateUnitId(inUnitId);
        lateArrival.setVvlateCutoff(inCutoff);
        // Saving triggers preProcessInsert, which may attach the unit's current facility visit.
        Roastery.getHibernateApi().save(lateArrival);
        return lateArrival;
    }

    /**
     * Assign LateArrival with Ufv if any is found.
     *
     * @param inCv        CarrierVisit
     * @param inUnitId    unit id
     * @param inUfv       UnitFacilityVisit to assign
     */
    public static void assignLateArrivalUfv(CarrierVisit inCv, String inUnitId, UnitFacilityVisit inUfv) {
        // Does nothing when no late arrival exists for this unit on the visit's details.
        LateArrival lateArrival = findLateArrivalByUnitId(inCv.getCvCvd(), inUnitId);
        if (lateArrival != null) {
            lateArrival.setVvlateUfv(inUfv);
        }
    }

    /**
     * Validate LateArrival against Now as application date.
     * If LateArrival not found it will throw inPastVesselCutoffViolation.
     * If no cutoff found on LateArrival then the CV's ATD is taken into account.
     * Else LateArrival cutoff takes affect.
     *
     * @param inCv          CarrierVisit
     * @param inUnitId      unit id
     * @param inPastVesselCutoffViolation BizViolation
     * @throws BizViolation incase of validation failure
     */
    public static void validateLateArrival(CarrierVisit inCv, String inUnitId, BizViolation inPastVesselCutoffViolation) throws BizViolation {
        validateLateArrival(inCv, inUnitId, inPastVesselCutoffViolation, null);
    }

    /**
     * Validate LateArrival against application date.
     * If LateArrival not found it will throw inPastVesselCutoffViolation.
     * First if date parameter is passed check applies this date if not then now is taken as current date.
     * If no cutoff found on LateArrival then the CV's ATD is taken into account.
     * Else LateArrival cutoff takes affect.
     *
     * @param inCv          CarrierVisit
     * @param inUnitId      unit id
     * @param inPastVesselCutoffViolation BizViolation
     * @param inAppDate     Applicable check date
     * @throws BizViolation incase of validation failure
     */
    public static void validateLateArrival(CarrierVisit inCv, String inUnitId, BizViolation inPastVesselCutoffViolation,
                                           Date inAppDate) throws BizViolation {
        // A null date means the check runs against the current time.
        Date rightNow = inAppDate;
        if (rightNow == null) {
            rightNow = new Date(TimeUtils.getCurrentTimeMillis());
        }
        LateArrival lateArrival = findLateArrivalByUnitId(inCv.getCvCvd(), inUnitId);
        // Having no late arrival row means the unit is not allowed late, so the caller's
        // past-cutoff violation is thrown as given.
        if (lateArrival == null) {
            throw inPastVesselCutoffViolation;
        }
        lateArrival.validateIsPastCutoff(rightNow);
    }

    /**
     * Validate Is Past Cutoff.
     * If no cutoff found at LateArrival then it takes CV's atd as cutoff.
     *
     * @param inArrivalTime Applicable check date
     * @throws BizViolation incase of validation failure
     */
    public void validateIsPastCutoff(Date inArrivalTime) throws BizViolation {
        // Throws only when past the cutoff; the message reports the ATD when no explicit cutoff is
        // set, matching the rule in isPastCutoff.
        if (isPastCutoff(inArrivalTime)) {
            if (getVvlateCutoff() == null) {
                throw BizViolation.create(VesselPropertyKeys.VVLATE_PAST_ATD, null,
                        getVvlateUnitId(),
                        ArgoUtils.formatDateWithTimeZone(getVvlateVvd().getCvdCv().getCvATD()));
            } else {
                throw BizViolation.create(VesselPropertyKeys.VVLATE_PAST_CUTOFF, null,
                        getVvlateUnitId(),
                        ArgoUtils.formatDateWithTimeZone(getVvlateCutoff()));
            }
        }
    }

    /**
     * Indicates if a check date is past cutoff,
     * @param inArrivalTime Applicable check date
     * @return true if past cutoff
     */
    public boolean isPastCutoff(Date inArrivalTime) {
        boolean pastCutoff;
        // This usage needs to be kept in sync with that in validateIsPastCutoff.
        if (getVvlateCutoff() != null) {
            // Strictly after, so arriving exactly at the cutoff instant is still accepted.
            pastCutoff = inArrivalTime.after(getVvlateCutoff());
        } else {
            Date atd = getVvlateVvd().getCvdCv().getCvATD();
            // With no cutoff and no ATD yet, the unit is never past cutoff.
            pastCutoff = atd != null && inArrivalTime.after(atd);
        }
        return pastCutoff;
    }

    /**
     * This is a call back method called only while inserting new LateArrival.
     *
     * @param inOutMoreChanges Field changes for LateArrival while inserting new Late arrival
     */
    @Override
    public void preProcessInsert(FieldChanges inOutMoreChanges) {
        // find unit of unit id
        String unitId = getVvlateUnitId();
        // Auto-assigns the unit visit at insert only when an active unit for this equipment exists
        // in the facility's complex.
        Equipment eq = Equipment.findEquipment(unitId);
        if (eq != null) {
            UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
            Facility fcy = getVvlateVvd().getCvdCv().getCvFacility();
            Complex complex = fcy.getFcyComplex();
            Unit unit = unitFinder.findActiveUnit(complex, eq);
            if (unit != null) {
                UnitCategoryEnum category = unit.getUnitCategory();
                // check if category is Export or Trans-ship
                if (UnitCategoryEnum.EXPORT.equals(category) || UnitCategoryEnum.TRANSSHIP.equals(category)) {
                    UnitFacilityVisit ufv = unit.getUfvForFacilityNewest(fcy);
                    //check of unit's OB is equal to this
                    if (ufv != null && getVvlateVvd().getCvdCv().equals(ufv.getUfvObCv())) {
                        inOutMoreChanges.setFieldChange(VesselField.VVLATE_UFV, ufv);
                    }
                }
            }
        }
    }

    @Override
    public BizViolation validateChanges(FieldChanges inChanges) {
        // Violations are chained onto bv, so every failed rule is reported together rather than
        // stopping at the first.
        BizViolation bv = super.validateChanges(inChanges);
        // uniqueness check
        MetafieldIdList uniqueFields = new MetafieldIdList();
        uniqueFields.add(VesselField.VVLATE_VVD);
        uniqueFields.add(VesselField.VVLATE_UNIT_ID);
        if (!isUniqueInClass(uniqueFields)) {
            bv = BizViolation.createFieldViolation(VesselPropertyKeys.VVLATE_NOT_UNIQUE, bv, null,
                    getVvlateVvd().getCvdCv().getCvId(), getVvlateUnitId());
        }
        Date vesselEtd = getVvlateVvd().getCvdETD();
        Date vesselAtd = getVvlateVvd().getCvdCv().getCvATD();
        Date lateCutoff = getVvlateCutoff();
        if (lateCutoff != null) {
            // A cutoff later than the ETD or the ATD is rejected; a cutoff equal to either is
            // allowed.
            if (vesselEtd != null && lateCutoff.after(vesselEtd)) {
                bv = BizViolation.create(VesselPropertyKeys.VVLATE_AFTER_ETD, bv,
                        ArgoUtils.formatDateWithTimeZone(lateCutoff), vesselEtd);
            }
            if (vesselAtd != null && lateCutoff.after(vesselAtd)) {
                bv = BizViolation.create(VesselPropertyKeys.VVLATE_AFTER_ATD, bv,
                        ArgoUtils.formatDateWithTimeZone(lateCutoff), vesselAtd);
            }
        }
        // Only a persisted row (gkey set) with an assigned unit visit blocks unit id changes; new
        // or unassigned rows may change it.
        if (inChanges.hasFieldChange(VesselField.VVLATE_UNIT_ID) && getVvlateUfv() != null && getVvlateGkey() != null) {
            // asset is assigned so can't update its unitId
            bv = BizViolation.create(VesselPropertyKeys.VVLATE_LATE_UNIT_ID_CHANGE, bv, getVvlateUnitId(), null);
        }
        return bv;
    }

    public static LateArrival hydrate(Serializable inPrimaryKey) {
        return (LateArrival) HibernateApi.getInstance().load(LateArrival.class, inPrimaryKey);
    }

    // archive related methods
    public Class getArchiveClass() {
        // Archived rows are written as ArchiveLateArrival and always archived.
        return ArchiveLateArrival.class;
    }

    public boolean doArchive() {
        return true;
    }
}
