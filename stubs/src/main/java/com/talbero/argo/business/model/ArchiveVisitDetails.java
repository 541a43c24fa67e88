// Stand-in for the platform class com.talbero.argo.business.model.ArchiveVisitDetails.
package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class ArchiveVisitDetails extends HibernatingEntity {

    private Long arCvdGkey;

    public Serializable getPrimaryKey() {
        return arCvdGkey;
    }

    public Long getArCvdGkey() {
        return arCvdGkey;
    }

    protected void setArCvdGkey(Long inArCvdGkey) {
        arCvdGkey = inArCvdGkey;
    }
}
