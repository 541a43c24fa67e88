package com.talbero.vessel.external;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.inventory.extension.handlers.IVesselWiDischargeApiHandler;
import com.talbero.inventory.extension.handlers.IVesselWiLoadApiHandler;
import com.talbero.inventory.extension.handlers.WiApiExtensionResponse;
import com.talbero.inventory.extension.handlers.WiDischargeApiExtensionContext;
import com.talbero.inventory.extension.handlers.WiLoadApiExtensionContext;
import com.talbero.inventory.external.inventory.AbstractWiApi;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.xpscache.XpsDbManagerId;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Creates planned vessel load and discharge work instructions, finding or creating the matching
 * work queue per visit, move kind, bay and deck. Failures surface as BizFailure, with BizViolation
 * wrapped.
 */
public class VesselWorkInstructionApi extends AbstractWiApi {

    public VesselWorkInstructionApi() {
        XpsDbManagerId.registerEntity(WorkInstruction.class, 32);
        XpsDbManagerId.registerEntity(WorkInstruction.class, 1);
    }

    /**
     * Create Vessel Load plan by CvId and yard slot for a specific Equipment by ContainerId
     *
     * @param inPosOnVessel : yard slot
     * @param inCtrId   : equipment Id
     * @throws BizFailure
     */
    @Override
    public WorkInstruction createVesselLoadPlan(String inCvId, String inPosOnVessel, String inDoorDirection, String inCtrId,
                                                String inWqName) throws BizFailure {

        // Checked before any lookup so a null or empty id fails with a clear message and no query
        // is run.
        validateIsNull(inCtrId, ArgoPropertyKeys.EQUIPMENT_NOT_FOUND, null);

        // The queue name is always derived from the visit and position; the caller's name is
        // ignored with only a warning. getWorkQueue receives this value, which is always null
        // once the caller's name is dropped here.
        if (inWqName != null) {
            LOGGER.warn("Custom WorkQueue name " + inWqName + " cannot be used for creating Vessel work instruction.");
            inWqName = null;
        }

        Container ctr = Container.findContainer(inCtrId);
        validateIsNull(ctr, ArgoPropertyKeys.EQUIPMENT_NOT_FOUND, inCtrId);

        CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), inCvId);
        validateIsNull(cv, ArgoPropertyKeys.VESSEL_VISIT_NOT_FOUND, inCvId);

        UnitFinder uf = (UnitFinder) Roastery.getBean("unitFinder");
        Unit unit = uf.findActiveUnit(ContextHelper.getThreadComplex(), ctr);
        validateIsNull(unit, ArgoPropertyKeys.NO_ACTIVE_EQUIPMENT, inCtrId);

        // A null door direction defaults to UNKNOWN; a given value must match a DoorDirectionEnum
        // name or the call fails.
        if (inDoorDirection == null) {
            inDoorDirection = DoorDirectionEnum.UNKNOWN.getName();
        } else {
            validateIsNull(DoorDirectionEnum.getEnum(inDoorDirection), ArgoPropertyKeys.INVALID_DOOR_DIRECTION, inDoorDirection);
        }

        if (!unit.isUnitInYard()) {
            throw BizFailure.create(InventoryPropertyKeys.UNIT_NOT_IN_YARD, null, inCtrId);
        }

        // Only a live unit facility visit at the vessel's own facility can be planned.
        UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(cv.getCvFacility());

        if (ufv == null || !ufv.isActive()) {
            throw BizFailure.create(InventoryPropertyKeys.UNITS_NOT_ACTIVE_IN_FACILITY, null, cv.getCvFacility().getId());
        }

        // Make sure the carrier visit matches outbound vessel visit
        CarrierVisit unitObCv = unit.getOutboundCv();
        if (unitObCv == null || unitObCv.getCvCvd() == null) {
            throw BizFailure.create(ArgoPropertyKeys.INVALID_OUTBOUND_VESSEL_VISIT, null);
        }

        // The requested visit must have the same outbound voyage number as the unit's outbound
        // visit. A visit with no outbound voyage number is always rejected.
        if (!(cv.getCarrierObVoyNbrOrTrainId() != null && cv.getCarrierObVoyNbrOrTrainId().equals(unitObCv.getCarrierObVoyNbrOrTrainId()))) {
            throw BizFailure.create(ArgoPropertyKeys.INVALID_OUTBOUND_VESSEL_VISIT, null);
        }

        // The phase checked is the unit's outbound visit, not the requested one; they share a
        // voyage number at this point.
        validateCVisitPhase(unitObCv.getCvVisitPhase());

        try {
            //verify if the vessel and position on the vessel are compatible
            cv.verifyMoveToAllowed(ufv, inPosOnVessel);

            // Building the position after verifyMoveToAllowed means an incompatible slot fails
            // before any queue is created.
            LocPosition vesselPosition = LocPosition.createVesselPosition(cv, inPosOnVessel, inDoorDirection);

            WorkQueue wq = getWorkQueue(inWqName, cv, WiMoveKindEnum.VeslLoad, vesselPosition);

            UnitYardVisit uyv = ufv.getUyvForYard(cv.getCvFacility().getActiveYard());

            WorkInstruction wi = createWorkInstruction(uyv, wq, WiMoveKindEnum.VeslLoad, WiMoveStageEnum.PLANNED, vesselPosition);

            return wi;

        } catch (BizViolation inBizViolation) {
            throw BizFailure.wrap(inBizViolation);
        }
    }

    /**
     * Vessel Discharge plan by Container Id and yard slot for a specific carrier visit.
     *
     * @param inYardSlot : yard slot
     * @param inCtrId   : equipment Id
     * @throws BizFailure
     */
    @Override
    public WorkInstruction createVesselDischPlan(String inCvId, String inYardSlot, String inDoorDirection, String inCtrId,
                                                 String inWqName) throws BizFailure {

        validateIsNull(inCtrId, ArgoPropertyKeys.EQUIPMENT_NOT_FOUND, null);

        if (inWqName != null) {
            LOGGER.warn("Custom WorkQueue name " + inWqName + " cannot be used for creating Vessel work instruction.");
            inWqName = null;
        }

        CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), inCvId);
        validateIsNull(cv, ArgoPropertyKeys.VESSEL_VISIT_NOT_FOUND, inCvId);
        // Discharge checks the requested visit's phase first, before the container lookup.
        validateCVisitPhase(cv.getCvVisitPhase());

        Container ctr = Container.findContainer(inCtrId);
        validateIsNull(ctr, ArgoPropertyKeys.EQUIPMENT_NOT_FOUND, inCtrId);

        UnitFinder uf = (UnitFinder) Roastery.getBean("unitFinder");
        Unit unit = uf.findActiveUnit(ContextHelper.getThreadComplex(), ctr);

        if (unit == null) {
            throw BizFailure.create(InventoryPropertyKeys.FULL_ID_FOUND_NONE, null, inCtrId);
        } else {
            UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(cv.getCvFacility());
            if (ufv == null || !ufv.isActive()) {
                throw BizFailure.create(InventoryPropertyKeys.UNITS_NOT_ACTIVE_IN_FACILITY, null, unit.getUnitId(), cv.getCvFacility());
            } else if (!UfvTransitStateEnum.S20_INBOUND.equals(ufv.getUfvTransitState()) //
                    && !(UfvTransitStateEnum.S30_ECIN.equals(ufv.getUfvTransitState()) //
                        && LineOperator.getUnknownLineOperator().equals(unit.getUnitLineOperator()))) {
                // only inbound units, or units in S30_ECIN with the unknown line operator, can be discharged
                throw BizFailure.create(InventoryPropertyKeys.UNITS__WRONG_UNIT_STATE, null, unit.getUnitId(), "discharge");
            } else {
                LocPosition unitVesselPos = ufv.getUfvLastKnownPosition();
                // Only units whose last known position is on a vessel can be discharged. Any other
                // position fails with the inbound visit's carrier mode in the message.
                if (unitVesselPos.isCarrierPosition() && unitVesselPos.isVesselPosition()) {
                    CarrierVisit unitIbCv = unitVesselPos.resolveInboundCarrierVisit();
                    // The vessel the unit sits on must be the requested visit, or the unit is
                    // reported as not on board.
                    if (!cv.equals(unitIbCv)) {
                        throw BizFailure.create(VesselPropertyKeys.VESSEL__DISCH_UNIT_NOT_ONBOARD, null, ctr, unitVesselPos);
                    } else {
                        // Create the WQ. If it exists it will be reused.
                        WorkQueue wq = getWorkQueue(inWqName, cv, WiMoveKindEnum.VeslDisch, unitVesselPos);
                        try {
                            UnitYardVisit uyv = ufv.getUyvForYard(cv.getCvFacility().getActiveYard());

                            // create a WI for current full ID (EQ id), current unit VIsit (ufv) and the
                            // work queue found/created. Work instruction moves kind is VeslDisch; move stage is PLANNED.
                            // Work instruction from position is vessel and to position is inYardSlot.
                            if (inDoorDirection == null) {
                                inDoorDirection = DoorDirectionEnum.UNKNOWN.getName();
                            } else if (DoorDirectionEnum.getEnum(inDoorDirection) == null) {
                                throw BizFailure.create(ArgoPropertyKeys.INVALID_DOOR_DIRECTION, null, inDoorDirection);
                            }

                            // With no yard slot, the unit is planned into the default logical
                            // block rather than a concrete slot.
                            if (inYardSlot == null) {
                                inYardSlot = DEFAULT_LOGICAL_BLOCK;
                            }

                            //create yard position id - let it initialize an empty slot on the yard with default logical block
                            LocPosition yardPosition = LocPosition.createYardPosition(ContextHelper.getThreadYard(), inYardSlot, inDoorDirection, ufv.getBasicLength(), false);
                            WorkInstruction wi = createWorkInstruction(uyv, wq, WiMoveKindEnum.VeslDisch, WiMoveStageEnum.PLANNED, yardPosition);
                            return wi;

                        } catch (BizViolation inBizViolation) {
                            throw BizFailure.wrap(inBizViolation);
                        }
                    }
                } else {
                    throw BizFailure.create(ArgoPropertyKeys.CARRIER_MODE_NOT_SUPPORTED, null, ufv.getInboundCarrierVisit().getCvCarrierMode());
                }

            }
        }
    }

    @Nullable
    @Override
    public WorkInstruction createVesselLoadPlan(String inCvId, String inPosOnVessel, String inDoorDirection,
                                                Serializable inUnitGkey, String inWqName) throws BizFailure {
        // Gkey overloads resolve the unit and reuse the id-based path, so all validation happens
        // there. An unknown gkey fails with EQUIPMENT_NOT_FOUND.
        Unit unit = (Unit) Roastery.getHibernateApi().get(Unit.class, inUnitGkey);

        if (unit != null) {
            String unitId = unit.getUnitId();
            return createVesselLoadPlan(inCvId, inPosOnVessel, inDoorDirection, unitId, inWqName);
        } else {
            throw BizFailure.create(ArgoPropertyKeys.EQUIPMENT_NOT_FOUND, null, inUnitGkey);
        }
    }

    @Override
    public WorkInstruction createVesselDischPlan(String inCvId, String inYardSlot, String inDoorDirection,
                                                 Serializable inUnitGkey, String inWqName) throws BizFailure {

        Unit unit = (Unit) Roastery.getHibernateApi().get(Unit.class, inUnitGkey);

        if (unit != null) {
            String unitId = unit.getUnitId();
            return createVesselDischPlan(inCvId, inYardSlot, inDoorDirection, unitId, inWqName);
        } else {
            throw BizFailure.create(ArgoPropertyKeys.EQUIPMENT_NOT_FOUND, null, inUnitGkey);
        }
    }

    /**
     * Create vessel load plan response in API result format
     *
     * @param inCtrId           : equipment Id
     * @param inWqName          : workqueue name
     */
    public static WiApiExtensionResponse createVesselLoadPlanResponse(String inCvId, String inPosOnVessel,
                                                                      String inDoorDirection, String inCtrId, String inWqName) {
        WiLoadApiExtensionContext context = new WiLoadApiExtensionContext(
                ContextHelper.getThreadUserContext(), inCvId, inPosOnVessel, inDoorDirection, inCtrId, inWqName);

        // Delegates to the configured extension handler bean; the handler decides whether and how
        // the plan is created.
        IVesselWiLoadApiHandler vesselWiLoadApiHandler = (IVesselWiLoadApiHandler) PortalApplicationContext.getBean("vesselWiLoadApiHandler");
        return (WiApiExtensionResponse) vesselWiLoadApiHandler.invoke(context);

    }

    /**
     * create vessel discharge plan response in API result format
     *
     * @param inCtrId           : equipment Id
     * @param inWqName          : workqueue name
     */
    public static WiApiExtensionResponse createVesselDischPlanResponse(String inCvId, String inYardSlot,
                                                                       String inDoorDirection, String inCtrId, String inWqName) {

        WiDischargeApiExtensionContext context = new WiDischargeApiExtensionContext(ContextHelper.getThreadUserContext(),
                inCvId, inYardSlot, inDoorDirection, inCtrId, inWqName);

        IVesselWiDischargeApiHandler vesselWiDischargeApiHandler = (IVesselWiDischargeApiHandler) PortalApplicationContext.getBean("vesselWiDischargeApiHandler");
        return (WiApiExtensionResponse) vesselWiDischargeApiHandler.invoke(context);
    }


    /**
     * Extract vessel position bay and deck info from a LocPosition to create work queue bay and deck.
     * Use the vessel slot format <bay> <row>-<tier>:
     * - extract bay from the 2 first digits of vessel slot.
     * - extract deck from the tier digit of vessel slot: 8 or 9 for A (above deck); otherwise B (below deck).
     * If vessel position is empty or does not match slot format, default bay is 99 and deck is A.
     *
     * @param inVesselPosition The position on vessel where the move is defined.
     * @param inIsTwinQueue   Whether this queue is created for a twin lift; currently unused.
     * @param inOutVslBay  the extracted vessel bay.
     * @param inOutVslDeck the extracted vessel deck.
     */
    private static void extractWqBayAndDeck(LocPosition inVesselPosition, boolean inIsTwinQueue,
                                            StringBuilder inOutVslBay, StringBuilder inOutVslDeck) {
        // Both builders are cleared first, so reused builders never carry values from an earlier
        // call.
        inOutVslBay.setLength(0);
        inOutVslDeck.setLength(0);

        String vslSlot = inVesselPosition.getPosSlot();
        if (vslSlot != null && vslSlot.length() >= 2) {
            String bay = vslSlot.substring(0, 2);
            inOutVslBay.append(bay);

            // Deck is derived only from a six-character slot, with the tier taken from the fifth
            // character. For example, slot "391282" gives bay "39" and tier '8', so deck A. Slots
            // of other lengths keep only the bay, and deck defaults to A.
            if (vslSlot.length() == 6) {
                char tier = vslSlot.charAt(4);
                if (tier == '8' || tier == '9') {
                    inOutVslDeck.append(WQ_ABOVE_DECK);
                } else {
                    inOutVslDeck.append(WQ_BELOW_DECK);
                }
            }
        }

        // Slots that are null or shorter than 2 characters get bay "99" and deck "A".
        if (inOutVslBay.length() == 0) {
            inOutVslBay.append("99");
        }
        if (inOutVslDeck.length() == 0) {
            inOutVslDeck.append(WQ_ABOVE_DECK);
        }
    }

    private static WorkInstruction createWorkInstruction(UnitYardVisit inUyv, WorkQueue inWq, WiMoveKindEnum inMoveKind,
                                                         WiMoveStageEnum inMoveStage, LocPosition inPosition) {

        // Default move number when the unit has no move chain and no existing instruction of the
        // other kind is found.
        double moveNumber = 1.0d;
        WorkInstruction wi = null;

        // Discharge checks the next pending instruction; load checks the last one in the unit's
        // chain.
        if (WiMoveKindEnum.VeslDisch == inMoveKind) {
            wi = inUyv.getNextWorkInstruction();
        } else if (WiMoveKindEnum.VeslLoad == inMoveKind) {
            wi = inUyv.getLastWorkInstruction();
        }

        if (wi != null) {
            // A planned load for the same outbound visit, or any discharge for the same inbound
            // visit, is updated in place instead of duplicated. This keeps repeated calls
            // idempotent for the same visit.
            boolean isAlreadyPlannedForVessel = wi.getWiMoveStage() == WiMoveStageEnum.PLANNED && WiMoveKindEnum.VeslLoad == wi.getWiMoveKind()
                    && wi.getWiUfv().getUfvObCv().equals(inUyv.getUyvUfv().getUfvActualObCv());
            if (isAlreadyPlannedForVessel || (WiMoveKindEnum.VeslDisch == wi.getWiMoveKind()
                    && wi.getWiUfv().getUfvActualIbCv().equals(inUyv.getUyvUfv().getUfvActualIbCv()))) {
                //There is already an active VESL WI planned for the CV - update the WI position and door direction
                wi.updateWiPosition(inPosition);
                wi.setFieldValue(MovesField.WI_DOOR_DIRECTION, inPosition.getPosOrientation());
                HibernateApi.getInstance().saveOrUpdate(wi);
                return wi;
            }

            // A new discharge goes before an existing non-discharge instruction; a new load goes
            // after an existing non-load instruction. Any other combination keeps move number 1.0.
            if (WiMoveKindEnum.VeslDisch == inMoveKind
                    && (WiMoveKindEnum.VeslDisch != wi.getWiMoveKind())) {
                //load - if the new wi is discharge, appear it before anything in the chain
                moveNumber = wi.calculateNewWiMoveNumberPrev();
            } else if (WiMoveKindEnum.VeslLoad == inMoveKind
                    && (WiMoveKindEnum.VeslLoad != wi.getWiMoveKind())) {
                //Discharge - if the new wi is load, append it to the end of the chain
                moveNumber = wi.calculateNewWiMoveNumberNext();
            }
        } else {
            // there is no WI of either direction - append this wi after the last move of the chain, if any
            List<WorkInstruction> workInstructions = inUyv.getSortedMoveChain();
            if (!workInstructions.isEmpty()) {
                WorkInstruction workInstruction = workInstructions.get(workInstructions.size() - 1);
                moveNumber = workInstruction.calculateNewWiMoveNumberNext();
            }
        }

        wi = WorkInstruction.createWorkInstructionToPosition(inUyv, moveNumber, inWq, inPosition);
        wi.setFieldValue(MovesField.WI_MOVE_KIND, inMoveKind);
        wi.setFieldValue(MovesField.WI_MOVE_STAGE, inMoveStage);
        // Door direction is copied from the position's orientation, which was built from the
        // validated or defaulted direction.
        wi.setFieldValue(MovesField.WI_DOOR_DIRECTION, inPosition.getPosOrientation() );

        if (WiMoveKindEnum.VeslLoad == inMoveKind) {
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, inPosition.getPosLocType());
            // For loads the carrier id comes from the target position's outbound visit; for
            // discharges it comes from the unit's inbound visit, since the target is a yard slot.
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, inPosition.resolveOutboundCarrierVisit().getCvId());
        } else if (WiMoveKindEnum.VeslDisch == inMoveKind) {
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, inPosition.getPosLocType());
            wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, inUyv.getUyvUfv().getInboundCarrierVisit().getCvId());
        }
        HibernateApi.getInstance().save(wi);
        // Flushed immediately so the new instruction is written to the database before the method
        // returns.
        HibernateApi.getInstance().flush();

        return wi;
    }

    /**
     * Get or create the WorkQueue for the CV.
     * Queue currently named by: <first 4 chars of carrier id>-<move kind>-<bay><deck>
     * e.g. 1231-load-39A
     */
    private WorkQueue getWorkQueue(String inQueueName, CarrierVisit inCv, WiMoveKindEnum inWiMoveKindEnum,
                                   LocPosition inVesselPosition) {

        WqTypeEnum wqType;
        String wqNameDelim;
        if (inWiMoveKindEnum == WiMoveKindEnum.VeslDisch) {
            wqType = WqTypeEnum.DISCH;
            wqNameDelim = "-disch-";
        } else if (inWiMoveKindEnum == WiMoveKindEnum.VeslLoad) {
            wqType = WqTypeEnum.LOAD;
            wqNameDelim = "-load-";
        } else {
            throw BizFailure.create(InventoryPropertyKeys.WI_NOT_RELATED_TO_VESSEL, null);
        }

        String cvId = inCv.getCvId();
        StringBuilder wqBay = new StringBuilder();
        StringBuilder wqDeck = new StringBuilder();
        String vvId = null;
        // A name is derived only when none is given, and the code, deck and row are updated only
        // for derived names. Example: visit "ABCD123", load, bay 39, deck A gives "ABCD-load-39A"
        // and code "ABCD39 39".
        if (inQueueName == null) {
            extractWqBayAndDeck(inVesselPosition, false, wqBay, wqDeck);

            if (cvId != null) {
                // Visit ids of four characters or fewer are used whole. A null id yields a name
                // starting with "null".
                vvId = cvId.length() > 4 ? cvId.substring(0, 4) : cvId;
            }
            inQueueName = vvId + wqNameDelim + wqBay + wqDeck;
        }

        // Found or created per yard and name, so every move for the same visit, kind, bay and deck
        // shares one queue.
        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(ContextHelper.getThreadYardKey(), inQueueName);
        if (vvId != null) {
            wq.updateWqCode(vvId + wqBay + " " + wqBay);
            wq.updateWqDeck(wqDeck.toString());
            wq.updateWqRow(wqBay.toString());
        }

        wq.updateWqType(wqType);
        wq.updateWqPosLocType(inVesselPosition.getPosLocType());
        wq.updateWqPosLocId(inVesselPosition.getPosLocId());
        // The queue is reactivated on every call, even if it was inactive before.
        wq.setActive(true);

        return wq;
    }

    private static void validateIsNull(@Nullable Object inValue, PropertyKey inKey, @Nullable Object inParam) {
        if (inValue == null) {
            throw BizFailure.create(inKey, null, inParam);
        }
    }

    /**
     * The String overload also rejects empty strings. The Object overload accepts them.
     */
    private static void validateIsNull(@Nullable String inValue, PropertyKey inKey, @Nullable Object inParam) {
        if (inValue == null || inValue.isEmpty()) {
            throw BizFailure.create(inKey, null, inParam);
        }
    }

    private static void validateCVisitPhase(CarrierVisitPhaseEnum inCVPhase) {
        // Work instructions may only be created while the visit is INBOUND, ARRIVED or WORKING.
        if (!(CarrierVisitPhaseEnum.INBOUND == inCVPhase || CarrierVisitPhaseEnum.ARRIVED == inCVPhase
                || CarrierVisitPhaseEnum.WORKING == inCVPhase)) {
            throw BizFailure.create(VesselPropertyKeys.VV_INVALID_PHASE_WI_API, null, inCVPhase);
        }
    }

    private static final Logger LOGGER = Logger.getLogger(VesselWorkInstructionApi.class);

    //define default  yard logical block for discharge moves
    private static final String DEFAULT_LOGICAL_BLOCK = "EC";
    private static final String WQ_ABOVE_DECK = "A";
    private static final String WQ_BELOW_DECK = "B";

}
