/*
 * Declares the setters through which a layout strategy receives late and early status values.
 */
package com.talbero.vessel.presentation.view;

public interface IVesselStatusLayoutStrategy {
    public void setLateStatus(Double lateStatus);
    public void setEarlyStatus(Double earlyStatus);
}
