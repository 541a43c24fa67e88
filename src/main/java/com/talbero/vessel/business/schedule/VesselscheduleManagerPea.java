/*
 * Drives the vessel visit lifecycle and the records that hang off a visit. advanceVesselVisit
 * checks ATA, ATD and work-time changes, applies the other field changes, then hands the phase to
 * advancePhase. advancePhase checks the required timestamps and open work instructions, moves
 * units through the carrier manager, and records the phase event through recordVisitPhaseEvent.
 * Other entry points create next or subsequent visits, delete stow plan units, keep load and
 * discharge list rows, post EDI manifest and flex fields, and list crane activities. The methods
 * share the thread user context, the message collector bound to the transaction parms, and
 * Hibernate-managed entities, whose changes the calling transaction persists.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiVvFlexFields;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ArgoVesselManager;
import com.talbero.argo.business.api.CarrierVisitPhaseRules;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.vessel.IVesselVisitDetails;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.inventory.business.api.CarrierVisibilityManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.moves.CarrierInventoryAudit;
import com.talbero.inventory.business.units.ChargeableUnitEventUpdater;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEventExtractManager;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.rules.Flag;
import com.talbero.services.business.rules.Veto;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.VesselQueryUtils;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.api.VesselscheduleManager;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.CellSection;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.operation.LineLoadList;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.operation.VesselOperationManagerPea;
import com.talbero.vessel.business.util.DateUtil;
import com.talbero.vessel.portal.StowPlanDeleteContext;
import com.talbero.vessel.portal.VesselShipBinModelBizFacade;
import com.talbero.xpscache.XpscacheBizMetafield;
import com.talbero.xpscache.util.HexString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.ObjectNotFoundException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps no per-instance state: collaborators such as the carrier, services and unit managers are
 * looked up by bean name on each call, and the only fields are the static constants declared at
 * the end of the class.
 */
public class VesselscheduleManagerPea implements VesselscheduleManager, ArgoVesselManager {

    /**
     * Applies the field changes of a vessel visit and advances its phase if a new phase is given
     *
     * @param inRequest
     * @param inOutResponse
     * @throws BizViolation
     */
    @Override
    public void advanceVesselVisit(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

        // Only the first crud operation of the request is read, and only the first of its primary
        // keys is used as the vessel visit details gkey.
        CrudOperation crudOperation = (CrudOperation)inRequest.getCrudOperationIterator().next();

        Object[] primaryKeys = crudOperation.getPrimaryKeys();
        FieldChanges changes = crudOperation.getFieldChanges();

        // The crud result is registered on the response before any validation runs, so it is
        // already attached when a violation is thrown further down.
        CrudResult result = new CrudResult(crudOperation.getKey());
        inOutResponse.addCrudResult(result);
        UserContext userContext = ContextHelper.getThreadUserContext();

        Serializable primaryKey = (Serializable)primaryKeys[0];
        VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().get(VesselVisitDetails.class, primaryKey);
        BizViolation bv = null;

        // The block is entered only when VVD ATA or VVD ATD changes, so the CV_A_T_A fallback
        // inside is reached only when VVD_A_T_D changes without VVD_A_T_A.
        if (changes.hasFieldChange(VesselVisitField.VVD_A_T_A) || changes.hasFieldChange(VesselVisitField.VVD_A_T_D)) {
            // The stored work times are the defaults, replaced by new values from the same
            // request, so both checks compare against the values that will hold once the changes
            // are applied.
            Date timeStartWork = vvd.getVvdTimeStartWork();
            Date timeEndWork = vvd.getVvdTimeEndWork();
            if (changes.hasFieldChange(VesselVisitField.VVD_TIME_START_WORK)) {
                timeStartWork = (Date)changes.getFieldChange(VesselVisitField.VVD_TIME_START_WORK).getNewValue();
            }
            if (changes.hasFieldChange(VesselVisitField.VVD_TIME_END_WORK)) {
                timeEndWork = (Date)changes.getFieldChange(VesselVisitField.VVD_TIME_END_WORK).getNewValue();
            }

            if (changes.hasFieldChange(VesselVisitField.VVD_A_T_A) || changes.hasFieldChange(ArgoField.CV_A_T_A)) {
                // This is the ATA-side check: the new ATA must not be after the start-work time,
                // using the new start-work time when one is in the same request. It reads the
                // VVD_A_T_A change, or the CV_A_T_A change when only that one is present.
                FieldChange ataChange = changes.hasFieldChange(VesselVisitField.VVD_A_T_A) ?
                        changes.getFieldChange(VesselVisitField.VVD_A_T_A) : changes.getFieldChange(ArgoField.CV_A_T_A);
                bv = DateUtil.appendErrorIfDate1AfterDate2(bv, (Date)ataChange.getNewValue(),
                        timeStartWork, VesselPropertyKeys.ATA_AFTER_TIME_START_WORK, VesselField.VVD_TIME_START_WORK);
            }

            // ATD-side check with the arguments reversed: end of work is date1 and the new ATD is
            // date2, so an end of work at 18:00 with an ATD at 17:00 adds TIME_END_WORK_AFTER_ATD
            // to the chain instead of throwing at once.
            if (changes.hasFieldChange(VesselVisitField.VVD_A_T_D)) {
                bv = DateUtil.appendErrorIfDate1AfterDate2(bv, timeEndWork,
                        (Date)changes.getFieldChange(VesselVisitField.VVD_A_T_D).getNewValue(),
                        VesselPropertyKeys.TIME_END_WORK_AFTER_ATD, VesselVisitField.VVD_TIME_END_WORK);
            }

            // For the span check, ATA and ATD are the new values when the request changes them and
            // the carrier visit's stored values otherwise; unlike the check above, the ATA here
            // falls back to storage and does not read a CV_A_T_A change.
            Date ata = changes.hasFieldChange(VesselVisitField.VVD_A_T_A) ? (Date)changes.getFieldChange(VesselVisitField.VVD_A_T_A).getNewValue() :
                    vvd.getCvdCv().getCvATA();
            Date atd = changes.hasFieldChange(VesselVisitField.VVD_A_T_D) ? (Date)changes.getFieldChange(VesselVisitField.VVD_A_T_D).getNewValue() :
                    vvd.getCvdCv().getCvATD();
            // Upper limit, in days, allowed between ATA and ATD, read for the current user
            // context.
            long atdConfigValue = VesselConfig.MAXIMUM_DAYS_ALLOWED_FOR_VESSEL_VISIT_ATD.getValue(userContext);

            // The span check is skipped when either end is missing; if differenceInDays returns 11
            // in the user's time zone and the configured limit is 10,
            // ATD_EXCEEDS_MAXIMUM_DAYS_THAN_ATA is chained onto any earlier errors.
            if(ata != null && atd != null){
                long daysDiff = com.talbero.framework.util.DateUtil.differenceInDays(ata, atd, userContext.getTimeZone());
                if (daysDiff > atdConfigValue) {
                    BizViolation atdViolation = BizViolation.create(VesselPropertyKeys.ATD_EXCEEDS_MAXIMUM_DAYS_THAN_ATA, null, atdConfigValue);
                    bv = atdViolation.appendToChain(bv);
                }
            }
        }

        // Extract CV phase before applying field changes because applying will change the state of the vessel visit
        FieldChange fc = changes.getFieldChange(VesselVisitField.VVD_VISIT_PHASE);
        // Null when the request carries no phase change; in that case only the field changes are
        // applied and no phase logic runs.
        CarrierVisitPhaseEnum newPhase = fc == null ? null : (CarrierVisitPhaseEnum)fc.getNewValue();

        // Validate the phase against the visits at other facilities, then throw any errors accumulated above
        boolean isNewPhaseInboundOrCreated = CarrierVisitPhaseEnum.INBOUND.equals(newPhase) || CarrierVisitPhaseEnum.CREATED.equals(newPhase);
        // Phase checks against the other facilities' visits run only when moving to a phase other
        // than INBOUND or CREATED. The errors from the ATA/ATD checks above are thrown in every
        // case before the changes are applied.
        if (newPhase != null && !isNewPhaseInboundOrCreated) {
            // Throws instead of returning; it receives the chain built so far, so the ATA and ATD
            // errors travel with its violation.
            validateVisitPhase(bv, vvd.getCvdCv(), newPhase);
        }
        // Throwing here, before applyFieldChanges, means none of the requested changes reach the
        // entity when any check failed.
        if (bv != null) {
            throw bv;
        }
        // The phase entry is removed so applyFieldChanges cannot set the phase directly; the phase
        // then changes only through advancePhase, and recordVisitPhaseEvent adds a current-to-new
        // phase change of its own because none is left in this set.
        changes.removeFieldChange(VesselVisitField.VVD_VISIT_PHASE);
        vvd.applyFieldChanges(changes);

        // Read after applying, which leaves the phase untouched because its change was removed;
        // asking for the phase the visit is already in therefore does nothing beyond the field
        // changes.
        CarrierVisitPhaseEnum currentPhase = vvd.getVvdVisitPhase();
        boolean visitPhaseChanged = !currentPhase.equals(newPhase);

        // Advance phase after applying field changes because advancing will check field values
        if (newPhase != null && visitPhaseChanged) {
            // The result is either the UNITS_SHUTOUT marker, the name of a background job started
            // by the carrier manager, or null when nothing runs in the background.
            String backgroundJobName = advancePhase(vvd, newPhase, changes);

            // Comparing from the constant keeps a null job name safe; the marker means yard units
            // were shut out and the visit did not advance, which is reported to the user as a
            // warning.
            if (UNITS_SHUTOUT.equals(backgroundJobName)) {
                // Unit shutout was done, and no background job is required
                BizViolation bw = BizWarning.create(InventoryPropertyKeys.UNITS_TO_BE_SHUTOUT, null);
                inOutResponse.registerExceptions(bw);
            } else if (backgroundJobName != null) {
                // Set the jobName needed to poll for the background job
                ValueObject vao = new ValueObject(null);
                // The job name rides in a single value object under a null field id, giving the
                // client a query result it can use to poll the job.
                vao.setFieldValue((MetafieldId)null, backgroundJobName);
                List vaoList = new ArrayList();
                vaoList.add(vao);
                inOutResponse.setQueryResult(new QueryResultImpl(vaoList));
            }
        }

        // On departure generate crane statistics, but only if some crane shifts exist
        if (CarrierVisitPhaseEnum.DEPARTED.equals(newPhase)) {
            // Statistics are generated only when at least one work shift refers to the visit id,
            // using the same matching as verifyCraneShiftInXpsTable.
            boolean isCraneShiftAvailable = verifyCraneShiftInXpsTable(vvd.getCvdCv().getCvId());
            if (isCraneShiftAvailable) {
                if (LOGGER.isDebugEnabled()){                
                    LOGGER.debug("Starting Background job GenerateStatisitcsJob : From VesselScheduleManagerPea");
                }
                // The job name returned by populateCraneStatistics is not passed on to the
                // response.
                populateCraneStatistics(vvd);
            } 
        }
    }

    public static boolean verifyCraneShiftInXpsTable(String inVvd) {
        // Matches a shift whose visit equals the id or starts with the id followed by a dot, so
        // "V1" matches "V1" and "V1.2" but not "V10".
        DomainQuery dq = QueryUtils.createDomainQuery("WorkShift")
                .addDqPredicate(PredicateFactoryBase.disjunction()
                .add(PredicateFactory.eq(ArgoField.WORKSHIFT_VISIT, inVvd))
                .add(PredicateFactory.like(ArgoField.WORKSHIFT_VISIT, inVvd + ".%")));
        return HibernateApi.getInstance().existsByDomainQuery(dq);
    }
    /**
     * Advances the vessel visit to the new phase
     *
     * @param inVvd                The vvd to advance
     * @param inNewPhase           The new phase
     * @param inPhaseVvFc          The field changes (used to record the phase vv event)
     * @return The background job name
     * @throws BizViolation
     */
    @Override
    public String advancePhase(VesselVisitDetails inVvd, CarrierVisitPhaseEnum inNewPhase, FieldChanges inPhaseVvFc) throws BizViolation {

        // Collects missing-timestamp violations so that all of them are thrown together at the
        // check below.
        BizViolation violations = null;
        CarrierVisit carrierVisit = inVvd.getCvdCv();
        CarrierVisitPhaseEnum currentPhase = inVvd.getVvdVisitPhase();

        // Departing a visit that has a next facility touches the chained next leg; this work
        // happens before the phase rule and timestamp checks further down.
        if (CarrierVisitPhaseEnum.DEPARTED.equals(inNewPhase) && carrierVisit.getCvNextFacility() != null) {
            Serializable nextVvdGkey = inVvd.getVvdNextVvdGkey();
            if (nextVvdGkey == null) {
                // With no next visit recorded, only the SNX data source is refused; any other
                // source departs without updating a next leg.
                if (DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())) {
                    throw BizViolation.create(VesselPropertyKeys.NO_NEXT_VISIT, violations, carrierVisit.getCvId(),
                            carrierVisit.getCvNextFacility().getFcyName());
                }
            } else {
                VesselVisitDetails nextVvd = (VesselVisitDetails)HibernateApi.getInstance().load(VesselVisitDetails.class, nextVvdGkey);
                //Update Created phase of next visit leg to INBOUND for first time for chained visit
                if (CarrierVisitPhaseEnum.CREATED.equals(nextVvd.getVvdVisitPhase())) {
                    // The next leg's phase moves to INBOUND only from CREATED, so a next leg that
                    // has already moved on keeps its phase.
                    nextVvd.getCvdCv().safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                    HibernateApi.getInstance().update(nextVvd);
                }
                // The next leg's ETA is taken from its transit ETA on every departure, whether or
                // not its phase was just changed.
                nextVvd.updateVvdEta(nextVvd.getTransitETA());
                HibernateApi.getInstance().update(nextVvd);
            }
        }

