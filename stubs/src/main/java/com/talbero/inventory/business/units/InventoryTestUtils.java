// Stand-in for the platform class com.talbero.inventory.business.units.InventoryTestUtils.
package com.talbero.inventory.business.units;

import com.talbero.framework.util.BizViolation;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Builds inventory test data: itineraries, units, work queues, work instructions and shifts. */
public class InventoryTestUtils {

    private InventoryTestUtils() {
    }

    /** The itinerary with the id, created calling at the routing points of the UN/LOCODEs in order. */
    public static CarrierItinerary findOrCreateItinerary(String inId, String[] inUnLocs) {
        List points = new ArrayList();
        for (String unLoc : inUnLocs) {
            points.add(RoutingPoint.findOrCreateRoutingPoint(unLoc, unLoc));
        }
        return CarrierItinerary.findOrCreateCarrierItinerary(inId, points);
    }

    /**
     * A new unit at the thread's facility in the given transit state, inbound on the first visit and
     * planned out on the second (either may be null).
     */
    public static UnitFacilityVisit makeUfv(String inEqId, String inEqTypeId, UfvTransitStateEnum inTransitState, CarrierVisit inIbCv,
                                            CarrierVisit inObCv, String inNotes) throws BizViolation {
        UnitManager manager = (UnitManager) Roastery.getBean(UnitManager.BEAN_ID);
        UnitFacilityVisit ufv = manager.findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), inEqId, EquipType.findOrCreateEquipType(inEqTypeId),
                UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, null, inIbCv, inObCv, DataSourceEnum.TESTING, inNotes);
        ufv.setUfvTransitState(inTransitState);
        return ufv;
    }

    /** Purges every unit of the equipment with the id. */
    public static void purgeUnitsByEqId(String inEqId, Complex inComplex) {
        Equipment eq = Equipment.findEquipment(inEqId);
        if (eq == null) {
            return;
        }
        UnitManager manager = (UnitManager) Roastery.getBean(UnitManager.BEAN_ID);
        UnitFinder finder = (UnitFinder) Roastery.getBean(UnitFinder.BEAN_ID);
        for (Unit unit = finder.findActiveUnit(inComplex, eq); unit != null; unit = finder.findActiveUnit(inComplex, eq)) {
            manager.purgeUnitAndExtractedQueuedCue(unit, false);
        }
    }

    /** The thread yard's work queue with the name, of the given type. */
    public static WorkQueue findOrCreateWorkQueue(String inName, WqTypeEnum inType) {
        WorkQueue wq = WorkQueue.findOrCreateWorkQueue(ContextHelper.getThreadYardKey(), inName);
        wq.updateWqType(inType);
        return wq;
    }

    /** A new instruction moving the yard visit to the position, appended to the end of its move chain. */
    public static WorkInstruction createWorkInstruction(UnitYardVisit inUyv, WorkQueue inWq, WiMoveKindEnum inMoveKind, WiMoveStageEnum inMoveStage,
                                                        LocPosition inPosition) {
        WorkInstruction last = inUyv.getLastWorkInstruction();
        double moveNumber = last == null ? 1.0 : last.calculateNewWiMoveNumberNext();
        WorkInstruction wi = WorkInstruction.createWorkInstructionToPosition(inUyv, moveNumber, inWq, inPosition);
        wi.updateWiMoveKind(inMoveKind);
        wi.updateWiMoveStage(inMoveStage);
        return wi;
    }

    /** The thread yard's work shift with the name, owned by the point of work, with its start and length (ms). */
    public static WorkShift findOrCreateWorkShift(String inName, PointOfWork inPow, Date inStart, long inDurationMs) {
        DomainQuery dq = QueryUtils.createDomainQuery("WorkShift")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("workshiftShiftName"), inName));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        WorkShift shift = found.isEmpty() ? new WorkShift() : (WorkShift) found.get(0);
        shift.setWorkshiftShiftName(inName);
        shift.setWorkshiftYard(ContextHelper.getThreadYard());
        shift.setWorkshiftOwnerPow(inPow);
        shift.setWorkshiftStartTime(inStart);
        shift.setWorkshiftDuration(inDurationMs);
        if (found.isEmpty()) {
            HibernateApi.getInstance().save(shift);
        }
        return shift;
    }
}
