// Stand-in for the platform class com.talbero.argo.business.model.EntityMappingPredicate.
package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class EntityMappingPredicate extends HibernatingEntity {

    private Long emappGkey;

    public Serializable getPrimaryKey() {
        return emappGkey;
    }

    public Long getEmappGkey() {
        return emappGkey;
    }

    protected void setEmappGkey(Long inEmappGkey) {
        emappGkey = inEmappGkey;
    }
}
