// Stand-in for the platform class com.talbero.argo.business.extract.ChargeableUnitEvent.
package com.talbero.argo.business.extract;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

/** A billable unit event, extracted for the billing system. */
public class ChargeableUnitEvent extends HibernatingEntity {

    private Long bexuGkey;
    private Long bexuUfvGkey;
    private String bexuEqId;
    private String bexuEventType;
    private String bexuStatus;

    public Serializable getPrimaryKey() {
        return bexuGkey;
    }

    public Long getBexuGkey() {
        return bexuGkey;
    }

    protected void setBexuGkey(Long inBexuGkey) {
        bexuGkey = inBexuGkey;
    }

    public Long getBexuUfvGkey() {
        return bexuUfvGkey;
    }

    public void setBexuUfvGkey(Long inBexuUfvGkey) {
        bexuUfvGkey = inBexuUfvGkey;
    }

    public String getBexuEqId() {
        return bexuEqId;
    }

    public void setBexuEqId(String inBexuEqId) {
        bexuEqId = inBexuEqId;
    }

    public String getBexuEventType() {
        return bexuEventType;
    }

    public void setBexuEventType(String inBexuEventType) {
        bexuEventType = inBexuEventType;
    }

    public String getBexuStatus() {
        return bexuStatus;
    }

    public void setBexuStatus(String inBexuStatus) {
        bexuStatus = inBexuStatus;
    }
}