        // These flags name the timestamps that must be present before the new phase is allowed;
        // the branches below set them.
        boolean requiresETA = false;
        boolean requiresETD = false;
        boolean requiresATA = false;
        boolean requiresATD = false;
        boolean requiresStartWork = false;
        boolean requiresEndWork = false;

        // The transition rule is checked before the timestamp checks, so a transition that is not
        // allowed fails even when every timestamp is present.
        CarrierVisitPhaseRules.validatePhase(ContextHelper.getThreadUserContext(), currentPhase, inNewPhase);

        // Requirements build up phase by phase: CREATED needs ETA, INBOUND adds ETD, ARRIVED adds
        // ATA, WORKING adds start of work, COMPLETE adds end of work, and DEPARTED, CLOSED and
        // ARCHIVED add ATD; CANCELED and any other phase need nothing.
        if (CarrierVisitPhaseEnum.CREATED.equals(inNewPhase)) {
            requiresETA = true;
        } else if (CarrierVisitPhaseEnum.INBOUND.equals(inNewPhase)) {
            requiresETA = true;
            requiresETD = true;
        } else if (CarrierVisitPhaseEnum.ARRIVED.equals(inNewPhase)) {
            requiresETA = true;
            requiresETD = true;
            requiresATA = true;
        } else if (CarrierVisitPhaseEnum.WORKING.equals(inNewPhase)) {
            requiresETA = true;
            requiresETD = true;
            requiresATA = true;
            requiresStartWork = true;
        } else if (CarrierVisitPhaseEnum.COMPLETE.equals(inNewPhase)) {
            requiresETA = true;
            requiresETD = true;
            requiresATA = true;
            requiresStartWork = true;
            requiresEndWork = true;
        } else if (CarrierVisitPhaseEnum.DEPARTED.equals(inNewPhase)) {
            requiresETA = true;
            requiresETD = true;
            requiresATA = true;
            requiresATD = true;
            requiresStartWork = true;
            requiresEndWork = true;
        } else if (CarrierVisitPhaseEnum.CLOSED.equals(inNewPhase)) {
            requiresETA = true;
            requiresETD = true;
            requiresATA = true;
            requiresATD = true;
            requiresStartWork = true;
            requiresEndWork = true;
        } else if (CarrierVisitPhaseEnum.ARCHIVED.equals(inNewPhase)) {
            requiresETA = true;
            requiresETD = true;
            requiresATA = true;
            requiresATD = true;
            requiresStartWork = true;
            requiresEndWork = true;
        } else if (CarrierVisitPhaseEnum.CANCELED.equals(inNewPhase)) {
            // No timestamps are required to cancel
        }

        if (requiresETA) {
            // Each check passes the chain along, so moving to WORKING with neither ATA nor start
            // of work set yields two ADVANCE_REQUIRES_FIELD violations in one throw.
            violations = ensureTimestamp(inVvd.getCvdETA(), ArgoField.CVD_E_T_A, violations);
        }
        if (requiresETD) {
            violations = ensureTimestamp(inVvd.getCvdETD(), ArgoField.CVD_E_T_D, violations);
        }
        if (requiresATA) {
            // ATA and ATD are read from the carrier visit, while ETA, ETD and the work times come
            // from the visit details.
            violations = ensureTimestamp(carrierVisit.getCvATA(), ArgoField.CV_A_T_A, violations);
        }
        if (requiresATD) {
            violations = ensureTimestamp(carrierVisit.getCvATD(), ArgoField.CV_A_T_D, violations);
        }
        if (requiresStartWork) {
            violations = ensureTimestamp(inVvd.getVvdTimeStartWork(), VesselField.VVD_TIME_START_WORK, violations);
        }
        if (requiresEndWork) {
            violations = ensureTimestamp(inVvd.getVvdTimeEndWork(), VesselField.VVD_TIME_END_WORK, violations);
        }

        if (violations != null) {
            throw violations;
        }

        // May throw, or may only add a warning, depending on configuration; it runs after the
        // timestamp checks and before any unit is moved.
        verifyVesselHasPendingPlans(inVvd, inNewPhase);

        // Units count as active from INBOUND through DEPARTED; the pair decides the branch, so
        // CREATED to INBOUND takes the first branch, while ARRIVED to WORKING falls through to the
        // recall check or to a plain phase set.
        boolean wasActive = areUnitsActive(currentPhase);
        boolean nowActive = areUnitsActive(inNewPhase);
        String backgroundJobName = null;
        CarrierManager cm = (CarrierManager)Roastery.getBean("carrierManager");

