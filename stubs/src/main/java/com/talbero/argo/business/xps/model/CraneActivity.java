// Stand-in for the platform class com.talbero.argo.business.xps.model.CraneActivity.
package com.talbero.argo.business.xps.model;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class CraneActivity extends HibernatingEntity {

    private Long craneactivityGkey;

    public Serializable getPrimaryKey() {
        return craneactivityGkey;
    }

    public Long getCraneactivityGkey() {
        return craneactivityGkey;
    }

    protected void setCraneactivityGkey(Long inCraneactivityGkey) {
        craneactivityGkey = inCraneactivityGkey;
    }
}
