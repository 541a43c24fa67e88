// Stand-in for the platform class com.talbero.argo.business.xps.model.ArchiveCraneActivity.
package com.talbero.argo.business.xps.model;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class ArchiveCraneActivity extends HibernatingEntity {

    private Long arcraneactivityGkey;

    public Serializable getPrimaryKey() {
        return arcraneactivityGkey;
    }

    public Long getArcraneactivityGkey() {
        return arcraneactivityGkey;
    }

    protected void setArcraneactivityGkey(Long inArcraneactivityGkey) {
        arcraneactivityGkey = inArcraneactivityGkey;
    }
}
