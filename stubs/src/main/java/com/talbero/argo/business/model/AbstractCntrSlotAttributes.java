// Stand-in for the platform class com.talbero.argo.business.model.AbstractCntrSlotAttributes.
package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.spatial.business.model.AbstractBin;
import java.io.Serializable;

/** Attributes of a container slot (a stack, at a tier index or all tiers): the lengths it takes. */
public abstract class AbstractCntrSlotAttributes extends HibernatingEntity {

    private Long acsaGkey;
    private AbstractBin asaBin;
    private Long asaGkey;
    private Long asaZIndex;
    private Boolean acsaAllows20s;
    private Boolean acsaAllows24s;
    private Boolean acsaAllows30s;
    private Boolean acsaAllows35s;
    private Boolean acsaAllows40s;
    private Boolean acsaAllows45s;
    private Boolean acsaAllows48s;
    private Boolean acsaAllows53s;

    public Serializable getPrimaryKey() {
        return acsaGkey;
    }

    public Long getAcsaGkey() {
        return acsaGkey;
    }

    protected void setAcsaGkey(Long inAcsaGkey) {
        acsaGkey = inAcsaGkey;
    }

    public AbstractBin getAsaBin() {
        return asaBin;
    }

    public void setAsaBin(AbstractBin inAsaBin) {
        asaBin = inAsaBin;
    }

    public Long getAsaGkey() {
        return asaGkey;
    }

    public void setAsaGkey(Long inAsaGkey) {
        asaGkey = inAsaGkey;
    }

    public Long getAsaZIndex() {
        return asaZIndex;
    }

    public void setAsaZIndex(Long inAsaZIndex) {
        asaZIndex = inAsaZIndex;
    }

    public Boolean getAcsaAllows20s() {
        return acsaAllows20s;
    }

    public void setAcsaAllows20s(Boolean inAcsaAllows20s) {
        acsaAllows20s = inAcsaAllows20s;
    }

    public Boolean getAcsaAllows24s() {
        return acsaAllows24s;
    }

    public void setAcsaAllows24s(Boolean inAcsaAllows24s) {
        acsaAllows24s = inAcsaAllows24s;
    }

    public Boolean getAcsaAllows30s() {
        return acsaAllows30s;
    }

    public void setAcsaAllows30s(Boolean inAcsaAllows30s) {
        acsaAllows30s = inAcsaAllows30s;
    }

    public Boolean getAcsaAllows35s() {
        return acsaAllows35s;
    }

    public void setAcsaAllows35s(Boolean inAcsaAllows35s) {
        acsaAllows35s = inAcsaAllows35s;
    }

    public Boolean getAcsaAllows40s() {
        return acsaAllows40s;
    }

    public void setAcsaAllows40s(Boolean inAcsaAllows40s) {
        acsaAllows40s = inAcsaAllows40s;
    }

    public Boolean getAcsaAllows45s() {
        return acsaAllows45s;
    }

    public void setAcsaAllows45s(Boolean inAcsaAllows45s) {
        acsaAllows45s = inAcsaAllows45s;
    }

    public Boolean getAcsaAllows48s() {
        return acsaAllows48s;
    }

    public void setAcsaAllows48s(Boolean inAcsaAllows48s) {
        acsaAllows48s = inAcsaAllows48s;
    }

    public Boolean getAcsaAllows53s() {
        return acsaAllows53s;
    }

    public void setAcsaAllows53s(Boolean inAcsaAllows53s) {
        acsaAllows53s = inAcsaAllows53s;
    }
}
