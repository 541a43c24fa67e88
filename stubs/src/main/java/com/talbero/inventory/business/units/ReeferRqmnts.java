// Stand-in for the platform class com.talbero.inventory.business.units.ReeferRqmnts.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.VentUnitEnum;

import java.io.Serializable;
import java.util.Date;

/** The reefer requirements of goods: temperatures, atmosphere and venting (a component of the goods). */
public class ReeferRqmnts implements Serializable {

    private Double rfreqTempRequiredC;
    private Double rfreqTempLimitMinC;
    private Double rfreqTempLimitMaxC;
    private Double rfreqCO2Pct;
    private Double rfreqO2Pct;
    private Double rfreqHumidityPct;
    private Double rfreqVentRequired;
    private VentUnitEnum rfreqVentUnit;
    private Date rfreqLatestOnPowerTime;
    private Boolean rfreqTempShowFahrenheit;

    public Double getRfreqTempRequiredC() {
        return rfreqTempRequiredC;
    }

    public void setRfreqTempRequiredC(Double inValue) {
        rfreqTempRequiredC = inValue;
    }

    public Double getRfreqTempLimitMinC() {
        return rfreqTempLimitMinC;
    }

    public void setRfreqTempLimitMinC(Double inValue) {
        rfreqTempLimitMinC = inValue;
    }

    public Double getRfreqTempLimitMaxC() {
        return rfreqTempLimitMaxC;
    }

    public void setRfreqTempLimitMaxC(Double inValue) {
        rfreqTempLimitMaxC = inValue;
    }

    public Double getRfreqCO2Pct() {
        return rfreqCO2Pct;
    }

    public void setRfreqCO2Pct(Double inValue) {
        rfreqCO2Pct = inValue;
    }

    public Double getRfreqO2Pct() {
        return rfreqO2Pct;
    }

    public void setRfreqO2Pct(Double inValue) {
        rfreqO2Pct = inValue;
    }

    public Double getRfreqHumidityPct() {
        return rfreqHumidityPct;
    }

    public void setRfreqHumidityPct(Double inValue) {
        rfreqHumidityPct = inValue;
    }

    public Double getRfreqVentRequired() {
        return rfreqVentRequired;
    }

    public void setRfreqVentRequired(Double inValue) {
        rfreqVentRequired = inValue;
    }

    public VentUnitEnum getRfreqVentUnit() {
        return rfreqVentUnit;
    }

    public void setRfreqVentUnit(VentUnitEnum inValue) {
        rfreqVentUnit = inValue;
    }

    public Date getRfreqLatestOnPowerTime() {
        return rfreqLatestOnPowerTime;
    }

    public void setRfreqLatestOnPowerTime(Date inValue) {
        rfreqLatestOnPowerTime = inValue;
    }

    public Boolean getRfreqTempShowFahrenheit() {
        return rfreqTempShowFahrenheit;
    }

    public void setRfreqTempShowFahrenheit(Boolean inValue) {
        rfreqTempShowFahrenheit = inValue;
    }
}
