// Stand-in for the platform class com.talbero.argo.business.security.ArgoUser.
package com.talbero.argo.business.security;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class ArgoUser extends HibernatingEntity {

    private Long argouserGkey;

    public Serializable getPrimaryKey() {
        return argouserGkey;
    }

    public Long getArgouserGkey() {
        return argouserGkey;
    }

    protected void setArgouserGkey(Long inArgouserGkey) {
        argouserGkey = inArgouserGkey;
    }
}
