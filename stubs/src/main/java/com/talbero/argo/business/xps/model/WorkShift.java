// Stand-in for the platform class com.talbero.argo.business.xps.model.WorkShift.
package com.talbero.argo.business.xps.model;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class WorkShift extends HibernatingEntity {

    private Long workshiftGkey;

    public Serializable getPrimaryKey() {
        return workshiftGkey;
    }

    public Long getWorkshiftGkey() {
        return workshiftGkey;
    }

    protected void setWorkshiftGkey(Long inWorkshiftGkey) {
        workshiftGkey = inWorkshiftGkey;
    }
}
