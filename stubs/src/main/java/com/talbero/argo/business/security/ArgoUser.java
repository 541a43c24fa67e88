// Stand-in for the platform class com.talbero.argo.business.security.ArgoUser.
package com.talbero.argo.business.security;

import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/** A user of the system (table argo_user) and the company business unit it works for. */
public class ArgoUser extends HibernatingEntity {

    private Long argouserGkey;
    private String argouserId;
    private ScopedBizUnit argouserCompanyBizUnit;

    public Serializable getPrimaryKey() {
        return argouserGkey;
    }

    public Long getArgouserGkey() {
        return argouserGkey;
    }

    protected void setArgouserGkey(Long inArgouserGkey) {
        argouserGkey = inArgouserGkey;
    }

    public String getArgouserId() {
        return argouserId;
    }

    public void setArgouserId(String inArgouserId) {
        argouserId = inArgouserId;
    }

    public ScopedBizUnit getArgouserCompanyBizUnit() {
        return argouserCompanyBizUnit;
    }

    public void setArgouserCompanyBizUnit(ScopedBizUnit inArgouserCompanyBizUnit) {
        argouserCompanyBizUnit = inArgouserCompanyBizUnit;
    }
}
