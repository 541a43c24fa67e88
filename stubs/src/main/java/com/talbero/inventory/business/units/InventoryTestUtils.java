// Stand-in for the platform class com.talbero.inventory.business.units.InventoryTestUtils.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;

import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkQueue;

public class InventoryTestUtils {
    public static CarrierItinerary findOrCreateItinerary(String inString, String[] inString1) {
        // TODO
        return null;
    }

    public static WorkQueue findOrCreateWorkQueue(String inString, WqTypeEnum inWqTypeEnum) {
        // TODO
        return null;
    }

    public static Object createWorkInstruction(UnitYardVisit inUnitYardVisit, WorkQueue inWorkQueue, WiMoveKindEnum inWiMoveKindEnum, WiMoveStageEnum inWiMoveStageEnum, LocPosition inLocPosition) {
        // TODO
        throw new UnsupportedOperationException("createWorkInstruction is not in the stand-in");
    }

    public static UnitFacilityVisit makeUfv(String inString, String inString1, UfvTransitStateEnum inUfvTransitStateEnum, CarrierVisit inCarrierVisit, CarrierVisit inCarrierVisit4, Object inObject) {
        // TODO
        throw new UnsupportedOperationException("makeUfv is not in the stand-in");
    }

    public static void purgeUnitsByEqId(String inString, Object inObject) {
        // TODO
        throw new UnsupportedOperationException("purgeUnitsByEqId is not in the stand-in");
    }
}
