// Stand-in for the platform class com.talbero.inventory.business.moves.WorkInstruction.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.model.CarrierVisit;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.inventory.business.atoms.WiEcStateEnum;
import com.talbero.inventory.business.units.UnitYardVisit;
import java.util.Date;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class WorkInstruction extends HibernatingEntity {

    private Long wiGkey;

    public Serializable getPrimaryKey() {
        return wiGkey;
    }

    public Long getWiGkey() {
        return wiGkey;
    }

    protected void setWiGkey(Long inWiGkey) {
        wiGkey = inWiGkey;
    }

    private Object container;
    private Long mvhsFetchCheIndex;
    private MoveHistory wiMoveHistory;
    private Object wiMoveKind;
    private boolean wiMoveStage;
    private LocPosition wiPosition;
    private Object wiUfv;
    private UnitYardVisit wiUyv;
    private WorkQueue wiWorkQueue;
    private Date estimatedMoveTime;

    public Object calculateNewWiMoveNumberNext() {
        // TODO
        return null;
    }

    public Object calculateNewWiMoveNumberPrev() {
        // TODO
        return null;
    }

    public static WorkInstruction createWorkInstruction() {
        // TODO
        return null;
    }

    public static WorkInstruction createWorkInstruction(UnitYardVisit inUnitYardVisit, double inDouble, WorkQueue inWorkQueue, int inInt) {
        // TODO
        return null;
    }

    public static WorkInstruction findOrCreateWorkInstruction(UnitYardVisit inUnitYardVisit, Double inDouble, WorkQueue inWorkQueue, int inInt) {
        // TODO
        return null;
    }

    public static WorkInstruction findOrCreateWorkInstruction(UnitYardVisit inUnitYardVisit, double inDouble, WorkQueue inWorkQueue, int inInt) {
        // TODO
        return null;
    }

    public static WorkInstruction findOrCreateWorkInstruction(UnitYardVisit inUnitYardVisit, int inInt, WorkQueue inWorkQueue, int inInt3) {
        // TODO
        return null;
    }

    public Object getContainer() {
        return container;
    }

    public Long getMvhsFetchCheIndex() {
        return mvhsFetchCheIndex;
    }

    public MoveHistory getWiMoveHistory() {
        return wiMoveHistory;
    }

    public Object getWiMoveKind() {
        return wiMoveKind;
    }

    public boolean getWiMoveStage() {
        return wiMoveStage;
    }

    public LocPosition getWiPosition() {
        return wiPosition;
    }

    public Object getWiUfv() {
        return wiUfv;
    }

    public UnitYardVisit getWiUyv() {
        return wiUyv;
    }

    public WorkQueue getWiWorkQueue() {
        return wiWorkQueue;
    }

    public static Object hydrate(Long inLong) {
        // TODO
        return null;
    }

    public void setEstimatedMoveTime(Date inDate) {
        estimatedMoveTime = inDate;
    }

    public void updateMvhsCarryCheId(String inString) {
        // TODO
    }

    public void updateMvhsFetchCheId(String inString) {
        // TODO
    }

    public void updateMvhsFetchCheIndex(long inLong) {
        // TODO
    }

    public void updateMvhsPutCheId(String inString) {
        // TODO
    }

    public void updateWiCarrierLocId(String inString) {
        // TODO
    }

    public void updateWiCarrierLocType(LocTypeEnum inLocTypeEnum) {
        // TODO
    }

    public void updateWiMoveKind(WiMoveKindEnum inWiMoveKindEnum) {
        // TODO
    }

    public void updateWiMoveStage(WiMoveStageEnum inWiMoveStageEnum) {
        // TODO
    }

    public static Object createWorkInstructionToPosition(UnitYardVisit inUnitYardVisit, double inDouble, WorkQueue inWorkQueue, LocPosition inLocPosition) {
        // TODO
        throw new UnsupportedOperationException("createWorkInstructionToPosition is not in the stand-in");
    }

    public static Object ufvsHavePlans(CarrierVisit inCarrierVisit) {
        // TODO
        throw new UnsupportedOperationException("ufvsHavePlans is not in the stand-in");
    }

    public void updateWiPosition(LocPosition inLocPosition) {
        // TODO
        throw new UnsupportedOperationException("updateWiPosition is not in the stand-in");
    }
}
