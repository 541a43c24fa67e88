// Stand-in for the platform class com.talbero.argo.business.reference.Destination.
package com.talbero.argo.business.reference;

import com.talbero.framework.persistence.ReferenceEntity;
import java.io.Serializable;

public class Destination extends ReferenceEntity {

    private Long destGkey;
    private PointCall destCall;
    private RoutingPoint destPoint;

    public Serializable getPrimaryKey() {
        return destGkey;
    }

    public Long getDestGkey() {
        return destGkey;
    }

    protected void setDestGkey(Long inDestGkey) {
        destGkey = inDestGkey;
    }

    public PointCall getDestCall() {
        return destCall;
    }

    public void setDestCall(PointCall inDestCall) {
        destCall = inDestCall;
    }

    public RoutingPoint getDestPoint() {
        return destPoint;
    }

    public void setDestPoint(RoutingPoint inDestPoint) {
        destPoint = inDestPoint;
    }
}
