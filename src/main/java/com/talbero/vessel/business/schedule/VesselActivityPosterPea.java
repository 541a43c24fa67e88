/*
 * Posts vessel load and discharge EDI activity transactions against inventory units, choosing the
 * path from the transaction's event type. Load finds the container's active unit and checks a
 * shift restow against the unit's last known vessel position. It then either hands the move to the
 * carrier visibility manager or loads the unit onto the outbound visit. Discharge validates
 * container, line and visits, and may only remove the unit's visibility further along the
 * itinerary; otherwise it finds or creates a preadvised unit, posts its attributes and discharges
 * it from the inbound visit. Both paths record problems on the shared posting context and call
 * throwIfAnyViolations at set checkpoints, which stop posting once any violation is pending.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ActivityTransactionDocument;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiActivityContainer;
import com.talbero.argo.EdiBillOfLading;
import com.talbero.argo.EdiCarrierVisit;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.util.CarrierVisibilitySetting;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.CarrierVisibilityManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.ActivityPosterPea;
import com.talbero.inventory.business.units.CarrierVisibilityContext;
import com.talbero.inventory.business.units.EquipmentState;
import com.talbero.inventory.business.units.IPropagateVisibility;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Extends ActivityPosterPea to post vessel load and discharge activities.
 */
public class VesselActivityPosterPea extends ActivityPosterPea {
    /**
     * Compared with the container's restow type with the constant as receiver, so a null restow
     * type simply counts as not a shift.
     */
    private static final String RESTOW_TYPE_SHIFT = "SHIFT";

    /**
     * Picks the posting path from the transaction's event type id: unit load goes to postLoad,
     * unit discharge to postDischarge. Any other id records an activity-not-supported violation on
     * the context and returns null; nothing is thrown from that branch.
     */
    @Nullable
    protected Unit postOne(EdiPostingContext inEdiPostingContext
            , ActivityTransactionDocument.ActivityTransaction inEdiActivity) throws BizViolation {

        String eventTypeId = getEventTypeId(inEdiActivity);
        Unit unit = null;
        if (EventEnum.UNIT_LOAD.getKey().equals(eventTypeId)) {
            unit = postLoad(inEdiPostingContext, inEdiActivity);
        } else if (EventEnum.UNIT_DISCH.getKey().equals(eventTypeId)) {
            unit = postDischarge(inEdiPostingContext, inEdiActivity);
        } else {
            inEdiPostingContext.addViolation(BizViolation.create(InventoryPropertyKeys.EDI__ACTIVITY_NOT_SUPPORTED, null, eventTypeId));
        }
        return unit;
    }

    /**
     * Logic for Post vessel load
     */
    private Unit postLoad(EdiPostingContext inEdiPostingContext,
                          ActivityTransactionDocument.ActivityTransaction inEdiActivity) throws BizViolation

