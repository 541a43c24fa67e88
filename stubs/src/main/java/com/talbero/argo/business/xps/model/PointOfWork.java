// Stand-in for the platform class com.talbero.argo.business.xps.model.PointOfWork.
package com.talbero.argo.business.xps.model;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class PointOfWork extends HibernatingEntity {

    private Long pointofworkGkey;

    public Serializable getPrimaryKey() {
        return pointofworkGkey;
    }

    public Long getPointofworkGkey() {
        return pointofworkGkey;
    }

    protected void setPointofworkGkey(Long inPointofworkGkey) {
        pointofworkGkey = inPointofworkGkey;
    }
}
