// Stand-in for the platform class com.talbero.argo.business.model.Operator.
package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class Operator extends HibernatingEntity {

    private Long oprGkey;
    private String oprId;
    private String oprName;

    public Serializable getPrimaryKey() {
        return oprGkey;
    }

    public String getId() {
        return oprId;
    }

    public Long getOprGkey() {
        return oprGkey;
    }

    protected void setOprGkey(Long inOprGkey) {
        oprGkey = inOprGkey;
    }

    public String getOprId() {
        return oprId;
    }

    public void setOprId(String inOprId) {
        oprId = inOprId;
    }

    public String getOprName() {
        return oprName;
    }

    public void setOprName(String inOprName) {
        oprName = inOprName;
    }
}
