// Stand-in for the platform class com.talbero.inventory.business.units.LoadDischargeTransactionInfo.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.VisitDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A load or discharge transaction at a vessel visit by a crane: the units it moves. */
public class LoadDischargeTransactionInfo {

    private final VisitDetails _visitDetails;
    private final String _craneId;
    private final List<LoadDischargeUnitInfo> _units = new ArrayList<LoadDischargeUnitInfo>();

    public LoadDischargeTransactionInfo(VisitDetails inVisitDetails, String inCraneId) {
        _visitDetails = inVisitDetails;
        _craneId = inCraneId;
    }

    public void addUnit(LoadDischargeUnitInfo inUnit) {
        _units.add(inUnit);
    }

    public VisitDetails getVisitDetails() {
        return _visitDetails;
    }

    public String getCraneId() {
        return _craneId;
    }

    public List<LoadDischargeUnitInfo> getUnits() {
        return Collections.unmodifiableList(_units);
    }
}
