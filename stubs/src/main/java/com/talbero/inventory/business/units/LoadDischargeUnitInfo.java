// Stand-in for the platform class com.talbero.inventory.business.units.LoadDischargeUnitInfo.
package com.talbero.inventory.business.units;

/** One unit of a load or discharge transaction: its id and the crane that moved it. */
public class LoadDischargeUnitInfo {

    private final String _unitId;
    private final String _craneId;

    public LoadDischargeUnitInfo(String inUnitId, String inCraneId) {
        _unitId = inUnitId;
        _craneId = inCraneId;
    }

    public String getUnitId() {
        return _unitId;
    }

    public String getCraneId() {
        return _craneId;
    }
}
