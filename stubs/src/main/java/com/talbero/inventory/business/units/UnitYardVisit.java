// Stand-in for the platform class com.talbero.inventory.business.units.UnitYardVisit.
package com.talbero.inventory.business.units;
import com.talbero.inventory.business.moves.WorkInstruction;

import java.util.List;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class UnitYardVisit extends HibernatingEntity {

    private Long uyvGkey;

    public Serializable getPrimaryKey() {
        return uyvGkey;
    }

    public Long getUyvGkey() {
        return uyvGkey;
    }

    protected void setUyvGkey(Long inUyvGkey) {
        uyvGkey = inUyvGkey;
    }

    private WorkInstruction lastWorkInstruction;
    private WorkInstruction nextWorkInstruction;
    private List<WorkInstruction> sortedMoveChain;
    private UnitFacilityVisit uyvUfv;

    public WorkInstruction getLastWorkInstruction() {
        return lastWorkInstruction;
    }

    public WorkInstruction getNextWorkInstruction() {
        return nextWorkInstruction;
    }

    public List<WorkInstruction> getSortedMoveChain() {
        return sortedMoveChain;
    }

    public UnitFacilityVisit getUyvUfv() {
        return uyvUfv;
    }
}