    {
        // The facility's active yard later goes into the move info, and its operational state
        // picks the visibility branch below.
        Facility fcy = getEdiFacility(inEdiPostingContext);
        Yard yard = null;

        if (fcy != null) {
            inEdiPostingContext.setFacility(fcy);
            yard = fcy.getActiveYard();
        }
        // Stops here if resolving the facility or any earlier step left violations, before the
        // container is looked up or created.
        inEdiPostingContext.throwIfAnyViolations();

        EdiActivityContainer ediContainer = inEdiActivity.getEdiContainer();
        // The container is found or created from the EDI data, even though a unit must already
        // exist for it below.
        Container ctr = findOrCreateContainer(inEdiPostingContext, ediContainer);

        //Find unit with this container
        final UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");

        // Looks up the active unit for the container in the thread's complex. A load never creates
        // a unit, so a missing one ends the post with a unit-not-found violation keyed by the full
        // equipment id.
        final Unit unit = unitFinder.findActiveUnit(ContextHelper.getThreadComplex(), ctr);
        if (unit == null) {
            inEdiPostingContext.addViolation(BizViolation.create(InventoryPropertyKeys.EDI__ACTIVITY_UNIT_NOT_FOUND, null, ctr.getEqIdFull()));
            return null;
        }

        // The unit's active facility visit supplies the last known position that the shift checks
        // compare against, and it is the visit that is loaded or propagated.
        final UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
        LocPosition oldPos = ufv.getUfvLastKnownPosition();
        String restowType = ediContainer.getContainerRestowType();

        // A shift restow is accepted only when the last known position is on a vessel, and for an
        // export unit only in the S60_LOADED transit state. Otherwise a not-in-vessel violation is
        // recorded and the unit is returned unposted.
        if (RESTOW_TYPE_SHIFT.equals(restowType)) {
            if (!LocTypeEnum.VESSEL.equals(oldPos.getPosLocType()) || (UnitCategoryEnum.EXPORT.equals(unit.getUnitCategory()) && (!UnitCategoryEnum.EXPORT.equals(unit.getUnitCategory())
                    || !UfvTransitStateEnum.S60_LOADED.equals(ufv.getUfvTransitState())))) {
                inEdiPostingContext.addViolation(BizViolation.create(InventoryPropertyKeys.EDI__ACTIVITY_NOT_IN_VESSEL, null, unit.getUnitId()));
                return unit;
            }
        }

        EdiCarrierVisit ediOutboundVisit = inEdiActivity.getEdiOutboundVisit();

        //Validate line, vesselVisit
        ScopedBizUnit line = validateEdiLineOperator(inEdiPostingContext, ediContainer);
        // validateEdiVesselVisit substitutes the generic vessel visit when the transaction has no
        // outbound vessel visit or none is found.
        CarrierVisit vv = validateEdiVesselVisit(inEdiPostingContext, line, ediOutboundVisit);

        //Make sure the unit is IBed & currenly active
        if (!RESTOW_TYPE_SHIFT.equals(restowType) && !CarrierVisibilitySetting.shouldPropagate())
            validateInYard(inEdiPostingContext, fcy, unit);

        //Validate category
        validateCategory(inEdiPostingContext, ediContainer, unit);

        // Set the vessel visit flex field value if it is present.
        if (ediOutboundVisit != null) {
            final EdiVesselVisit vesselVisit = ediOutboundVisit.getEdiVesselVisit();
            if (vesselVisit != null) {
                postVesselVisitFlexFields(inEdiPostingContext, vv, vesselVisit.getVesselVisitFlexFields());
            }
        }

        UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
        // write to unit Manager now.
        String currentPosSlot = inEdiActivity.getEdiContainer().getContainerCurrentPositionSlot();
        Date activityDate = getActivityDate(inEdiActivity, inEdiPostingContext);
        // The move carries the transaction's activity date, and the active yard's key is added
        // only when a facility was resolved.
        MoveInfoBean info = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslLoad, activityDate);
        if (yard != null) {
            info.setYardGkey(yard.getYrdGkey());
        }

