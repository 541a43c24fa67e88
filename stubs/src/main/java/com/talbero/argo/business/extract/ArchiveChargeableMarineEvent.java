// Stand-in for the platform class com.talbero.argo.business.extract.ArchiveChargeableMarineEvent.
package com.talbero.argo.business.extract;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;
import java.util.Date;

/** An archived chargeable marine event (table argo_ar_chargeable_marine_events), purged by age. */
public class ArchiveChargeableMarineEvent extends HibernatingEntity {

    private Long arBexmGkey;
    private Long arBexmOriginalGkey;
    private Date arBexmCreated;
    private Date arBexmArchiveDate;

    public Serializable getPrimaryKey() {
        return arBexmGkey;
    }

    public Long getArBexmGkey() {
        return arBexmGkey;
    }

    protected void setArBexmGkey(Long inArBexmGkey) {
        arBexmGkey = inArBexmGkey;
    }

    public Long getArBexmOriginalGkey() {
        return arBexmOriginalGkey;
    }

    public void setArBexmOriginalGkey(Long inArBexmOriginalGkey) {
        arBexmOriginalGkey = inArBexmOriginalGkey;
    }

    public Date getArBexmCreated() {
        return arBexmCreated;
    }

    public void setArBexmCreated(Date inArBexmCreated) {
        arBexmCreated = inArBexmCreated;
    }

    public Date getArBexmArchiveDate() {
        return arBexmArchiveDate;
    }

    public void setArBexmArchiveDate(Date inArBexmArchiveDate) {
        arBexmArchiveDate = inArBexmArchiveDate;
    }
}
