// Stand-in for the platform class com.talbero.inventory.business.api.UnitManager.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.util.BizFailure;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitEventExtractManager;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Creates, loads and purges units (bean "unitManager"). */
public class UnitManager {

    public static final String BEAN_ID = "unitManager";

    /** The status of an extracted billing event that is still waiting to be sent. */
    private static final String QUEUED = "QUEUED";

    /**
     * The active unit for the equipment id at the facility, else a new one advised for the
     * inbound carrier visit and planned out on the outbound one.
     */
    public UnitFacilityVisit findOrCreatePreadvisedUnit(Facility inFacility, String inEqId, EquipType inEqType, UnitCategoryEnum inCategory,
                                                        FreightKindEnum inFreightKind, LineOperator inLine, CarrierVisit inIbCv,
                                                        CarrierVisit inObCv, DataSourceEnum inDataSource, String inNotes) throws BizViolation {
        Container container = Container.findOrCreateContainer(inEqId, inEqType == null ? null : inEqType.getEqtypId(), inDataSource);
        Unit unit = getUnitFinder().findActiveUnit(inFacility == null ? null : inFacility.getFcyComplex(), container);
        if (unit != null && unit.getUfvForFacilityLiveOnly(inFacility) != null) {
            return unit.getUfvForFacilityLiveOnly(inFacility);
        }
        UnitFacilityVisit ufv = createUnit(inFacility, container, inCategory, inFreightKind, inLine);
        ufv.updateActualIbCv(inIbCv);
        if (inObCv != null) {
            ufv.updateObCv(inObCv);
        }
        ufv.getUfvUnit().updateDeclaredIbCv(inIbCv);
        ufv.setUfvTransitState(UfvTransitStateEnum.S20_INBOUND);
        return ufv;
    }

