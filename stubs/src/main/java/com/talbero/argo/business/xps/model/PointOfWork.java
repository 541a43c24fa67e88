// Stand-in for the platform class com.talbero.argo.business.xps.model.PointOfWork.
package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/** A point of work of the crane system: where a crane (che) works. */
public class PointOfWork extends HibernatingEntity {

    private Long pointofworkGkey;
    private Long pointofworkPkey;
    private String pointofworkName;
    private Long pointofworkCheId;
    private Yard pointofworkYard;

    public Serializable getPrimaryKey() {
        return pointofworkGkey;
    }

    public Long getPointofworkGkey() {
        return pointofworkGkey;
    }

    protected void setPointofworkGkey(Long inPointofworkGkey) {
        pointofworkGkey = inPointofworkGkey;
    }

    public Long getPointofworkPkey() {
        return pointofworkPkey;
    }

    public void setPointofworkPkey(Long inPointofworkPkey) {
        pointofworkPkey = inPointofworkPkey;
    }

    public String getPointofworkName() {
        return pointofworkName;
    }

    public void setPointofworkName(String inPointofworkName) {
        pointofworkName = inPointofworkName;
    }

    public Long getPointofworkCheId() {
        return pointofworkCheId;
    }

    public void setPointofworkCheId(Long inPointofworkCheId) {
        pointofworkCheId = inPointofworkCheId;
    }

    public Yard getPointofworkYard() {
        return pointofworkYard;
    }

    public void setPointofworkYard(Yard inPointofworkYard) {
        pointofworkYard = inPointofworkYard;
    }
}