        try {
            LocPosition currentPos = LocPosition.createLocPosition(vv, currentPosSlot, null);

            // When the restow type is shift, the unit stays on the same vessel and its position is not changed,
            // the post is skipped with only a warning.
            String oldPosSlot = (oldPos.getPosSlot() == null) ? "" : oldPos.getPosSlot();
            // A null old slot is treated as empty so the equality test below cannot fail on null.
            // Example: old slot null and new slot null both count as empty and produce the
            // already-in-position warning.
            boolean isOldAndNewPosCarrier = false;

            if (oldPos.isCarrierPosition() && currentPos.isCarrierPosition()) {
                isOldAndNewPosCarrier = true;
            }

            // For a shift where both positions are on carriers, a different carrier id is rejected
            // with a violation. The same carrier with the same slot, or both slots empty, only
            // adds an info warning and returns. Example: old V1 slot 010203 and new V1 slot 010203
            // gives the warning, while new slot 010204 falls through and the unit is moved to the
            // new slot.
            if (RESTOW_TYPE_SHIFT.equals(restowType) && isOldAndNewPosCarrier) {
                if (!oldPos.getPosLocId().equals(currentPos.getPosLocId())) {
                    inEdiPostingContext.addViolation(BizViolation.create(InventoryPropertyKeys.EDI__ACTIVITY_NO_UNIT_SHIFT_ON_DIFFERENT_VESSEL, null, unit.getUnitId()));
                    return unit;

                } else if (oldPos.getPosLocId().equals(currentPos.getPosLocId())) {
                    if ((StringUtils.isEmpty(currentPosSlot) && StringUtils.isEmpty(oldPosSlot)) || (oldPosSlot.equals(currentPosSlot))) {
                        inEdiPostingContext.addWarning(BizWarning.create(ArgoPropertyKeys.INFO, null, "Unit already exist in the position " + oldPos.getPosLocId() + "-" + oldPosSlot));
                        return unit;
                    }
                }

            }

            // With propagation on and an outbound visit given, the load is handed to the
            // visibility manager and the method returns early, skipping loadUnitToOutboundVisit
            // and the loading-time update. A null facility, or one neither operational nor
            // non-operational, falls through to the normal load.
            if (CarrierVisibilitySetting.shouldPropagate() && ediOutboundVisit != null) {

                // For a non-operational facility the vessel visit is looked up again at the next
                // facility in the itinerary, which is null when none follows.
                if (fcy != null && fcy.isFcyNonOperational()) { //If facility set in the post transaction is non operational
                    // Find the next facility, derive its vessel visit and propagate the unit's visibility to it.
                    Facility nextFcy = resolveNextOperationalFacility(fcy, vv);

                    // A failed lookup is only recorded; vv then keeps the visit validated earlier
                    // and propagation continues with it.
                    try {
                        vv = getArgoEdiFacade().findVesselVisit(inEdiPostingContext, fcy.getFcyComplex(), nextFcy, ediOutboundVisit.getEdiVesselVisit(), LineOperator.resolveLineOprFromScopedBizUnit(line), true, true, true);
                    } catch (BizViolation inBv) {
                        inEdiPostingContext.addViolation(inBv);
                    }

                    // Copied into a final local so the anonymous callback can capture it, since vv
                    // is reassigned above.
                    final CarrierVisit primaryCv = vv;
                    // The manager runs this callback, which derives and adds the unit's next
                    // facility visit at the new vessel position on the chosen visit.
                    final IPropagateVisibility propagateVisibility = new IPropagateVisibility() {
                        public void propagate() {
                            ufv.getUfvVisibility().deriveAndAddNextUfv(currentPos, primaryCv);
                        }
                    };

                    CarrierVisibilityContext visibilityContext = CarrierVisibilityContext.createContextBasedOnDataSource(propagateVisibility, primaryCv);
                    CarrierVisibilityManager visibilityManager;
                    visibilityManager = (CarrierVisibilityManager) Roastery.getBean("carrierVisibilityManager");
                    visibilityManager.propagateVisibility(visibilityContext);
                    return unit;
                } else if (fcy != null && fcy.isFcyOperational()) {

                    // Same propagation as the branch above, but the visit is looked up at this
                    // operational facility itself.
                    try {
                        vv = getArgoEdiFacade().findVesselVisit(inEdiPostingContext, fcy.getFcyComplex(), fcy, ediOutboundVisit.getEdiVesselVisit(), LineOperator.resolveLineOprFromScopedBizUnit(line), true, true, true);
                    } catch (BizViolation inBv) {
                        inEdiPostingContext.addViolation(inBv);
                    }

                    final CarrierVisit primaryCv = vv;
                    IPropagateVisibility propagateVisibility = new IPropagateVisibility() {
                        public void propagate() {
                            ufv.getUfvVisibility().deriveAndAddNextUfv(currentPos, primaryCv);
                        }
                    };

                    CarrierVisibilityContext visibilityContext = CarrierVisibilityContext.createContextBasedOnDataSource(propagateVisibility, primaryCv);
                    CarrierVisibilityManager visibilityManager;
                    visibilityManager = (CarrierVisibilityManager) Roastery.getBean("carrierVisibilityManager");
                    visibilityManager.propagateVisibility(visibilityContext);
                    return unit;
                }

            }

            // With a slot the unit is placed at that slot on the visit; with no slot the overload
            // without a position is used.
            if (StringUtils.isNotEmpty(currentPosSlot)) {
                unitMgr.loadUnitToOutboundVisit(ufv, vv, info, currentPosSlot, null, false);
            } else {
                unitMgr.loadUnitToOutboundVisit(ufv, vv, info, false);
            }
        } catch (BizViolation inBv) {
            // Violations from building the position or loading are recorded, and the unit is still
            // returned.
            inEdiPostingContext.addViolation(inBv);
        }

        // A null activity date leaves the loading time unchanged. This step sits after the try, so
        // it also runs when the load call recorded a violation.
        if (activityDate != null) {
            ufv.updateUfvTimeOfLoading(activityDate);
        }

