// Stand-in for the platform class com.talbero.inventory.business.moves.WorkQueue.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.business.atoms.WqTypeEnum;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class WorkQueue extends HibernatingEntity {

    private Long wqGkey;

    public Serializable getPrimaryKey() {
        return wqGkey;
    }

    public Long getWqGkey() {
        return wqGkey;
    }

    protected void setWqGkey(Long inWqGkey) {
        wqGkey = inWqGkey;
    }

    private Long wqPkey;
    private boolean active;

    public Long getWqPkey() {
        return wqPkey;
    }

    public void setActive(boolean inBoolean) {
        active = inBoolean;
    }

    public void updateWqCode(String inString) {
        // TODO
    }

    public void updateWqDeck(String inString) {
        // TODO
    }

    public void updateWqRow(String inString) {
        // TODO
    }

    public void updateWqType(WqTypeEnum inWqTypeEnum) {
        // TODO
    }

    public static WorkQueue findOrCreateWorkQueue(Long inLong, Long inLong1) {
        // TODO
        throw new UnsupportedOperationException("findOrCreateWorkQueue is not in the stand-in");
    }

    public static WorkQueue findOrCreateWorkQueue(Long inLong, String inString) {
        // TODO
        throw new UnsupportedOperationException("findOrCreateWorkQueue is not in the stand-in");
    }

    public static WorkQueue findOrCreateWorkQueue(Long inLong, long inLong1) {
        // TODO
        throw new UnsupportedOperationException("findOrCreateWorkQueue is not in the stand-in");
    }

    public static WorkQueue findOrCreateWorkQueue(Serializable inSerializable, Long inLong) {
        // TODO
        throw new UnsupportedOperationException("findOrCreateWorkQueue is not in the stand-in");
    }

    public static WorkQueue findOrCreateWorkQueue(Serializable inSerializable, String inString) {
        // TODO
        throw new UnsupportedOperationException("findOrCreateWorkQueue is not in the stand-in");
    }

    public void updateWqFirstRelatedShift(WorkShift inWorkShift) {
        // TODO
        throw new UnsupportedOperationException("updateWqFirstRelatedShift is not in the stand-in");
    }

    public void updateWqPow(PointOfWork inPointOfWork) {
        // TODO
        throw new UnsupportedOperationException("updateWqPow is not in the stand-in");
    }
}
