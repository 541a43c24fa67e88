// Stand-in for the platform class com.talbero.inventory.business.moves.MoveEvent.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.argo.business.atoms.WiMoveKindEnum;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import java.util.Date;

import com.talbero.services.business.event.Event;

public class MoveEvent extends Event {
    private Che mveCheQuayCrane;
    private WiMoveKindEnum mveMoveKind;
    private Date mveTimeCarryChePutReady;
    private Date mveTimeDischarge;
    private Date mveTimeFetch;
    private Date mveTimePut;
    private UnitFacilityVisit mveUfv;

    public Che getMveCheQuayCrane() {
        return mveCheQuayCrane;
    }

    public WiMoveKindEnum getMveMoveKind() {
        return mveMoveKind;
    }

    public Date getMveTimeCarryChePutReady() {
        return mveTimeCarryChePutReady;
    }

    public Date getMveTimeDischarge() {
        return mveTimeDischarge;
    }

    public Date getMveTimeFetch() {
        return mveTimeFetch;
    }

    public Date getMveTimePut() {
        return mveTimePut;
    }

    public UnitFacilityVisit getMveUfv() {
        return mveUfv;
    }

    public static Object recordMoveEvent(UnitFacilityVisit inUnitFacilityVisit, LocPosition inLocPosition, LocPosition inLocPosition2, CarrierVisit inCarrierVisit, MoveInfoBean inMoveInfoBean, EventEnum inEventEnum) {
        // TODO
        throw new UnsupportedOperationException("recordMoveEvent is not in the stand-in");
    }
}