        return unit;
    }

    /**
     * Finds the facility at the point call right after the given facility's routing point in the
     * visit's itinerary. Returns null for a null or generic visit, a null facility, an empty
     * itinerary, a facility not in the itinerary, or one at the last call. Example: itinerary A,
     * B, C with the facility at B yields the facility for C; at C it yields null.
     */
    private Facility resolveNextOperationalFacility(Facility inFacility, CarrierVisit inCarrierVisit) {

        if (inCarrierVisit == null || inFacility == null || inCarrierVisit.isGenericCv())
            return null;

        // The itinerary comes from the visit's details; the loop treats list order as call order.
        List itineraryPoints = inCarrierVisit.getCvCvd().getCvdItinerary().getItinPoints();
        if (itineraryPoints == null || itineraryPoints.isEmpty())
            return null;

        Iterator it = itineraryPoints.iterator();
        boolean foundPol = false;
        while (it.hasNext()) {
            PointCall call = (PointCall) it.next();
            // Compares the facility's routing point with each call point; only the first match
            // decides the result.
            if (inFacility.getFcyRoutingPoint().equals(call.getCallPoint())) {
                // The facility is the last point of call, so there is no next one
                if (!it.hasNext())
                    return null;
                // Advances the same iterator once more to read the following call's routing point.
                RoutingPoint nextRP = ((PointCall) it.next()).getCallPoint();
                return Facility.findFacilityByRoutingPoint(nextRP, ContextHelper.getThreadComplex(), inFacility);
            }
        }
        return null;
    }


    /**
     * Removes the unit's visibility from the given visit and from all successive visits. It works
     * on the facility visit whose inbound carrier is that visit at the given facility. Nothing
     * happens when the container has no active unit or no such facility visit exists.
     */
    private void deleteUFV(Facility inFacility, Container inContainer, CarrierVisit inCarrierVisit) {
        final UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
        final Unit unit = unitFinder.findActiveUnit(ContextHelper.getThreadComplex(), inContainer);
        if (unit != null) {
            final UnitFacilityVisit ufv = getUnitFinder().findUfvByIbCarrier(inFacility, inContainer, inCarrierVisit, false);
            if (ufv != null) {
                // The removal runs inside the visibility manager through this callback; the
                // current visit is cleared before the successive ones.
                IPropagateVisibility propagateVisibility = new IPropagateVisibility() {
                    public void propagate() {
                        ufv.getUfvVisibility().removeVisibilityFromCurrentVisit(inCarrierVisit);
                        ufv.getUfvVisibility().removeVisibilityFromSuccessiveVisits();
                    }
                };

                CarrierVisibilityContext visibilityContext = CarrierVisibilityContext.createContextBasedOnDataSource(propagateVisibility, inCarrierVisit);
                CarrierVisibilityManager visibilityManager;
                visibilityManager = (CarrierVisibilityManager) Roastery.getBean("carrierVisibilityManager");
                visibilityManager.propagateVisibility(visibilityContext);
            }
        }

    }

    /**
     * Logic for Post vessel discharge
     */
    @Nullable
    private Unit postDischarge(EdiPostingContext inEdiPostingContext,
                               ActivityTransactionDocument.ActivityTransaction inEdiActivity
    ) throws BizViolation {

        // Captured once up front; only attached-equipment posting later depends on whether the
        // data source is EDI activity.
        final boolean isEdiDataSource = DataSourceEnum.EDI_ACTIVITY.equals(ContextHelper.getThreadDataSource());

        Facility facility = getEdiFacility(inEdiPostingContext);
        // Facility lookup violations stop posting before the context is given the facility and its
        // time zone.
        inEdiPostingContext.throwIfAnyViolations();
        if (facility != null) {
            // The facility must be on the context before validateEdiInboundVesselVisit, which
            // reads it back and dereferences it.
            inEdiPostingContext.setFacility(facility);
            inEdiPostingContext.setTimeZone(facility.getTimeZone());
        }

        EdiActivityContainer ediContainer = inEdiActivity.getEdiContainer();

        String eqId = ediContainer.getContainerNbr();

        // These validations record violations rather than throw. They are checked at a later
        // throwIfAnyViolations, which the visibility branches below return before.
        Container ctr = findOrCreateContainer(inEdiPostingContext, ediContainer);
        EquipType equipType = validateEqType(inEdiPostingContext, ediContainer);
        FreightKindEnum freightKindEnum = validateEdiFreightKind(inEdiPostingContext, ediContainer);
        UnitCategoryEnum categoryEnum = validateEdiCategory(inEdiPostingContext, ediContainer);

        //vessel visit related information
        ScopedBizUnit line = validateEdiLineOperator(inEdiPostingContext, ediContainer);

        EdiCarrierVisit ediInboundVisit = inEdiActivity.getEdiInboundVisit();
        EdiCarrierVisit ediOutboundVisit = inEdiActivity.getEdiOutboundVisit();

        // The inbound visit's vessel visit is read without a null check, so a discharge
        // transaction is expected to carry an inbound visit.
        CarrierVisit inboundVesselVisit = validateEdiInboundVesselVisit(inEdiPostingContext, line, ediInboundVisit.getEdiVesselVisit());
        CarrierVisit outboundVisit = validateEdiOtherVisit(inEdiPostingContext, line, ediOutboundVisit);

        // With propagation on, a discharge at an operational facility only removes the unit's
        // visibility from the inbound visit onward and returns null without posting a unit.
        if (CarrierVisibilitySetting.shouldPropagate()) {

            if (facility != null && facility.isFcyOperational()) {
                // Since the container is arriving on vessel here, it should be deleted from all the operational facilities downstream of this facility.
                deleteUFV(facility, ctr, inboundVesselVisit);
                return null;
            } else if (facility != null && facility.isFcyNonOperational()) {
                // At a non-operational facility the inbound visit is looked up again at the next
                // itinerary facility. If that facility is operational, visibility is removed there
                // and null is returned; otherwise posting continues with the re-found visit.
                Facility nextFcy = resolveNextOperationalFacility(facility, inboundVesselVisit);

                try {
                    inboundVesselVisit = getArgoEdiFacade().findVesselVisit(inEdiPostingContext, facility.getFcyComplex(), nextFcy, ediInboundVisit.getEdiVesselVisit(), LineOperator.resolveLineOprFromScopedBizUnit(line), true, true, true);
                } catch (BizViolation inBv) {
                    inEdiPostingContext.addViolation(inBv);
                }

                if (nextFcy != null && nextFcy.isFcyOperational()) {
                    // Since the container is arriving on donwstream facility here, it should be deleted from all the operational facilities downstream of the next facility.
                    deleteUFV(nextFcy, ctr, inboundVesselVisit);
                    return null;
                }
            }
        }

        // Throws any violations from the validations above before equipment or unit data is
        // written.
        inEdiPostingContext.throwIfAnyViolations();

        // Tare and safe weights are written only when the container allows updating them; the
        // material is posted in every case.
        if (ctr.isTareWeightUpdateAllowed()) {
            postTareWeight(inEdiPostingContext, ctr, ediContainer);
        }
        if (ctr.isSafeWeightUpdateAllowed()) {
            postSafeWeight(inEdiPostingContext, ctr, ediContainer);
        }
        postEqMaterial(inEdiPostingContext, ctr, ediContainer);

        // Finds or creates the preadvised unit for the container and visits. A null result stops
        // posting: pending violations are thrown, otherwise null is returned.
        UnitFacilityVisit ufv = findOrCreatePreadvisedUnit(inEdiPostingContext, facility, eqId, ctr, equipType, categoryEnum, freightKindEnum, line, inboundVesselVisit, outboundVisit, null);

        if (ufv == null) {
            inEdiPostingContext.throwIfAnyViolations();
            return null;
        }
        
        Unit unit = ufv.getUfvUnit();
        validateNotInYard(inEdiPostingContext, unit);

        //Posting context with unitCategory & unitFreightKind is set, then set those same to variables from Unit
        inEdiPostingContext.setPostingToNewlyCreatedUnit(unit.isNewlyCreatedUnit());
        // Recorded before any unit field is updated below, so the context holds the values as they
        // were before this post.
        inEdiPostingContext.setPostingToNewlyCreatedUfv(ufv.isNewlyCreated());
        inEdiPostingContext.setUfvTransitState(ufv.getUfvTransitState());
        inEdiPostingContext.setUnitVisitState(unit.getUnitVisitState());
        inEdiPostingContext.setUnitCategory(unit.getUnitCategory());
        inEdiPostingContext.setUnitFreightKind(unit.getUnitFreightKind());
        inEdiPostingContext.setUnitGrossWeightSource(unit.getUnitGrossWeightSource());
        inEdiPostingContext.setInBoundCvPostingContext(unit.getInboundCv());
        inEdiPostingContext.setOutBoundCvPostingContext(unit.getOutboundCv());

        // Freight kind goes through the context's updateField, like the visit fields set further
        // down.
        inEdiPostingContext.updateField(unit, InventoryField.UNIT_FREIGHT_KIND, freightKindEnum);

        // primary equipment related fields
        EquipmentState eqs = unit.getUnitPrimaryUe().getUeEquipmentState();
        postEqsOwner(inEdiPostingContext, eqs, ediContainer.getContainerOwner());
        postEquipmentOperator(ContextHelper.getThreadDataSource(), eqs.getEqsEquipment(), line);
        postEqsPrevOperator(inEdiPostingContext, eqs, ediContainer.getContainerPreviousOperator());

        // commodity related information for the unit
        postGoodsBase(inEdiPostingContext, unit, inEdiActivity.getEdiCommodity());

        //Temperature related information for the unit
        postReeferRequirements(inEdiPostingContext, unit, ediContainer.getTemperature(), inEdiActivity.getEdiCommodity());

        //Posting LineOperator
        postLineOperator(inEdiPostingContext, unit, ediContainer.getContainerOperator());

        //Gross weight, verified gross mass and seals are posted on all units.
        postGrossWeight(inEdiPostingContext, unit, ediContainer, true);
        postVerifiedGrossMass(inEdiPostingContext, unit, ediContainer, true);
        postUnitSeals(inEdiPostingContext, unit, ediContainer);

        postOog(inEdiPostingContext, unit, ediContainer.getDimension());

        postDamage(inEdiPostingContext, unit.getUnitPrimaryUe(), ediContainer.getDamageArray());

        postHazards(inEdiPostingContext, unit, inEdiActivity.getEdiHazardArray());

        /*Only for EDI data source attached equipments are posted*/
        postAttachedEquipment(inEdiPostingContext, unit, ediContainer.getEdiAttachedEquipmentArray(), isEdiDataSource);

        // The same EDI flex fields are applied to both the unit and its facility visit.
        postFlexFields(inEdiPostingContext, unit, inEdiActivity.getEdiFlexFields());
        postFlexFields(inEdiPostingContext, ufv, inEdiActivity.getEdiFlexFields());

        List<EdiBillOfLading> ediBillOfLadings = inEdiActivity.getEdiBillOfLadingList();
        // Each bill of lading is posted against the unit with the line and the inbound visit; an
        // absent or empty list posts none.
        if (ediBillOfLadings != null && !ediBillOfLadings.isEmpty()) {
            for (EdiBillOfLading ediBillOfLading : ediBillOfLadings) {
                postBillOfLading(inEdiPostingContext, ediBillOfLading, line, unit, inboundVesselVisit);
            }
        }

        // Set inbound/outbound CV's.
        // Declared inbound CV
        inEdiPostingContext.updateField(unit, UnitField.UNIT_DECLARED_IB_CV, inboundVesselVisit);
        // The inbound vessel visit becomes both the unit's declared inbound visit and the facility
        // visit's actual inbound visit before routing is posted with the outbound visit.
        inEdiPostingContext.updateField(ufv, InventoryField.UFV_ACTUAL_IB_CV, inboundVesselVisit);
        postRouting(inEdiPostingContext, ufv, ediContainer, outboundVisit);
        inEdiPostingContext.throwIfAnyViolations();
        // If the context's general posting rule rejects the unit, it is returned after the field
        // updates above, without a discharge move.
        if (!inEdiPostingContext.isOkToPostPerGeneralRule(unit)) {
            return unit;
        }

        String toYardSlot = ediContainer.getToYardPosition();
        String arrivedPosSlot = ediContainer.getContainerArrivedPositionSlot();

        // The arrival slot may be updated on the facility visit here. The visit's arrive position
        // slot, when set, replaces the transaction's slot for the discharge call.
        updateContainerArrivalPositionSlot(inEdiPostingContext, ufv, arrivedPosSlot, inboundVesselVisit);
        arrivedPosSlot = (ufv.getUfvArrivePosition() != null) ? ufv.getUfvArrivePosition().getPosSlot() : arrivedPosSlot;

        Date activityDate = getActivityDate(inEdiActivity, inEdiPostingContext);

        // The move info uses the current time; the transaction's activity date is applied
        // afterwards as the visit's time in.
        MoveInfoBean info = MoveInfoBean.createDefaultMoveInfoBean(WiMoveKindEnum.VeslDisch, ArgoUtils.timeNow());

        inEdiPostingContext.throwIfAnyViolations();

        // Only a specific inbound visit is discharged from; a generic visit skips the move and
        // gets an info warning instead.
        if (inboundVesselVisit != null && !inboundVesselVisit.isGenericCv()) {

            try {
                // With a to-yard slot the unit is discharged to that slot; otherwise no yard slot
                // is passed.
                if (StringUtils.isNotEmpty(toYardSlot)) {
                    getUnitMngr().dischargeUnitFromInboundVisit(ufv, inboundVesselVisit.getCvCvd(), info, toYardSlot, null, true, arrivedPosSlot, true);
                } else {
                    getUnitMngr().dischargeUnitFromInboundVisit(ufv, inboundVesselVisit.getCvCvd(), info, null, null, true, arrivedPosSlot, true);
                }

            } catch (BizViolation inBv) {
                inEdiPostingContext.addViolation(inBv);
            }

            if (activityDate != null) {
                // Set even when the discharge call recorded a violation; that violation is thrown
                // at the next checkpoint.
                ufv.updateUfvTimeIn(activityDate);
            }
        }

        if (inboundVesselVisit != null && inboundVesselVisit.isGenericCv()) {
            inEdiPostingContext.addWarning(BizWarning.create(ArgoPropertyKeys.INFO, null, "Inbound visit is generic visit: " + inboundVesselVisit));
        }

        // Discharge violations are thrown here, before flex fields are written to the visits.
        inEdiPostingContext.throwIfAnyViolations();

        // Vessel visit flex fields go to the inbound and outbound visits independently, each only
        // when its EDI vessel visit is present.
        if (ediInboundVisit != null) {
            final EdiVesselVisit vesselVisit = ediInboundVisit.getEdiVesselVisit();
            if (vesselVisit != null) {
                postVesselVisitFlexFields(inEdiPostingContext, inboundVesselVisit, vesselVisit.getVesselVisitFlexFields());
            }
        }
        if (ediOutboundVisit != null) {
            final EdiVesselVisit vesselVisit = ediOutboundVisit.getEdiVesselVisit();
            if (vesselVisit != null) {
                postVesselVisitFlexFields(inEdiPostingContext, outboundVisit, vesselVisit.getVesselVisitFlexFields());
            }
        }

        // The unit is handed to Hibernate for update after every posting step has run.
        HibernateApi.getInstance().update(unit);
        return unit;
    }

    /**
     * Resolves the outbound vessel visit for a load. A missing EDI visit, a missing vessel visit
     * inside it, or a failed lookup each yield the complex's generic vessel visit. Example: an
     * outbound visit with no vessel visit section gives the generic visit rather than null.
     */
    @Nullable
    protected CarrierVisit validateEdiVesselVisit(EdiPostingContext inEdiPostingContext, ScopedBizUnit inLine, EdiCarrierVisit inEdiVesselVisit) {

        CarrierVisit vesselVisit;

        if (inEdiVesselVisit == null) {
            // When we dont have vesselVisit, lets use generic carrier visit
            vesselVisit = CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex());
        } else {
            final EdiVesselVisit ediVesselVisit = inEdiVesselVisit.getEdiVesselVisit();
            if (ediVesselVisit != null) {
                LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(inLine);
                vesselVisit = findVesselVisit(inEdiPostingContext, ediVesselVisit, line);
                if (vesselVisit == null) {
                    vesselVisit = CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex());
                }
            } else {
                vesselVisit = CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex());
            }
        }
        return vesselVisit;
    }

    /**
     * Looks up the inbound vessel visit at the context's facility, which must already be set
     * because it is dereferenced. A failed lookup is recorded as a violation and null is returned,
     * leaving a later throwIfAnyViolations to stop the post.
     */
    @Nullable
    protected CarrierVisit validateEdiInboundVesselVisit(EdiPostingContext inEdiPostingContext, ScopedBizUnit inLine, EdiVesselVisit inEdiInboundVisit
    ) {

        final Facility facility = inEdiPostingContext.getFacility();
        LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(inLine);
        CarrierVisit cv =null;
        try {
            cv = getArgoEdiFacade().findVesselVisit(inEdiPostingContext, facility.getFcyComplex(), facility, inEdiInboundVisit, line, true, true, true);
        } catch (BizViolation inBv) {
            inEdiPostingContext.addViolation(inBv);
        }
        return cv;
    }

}