        if (!wasActive && nowActive) {
            // A visit that becomes active and departs in one step is transitioned at its ATD; any
            // other newly active phase uses the ATA, which may still be null for INBOUND.
            if (CarrierVisitPhaseEnum.DEPARTED.equals(inNewPhase)) {
                backgroundJobName = cm.transitionCarrierAndUnitsOnboard(inNewPhase, carrierVisit, carrierVisit.getCvATD(), true);
            } else {
                backgroundJobName = cm.transitionCarrierAndUnitsOnboard(inNewPhase, carrierVisit, carrierVisit.getCvATA(), true);
            }
        } else if (CarrierVisitPhaseEnum.DEPARTED.equals(inNewPhase)) {
            // An already active visit that departs also moves its onboard units, stamped with the
            // ATD.
            backgroundJobName = cm.transitionCarrierAndUnitsOnboard(inNewPhase, carrierVisit, carrierVisit.getCvATD(), true);
        } else if (CarrierVisitPhaseEnum.CLOSED.equals(inNewPhase)) {
            // Yard units still intended for this visit are shut out first;
            // the visit is only closed once no such units remain
            ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");
            // Finds units in the yard at this visit's facility whose intended outbound carrier is
            // this visit.
            final DomainQuery ufvQuery = QueryUtils.createDomainQuery("UnitFacilityVisit")
                    .addDqPredicate(PredicateFactory.eq(UnitField.UFV_FACILITY, carrierVisit.getCvFacility().getFcyGkey()))
                    .addDqPredicate(PredicateFactory.eq(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S40_YARD))
                    .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_INTENDED_OB_CV, carrierVisit.getCvGkey()));
            List<UnitFacilityVisit> ufvList = HibernateApi.getInstance().findEntitiesByDomainQuery(ufvQuery);
            // While such units exist, the visit is not closed: shutout events are recorded and the
            // marker is returned early, which also skips the phase event, so closing takes a later
            // call once the yard list is empty.
            if (!ufvList.isEmpty()) {
                for (UnitFacilityVisit ufv : ufvList) {
                    if (ufv != null) {
                        Unit unit = ufv.getUfvUnit();
                        if (unit != null) {
                            // The note ties the shutout to this visit, for example "SHUTOUT From
                            // V1"; a unit whose latest shutout event already has this note is
                            // skipped, so repeated close attempts do not pile up events.
                            String eventNotes = EVENT_NOTES + carrierVisit.getCvId();
                            IEvent activeUnitEvent = srvcMgr.getMostRecentEvent(EventEnum.UNIT_SHUTOUT, unit);
                            if (activeUnitEvent != null && activeUnitEvent.getEventNote().equals(eventNotes)) {
                                continue;
                            }
                            unit.recordUnitEvent(EventEnum.UNIT_SHUTOUT, null, eventNotes);
                        }
                    }
                }
                return UNITS_SHUTOUT;
            }
            // Reached only when no yard units remain for the visit; the transition is stamped with
            // no date.
            backgroundJobName = cm.transitionCarrierAndUnitsOnboard(inNewPhase, carrierVisit, null, true);

        } else if (carrierVisit.isNewPhaseRecallingVisit(inNewPhase)) {
            // A phase that the carrier visit reports as recalling also goes through the carrier
            // manager, with no date.
            backgroundJobName = cm.transitionCarrierAndUnitsOnboard(inNewPhase, carrierVisit, null, true);
        } else {
            if (inNewPhase != null) {
                // Every other move, for example between two active phases other than DEPARTED,
                // only sets the phase and moves no units.
                carrierVisit.setCvVisitPhase(inNewPhase);
            }
        }

        // Recorded on every path that reaches here, that is on all paths except the shutout early
        // return.
        recordVisitPhaseEvent(inVvd, currentPhase, inNewPhase, carrierVisit, inPhaseVvFc);

        return backgroundJobName;
    }



    public String populateCraneStatistics(VesselVisitDetails inVvd) throws BizViolation {

        // Delegates to the carrier manager and returns the background job name it produces.
        String backgroundJobName = null;
        CarrierVisit carrierVisit = inVvd.getCvdCv();
        CarrierManager cm = (CarrierManager)Roastery.getBean("carrierManager");

        backgroundJobName = cm.generateVesselStatistics(carrierVisit);
        return backgroundJobName;

    }

    /**
     * If validation of units with planned load/discharge work instructions is configured and the new phase is restricted,
     * reports an error or a warning when such active work instructions exist for the visit.
     * @param inVvd
     * @param inNewPhase
     * @throws BizViolation
     */
    private void verifyVesselHasPendingPlans(final VesselVisitDetails inVvd , final CarrierVisitPhaseEnum inNewPhase) throws BizViolation {
        // Only the settings ERROR and WARNING turn this check on; any other value skips it.
        final CodedConfig config = ArgoConfig.VALIDATE_UNITS_WITH_PLANNED_WI_LOAD_DISCH_VESSEL_VISIT;

        boolean isErrorConfigured = config.isSetTo("ERROR" , ContextHelper.getThreadUserContext());
        boolean isWarningConfigured = config.isSetTo("WARNING" , ContextHelper.getThreadUserContext());

        // Only DEPARTED and COMPLETE are restricted, as listed in PHASES_RESTRICT_UNDER_ACTIVE_WI.
        if ( (isErrorConfigured || isWarningConfigured) && Arrays.asList(PHASES_RESTRICT_UNDER_ACTIVE_WI).contains(inNewPhase)) {
            // A plan counts as pending when a load instruction is in any stage but COMPLETE, or a
            // discharge instruction is still PLANNED; a discharge in a later stage does not block.
            Junction disJunction = PredicateFactoryBase.disjunction()
                    .add(PredicateFactoryBase.conjunction()
                    .add(PredicateFactory.eq(MovesField.WI_MOVE_KIND , WiMoveKindEnum.VeslLoad ))
                    .add(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE)))
                    .add(PredicateFactoryBase.conjunction()
                    .add(PredicateFactory.eq( MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch))
                    .add(PredicateFactory.eq( MovesField.WI_MOVE_STAGE,WiMoveStageEnum.PLANNED)));

            // Work instructions are matched to the visit by carrier location id, which is the
            // carrier visit id.
            final DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                    .addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_ID, inVvd.getCvdCv().getCvId()))
                    .addDqPredicate(disJunction);

            if ( HibernateApi.getInstance().existsByDomainQuery(dq) ) {
                // ERROR stops the advance with a violation; WARNING adds a message to the thread
                // message collector and lets the advance continue.
                if ( isErrorConfigured ) {
                    throw BizViolation.create(InventoryPropertyKeys.CANNOT_ADVANCE_VESSELVISIT_ACTIVE_PLAN_EXISTS ,
                            null, inVvd.getCvdCv().getCvId(), inNewPhase);
                } else {
                    MessageCollectorUtils.appendMessage(MessageLevel.WARNING,
                            InventoryPropertyKeys.VESSEL_VISIT_HAS_ACTIVE_WORK_INSTRUCTIONS, inVvd.getCvdCv().getCvId(), inNewPhase);
                }
            }
        }
    }

    /**
     *
     * Closes the vessel visit, transitioning its onboard units and recording the phase event.
     *
     * @param inRequest
     * @param inOutResponse
     * @throws BizViolation
     */
    @Override
    public void changeVesselVisitPhaseClosed(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

        // Only the first crud operation and its first primary key are used; the key identifies the
        // visit details to close.
        CrudOperation crudOperation = (CrudOperation)inRequest.getCrudOperationIterator().next();

        Object[] primaryKeys = crudOperation.getPrimaryKeys();
        crudOperation.getFieldChanges();

        CrudResult result = new CrudResult(crudOperation.getKey());
        inOutResponse.addCrudResult(result);
        Serializable primaryKey = (Serializable)primaryKeys[0];
        // Runs the unit transition in the background.
        manipulateOnboardUnitsAndEvents(primaryKey, true);
    }

    @Override
    public void manipulateOnboardUnitsAndEvents(Serializable inPrimaryKey, Boolean inRunInBackground) throws BizViolation {

        // Unlike advancePhase, this path checks neither timestamps nor yard units before closing;
        // the transition is stamped with the ATA.
        VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().get(VesselVisitDetails.class, inPrimaryKey);

        final CarrierVisit carrierVisit = vvd.getCvdCv();
        final CarrierManager cm = (CarrierManager)Roastery.getBean("carrierManager");
        cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.CLOSED, carrierVisit, carrierVisit.getCvATA(), inRunInBackground);

        FieldChanges fieldChanges = new FieldChanges();
        // The event gets an explicit DEPARTED to CLOSED change, so recordVisitPhaseEvent keeps it
        // and ignores the null phases passed below.
        fieldChanges.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.DEPARTED, CarrierVisitPhaseEnum.CLOSED);
        // Because the new phase passed is null, the inbound billing-event update in
        // recordVisitPhaseEvent, which needs DEPARTED, never runs from here.
        recordVisitPhaseEvent(vvd, null, null, carrierVisit, fieldChanges);
    }

    /**
     * Creates event for carrier visit phase Changes
     * @param inVvd
     * @param inCurrentPhase
     * @param inNewPhase
     * @param inCarrierVisit
     * @param inPhaseVvFc
     */
    @Override
    public void recordVisitPhaseEvent(VesselVisitDetails inVvd, CarrierVisitPhaseEnum inCurrentPhase , CarrierVisitPhaseEnum inNewPhase , CarrierVisit inCarrierVisit , FieldChanges inPhaseVvFc ) {
        ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");

        //Make sure the Phase VV field change is set, since callers need not supply it
        FieldChanges changes = inPhaseVvFc == null ? new FieldChanges() : inPhaseVvFc;
        // A phase change already in the set wins; otherwise one is added to the caller's
        // FieldChanges object itself, not to a copy.
        if(!changes.hasFieldChange(VesselVisitField.VVD_VISIT_PHASE)){
            changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, inCurrentPhase, inNewPhase);
        }

        // A failure to record the event is logged and swallowed, so the update below and the
        // caller's phase change still go ahead.
        try {
            srvcMgr.recordEvent(EventEnum.PHASE_VV, null, null, null, inVvd, changes);
        } catch (BizViolation inBizViolation) {
            LOGGER.error("Vessel Visit Phase Event could not be recorded");
        }

        //Update Inbound UFV CUE details, on Vessel visit got DEPARTED
        if (ArgoConfig.UPDATE_INBOUND_UFV_CUE_FOR_DEPARTED_VESSEL.isOn(ContextHelper.getThreadUserContext())
                && LocTypeEnum.VESSEL.equals(inCarrierVisit.getCvCarrierMode()) && CarrierVisitPhaseEnum.DEPARTED.equals(inNewPhase)) {
            // Selects the gkeys of unit visits at this facility whose actual inbound carrier is
            // this visit, on which the departing vessel brought them in.
            DomainQuery inBoundDq = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqField(UnitField.UFV_GKEY)
                    .addDqPredicate(PredicateFactory.eq(UnitField.UFV_ACTUAL_IB_CV, inCarrierVisit.getCvGkey()))
                    .addDqPredicate(PredicateFactory.eq(UnitField.UFV_FACILITY, inCarrierVisit.getCvFacility().getFcyGkey()));
            Serializable[] primaryKeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(inBoundDq);
            if (primaryKeys != null && primaryKeys.length > 0) {
                for (Serializable key : primaryKeys) {
                    UnitFacilityVisit ufv = (UnitFacilityVisit)HibernateApi.getInstance().load(UnitFacilityVisit.class, key);
                    List<ChargeableUnitEvent> cueList = UnitEventExtractManager.findExistingEventsByUfv(ufv);
                    if(cueList != null && !cueList.isEmpty()) {
                        // The updatable-field map is read for each unit visit that has billing
                        // events and is passed to every update for that visit.
                        Map<String, Set<MetafieldId>> inEntityFieldMap = ChargeableUnitEventUpdater.extractUpdatableFieldsFromBillingExtractMap(ContextHelper.getThreadUserContext());
                        for (ChargeableUnitEvent cue : cueList) {
                            ChargeableUnitEventUpdater.updateInboundDetails(cue, ufv, inEntityFieldMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the vessel classification of the given vessel visit values
     *
     * @param inVvdVh
     * @return boolean
     */
    public boolean isVesselClassificationVessel(@NotNull ValueHolder inVvdVh) {
        // True for any non-null classification other than BARGE or FEEDER, DEEPSEA included; a
        // null classification gives false.
        VesselClassificationEnum vesselClassification = (VesselClassificationEnum)inVvdVh.getFieldValue(VesselField.VVD_CLASSIFICATION);
        return vesselClassification != null && (VesselClassificationEnum.DEEPSEA.equals(vesselClassification)
                || !VesselClassificationEnum.BARGE.equals(vesselClassification) && !VesselClassificationEnum.FEEDER.equals(vesselClassification));
    }

    /**
     * Returns whether the vessel classification is deep sea
     *
     * @param inVvdVh
     * @return boolean
     */
    public boolean isVesselClassificationDeepSea(@NotNull ValueHolder inVvdVh) {
        VesselClassificationEnum vesselClassification = (VesselClassificationEnum)inVvdVh.getFieldValue(VesselField.VVD_CLASSIFICATION);
        // A null classification gives false, as in the barge and feeder checks below.
        return VesselClassificationEnum.DEEPSEA.equals(vesselClassification);
    }

    /**
     * Returns whether the vessel classification is barge
     *
     * @param inVvdVh
     * @return boolean
     */
    public boolean isVesselClassificationBarge(@NotNull ValueHolder inVvdVh) {
        VesselClassificationEnum vesselClassification = (VesselClassificationEnum)inVvdVh.getFieldValue(VesselField.VVD_CLASSIFICATION);
        return VesselClassificationEnum.BARGE.equals(vesselClassification);
    }

    /**
     * Returns whether the vessel classification is feeder
     *
     * @param inVvdVh
     * @return boolean
     */
    public boolean isVesselClassificationFeeder(@NotNull ValueHolder inVvdVh) {
        VesselClassificationEnum vesselClassification = (VesselClassificationEnum)inVvdVh.getFieldValue(VesselField.VVD_CLASSIFICATION);
        return VesselClassificationEnum.FEEDER.equals(vesselClassification);
    }

    /**
     * Returns the begin receive time of the vessel visit values
     *
     * @param inVvdVh
     * @return
     */
    public Date getVesselBeginReceiveTime(ValueHolder inVvdVh) {
        return (Date)inVvdVh.getFieldValue(VesselField.VVD_TIME_BEGIN_RECEIVE);
    }

    /**
     * Finds the string name of the location bin given a valid location position
     *
     * @param inPos
     * @return String
     */
    public String getBayNameFromPosition(@NotNull LocPosition inPos) {
        // Empty string is the result when the position's level-3 ancestor bin is not a
        // CellSection.
        String bay = "";
        AbstractBin cellSection = inPos.getPosBin().findAncestorBinAtLevel(3L);
        if (AbstractBin.isBinInstanceOf(cellSection, CellSection.class)) {
            // Downcast through Hibernate so the bin, which may be a proxy, can be used as a
            // CellSection; the bay is its standard user row name.
            final CellSection csn = (CellSection)HibernateApi.getInstance().downcast(cellSection, CellSection.class);
            bay = csn.getUserRowName(BinNameTypeEnum.STANDARD);
        }
        return bay;
    }

    /**
     * Returns the classification and begin receive time of the visit's vessel visit details, or null if there are none
     *
     * @param inVisit
     * @return ValueObject
     */
    @Nullable
    public ValueObject getVvdVOforUnitFilters(CarrierVisit inVisit) {
        ValueObject vvdVO = null;
        // Returns null when the carrier visit is null or resolves to no visit details.
        VesselVisitDetails vvd = (VesselVisitDetails)getVesselVisitDetails(inVisit);
        if (vvd != null) {
            vvdVO = vvd.getValueObject(new MetafieldIdList(new MetafieldId[]{VesselField.VVD_CLASSIFICATION,
                            VesselField.VVD_TIME_BEGIN_RECEIVE}));
        }

        return vvdVO;
    }

    /**
     * Post failed Ufvs
     *
     * @param inInvAuditPrimaryGkeys
     * @throws BizViolation
     */
    public void postFailedUfvs(Serializable[] inInvAuditPrimaryGkeys) throws BizViolation {
        // Only audit rows whose result is UFV_FACILITY_UPDATE_FAILED are retried; each such row is
        // deleted after its facility update returns, so a row whose retry throws stays for a later
        // run.
        List<CarrierInventoryAudit> inventoryAuditLists = CarrierInventoryAudit.getCarrierInvetoryAudit(inInvAuditPrimaryGkeys);
        for (CarrierInventoryAudit inventoryAudit : inventoryAuditLists) {
            if (CarrierInventoryAuditResultEnum.UFV_FACILITY_UPDATE_FAILED == inventoryAudit.getCiaResult()) {
                Serializable cvGkey = inventoryAudit.getCiaPrimaryCvGkey();
                Facility fromFacility = null;
                Facility toFacility = null;
                // Without a thread complex both facilities stay null and the update is called with
                // nulls.
                if (ContextHelper.getThreadComplex() != null) {
                    fromFacility = Facility.findFacility(inventoryAudit.getCiaPrimaryCvFcyId(), ContextHelper.getThreadComplex());
                    toFacility = Facility.findFacility(inventoryAudit.getCiaAffectedCvFcyId(), ContextHelper.getThreadComplex());
                }

                Serializable fromUfvGkey = inventoryAudit.getCiaUfvGkey();
                UnitFacilityVisit fromUfv = (UnitFacilityVisit)HibernateApi.getInstance().get(UnitFacilityVisit.class, fromUfvGkey);
                CarrierVisit cv = CarrierVisit.hydrate(cvGkey);
                DivertVesselVisit.updateUfvFacility(cv, fromFacility, toFacility, fromUfv, new ArrayList<>());
                HibernateApi.getInstance().delete(inventoryAudit);
            }
        }
    }


    public void clearBerthReference(Serializable inPrimaryKey) {
        // Finds berthings whose position bin is the given key and detaches the bin from them; the
        // berthing rows themselves stay.
        final MetafieldId berthingPosBin =
                MetafieldIdFactory.getCompoundMetafieldId(VesselField.BRTHG_POSITION, VesselField.POS_BIN);
        final DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitBerthing")
                .addDqPredicate(PredicateFactory.eq(berthingPosBin, inPrimaryKey));
        final List<VesselVisitBerthing> vesselVisitBerthingsList = (List<VesselVisitBerthing>)(HibernateApi.getInstance()
                .findEntitiesByDomainQuery(dq));
        for (VesselVisitBerthing vesselVisitBerthing : vesselVisitBerthingsList) {
            vesselVisitBerthing.getBrthgPosition().setPosBin(null);
        }
    }



    /**
     * Returns true if the units of a visit in the given phase are active
     *
     * @param inPhase
     * @return boolean
     */
    private static boolean areUnitsActive(CarrierVisitPhaseEnum inPhase) {
        // CREATED, CLOSED, ARCHIVED, CANCELED and null all count as inactive.
        return CarrierVisitPhaseEnum.INBOUND.equals(inPhase)
                || CarrierVisitPhaseEnum.ARRIVED.equals(inPhase)
                || CarrierVisitPhaseEnum.WORKING.equals(inPhase)
                || CarrierVisitPhaseEnum.COMPLETE.equals(inPhase)
                || CarrierVisitPhaseEnum.DEPARTED.equals(inPhase);
    }

    /**
     * Ensure that there is a date value for inDateValue, and if not, return a property violation.
     *
     * @param inDateValue
     * @param inFieldId
     * @return Property Violation
     */
    private static BizViolation ensureTimestamp(Date inDateValue, MetafieldId inFieldId, BizViolation inBvs) {
        // A present date returns the chain unchanged; a null date returns a new field violation
        // with the earlier chain attached.
        BizViolation bv = inBvs;
        if (inDateValue == null) {
            bv = BizViolation.createFieldViolation(VesselPropertyKeys.ADVANCE_REQUIRES_FIELD, inBvs, inFieldId);
        }
        return bv;
    }

    @Override
    public void generateStatistics(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

        // Uses the first crud operation's first primary key, then generates crane statistics
        // before line statistics for those visit details.
        CrudOperation crudOperation = (CrudOperation)inRequest.getCrudOperationIterator().next();

        Object[] primaryKeys = crudOperation.getPrimaryKeys();
        CrudResult result = new CrudResult(crudOperation.getKey());
        inOutResponse.addCrudResult(result);

        Serializable primaryKey = (Serializable)primaryKeys[0];
        VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().get(VesselVisitDetails.class, primaryKey);
        VesselStatisticsByCrane.generateCraneStatistics(vvd);
        VesselStatisticsByLine.generateLineStatistics(vvd);

    }

    private MessageCollector getThreadMessageCollector() {
        // Makes sure a collector is bound to the transaction parms, creating one when missing, and
        // returns the bound collector from the thread context.
        ContextHelper.getThreadMessageCollector();
        if (null == ContextHelper.getThreadMessageCollector()) {
            final TransactionParms tp = TransactionParms.getBoundParms();
            tp.setMessageCollector(MessageCollectorFactory.createMessageCollector());
        }
        return ContextHelper.getThreadMessageCollector();
    }

    /**
     * Performs the deletion of a single UFV for Stowplans
     *
     * @param inOutMessageCollector
     * @param inUfvGkey
     * @param inIsKeepUfvs
     * @param inIsKeepBls
     * @param inIsKeepHazards
     * @param inIsKeepIdo
     * @param inIsKeepVetoFlag
     */
    @Override
    public void deleteStowplanUnit(@NotNull MessageCollector inOutMessageCollector,
                                   Serializable inUfvGkey,
                                   boolean inIsKeepUfvs,
                                   boolean inIsKeepBls,
                                   boolean inIsKeepHazards,
                                   boolean inIsKeepIdo,
                                   boolean inIsKeepVetoFlag) {

        // Passes true for the property-source flag, which makes the null map safe, because the map
        // is touched only when that flag is false.
        deleteStowplanUnit(inOutMessageCollector, inUfvGkey, inIsKeepUfvs,
                inIsKeepBls, inIsKeepHazards, inIsKeepIdo, inIsKeepVetoFlag, true, null);
    }

    /**
     * Performs the deletion of a single UFV for Stowplans, collecting the deleted gkeys
     *
     * @param inOutMessageCollector
     * @param inUfvGkey
     * @param inIsKeepUfvs
     * @param inIsKeepBls
     * @param inIsKeepHazards
     * @param inIsKeepIdo
     * @param inIsKeepVetoFlag
     * @param inHasPropertySourceExtension
     * @param inOutDeletedGkeysMap
     */
    @Override
    public void deleteStowplanUnit(@NotNull MessageCollector inOutMessageCollector,
                                   Serializable inUfvGkey,
                                   boolean inIsKeepUfvs,
                                   boolean inIsKeepBls,
                                   boolean inIsKeepHazards,
                                   boolean inIsKeepIdo,
                                   boolean inIsKeepVetoFlag,
                                   boolean inHasPropertySourceExtension,
                                   Map<String, List<Serializable>> inOutDeletedGkeysMap) {
        try {
            // A gkey that no longer resolves ends in ObjectNotFoundException, which is only logged
            // and not registered on the collector.
            final UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
            final Unit unit = ufv.getUfvUnit();

            // Keep conditions are tried in order and the first match wins, so a unit with two UFVs
            // and manifested goods gets only the STOWPLAN_DELETE_OTHER_UFVS warning when both
            // flags are set.
            boolean delete = true;
            if (inIsKeepUfvs && unit.getUnitUfvSet().size() > 1) {
                // The keep warnings go to the thread message collector through
                // MessageCollectorUtils, while exceptions go to inOutMessageCollector.
                MessageCollectorUtils.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.STOWPLAN_DELETE_OTHER_UFVS, unit.getUnitId());
                delete = false;
            } else if (inIsKeepBls && unit.getUnitGoods().isManifested()) {
                MessageCollectorUtils.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.STOWPLAN_DELETE_HAS_BLS, unit.getUnitId());
                delete = false;
            } else if (inIsKeepHazards && (unit.getUnitGoods().getGdsHazards() != null)) {
                MessageCollectorUtils.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.STOWPLAN_DELETE_HAS_HAZARDS, unit.getUnitId());
                delete = false;
            } else if (inIsKeepIdo && (unit.getUnitImportDeliveryOrder() != null)) {
                MessageCollectorUtils.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.STOWPLAN_DELETE_HAS_IDO, unit.getUnitId());
                delete = false;
            } else if (inIsKeepVetoFlag) {
                // Vetos and flags are looked up only when every earlier keep condition failed to
                // match.
                final List vetos = Veto.findVetosForEntity(unit);
                final Collection flags = Flag.findAllFlagsForEntity(unit);
                if ((!vetos.isEmpty()) || (!flags.isEmpty())) {
                    MessageCollectorUtils.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.STOWPLAN_DELETE_HAS_VETO_OR_FLAG, unit.getUnitId());
                    delete = false;
                }
            }
            if (delete) {
                // The goods and UFV gkeys are read before the purge so they can still be reported
                // once the unit is gone.
                final Serializable goodBaseGkey = unit.getUnitGoods().getGdsGkey();
                final Set<UnitFacilityVisit> ufvSet = unit.getUnitUfvSet();
                final List<Serializable> ufvGkeys = new ArrayList<>();
                for (UnitFacilityVisit ufv1 : ufvSet) {
                    ufvGkeys.add(ufv1.getUfvGkey());
                }
                final UnitManager unitMgr = (UnitManager)Roastery.getBean("unitManager");
                final Serializable unitGkey = unitMgr.purgeUnitAndExtractedQueuedCue(unit, inHasPropertySourceExtension);
                // Gkeys are recorded only when the purge returns a unit gkey and no property
                // source extension is used, and only under map keys that already exist.
                if (unitGkey != null && !inHasPropertySourceExtension) {
                    if (inOutDeletedGkeysMap.get("UnitFacilityVisit") != null) {
                        inOutDeletedGkeysMap.get("UnitFacilityVisit").addAll(ufvGkeys);
                    }
                    if (inOutDeletedGkeysMap.get("Unit") != null) {
                        inOutDeletedGkeysMap.get("Unit").add(unitGkey);
                    }
                    if (inOutDeletedGkeysMap.get("GoodsBase") != null) {
                        inOutDeletedGkeysMap.get("GoodsBase").add(goodBaseGkey);
                    }
                }

            } else {
                // put arrive position back to none
                LocPosition oldLocPosition = ufv.getUfvArrivePosition();
                if (oldLocPosition != null) {
                    // The arrive position is reset to a vessel position on the same inbound
                    // carrier visit with no slot, keeping the door direction, and is applied as
                    // both the current position and the arrive position.
                    String doorDirection = ufv.getUfvDoorDirection() == null ? null : ufv.getUfvDoorDirection().getName();
                    LocPosition newLocPosition = LocPosition.createVesselPosition(oldLocPosition.resolveInboundCarrierVisit(), null, doorDirection);
                    ufv.correctPosition(newLocPosition, false);
                    ufv.updateArrivePosition(newLocPosition);
                }
            }
        } catch (ObjectNotFoundException inObjectNotFoundException) {
            LOGGER.error(inObjectNotFoundException);
        } catch (Exception bv) {
            // Any other failure is registered on the caller's collector and logged, so a batch
            // caller goes on to the next gkey.
            inOutMessageCollector.registerExceptions(bv);
            LOGGER.error(bv);
        }
    }

    /**
     * Performs the deletion of stowplans in a batch
     *
     * @param inOutMessageCollector
     * @param inOutStowPlanDeleteContext
     */
    @Override
    public void deleteStowplanUnits(@NotNull MessageCollector inOutMessageCollector, StowPlanDeleteContext inOutStowPlanDeleteContext) {
        // All three keys are created up front because deleteStowplanUnit only adds gkeys under
        // keys that already exist.
        final Map<String, List<Serializable>> deletedGkeysMap = new HashMap<>(3);
        deletedGkeysMap.put("Unit", new ArrayList<Serializable>());
        deletedGkeysMap.put("UnitFacilityVisit", new ArrayList<Serializable>());
        deletedGkeysMap.put("GoodsBase", new ArrayList<Serializable>());

        // Switches the thread to low-priority queue mode for the whole batch; the flag is not
        // reset here.
        ContextHelper.setThreadLowPriorityQueueMode(true);
        for (Serializable inUfvGkey : inOutStowPlanDeleteContext.getUfvGkeys()) {
            deleteStowplanUnit(inOutMessageCollector, inUfvGkey, inOutStowPlanDeleteContext.isKeepUfvs(), inOutStowPlanDeleteContext.isKeepBls(),
                    inOutStowPlanDeleteContext.isKeepHazards(), inOutStowPlanDeleteContext.isKeepIdo(), inOutStowPlanDeleteContext.isKeepVetoFlag(),
                    inOutStowPlanDeleteContext.isHasPropertySourceExtension(), deletedGkeysMap);
        }
        // Hands the collected gkeys of every deleted unit, UFV and goods record to the context.
        inOutStowPlanDeleteContext.addElementToDeleteGkeysMap(deletedGkeysMap);
    }

    /**
     * Un-Archives the Vessel Visit
     *
     * @param inRequest
     * @param inOutResponse
     */
    @Override
    public void unarchiveVesselVisit(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

        CrudOperation crudOperation = (CrudOperation)inRequest.getCrudOperationIterator().next();
        FieldChanges changes = crudOperation.getFieldChanges();
        FieldChange fc = changes.getFieldChange(VesselBizMetafield.ARCHIVED_VESSEL_VISITS);

        // The visit details gkey arrives as a string in the ARCHIVED_VESSEL_VISITS change and is
        // parsed as a Long, so "1234" selects gkey 1234.
        String primaryKey = (String)fc.getNewValue();
        VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().get(VesselVisitDetails.class, new Long(primaryKey));
        CarrierVisitPhaseEnum oldValue = vvd.getCvdCv().getCvVisitPhase();

        Object[] primaryKeys = new Serializable[]{new Long(primaryKey)};

        // The crud operation is rewritten to look like a normal advance to CLOSED on that gkey and
        // is replayed through advanceVesselVisit, so the other-facility phase checks and the yard
        // shutout path all apply.
        crudOperation.setPrimaryKeys(primaryKeys);
        FieldChange newChange = new FieldChange(VesselVisitField.VVD_VISIT_PHASE, oldValue, CarrierVisitPhaseEnum.CLOSED);
        changes.removeFieldChange(VesselBizMetafield.ARCHIVED_VESSEL_VISITS);
        changes.setFieldChange(newChange);
        advanceVesselVisit(inRequest, inOutResponse);
    }

    /**
     * Creates the next visit for a given CV after Departure
     *
     * @param inRequest
     * @param inOutResponse
     */
    @Override
    public void createNextVisit(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        CrudOperation crudOperation = (CrudOperation)inRequest.getCrudOperationIterator().next();

        // The current visit comes from a request parameter, not from the operation's primary keys;
        // a missing or unknown gkey is a BizFailure.
        Long thisVvdGkey = (Long)inRequest.getParameterValue(VesselVisitField.VVD_GKEY.getFieldId());
        if (thisVvdGkey == null) {
            throw BizFailure.create("expected gkey of this vessel visit");
        }
        VesselVisitDetails thisVvd = (VesselVisitDetails)HibernateApi.getInstance().get(VesselVisitDetails.class, thisVvdGkey);

        if (thisVvd == null) throw BizFailure.create("could not load vessel visit with gkey = " + thisVvdGkey);

        FieldChanges changes = crudOperation.getFieldChanges();

        // The id, outbound voyage and call number changes must be present, since they are read
        // without a null check; the next facility, ETA and classification are optional.
        String newCvId = (String)changes.getFieldChange(VesselVisitField.VVD_ID).getNewValue();
        String obVygNbr = (String)changes.getFieldChange(VesselVisitField.VVD_OB_VYG_NBR).getNewValue();
        String callNbr = (String)changes.getFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER).getNewValue();

        FieldChange nextFacilityFieldChange = changes.getFieldChange(VesselVisitField.VVD_NEXT_FACILITY);
        Serializable nextFcyGkey = nextFacilityFieldChange == null ? null : (Serializable)nextFacilityFieldChange.getNewValue();
        Facility nextFacility = nextFcyGkey == null ? null : Facility.loadByGkey(nextFcyGkey);

        FieldChange dateFieldChange = changes.getFieldChange(VesselVisitField.VVD_E_T_A);
        Date eta = dateFieldChange == null ? null : (Date)dateFieldChange.getNewValue();

        FieldChange classification = changes.getFieldChange(VesselVisitField.VVD_CLASSIFICATION);
        VesselClassificationEnum vvdclassfication = classification == null ? null : (VesselClassificationEnum)classification.getNewValue();

        // Creates the visit at this visit's own next facility, with INBOUND phase and the given
        // ETA and classification.
        innerCreateNextVisit(thisVvd, newCvId, obVygNbr, callNbr, eta, nextFacility, vvdclassfication);
    }

    /**
     * Gets a list of crane activities of the work shifts of the vessel visit
     *
     * @param inRequest
     * @param inOutResponse
     */
    @Override
    public void getCraneActivities(BizRequest inRequest, BizResponse inOutResponse) {

        // The result is empty when the request has no visit details gkey; otherwise it holds one
        // value object per crane activity of each matching work shift.
        List<Object> craneActivityVaos = new ArrayList<Object>();
        Long cvdGkey = (Long)inRequest.getParameterValue(ArgoField.CVD_GKEY.toString());

        if (cvdGkey != null) {
            VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().load(VesselVisitDetails.class, cvdGkey);
            String visitRef = vvd.getCvdCv().getCvId();

            // Shifts are matched by exact visit id or by the id followed by a dot, as in
            // verifyCraneShiftInXpsTable, and only their pkey and owning point-of-work pkey are
            // fetched.
            DomainQuery dq = QueryUtils.createDomainQuery("WorkShift")
                    .addDqField(ArgoField.WORKSHIFT_PKEY).addDqField(ArgoField.WORKSHIFT_OWNER_POW_PKEY)
                    .addDqPredicate(PredicateFactoryBase.disjunction()
                    .add(PredicateFactory.eq(ArgoField.WORKSHIFT_VISIT, visitRef))
                    .add(PredicateFactory.like(ArgoField.WORKSHIFT_VISIT, visitRef + ".%")));
            QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
            Iterator iterator = qr.getIterator();

            while (iterator.hasNext()) {
                Object[] v = (Object[])iterator.next();

                Long pKey = (Long)v[0];
                Long powPkey = (Long)v[1];

                List<CraneActivity> craneActivities = CraneActivity.findByPositioningObjectPKey(pKey);
                for (CraneActivity craneActivity : craneActivities) {
                    ValueObject crActVao = craneActivity.getValueObject();
                    Date endTime = null;
                    String durationString = null;

                    // Duration is added to the start time as milliseconds: a start of 10:00 with
                    // 5400000 gives an end of 11:30; a null or negative duration leaves the end
                    // time and duration string null.
                    if (craneActivity.getCraneactivityDuration() != null && craneActivity.getCraneactivityDuration() >= 0) {
                        endTime = new Date(craneActivity.getCraneactivityAbsoluteStartTime().getTime()
                                + craneActivity.getCraneactivityDuration());
                        durationString = DateUtil.timeSpanToString(craneActivity.getCraneactivityDuration());
                    }
                    // setFieldIfNotPresent keeps any value the activity's own value object already
                    // carries for these fields.
                    crActVao.setFieldIfNotPresent(XpscacheBizMetafield.CRANEACTIVITY_END_TIME, endTime);
                    crActVao.setFieldIfNotPresent(XpscacheBizMetafield.CRANEACTIVITY_START_DATE, craneActivity.getCraneactivityAbsoluteStartTime());
                    // The crane name is looked up once per activity, so each activity of the same
                    // shift runs the same point-of-work query again.
                    crActVao.setFieldIfNotPresent(XpscacheBizMetafield.CRANE_SHORT_NAME, getCraneShortName(powPkey));
                    crActVao.setFieldIfNotPresent(XpscacheBizMetafield.CRANEACTIVITY_DURATION_STRING, durationString);

                    craneActivityVaos.add(crActVao);
                }
            }
        }

        inOutResponse.setQueryResult(new QueryResultImpl(craneActivityVaos));

    }

    /**
     * Clears the UFV reference of the LateArrivals pointing to the given UFV
     *
     * @param inUnitActiveUfv
     */
    @Override
    public void clearLateArrivalUfvRef(UnitFacilityVisit inUnitActiveUfv) {
        // Finds the late arrivals that point at this UFV and nulls that reference in one batch
        // update; nothing is updated when none match.
        final DomainQuery laDq
                = QueryUtils.createDomainQuery("LateArrival")
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLATE_UFV, inUnitActiveUfv.getUfvGkey()));

        Serializable[] laGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(laDq);

        FieldChanges nullLaUfv = new FieldChanges();
        nullLaUfv.setFieldChange(VesselField.VVLATE_UFV, null);

        if (laGkeys.length != 0) {
            HibernateApi.getInstance().batchUpdate("LateArrival", laGkeys, nullLaUfv);
        }
    }

    public void generateStatistics(Serializable inCvGkey) {
        // Logs at error level on every call before delegating the crane statistics for the carrier
        // visit gkey.
        LOGGER.error("Executing GenerateStatisitcsJob : Vessel Crane shift -> genetateCraneStatistics");
        VesselCraneShift.generateCraneStatistics(inCvGkey);
    }

    public void insertOrUpdateVesselCraneActivity(WorkShift inWs, CraneActivity inCa) {
        VesselCraneActivity.insertUpdateCraneActivity(inWs, inCa);
    }

    /**
     * Clears the UFV reference of the LateArrivals pointing to any of the given UFV gkeys
     *
     * @param inUfvGkeys
     */
    @Override
    public void clearLateArrivalUfvRef(List<Serializable> inUfvGkeys) {
        // An empty list returns early, so the IN predicate below is never built with no values.
        if (inUfvGkeys.isEmpty()) return;
        final DomainQuery laDq
                = QueryUtils.createDomainQuery("LateArrival")
                .addDqPredicate(PredicateFactory.in(VesselField.VVLATE_UFV, inUfvGkeys));

        Serializable[] laGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(laDq);

        FieldChanges nullLaUfv = new FieldChanges();
        nullLaUfv.setFieldChange(VesselField.VVLATE_UFV, null);

        if (laGkeys.length != 0) {
            HibernateApi.getInstance().batchUpdate("LateArrival", laGkeys, nullLaUfv);
        }
    }

    /**
     * Finds the name of the crane based on the PK of the point of work given
     *
     * @param inPowPkey
     * @return String
     */
    @Nullable
    private String getCraneShortName(Long inPowPkey) {
        // A null point-of-work key gives a null name; otherwise the key is expected to match
        // exactly one point of work.
        String craneName = null;
        if (inPowPkey != null) {
            DomainQuery dq2 = QueryUtils.createDomainQuery("PointOfWork")
                    .addDqPredicate(PredicateFactory.eq(ArgoField.POINTOFWORK_PKEY, inPowPkey));
            PointOfWork pow = (PointOfWork)HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq2);
            craneName = pow.getPointofworkName();
        }
        return craneName;
    }


    private static VesselVisitDetails innerCreateNextVisit(VesselVisitDetails inDepartingVvd, String inCvId, String inObVoygId, String inCallNbr,
                                                           Date inEta, Facility inNextNextFacility) throws BizViolation {
        // Overload that creates the next visit without setting a classification.
        return innerCreateNextVisit(inDepartingVvd, inCvId, inObVoygId, inCallNbr, inEta, inNextNextFacility, null);
    }

    private static VesselVisitDetails innerCreateNextVisit(VesselVisitDetails inDepartingVvd,
                                                           String inCvId, String inObVoygId, String inCallNbr, Date inEta,
                                                           Facility inNextNextFacility,
                                                           VesselClassificationEnum inVesselClassificationEnum) throws BizViolation {

        // The new visit is placed at the departing visit's next facility, after the uniqueness
        // check on vessel, facility, outbound voyage and call number.
        CarrierVisit thisCv = inDepartingVvd.getCvdCv();
        Facility nextFacility = thisCv.getCvNextFacility();

        verifyUnique(nextFacility, inDepartingVvd.getVvdVessel(), inObVoygId, inCallNbr);

        // The departing visit's outbound voyage is passed in the inbound-voyage position, matching
        // the argument order used in addSubsequentVisit, and the vessel, service and itinerary are
        // carried over.
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(nextFacility,
                inCvId, inDepartingVvd.getVvdVessel(), inDepartingVvd.getCvdService(), inDepartingVvd.getCvdItinerary(),
                inDepartingVvd.getVvdObVygNbr(), inObVoygId, inCallNbr);

        // The phase is set to INBOUND directly, without the phase rules in advancePhase, and the
        // ETA may be null; the classification is set only when given.
        vvd.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        vvd.setCvdETA(inEta);
        if (inVesselClassificationEnum != null) {
            vvd.setVvdClassification(inVesselClassificationEnum);
        }

        return vvd;

    }


    /**
     * Checks if the combination coming from the next visit dialog is already there for a facility or not
     *
     * @param inFacility
     * @param inVessel
     * @param inLineObVygNbr
     * @param inObCallNbr
     * @throws BizViolation
     */
    private static void verifyUnique(Facility inFacility, Vessel inVessel, String inLineObVygNbr,
                                     String inObCallNbr) throws BizViolation {
        // Matches on all four values at once, so the same voyage and call number on another vessel
        // or facility is allowed.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VESSEL, inVessel.getVesGkey()))
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_FACILITY, inFacility.getFcyGkey()))
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_OB_VYG_NBR, inLineObVygNbr))
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_OUT_CALL_NUMBER, inObCallNbr));

        if (HibernateApi.getInstance().existsByDomainQuery(dq)) {
            throw BizViolation
                    .createFieldViolation(VesselPropertyKeys.DUPLICATE_COMBINATION_OF_VESSEL_OUTBOUND_VOYAGE_NBR_OUTBOUND_CALL_NBR,
                            null, VesselVisitField.VVD_VESSEL, inVessel.getVesId(), inLineObVygNbr, inObCallNbr);
        }
    }

    /**
     * Update details(Vessel Visit Details ) specific to Edi. Sets the <code>VesselVisitDetails</code> manifest nbrs and
     * manifest dates when given, and posts the flex fields.
     *
     * @param inEdiPostingContext context for edi posting
     * @param inVisitDetails      Pojo from hibernate class
     * @param inImportManifestNbr import manifest nbr
     * @param inExportManifestNbr export manifest nbr
     * @param inImportManifestDate import manifest date
     * @param inExportManifestDate export manifest date
     * @param inEdiVvFlexFields     flex string value map
     */
    public void updateVesselVisitDetailsForEdi(EdiPostingContext inEdiPostingContext,
                                               VisitDetails inVisitDetails, String inImportManifestNbr, String inExportManifestNbr,
                                               Date inImportManifestDate, Date inExportManifestDate, EdiVvFlexFields inEdiVvFlexFields) {
        // Only non-empty numbers and non-null dates overwrite, so an EDI message without a
        // manifest value keeps the stored one.
        VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().downcast(inVisitDetails, VesselVisitDetails.class);
        //Update Import Manifest nbr in VesselVisitDetails
        if (ArgoUtils.isNotEmpty(inImportManifestNbr)) {
            vvd.setVvdImportMnftNbr(inImportManifestNbr);
        }
        //Update Export Manifest Nbr in VesselVisitDetails
        if (ArgoUtils.isNotEmpty(inExportManifestNbr)) {
            vvd.setVvdExportMnftNbr(inExportManifestNbr);
        }
        //Update Import Manifest Date in VesselVisitDetails
        if (inImportManifestDate != null) {
            vvd.setVvdImportMnftDate(inImportManifestDate);
        }
        //Update Export Manifest Date in VesselVisitDetails
        if (inExportManifestDate != null) {
            vvd.setVvdExportMnftDate(inExportManifestDate);
        }
        postVvFlexFields(inEdiPostingContext, vvd, inEdiVvFlexFields);
    }



    /**
     * Update Vessel visit flex fields
     *
     * @param inEdiPostingContext context for edi posting
     * @param inVisitDetails      Pojo from hibernate class
     * @param inEdiVvFlexFields     flex string value map
     */
    @Override
    public void updateVesselVisitFlexFields(EdiPostingContext inEdiPostingContext,
                                            VisitDetails inVisitDetails, EdiVvFlexFields inEdiVvFlexFields) {
        // Posts only the flex fields, leaving manifest numbers and dates as they are.
        VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().downcast(inVisitDetails, VesselVisitDetails.class);
        postVvFlexFields(inEdiPostingContext, vvd, inEdiVvFlexFields);
    }

    /**
   * @param inCv
   * @return boolean true if vessel profile type is barge , otherwise false.
   */

    @Override
    public boolean isBargeVessel(CarrierVisit inCv) {
		 // A null carrier visit or any class type other than BARGE gives false.
		 boolean isBargeVessel = false;
		 if (inCv != null && (VesselTypeEnum.BARGE == inCv.getCarrierVesselClassType() ||
			 VesselTypeEnum.BARGE.equals(inCv.getCarrierVesselClassType()))) {
			   isBargeVessel = true;
		 }	
		return isBargeVessel;
	}


    /**
     * Validation for all Storage Unit Load operations
     * @param inUnitId
     * @param inCarrierVisit
     * @param inUserContext
     * @return MessageCollector
     */
     public MessageCollector validateStorageUnitLoad(String inUnitId , CarrierVisit inCarrierVisit , UserContext inUserContext) {

         // A fresh collector is returned and the violation is registered on it, not thrown, so the
         // caller must inspect it.
         MessageCollector mc = new BizResponse();
         final List restrictedVesClass = Arrays.asList(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION.getSettings(inUserContext));

         // When the configured setting lists the key of the visit's classification, a violation
         // naming the unit id and that key is added; an empty setting or a null classification
         // adds nothing.
         if (!restrictedVesClass.isEmpty()) {
             VesselClassificationEnum vesselClassification = (VesselClassificationEnum)inCarrierVisit.getCarrierVesselClassification();
             if (vesselClassification != null) {
                 String vesClass = vesselClassification.getKey();
                 if (!ArgoUtils.isEmpty(vesClass) && restrictedVesClass.contains(vesClass)) {
                     mc.registerExceptions(BizViolation.create(InventoryPropertyKeys.CANNOT_LOAD_STORAGE_UNIT_TO_VES_CLASSIFICATION, null, inUnitId, vesClass));
                 }
             }
         }
         return mc;
     }

    /**
     * Deletes the <code>LineDischargeList</code> entries of the vessel visit created by the load poster sender id.
     *
     * @param inCvGkey <code>CarrierVisit</code> gkey.
     */
    public void deleteDischargeListUnitByEDI(Serializable inCvGkey) {
        // Only rows stamped with SENDER_ID for this carrier visit are deleted; a null list means
        // nothing to delete.
        List<LineDischargeList> lineDischargeLists = LineDischargeList.findDschLstUnitForCvBySenderId(inCvGkey, SENDER_ID);
        if (lineDischargeLists == null) {
            return;
        }
        for (LineDischargeList lineDischargeList : lineDischargeLists) {
            HibernateApi.getInstance().delete(lineDischargeList);
        }
    }

    /**
     * Deletes a single <code>LineLoadList</code> by Unit Id for vessel.
     *
     * @param inCtrId  <code>ctrId</code>Unit id.
     * @param inCvGkey <code>CarrierVisit</code> gkey
     */
    public void deleteLoadListByUnitIdAndCv(String inCtrId, Serializable inCvGkey) {
        // Hydrates the carrier visit and delegates to the private overload, which skips generic
        // visits.
        CarrierVisit cv = CarrierVisit.hydrate(inCvGkey);
        deleteLoadListByUnitIdAndCv(inCtrId, cv);
    }

    /**
     * Deletes a single <code>LineDischargeList</code> by Unit Id for vessel.
     *
     * @param inCtrId  -container id
     * @param inCvGkey -carrierVisit gkey
     */

    public void deleteDischargeListByUnitIdAndCv(String inCtrId, Serializable inCvGkey) {
        CarrierVisit cv = CarrierVisit.hydrate(inCvGkey);
        deleteDischargeListByUnitIdAndCv(inCtrId, cv);
    }
    private static void deleteLoadListByUnitIdAndCv(String inCtrId, CarrierVisit inCv) {
        // Generic carrier visits have no load list rows to remove, so they return at once.
        if (inCv.isGenericCv()) {
            return;
        }
        // Lookup and delete failures are only logged, so a missing row never fails the caller.
        try {
            LineLoadList lineLoadList = LineLoadList.findLindLoadListByCtrIdAndCv(inCtrId, inCv);

            if (lineLoadList != null) {
                HibernateApi.getInstance().delete(lineLoadList);
            }
        } catch (Exception ex) {
            LOGGER.error("Line Load List could not be found for container Id");
        }
    }
    private static void deleteDischargeListByUnitIdAndCv(String inCtrId, CarrierVisit inCv) {
        // Same rule as the load list overload: generic visits are skipped and failures are only
        // logged.
        if (inCv.isGenericCv()) {
            return;
        }
        try {
            LineDischargeList lineDischargeList = LineDischargeList.findLindDischargeListByCtrIdAndCv(inCtrId, inCv);

            if (lineDischargeList != null) {
                HibernateApi.getInstance().delete(lineDischargeList);
            }
        } catch (Exception ex) {
            LOGGER.error("Line Discharge List could not be found for container Id");
        }
    }

    /**
     * Checks for the Discrepancy details of the unit for discharge list by vessel
     *
     * @param inCvGkey
     * @param inCtrId
     * @return boolean
     */
    public boolean dischargeListDiscrepancyExistsforVesselVisit(Serializable inCvGkey, String inCtrId) {
        // True when a discrepancy exists for this visit and unit id.
        final DomainQuery dq = QueryUtils.createDomainQuery("DischargeListDiscrepancy")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_UNIT_ID, inCtrId));
        return HibernateApi.getInstance().existsByDomainQuery(dq);
    }


    /**
     * Creates a discharge list entry for the vessel visit and Container Id if none exists
     *
     * @param inContainerId
     * @param inVesselVisit
     */
    public void createLineDischargeListWithNullValues(String inContainerId, CarrierVisit inVesselVisit) throws BizViolation {
        // Does nothing when a discharge list row already exists for this container and visit.
        LineDischargeList lineDischargeList = LineDischargeList.findLindDischargeListByCtrIdAndCv(inContainerId, inVesselVisit);
        if (lineDischargeList == null) {
            FieldChanges fieldChanges = new FieldChanges();
            // Action code starts as O and becomes U when the container is known, in which case the
            // gross weight is taken from the tare weight of its equipment type.
            EdiActionCodeEnum ediActionCodeEnum = EdiActionCodeEnum.O;
            Container container = Container.findContainer(inContainerId);
            fieldChanges.setFieldChange(VesselField.LINEDL_CTR_ID, inContainerId);
            fieldChanges.setFieldChange(VesselField.LINEDL_SENDER_ID, SENDER_ID);
            fieldChanges.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, "");
            fieldChanges.setFieldChange(VesselField.LINEDL_COMMODITY, null);
            fieldChanges.setFieldChange(VesselField.LINEDL_CTR_OPERATOR, null);
            // Placeholder values: an empty category and equipment type, null commodity, operator
            // and ports, freight kind "LCL", all out-of-gauge sizes 0, and SENDER_ID as the
            // sender, which lets deleteDischargeListUnitByEDI remove these rows later.
            fieldChanges.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, "LCL");
            fieldChanges.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, inVesselVisit);
            if (container != null) {
                fieldChanges.setFieldChange(VesselField.LINEDL_CTR_GROSS_WEIGHT_KG, container.getEqEquipType().getTareWeightKg());
                ediActionCodeEnum = EdiActionCodeEnum.U;
            }
            fieldChanges.setFieldChange(VesselField.LINEDL_CTR_EQUIP_TYPE, "");
            fieldChanges.setFieldChange(VesselField.LINEDL_OOG_BACK_CM, 0);
            fieldChanges.setFieldChange(VesselField.LINEDL_OOG_FRONT_CM, 0);
            fieldChanges.setFieldChange(VesselField.LINEDL_OOG_LEFT_CM, 0);
            fieldChanges.setFieldChange(VesselField.LINEDL_OOG_RIGHT_CM, 0);
            fieldChanges.setFieldChange(VesselField.LINEDL_OOG_TOP_CM, 0);
            fieldChanges.setFieldChange(VesselField.LINEDL_P_O_D, null);
            fieldChanges.setFieldChange(VesselField.LINEDL_P_O_L, null);
            if (null != container) {
                // A required temperature of "0" is set only for a known container whose reefer
                // type key is not NON_RFR.
                if (!container.getEqEquipType().getEqtypRfrType().getKey().equalsIgnoreCase("NON_RFR")) {
                    fieldChanges.setFieldChange(VesselField.LINEDL_TEMP_REQUIRED_C, "0");
                }
            }
            fieldChanges.setFieldChange(VesselField.LINEDL_ACTION_CODE, ediActionCodeEnum);
            fieldChanges.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
            LineDischargeList.createLineDischargeList(fieldChanges);
        }
    }


    private void postVvFlexFields(EdiPostingContext inEdiPostingContext, VesselVisitDetails inVvd, EdiVvFlexFields inEdiVvFlexFields){
        //Check for null inEdiVvFlexFields (there may be no VV_FLEX fields)
        if(inEdiVvFlexFields == null) {
            return;
        }

        //Validate VesselVisitDetails flex string fields
        if (inEdiVvFlexFields.getVvFlexString01() != null) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_STRING01, inEdiVvFlexFields.getVvFlexString01());
        }
        if (inEdiVvFlexFields.getVvFlexString02() != null) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_STRING02, inEdiVvFlexFields.getVvFlexString02());
        }
        if (inEdiVvFlexFields.getVvFlexString03() != null) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_STRING03, inEdiVvFlexFields.getVvFlexString03());
        }
        if (inEdiVvFlexFields.getVvFlexString04() != null) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_STRING04, inEdiVvFlexFields.getVvFlexString04());
        }
        if (inEdiVvFlexFields.getVvFlexString05() != null) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_STRING05, inEdiVvFlexFields.getVvFlexString05());
        }
        if (inEdiVvFlexFields.getVvFlexString06() != null) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_STRING06, inEdiVvFlexFields.getVvFlexString06());
        }
        if (inEdiVvFlexFields.getVvFlexString07() != null) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_STRING07, inEdiVvFlexFields.getVvFlexString07());
        }
        if (inEdiVvFlexFields.getVvFlexString08() != null) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_STRING08, inEdiVvFlexFields.getVvFlexString08());
        }

        //Validate VesselVisitDetails flex date fields
        final Object ufvDate1 = inEdiVvFlexFields.getVvFlexDate01();
        final Object ufvDate2 = inEdiVvFlexFields.getVvFlexDate02();
        final Object ufvDate3 = inEdiVvFlexFields.getVvFlexDate03();
        final Object ufvDate4 = inEdiVvFlexFields.getVvFlexDate04();
        final Object ufvDate5 = inEdiVvFlexFields.getVvFlexDate05();
        final Object ufvDate6 = inEdiVvFlexFields.getVvFlexDate06();
        final Object ufvDate7 = inEdiVvFlexFields.getVvFlexDate07();
        final Object ufvDate8 = inEdiVvFlexFields.getVvFlexDate08();
        // A flex date is posted only when it is a Calendar; it is converted from the posting
        // context's time zone to UTC, and values of any other type are ignored.
        if (ufvDate1 != null && ufvDate1 instanceof Calendar) {
            inEdiPostingContext.updateField(inVvd,VesselVisitField.VV_FLEX_DATE01,
                    ArgoEdiUtils.convertLocalToUtcDate(ufvDate1, inEdiPostingContext.getTimeZone()));
        }
        if( ufvDate2 != null && ufvDate2 instanceof Calendar ) {
            inEdiPostingContext.updateField(inVvd,VesselVisitField.VV_FLEX_DATE02,
                    ArgoEdiUtils.convertLocalToUtcDate(ufvDate2, inEdiPostingContext.getTimeZone()));
        }
        if( ufvDate3 != null && ufvDate3 instanceof Calendar ) {
            inEdiPostingContext.updateField(inVvd,VesselVisitField.VV_FLEX_DATE03,
                    ArgoEdiUtils.convertLocalToUtcDate(ufvDate3, inEdiPostingContext.getTimeZone()));
        }
        if( ufvDate4 != null && ufvDate4 instanceof Calendar ) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_DATE04,
                    ArgoEdiUtils.convertLocalToUtcDate(ufvDate4, inEdiPostingContext.getTimeZone()));
        }
        if( ufvDate5 != null && ufvDate5 instanceof Calendar ) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_DATE05,
                    ArgoEdiUtils.convertLocalToUtcDate(ufvDate5, inEdiPostingContext.getTimeZone()));
        }
        if( ufvDate6 != null && ufvDate6 instanceof Calendar ) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_DATE06,
                    ArgoEdiUtils.convertLocalToUtcDate(ufvDate6, inEdiPostingContext.getTimeZone()));
        }
        if( ufvDate7 != null && ufvDate7 instanceof Calendar ) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_DATE07,
                    ArgoEdiUtils.convertLocalToUtcDate(ufvDate7, inEdiPostingContext.getTimeZone()));
        }
        if( ufvDate8 != null && ufvDate8 instanceof Calendar ) {
            inEdiPostingContext.updateField(inVvd, VesselVisitField.VV_FLEX_DATE08,
                    ArgoEdiUtils.convertLocalToUtcDate(ufvDate8, inEdiPostingContext.getTimeZone()));
        }


    }

    /**
     * Deletes the load list entry of the outbound visit and the discharge list entry of the inbound visit for the container id <br/>
     *
     * @param inCtrId
     * @param inIbCv
     * @param inObCv
     */
    public void deleteLoadDischargeListByUnitIdAndCv(String inCtrId, @Nullable CarrierVisit inIbCv, @Nullable CarrierVisit inObCv) {

        // Each side is optional; the outbound load list is handled before the inbound discharge
        // list.
        if (inObCv != null) {
            deleteLoadListByUnitIdAndCv(inCtrId, inObCv);
        }

        if (inIbCv != null) {
            deleteDischargeListByUnitIdAndCv(inCtrId, inIbCv);
        }
    }

    /**
     * Finds the Carrier vessel visits details by carrier(vehicle) name defined in Cv.
     *
     * @param inComplex complex reference
     * @param inVehicleName name of the vehicle.
     * @param inAllowedPhases list of allowed carrier visit phases for returned CV's.
     * @return list of vesselVisitDetails
     */
    public List<IVesselVisitDetails> findVesselVisitsByVesselName(Complex inComplex, String inVehicleName,
                                                                  CarrierVisitPhaseEnum[] inAllowedPhases) throws BizViolation {
        // Delegates to the vessel visit finder bean, limited to the given complex and phases.
        final VesselVisitFinder vesselVisitFinder = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
        return vesselVisitFinder.findVesselVisitsByVehicleName(inComplex, inVehicleName, inAllowedPhases);
    }


    /**
     * Finds the vessel visit detail associated with a carrier visit
     * @param inCarrierVisit carrier visit object on which vessel visit is required.
     * @return Interface containing VesselVisitDetails
     */
    public IVesselVisitDetails getVesselVisitDetails(CarrierVisit inCarrierVisit) {
        // A null carrier visit gives null without a lookup.
        if(inCarrierVisit != null) {
            return VesselVisitDetails.resolveVvdFromCv(inCarrierVisit);
        }
        return null;
    }

     /**
      *
     * @param inUnitId container Id
      * @param inCarrierVisit vessel visit
     */
    public void deleteLateArrival(String inUnitId,CarrierVisit inCarrierVisit) {
        // Only the delete is guarded; an exception from the lookup itself reaches the caller.
        LateArrival lateArrival = LateArrival.findLateArrivalByUnitId(inCarrierVisit.getCvCvd(),inUnitId);
        try {
            if (lateArrival != null) {
                HibernateApi.getInstance().delete(lateArrival);
            }
        } catch (Exception ex) {
            LOGGER.error("Exception when delete of late arrival of container Id " + inUnitId + " from carrier visit " + inCarrierVisit.getCvId());
        }
    }

    /**
     * Creates a visit before or after a given CV
     *
     * @param inRequest
     * @param inOutResponse
     */
    @Override
    public void createSubsequentVisit(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        CrudOperation crudOperation = (CrudOperation)inRequest.getCrudOperationIterator().next();

        Object[] primaryKeys = crudOperation.getPrimaryKeys();
        // The first primary key is the gkey of the selected visit that the new one is placed
        // before or after.
        Long thisVvdGkey = (Long)primaryKeys[0];
        VesselVisitDetails thisVvd = (VesselVisitDetails)HibernateApi.getInstance().get(VesselVisitDetails.class, thisVvdGkey);

        if (thisVvd == null) {
            throw BizFailure.create("could not load vessel visit with gkey = " + thisVvdGkey);
        }
        
        // Neighbours are found before anything is created, so they reflect the rotation as it
        // stood before this call.
        VesselVisitDetails previousVvd = thisVvd.findPreviousVvd();
        VesselVisitDetails nextVvd = thisVvd.findNextVvd();
        
        // A missing isBefore parameter means the new visit goes after the selected one.
        Boolean isBefore = (Boolean)inRequest.getParameterValue("isBefore");
        isBefore = (isBefore == null)?false:isBefore;
        
        FieldChanges changes = crudOperation.getFieldChanges();

        // The id, outbound voyage and call number changes must be present, since they are read
        // without a null check.
        String newCvId = (String)changes.getFieldChange(VesselVisitField.VVD_ID).getNewValue();
        String obVygNbr = (String)changes.getFieldChange(VesselVisitField.VVD_OB_VYG_NBR).getNewValue();
        String callNbr = (String)changes.getFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER).getNewValue();

        FieldChange nextFacilityFieldChange = changes.getFieldChange(VesselVisitField.VVD_NEXT_FACILITY);
        Serializable nextFcyGkey = nextFacilityFieldChange == null ? null : (Serializable)nextFacilityFieldChange.getNewValue();
        Facility nextFacility = nextFcyGkey == null ? null : Facility.loadByGkey(nextFcyGkey);

        // Extract Eta & Etd for current CV from the Request
        FieldChange etaFc = changes.getFieldChange(VesselVisitField.VVD_E_T_A);
        Date eta = etaFc == null ? null : (Date)etaFc.getNewValue();
        FieldChange etdFc = changes.getFieldChange(VesselVisitField.VVD_E_T_D);
        Date etd = etdFc == null ? null : (Date)etdFc.getNewValue();

        Facility cvFacility = null;        
        // The facility comes from the CVD_FACILITY change; without it no visit is created further
        // down and only SelectedCV is returned.
        if (changes.hasFieldChange(ArgoCompoundField.CVD_FACILITY)){
            changes.getFieldChange(ArgoCompoundField.CVD_FACILITY);
            Serializable fcyGkey = (Serializable)changes.getFieldChange(ArgoCompoundField.CVD_FACILITY).getNewValue();
            cvFacility = (fcyGkey == null) ? null : Facility.loadByGkey(fcyGkey);
        }
        final CarrierVisit carrierVisit = CarrierVisit.findCarrierVisit(cvFacility, LocTypeEnum.VESSEL, newCvId);

        // An existing vessel visit with the new id at that facility is refused.
        if (carrierVisit != null && cvFacility != null) {
            throw BizViolation.create(VesselPropertyKeys.VESSEL_VISIT_ALREADY_EXISTS, null, newCvId, cvFacility.getId());
        }

        String ibVygNbr = null;
        if (changes.hasFieldChange(VesselVisitField.VVD_IB_VYG_NBR)) {
            ibVygNbr = (String)changes.getFieldChange(VesselVisitField.VVD_IB_VYG_NBR).getNewValue();
        }

        //Check if ETA of Previous CV is later than ETA of current CV
        //If yes, it will append a warning message
        if (previousVvd != null) {
            final MessageCollector msgCollector = TransactionParms.getBoundParms().getMessageCollector();
            Date inDate1 = null, inDate2 = null;
            if(isBefore) {
                inDate1 = previousVvd.getCvdETA();
                inDate2 = eta;
                appendWarningIfDate1AfterOrEqualDate2(inDate1, inDate2, msgCollector,
                        VesselPropertyKeys.PREVIOUS_ETA_AFTER_OR_EQUALS_CURRENT_VISIT_ETA, previousVvd);
            } else {
                inDate1 = thisVvd.getCvdETA();
                inDate2 = (nextVvd != null) ? nextVvd.getCvdETA() : null;
                appendWarningIfDate1AfterOrEqualDate2(inDate1, inDate2, msgCollector,
                        VesselPropertyKeys.CURRENT_ETA_AFTER_OR_EQUALS_NEXT_VISIT_ETA, thisVvd);
            }
        }

        //Check if ETD of Previous CV is later than ETD of new CV
        //If yes, it will append a warning message
        if (previousVvd != null) {
            // Same pattern for ETD, again only when a previous visit exists.
            final MessageCollector msgCollector = TransactionParms.getBoundParms().getMessageCollector();
            Date inDate1 = null, inDate2 = null;
            if(isBefore) {
                inDate1 = previousVvd.getCvdETD();
                inDate2 = etd;
                appendWarningIfDate1AfterOrEqualDate2(inDate1, inDate2, msgCollector,
                        VesselPropertyKeys.PREVIOUS_ETD_AFTER_OR_EQUALS_CURRENT_VISIT_ETD, previousVvd);
            } else {
                inDate1 = thisVvd.getCvdETD();
                inDate2 = (nextVvd != null) ? nextVvd.getCvdETD() : null;
                appendWarningIfDate1AfterOrEqualDate2(inDate1, inDate2, msgCollector,
                        VesselPropertyKeys.CURRENT_ETD_AFTER_OR_EQUALS_NEXT_VISIT_ETD, thisVvd);
            }
        }

        VesselVisitDetails vvdCreated = null;
        if (cvFacility != null) {
           vvdCreated = addSubsequentVisit(thisVvd, newCvId, obVygNbr, callNbr, eta, etd, nextFacility, cvFacility, isBefore, ibVygNbr);
        }

        CarrierVisit cvCreated = null;
        if (vvdCreated != null) {
            cvCreated = vvdCreated.getCvdCv();
            // The attribute names CreatedCV and SelectedCV are the parameter names
            // syncSubsequentVesselOnboardUnits reads, and the return value is the created visit's
            // details gkey.
            inOutResponse.setAttribute("CreatedCV", cvCreated.getCvGkey());
            inOutResponse.setReturnValue(cvCreated.getCvCvd().getCvdGkey());
        }

        CarrierVisit cvSelected = thisVvd.getCvdCv();
        inOutResponse.setAttribute("SelectedCV", cvSelected.getCvGkey());

    }

    @Override
    public void syncSubsequentVesselOnboardUnits(BizRequest inRequest, BizResponse inOutResponse)  throws BizViolation {

        // Hydrates both visits from the parameters and places the created visit before or after
        // the selected one through the carrier visibility manager; the job name comes back under
        // JOB_NAME_KEY.
        Boolean isBefore = (Boolean) inRequest.getParameterValue("isBefore");
        isBefore = (isBefore == null)?false:isBefore;

        Long createdCvGkey = (Long) inRequest.getParameterValue("CreatedCV");
        Long selectedCvGkey = (Long) inRequest.getParameterValue("SelectedCV");
        CarrierVisit cvCreated = CarrierVisit.hydrate(createdCvGkey);
        CarrierVisit cvSelected = CarrierVisit.hydrate(selectedCvGkey);

        String jobName;
        if(isBefore) {
           jobName = getCvM().add(cvCreated, ShiftOrderEnum.BEFORE, cvSelected);
        } else {
           jobName = getCvM().add(cvCreated, ShiftOrderEnum.AFTER, cvSelected);
        }

        inOutResponse.setAttribute("JOB_NAME_KEY", jobName);
        inOutResponse.setReturnValue(cvCreated.getCvCvd().getCvdGkey());

    }


    /**
     * Creates a visit before or after the given visit, based on Eta and Etd of the given visit
     */
    private static VesselVisitDetails addSubsequentVisit(VesselVisitDetails inVisitToAssociate, String inCvId, String inObVoygId,
                                                  String inCallNbr, Date inEta, Date inEtd, Facility inNextNextFacility, Facility inCvFacility,
                                                  Boolean inIsCreatingBefore, String inIbVoygId) {
        // ETA and ETD only produce warnings here; they never block creation.
        verifyEta(inVisitToAssociate, inEta, inIsCreatingBefore);
        verifyEtd(inVisitToAssociate, inEtd, inIsCreatingBefore);
        String prevItinId = inVisitToAssociate.getCvdService().getSrvcItinerary().getItinId();
        // The new itinerary id is the service itinerary id, the new visit id and the facility id
        // joined by hyphens, for example "IT1-V2-FAC"; it is used only when the selected visit's
        // itinerary is deviant, otherwise that itinerary is shared.
        String newItinId = (prevItinId) + '-' + inCvId + '-' + inCvFacility.getId();
        CarrierItinerary cvdItin =
            (inVisitToAssociate.getCvdItinerary().isDeviant())? CarrierItinerary.makeDeviantItineraryForMulitFacility(inVisitToAssociate.getCvdItinerary(), newItinId):inVisitToAssociate.getCvdItinerary();
        VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(inCvFacility, inCvId, inVisitToAssociate.getVvdVessel(),
                inVisitToAssociate.getCvdService(), cvdItin, inIbVoygId, inObVoygId, inCallNbr, inIsCreatingBefore, true);
        // ETA and ETD come from the request, and the classification is copied from the selected
        // visit.
        vvd.setCvdETA(inEta);
        vvd.setCvdETD(inEtd);
        vvd.setVvdClassification(inVisitToAssociate.getVvdClassification());
        return vvd;
    }

    /**
     * Checks if ETA of added Carrier visit is Before ETA of new carrier visit or next carrier visit
     * (and gives a Warning if its true).
     * @param inVisitToAssociate   CarrierVisit Visit to which new carrier visit added
     * @param inEta                ETA of the carrier visit to be add
     * @param inIsAddingBefore          Boolean Flag isBefore
     */
    private static void verifyEta(VesselVisitDetails inVisitToAssociate, Date inEta, Boolean inIsAddingBefore) {
        //Check if ETA of Previous CV is later than ETA of current CV
        //If yes, it will append a warning message
        final MessageCollector msgCollector = TransactionParms.getBoundParms().getMessageCollector();
        // Adding before warns when the new ETA is on or after the selected visit's ETA; adding
        // after warns when the selected visit's ETA is on or after the new one, so equal ETAs
        // always warn.
        if(inIsAddingBefore) {
            Date inDate1 = inEta;
            Date inDate2 = inVisitToAssociate.getCvdETA();
            appendWarningIfDate1AfterOrEqualDate2(inDate1, inDate2, msgCollector,
                    VesselPropertyKeys.PREVIOUS_ETA_AFTER_OR_EQUALS_CURRENT_VISIT_ETA, inVisitToAssociate);
        } else {
            Date inDate1 = inVisitToAssociate.getCvdETA();
            Date inDate2 = inEta;
            appendWarningIfDate1AfterOrEqualDate2(inDate1, inDate2, msgCollector,
                    VesselPropertyKeys.CURRENT_ETA_AFTER_OR_EQUALS_NEXT_VISIT_ETA, inVisitToAssociate);
        }
    }

    /**
     * Imports the ship file into the vessel class if not imported before, and assigns the class to the visit's vessel
     *
     * @param inUserContext
     * @param inLoadedFileName
     * @param inVesselClassName
     * @param inVesselGkey
     * @throws  BizViolation
     *
     */
    public void  importVesselBinModel(UserContext inUserContext, String inLoadedFileName, String inVesselClassName , Serializable inVesselGkey) throws BizViolation {

        // The checksum is computed from the loaded bytes; the vessel class is found or created as
        // a CELL type, with the given name used for both of its name arguments.
        final byte[] binaryShipFile = ArgoUtils.loadBinaryFileFromDisk(inLoadedFileName);
        byte[] expectedChecksum = (new VesselOperationManagerPea()).calcChecksumForShipFileBytes(binaryShipFile);
        HexString.bufferToHex(expectedChecksum);
        //Find Vessel Class, if exists else create
        VesselClass vc = VesselClass.findOrCreateVesselClass(inVesselClassName , inVesselClassName , VesselTypeEnum.CELL);

        // The ship file is imported only once per vessel class, and an import violation is only
        // logged, so the class is still assigned to the vessel below.
        if (!vc.getIsShipFileImportedBefore()) {

            //Import ship file using ship facade
            try {
                (new VesselShipBinModelBizFacade()).importBinaryShipFile(inUserContext, MessageCollectorFactory.createMessageCollector(), binaryShipFile, inVesselClassName);
            } catch (BizViolation inBizViolation) {
                LOGGER.error("testUpdateBinaryFileChecksumInShipBinModel:" + inBizViolation.getMessage());
            }
        }

        // The key is hydrated as a carrier visit; the class is assigned to the vessel of that
        // visit's details when both exist.
        CarrierVisit cv = CarrierVisit.hydrate(inVesselGkey);
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        if (vvd != null && vvd.getVvdVessel() != null) {
            Vessel vessel = vvd.getVvdVessel();
            vessel.setFieldValue(VesselField.VES_VESSEL_CLASS, vc.getVesclassGkey());
        }

    }
    /**
     * Checks if ETD of added Carrier visit is Before ETD of new carrier visit or next carrier visit
     * (and gives a Warning if its true).
     * @param inVisitToAssociate   CarrierVisit Visit to which new carrier visit added
     * @param inEtd                ETD of the carrier visit to be add
     * @param inIsAddingBefore     Boolean Flag isBefore
     */
    private static void verifyEtd(VesselVisitDetails inVisitToAssociate, Date inEtd, Boolean inIsAddingBefore) {
        //Check if ETD of Previous CV is later than ETD of added/new CV
        //If yes, it will append a warning message
        final MessageCollector msgCollector = TransactionParms.getBoundParms().getMessageCollector();
        // Mirrors verifyEta for ETD: before warns when the new ETD is on or after the selected
        // one, after warns the other way round.
        if(inIsAddingBefore) {
            Date inDate1 = inEtd;
            Date inDate2 = inVisitToAssociate.getCvdETD();            
            appendWarningIfDate1AfterOrEqualDate2(inDate1, inDate2, msgCollector,
                    VesselPropertyKeys.PREVIOUS_ETD_AFTER_OR_EQUALS_CURRENT_VISIT_ETD, inVisitToAssociate);
        } else {
            Date inDate1 = inVisitToAssociate.getCvdETD();
            Date inDate2 = inEtd;            
            appendWarningIfDate1AfterOrEqualDate2(inDate1, inDate2, msgCollector,
                    VesselPropertyKeys.CURRENT_ETD_AFTER_OR_EQUALS_NEXT_VISIT_ETD, inVisitToAssociate);
        }
    }



    /**
     * Appends a warning if date1 is on or after date2
     */
    private static void appendWarningIfDate1AfterOrEqualDate2(Date inDate1, Date inDate2,
                                                              MessageCollector inMessageCollector, PropertyKey inPropertyKey,
                                                              VesselVisitDetails inVisitDetails) {
        // Nothing happens if either date is null or no collector is bound; otherwise equal or
        // later counts, so the same instant warns, and the message names the given visit's id and
        // facility id.
        if (inDate1 != null && inDate2 != null) {
            boolean dateSame = inDate1.compareTo(inDate2) == 0;
            boolean dateAfter = inDate1.after(inDate2);

            if (dateSame || dateAfter) {
                if (inMessageCollector != null) {
                    inMessageCollector.appendMessage(
                            MessageLevel.WARNING,
                            inPropertyKey,
                            null,
                            new Object[]{inVisitDetails.getCvdCv().getCvId(),
                            inVisitDetails.getCvdCv().getCvFacility().getId()});
                }
            }
        }
    }

    private void validateVisitPhase(BizViolation inBizViolation, @NotNull CarrierVisit inCurrentCv,
                                    @NotNull CarrierVisitPhaseEnum inNewPhase) throws BizViolation {
        // Every other visit in the rotation, at other facilities, must be in CREATED, INBOUND,
        // DEPARTED, CLOSED or ARCHIVED; the first one that is ARRIVED, WORKING, COMPLETE or
        // CANCELED throws, carrying the chain passed in.
        List<CarrierVisit> cvVisitList = inCurrentCv.getCvRotationList();
        cvVisitList.remove(inCurrentCv);

        if (!cvVisitList.isEmpty()) {
            for (CarrierVisit cv : cvVisitList) {
                if (!isCarrierPhaseUpdateAllowed(cv)) {
                    throw BizViolation.create(ArgoPropertyKeys.VESSEL_VISIT_ALLOWED_PHASE_FOR_ANOTHER_FACILITY,
                            (Throwable)null, inBizViolation, null, new Object[]{inNewPhase, cv.getCarrierVehicleName(), cv.getCvVisitPhase(), cv.getCvFacility().getFcyId()});
                }
            }
        }
    }

    /**
     * @param inVisit - <code>CarrierVisit</code>
     * @return true if the visit's current phase allows the update
     */
    private boolean isCarrierPhaseUpdateAllowed(CarrierVisit inVisit) {
        // A null phase is not in the allowed list, so it blocks the update.
        CarrierVisitPhaseEnum cvVisitPhase = inVisit.getCvVisitPhase();
        CarrierVisitPhaseEnum[] allowedPhases ={CarrierVisitPhaseEnum.CREATED,CarrierVisitPhaseEnum.INBOUND,
                CarrierVisitPhaseEnum.DEPARTED,CarrierVisitPhaseEnum.CLOSED,CarrierVisitPhaseEnum.ARCHIVED};
        return Arrays.asList(allowedPhases).contains(cvVisitPhase);
    }

    private CarrierVisibilityManager getCvM() {
        // Looked up on each call, like the other manager beans in this class.
        return (CarrierVisibilityManager) Roastery.getBean("carrierVisibilityManager");
    }

    public DomainQuery getVesselVisitIdDq(Serializable inFacilityKey, CarrierVisitPhaseEnum[] inAllowedPhases) {

        return VesselQueryUtils.getVesselVisitIdDq(inFacilityKey, inAllowedPhases);
    }

    public DomainQuery getVesselVisitBerthingsDq(Long inCvGkey) {
       return VesselQueryUtils.getVesselVisitBerthingsDq(inCvGkey);
    }

    public Long getBerthingByGkey(Long inBerthGkey) {
        // Returns the berthing sequence from the first row of the result.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitBerthing")
                .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_GKEY, inBerthGkey))
                .addDqField(VesselField.BRTHG_SEQ);

        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        return (Long) qr.getValue(0, VesselField.BRTHG_SEQ);
    }

    public Long findDefaultBerthing(Long inVvdGkey) {
        // Null when the visit has no default berthing.
        VesselVisitBerthing berthing =  VesselVisitBerthing.findDefaultBerthingByVisit(inVvdGkey);
        if (berthing != null) {
            return berthing.getBrthgSeq();
        }
        return null;
    }

    public Long getBerthingGkeyBySeq(Long inSeq, Long inVisit) {
        // Resolves the berthing by sequence within the visit details and returns its gkey.
        VesselVisitDetails visitDetails = VesselVisitDetails.hydrate(inVisit);
        VesselVisitBerthing berthing = VesselVisitBerthing.findBerthingBySequence(inSeq, visitDetails);
        return  berthing.getBrthgGkey();
    }

    private static final Logger LOGGER = Logger.getLogger(VesselscheduleManagerPea.class);
    /**
     * Both stamps created discharge list rows and selects the rows that
     * deleteDischargeListUnitByEDI removes.
     */
    private static final String SENDER_ID = "LOADPOSTER";
    /**
     * Returned by advancePhase in place of a job name when yard units were shut out and the visit
     * did not close.
     */
    private static final String UNITS_SHUTOUT = "UNITS_TO_BE_SHUTOUT";
    /**
     * The visit id is appended to this prefix, and the resulting note keeps repeated shutouts for
     * the same visit from being recorded twice.
     */
    private static final String EVENT_NOTES = "SHUTOUT From ";
    /**
     * New phases that verifyVesselHasPendingPlans blocks or warns about when active work
     * instructions remain.
     */
    private static final CarrierVisitPhaseEnum[] PHASES_RESTRICT_UNDER_ACTIVE_WI  = new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.DEPARTED,
            CarrierVisitPhaseEnum.COMPLETE};
}
