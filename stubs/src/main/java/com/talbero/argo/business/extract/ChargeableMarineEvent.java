// Stand-in for the platform class com.talbero.argo.business.extract.ChargeableMarineEvent.
package com.talbero.argo.business.extract;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class ChargeableMarineEvent extends HibernatingEntity {

    private Long bexmGkey;

    public Serializable getPrimaryKey() {
        return bexmGkey;
    }

    public Long getBexmGkey() {
        return bexmGkey;
    }

    protected void setBexmGkey(Long inBexmGkey) {
        bexmGkey = inBexmGkey;
    }
}
