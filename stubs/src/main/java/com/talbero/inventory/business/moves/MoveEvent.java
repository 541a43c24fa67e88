// Stand-in for the platform class com.talbero.inventory.business.moves.MoveEvent.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.Date;

/** The service event of a move of a unit: from where to where, with which carrier and crane, and when. */
public class MoveEvent extends Event {

    private UnitFacilityVisit mveUfv;
    private WiMoveKindEnum mveMoveKind;
    /** Mapped by field: the nominal length of the moved unit's equipment type, which move queries order by. */
    private com.talbero.argo.business.atoms.EquipNominalLengthEnum mveEqtypeNominalLength;
    private LocPosition mveFromPosition;
    private LocPosition mveToPosition;
    private CarrierVisit mveCarrier;
    private Che mveCheQuayCrane;
    private ScopedBizUnit mveLineSnapshot;
    private Date mveTimeFetch;
    private Date mveTimePut;
    private Date mveTimeDischarge;
    private Date mveTimeCarryChePutReady;

    public UnitFacilityVisit getMveUfv() {
        return mveUfv;
    }

    protected void setMveUfv(UnitFacilityVisit inValue) {
        mveUfv = inValue;
    }

    public WiMoveKindEnum getMveMoveKind() {
        return mveMoveKind;
    }

    protected void setMveMoveKind(WiMoveKindEnum inValue) {
        mveMoveKind = inValue;
    }

    public LocPosition getMveFromPosition() {
        return mveFromPosition;
    }

    protected void setMveFromPosition(LocPosition inValue) {
        mveFromPosition = inValue;
    }

    public LocPosition getMveToPosition() {
        return mveToPosition;
    }

    protected void setMveToPosition(LocPosition inValue) {
        mveToPosition = inValue;
    }

    public CarrierVisit getMveCarrier() {
        return mveCarrier;
    }

    protected void setMveCarrier(CarrierVisit inValue) {
        mveCarrier = inValue;
    }

    public Che getMveCheQuayCrane() {
        return mveCheQuayCrane;
    }

    protected void setMveCheQuayCrane(Che inValue) {
        mveCheQuayCrane = inValue;
    }

    public ScopedBizUnit getMveLineSnapshot() {
        return mveLineSnapshot;
    }

    protected void setMveLineSnapshot(ScopedBizUnit inValue) {
        mveLineSnapshot = inValue;
    }

    public Date getMveTimeFetch() {
        return mveTimeFetch;
    }

    protected void setMveTimeFetch(Date inValue) {
        mveTimeFetch = inValue;
    }

    public Date getMveTimePut() {
        return mveTimePut;
    }

    protected void setMveTimePut(Date inValue) {
        mveTimePut = inValue;
    }

    public Date getMveTimeDischarge() {
        return mveTimeDischarge;
    }

    protected void setMveTimeDischarge(Date inValue) {
        mveTimeDischarge = inValue;
    }

    public Date getMveTimeCarryChePutReady() {
        return mveTimeCarryChePutReady;
    }

    protected void setMveTimeCarryChePutReady(Date inValue) {
        mveTimeCarryChePutReady = inValue;
    }

    /** Records and saves the move of the unit facility visit from one position to another. */
    public static MoveEvent recordMoveEvent(UnitFacilityVisit inUfv, LocPosition inFrom, LocPosition inTo, CarrierVisit inCarrier, MoveInfoBean inMoveInfo,
                                            IEventType inEventType) {
        MoveEvent move = new MoveEvent();
        Date time = inMoveInfo == null || inMoveInfo.getTimeOfMove() == null ? new Date() : inMoveInfo.getTimeOfMove();
        move.setEvntEventType(EventType.findOrCreateEventType(inEventType.getId(), inEventType.getId(), logicalEntityOf(inUfv.getUfvUnit())));
        move.setEvntAppliedToClass(logicalEntityOf(inUfv.getUfvUnit()));
        move.setEvntAppliedToPrimaryKey(inUfv.getUfvUnit().getUnitGkey());
        move.setEvntAppliedDate(time);
        move.setEvntCreated(new Date());
        move.setMveUfv(inUfv);
        move.setMveMoveKind(inMoveInfo == null ? null : inMoveInfo.getMoveKind());
        move.setMveFromPosition(inFrom);
        move.setMveToPosition(inTo);
        move.setMveCarrier(inCarrier);
        move.setMveTimeFetch(time);
        move.setMveTimePut(time);
        HibernateApi.getInstance().save(move);
        return move;
    }
}