    /**
     * As above, with the unit's first port of discharge and its equipment's operator and owner;
     * the last argument names the equipment's type when it differs.
     */
    public UnitFacilityVisit findOrCreatePreadvisedUnit(Facility inFacility, String inEqId, EquipType inEqType, UnitCategoryEnum inCategory,
                                                        FreightKindEnum inFreightKind, ScopedBizUnit inLine, CarrierVisit inIbCv,
                                                        CarrierVisit inObCv, DataSourceEnum inDataSource, String inNotes, RoutingPoint inPod1,
                                                        ScopedBizUnit inEqOperator, ScopedBizUnit inEqOwner, EquipType inActualEqType) throws BizViolation {
        UnitFacilityVisit ufv = findOrCreatePreadvisedUnit(inFacility, inEqId, inActualEqType != null ? inActualEqType : inEqType, inCategory,
                inFreightKind, null, inIbCv, inObCv, inDataSource, inNotes);
        Unit unit = ufv.getUfvUnit();
        if (inLine != null) {
            unit.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, inLine);
        }
        if (inPod1 != null) {
            if (unit.getUnitRouting() == null) {
                unit.updateUnitRouting(Routing.createEmptyRouting());
            }
            unit.getUnitRouting().setRtgPOD1(inPod1);
        }
        Equipment eq = unit.getPrimaryEq();
        if (eq != null) {
            if (inEqOperator != null) {
                eq.setEquipmentOperator(inEqOperator);
            }
            if (inEqOwner != null) {
                eq.setEquipmentOwner(inEqOwner);
            }
        }
        return ufv;
    }

    /** A new unit for the container, in the facility's yard at the logical area. */
    public UnitFacilityVisit createYardBornUnit(Facility inFacility, Container inContainer, String inLogicalArea, String inNotes) {
        LocPosition yardPos;
        try {
            yardPos = LocPosition.createYardPosition(inFacility.getActiveYard(), inLogicalArea, null, null, false);
        } catch (BizViolation e) {
            throw BizFailure.wrap(e);
        }
        return createYardBornUnit(inFacility, inContainer, yardPos);
    }

    /** A new unit for the container, in the yard at the position, at the thread's facility. */
    public UnitFacilityVisit createYardBornUnit(Container inContainer, LocPosition inYardPosition, String inNotes) {
        return createYardBornUnit(ContextHelper.getThreadFacility(), inContainer, inYardPosition);
    }

    /** The active unit for the container at the facility, else a new one inbound on the vessel visit. */
    public UnitFacilityVisit findOrCreateStowplanUnit(Equipment inContainer, CarrierVisit inCv, ScopedBizUnit inLine, Facility inFacility, String inSlot) throws BizViolation {
        Facility facility = inFacility != null ? inFacility : ContextHelper.getThreadFacility();
        Unit unit = getUnitFinder().findActiveUnit(facility == null ? null : facility.getFcyComplex(), inContainer);
        UnitFacilityVisit ufv = unit == null ? null : unit.getUfvForFacilityLiveOnly(facility);
        if (ufv == null) {
            ufv = createUnit(facility, inContainer, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, inLine);
            ufv.setUfvTransitState(UfvTransitStateEnum.S20_INBOUND);
        }
        ufv.updateActualIbCv(inCv);
        ufv.getUfvUnit().updateDeclaredIbCv(inCv);
        return ufv;
    }

    public UnitFacilityVisit findOrCreateStowplanUnit(Equipment inContainer, CarrierVisit inCv, ScopedBizUnit inLine, Facility inFacility) throws BizViolation {
        return findOrCreateStowplanUnit(inContainer, inCv, inLine, inFacility, null);
    }

    /** The active unit of the container at the facility, else a new one arriving by road on the truck visit. */
    public UnitFacilityVisit findOrCreateIncomingRoadUnit(Facility inFacility, CarrierVisit inTruckVisit, Container inContainer) throws BizViolation {
        Unit unit = getUnitFinder().findActiveUnit(inFacility == null ? null : inFacility.getFcyComplex(), inContainer);
        UnitFacilityVisit ufv = unit == null ? null : unit.getUfvForFacilityLiveOnly(inFacility);
        if (ufv == null) {
            ufv = createUnit(inFacility, inContainer, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, null);
            ufv.setUfvTransitState(UfvTransitStateEnum.S20_INBOUND);
        }
        ufv.updateActualIbCv(inTruckVisit);
        return ufv;
    }

    /**
     * A new unit of the equipment at the facility, arrived on the inbound visit (at the slot on
     * it, when given) and planned out on the outbound one.
     */
    public UnitFacilityVisit createContainerizedUnit(String inNotes, Facility inFacility, CarrierVisit inIbCv, CarrierVisit inObCv, Equipment inEquipment,
                                                     String inIbSlot, ScopedBizUnit inLine, UnitCategoryEnum inCategory) {
        UnitFacilityVisit ufv = createUnit(inFacility, inEquipment, inCategory != null ? inCategory : UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, inLine);
        ufv.updateActualIbCv(inIbCv);
        if (inObCv != null) {
            ufv.updateObCv(inObCv);
        }
        if (inIbSlot != null && inIbCv != null) {
            LocPosition arrival = LocPosition.createVesselPosition(inIbCv, inIbSlot, null);
            ufv.updateArrivePosition(arrival);
            ufv.updateLastKnownPositionForCargo(arrival);
        }
        ufv.setUfvTransitState(UfvTransitStateEnum.S20_INBOUND);
        return ufv;
    }

    /** Puts the unit facility visit right: into the transit state the parameters name (and active again). */
    public void rectifyUfv(UnitFacilityVisit inUfv, RectifyParms inParms) throws BizViolation {
        if (inParms.getUfvTransitState() != null) {
            inUfv.setUfvTransitState(inParms.getUfvTransitState());
        }
        inUfv.makeActive();
        inUfv.getUfvUnit().makeActive();
    }

    /** Loads the unit onto the outbound visit: it is loaded (S60) there, at the slot when one is given. */
    public void loadUnitToOutboundVisit(UnitFacilityVisit inUfv, CarrierVisit inObCv, MoveInfoBean inMoveInfo, String inSlot,
                                        String inNotes, boolean inRecordEvent) throws BizViolation {
        inUfv.updateObCv(inObCv);
        if (inSlot != null) {
            inUfv.getUfvUnit().move(LocPosition.createVesselPosition(inObCv, inSlot, null));
        }
        inUfv.setUfvTransitState(UfvTransitStateEnum.S60_LOADED);
        if (inMoveInfo != null) {
            inUfv.updateUfvTimeOfLoading(inMoveInfo.getTimeOfMove());
        }
    }

    public void loadUnitToOutboundVisit(UnitFacilityVisit inUfv, CarrierVisit inObCv, MoveInfoBean inMoveInfo, boolean inRecordEvent) throws BizViolation {
        loadUnitToOutboundVisit(inUfv, inObCv, inMoveInfo, null, null, inRecordEvent);
    }

    /**
     * Discharges the unit from its inbound visit: it arrived at the slot on board; it goes to the
     * yard slot when one is given (in the yard, S40), else onto the apron (S30).
     */
    public void dischargeUnitFromInboundVisit(UnitFacilityVisit inUfv, VisitDetails inCvd, MoveInfoBean inMoveInfo, String inToYardSlot,
                                              String inNotes, boolean inRecordEvent, String inArrivedSlot, boolean inUpdateArrival)
            throws BizViolation {
        CarrierVisit cv = inCvd.getCvdCv();
        if (inUpdateArrival && inArrivedSlot != null) {
            inUfv.updateArrivePosition(LocPosition.createVesselPosition(cv, inArrivedSlot, null));
        }
        inUfv.updateActualIbCv(cv);
        if (inToYardSlot != null) {
            Facility facility = inUfv.getUfvFacility();
            inUfv.getUfvUnit().move(LocPosition.createYardPosition(facility == null ? null : facility.getActiveYard(), inToYardSlot, null,
                    inUfv.getBasicLength(), false));
            inUfv.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
        } else {
            inUfv.setUfvTransitState(UfvTransitStateEnum.S30_ECIN);
        }
        inUfv.updateUfvTimeIn(inMoveInfo == null ? new Date() : inMoveInfo.getTimeOfMove());
    }

    /**
     * Deletes the unit with its work instructions, yard and facility visits, equipment and goods,
     * and the billing events queued for it (not those already sent). Returns the unit's key.
     */
    public Serializable purgeUnitAndExtractedQueuedCue(Unit inUnit, boolean inHasPropertySourceExtension) {
        HibernateApi api = HibernateApi.getInstance();
        Serializable gkey = inUnit.getUnitGkey();
        for (UnitFacilityVisit ufv : new ArrayList<UnitFacilityVisit>(inUnit.getUnitUfvSet())) {
            for (ChargeableUnitEvent cue : UnitEventExtractManager.findExistingEventsByUfv(ufv)) {
                if (QUEUED.equals(cue.getBexuStatus())) {
                    api.delete(cue);
                }
            }
            for (Object o : ufv.getUfvUyvList()) {
                UnitYardVisit uyv = (UnitYardVisit) o;
                for (WorkInstruction wi : uyv.getSortedMoveChain()) {
                    api.delete(wi);
                }
                api.delete(uyv);
            }
            inUnit.deleteUfv(ufv);
        }
        for (Object ue : new ArrayList(inUnit.getUnitUeSet())) {
            api.delete(ue);
        }
        if (inUnit.getUnitGoods() != null) {
            api.delete(inUnit.getUnitGoods());
        }
        api.delete(inUnit);
        return gkey;
    }

    private UnitFacilityVisit createYardBornUnit(Facility inFacility, Container inContainer, LocPosition inYardPosition) {
        UnitFacilityVisit ufv = createUnit(inFacility, inContainer, UnitCategoryEnum.STORAGE, FreightKindEnum.MTY, null);
        ufv.receiveIntoFacility(inYardPosition);
        ufv.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
        return ufv;
    }

    /**
     * A new active unit of the equipment, with its goods, an advised visit to the facility (out on the
     * facility's generic carrier visit until an outbound carrier is known) and a yard visit to its yard.
     */
    private UnitFacilityVisit createUnit(Facility inFacility, Equipment inEquipment, UnitCategoryEnum inCategory, FreightKindEnum inFreightKind,
                                         ScopedBizUnit inLine) {
        HibernateApi api = HibernateApi.getInstance();
        Unit unit = new Unit(inEquipment.getEqIdFull(), inCategory, inFreightKind);
        if (inLine != null) {
            unit.setFieldValue(InventoryField.UNIT_LINE_OPERATOR, inLine);
        }
        api.save(unit);
        unit.ensureGoods();
        try {
            unit.attachEquipment(inEquipment, EqUnitRoleEnum.PRIMARY, true);
        } catch (BizViolation e) {
            throw BizFailure.wrap(e);
        }
        UnitFacilityVisit ufv = new UnitFacilityVisit(unit, inFacility);
        unit.getUnitUfvSet().add(ufv);
        api.save(ufv);
        if (inFacility != null) {
            ufv.updateObCv(CarrierVisit.getGenericCarrierVisit(inFacility.getFcyComplex()));
            try {
                Yard yard = inFacility.getActiveYard();
                if (yard != null) {
                    ufv.ensureUyvForYard(yard);
                }
            } catch (BizViolation e) {
                throw BizFailure.wrap(e);
            }
        }
        return ufv;
    }

    private static UnitFinder getUnitFinder() {
        return (UnitFinder) Roastery.getBean(UnitFinder.BEAN_ID);
    }
}
