// Stand-in for the platform class com.talbero.inventory.business.units.ReeferRqmnts.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.VentUnitEnum;
import java.util.Date;

public class ReeferRqmnts {
    private double rfreqCO2Pct;
    private double rfreqHumidityPct;
    private Date rfreqLatestOnPowerTime;
    private double rfreqO2Pct;
    private double rfreqTempLimitMaxC;
    private double rfreqTempLimitMinC;
    private double rfreqTempRequiredC;
    private double rfreqVentRequired;
    private VentUnitEnum rfreqVentUnit;

    public void setRfreqCO2Pct(double inDouble) {
        rfreqCO2Pct = inDouble;
    }

    public void setRfreqHumidityPct(double inDouble) {
        rfreqHumidityPct = inDouble;
    }

    public void setRfreqLatestOnPowerTime(Date inDate) {
        rfreqLatestOnPowerTime = inDate;
    }

    public void setRfreqO2Pct(double inDouble) {
        rfreqO2Pct = inDouble;
    }

    public void setRfreqTempLimitMaxC(double inDouble) {
        rfreqTempLimitMaxC = inDouble;
    }

    public void setRfreqTempLimitMinC(double inDouble) {
        rfreqTempLimitMinC = inDouble;
    }

    public void setRfreqTempRequiredC(double inDouble) {
        rfreqTempRequiredC = inDouble;
    }

    public void setRfreqVentRequired(double inDouble) {
        rfreqVentRequired = inDouble;
    }

    public void setRfreqVentUnit(VentUnitEnum inVentUnitEnum) {
        rfreqVentUnit = inVentUnitEnum;
    }
}
