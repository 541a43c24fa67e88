// Stand-in for the platform class com.talbero.argo.business.extract.ChargeableUnitEvent.
package com.talbero.argo.business.extract;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class ChargeableUnitEvent extends HibernatingEntity {

    private Long bexuGkey;

    public Serializable getPrimaryKey() {
        return bexuGkey;
    }

    public Long getBexuGkey() {
        return bexuGkey;
    }

    protected void setBexuGkey(Long inBexuGkey) {
        bexuGkey = inBexuGkey;
    }
}
