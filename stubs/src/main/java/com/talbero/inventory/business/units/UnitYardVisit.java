// Stand-in for the platform class com.talbero.inventory.business.units.UnitYardVisit.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.moves.WorkInstruction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The visit of a unit facility visit to one yard of the facility; owns the unit's work instructions there. */
public class UnitYardVisit extends HibernatingEntity {

    private Long uyvGkey;
    private UnitFacilityVisit uyvUfv;
    private Yard uyvYard;
    private Set uyvWiSet = new HashSet();

    public UnitYardVisit() {
    }

    public UnitYardVisit(UnitFacilityVisit inUfv, Yard inYard) {
        uyvUfv = inUfv;
        uyvYard = inYard;
    }

    public Serializable getPrimaryKey() {
        return uyvGkey;
    }

    public Long getUyvGkey() {
        return uyvGkey;
    }

    protected void setUyvGkey(Long inUyvGkey) {
        uyvGkey = inUyvGkey;
    }

    public UnitFacilityVisit getUyvUfv() {
        return uyvUfv;
    }

    protected void setUyvUfv(UnitFacilityVisit inUyvUfv) {
        uyvUfv = inUyvUfv;
    }

    public Yard getUyvYard() {
        return uyvYard;
    }

    protected void setUyvYard(Yard inUyvYard) {
        uyvYard = inUyvYard;
    }

    public Set getUyvWiSet() {
        return uyvWiSet;
    }

    protected void setUyvWiSet(Set inUyvWiSet) {
        uyvWiSet = inUyvWiSet;
    }

    public void addWorkInstruction(WorkInstruction inWi) {
        uyvWiSet.add(inWi);
    }

    /** The work instructions of this visit by ascending move number. */
    public List<WorkInstruction> getSortedMoveChain() {
        List<WorkInstruction> chain = new ArrayList<WorkInstruction>(uyvWiSet);
        Collections.sort(chain, new Comparator<WorkInstruction>() {
            public int compare(WorkInstruction inA, WorkInstruction inB) {
                double a = inA.getWiMoveNumber() == null ? 0.0 : inA.getWiMoveNumber();
                double b = inB.getWiMoveNumber() == null ? 0.0 : inB.getWiMoveNumber();
                return Double.compare(a, b);
            }
        });
        return chain;
    }

    /** The first move of the chain that is not complete yet. */
    public WorkInstruction getNextWorkInstruction() {
        for (WorkInstruction wi : getSortedMoveChain()) {
            if (!WiMoveStageEnum.COMPLETE.equals(wi.getWiMoveStage())) {
                return wi;
            }
        }
        return null;
    }

    public WorkInstruction getLastWorkInstruction() {
        List<WorkInstruction> chain = getSortedMoveChain();
        return chain.isEmpty() ? null : chain.get(chain.size() - 1);
    }
}
