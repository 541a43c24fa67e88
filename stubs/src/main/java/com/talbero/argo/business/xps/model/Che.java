// Stand-in for the platform class com.talbero.argo.business.xps.model.Che.
package com.talbero.argo.business.xps.model;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class Che extends HibernatingEntity {

    private Long cheGkey;

    public Serializable getPrimaryKey() {
        return cheGkey;
    }

    public Long getCheGkey() {
        return cheGkey;
    }

    protected void setCheGkey(Long inCheGkey) {
        cheGkey = inCheGkey;
    }
}
