// Stand-in for the platform class com.talbero.argo.business.model.ServiceOrder.
package com.talbero.argo.business.model;

import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** An order (by number) for services on a carrier visit: who pays, for which line, when, and the event types ordered. */
public class ServiceOrder extends HibernatingEntity {

    private Long srvoGkey;
    private String srvoNbr;
    private CarrierVisit srvoCarrierVisit;
    private ScopedBizUnit srvoBillingParty;
    private ScopedBizUnit srvoLineOperator;
    private Date srvoDate;
    private String srvoNotes;
    private Set srvoServiceTypes = new HashSet();

    protected ServiceOrder() {
    }

    public ServiceOrder(String inNbr, CarrierVisit inCv, ScopedBizUnit inBillingParty, ScopedBizUnit inLine, Date inDate, String inNotes) {
        srvoNbr = inNbr;
        srvoCarrierVisit = inCv;
        srvoBillingParty = inBillingParty;
        srvoLineOperator = inLine;
        srvoDate = inDate;
        srvoNotes = inNotes;
    }

    public Serializable getPrimaryKey() {
        return srvoGkey;
    }

    public MetafieldId getNaturalKeyField() {
        return MetafieldIdFactory.valueOf("srvoNbr");
    }

    public Long getSrvoGkey() {
        return srvoGkey;
    }

    public String getSrvoNbr() {
        return srvoNbr;
    }

    public CarrierVisit getSrvoCarrierVisit() {
        return srvoCarrierVisit;
    }

    public ScopedBizUnit getSrvoBillingParty() {
        return srvoBillingParty;
    }

    public ScopedBizUnit getSrvoLineOperator() {
        return srvoLineOperator;
    }

    public Date getSrvoDate() {
        return srvoDate;
    }

    public String getSrvoNotes() {
        return srvoNotes;
    }

    /** The event types (services) ordered. */
    public Set getSrvoServiceTypes() {
        return srvoServiceTypes;
    }
}
