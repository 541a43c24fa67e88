// Stand-in for the platform class com.talbero.argo.business.api.TransitTimeBean.
package com.talbero.argo.business.api;

import java.io.Serializable;
import java.util.Date;

/** A visit's ETA against the ETA its transit from the previous port implies. */
public class TransitTimeBean implements Serializable {

    private static final double MILLIS_PER_DAY = 24d * 60 * 60 * 1000;

    private final Date _transitEta;
    private final Date _eta;
    private final long _transitTimeMin;

    public TransitTimeBean(Date inTransitEta, Date inEta, long inTransitTimeMin) {
        _transitEta = inTransitEta;
        _eta = inEta;
        _transitTimeMin = inTransitTimeMin;
    }

    /** Days the ETA lies after the transit ETA (negative when before); null when either is unknown. */
    public Double getTransitStatusInDays() {
        if (_transitEta == null || _eta == null) {
            return null;
        }
        return Double.valueOf((_eta.getTime() - _transitEta.getTime()) / MILLIS_PER_DAY);
    }

    public Date getTransitEta() {
        return _transitEta;
    }

    public long getTransitTimeMin() {
        return _transitTimeMin;
    }
}
