// Stand-in for the platform class com.talbero.inventory.business.moves.CarrierInventoryAudit.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum;
import com.talbero.inventory.business.atoms.CarrierInventoryAuditTriggerEnum;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A record of what a change of a carrier visit (or its plans) did to the unit facility visits of the visit: trigger, unit and result. */
public class CarrierInventoryAudit extends HibernatingEntity {

    private Long ciaGkey;
    private String ciaPrimaryCvId;
    private Long ciaPrimaryCvGkey;
    private String ciaPrimaryCvFcyId;
    private Long ciaAffectedCvGkey;
    private String ciaAffectedCvFcyId;
    private CarrierInventoryAuditTriggerEnum ciaTrigger;
    private CarrierInventoryAuditResultEnum ciaResult;
    private Long ciaUfvGkey;
    private String ciaUnitId;
    private String ciaNotes;
    private Date ciaCreated;

    public Serializable getPrimaryKey() {
        return ciaGkey;
    }

    public Long getCiaGkey() {
        return ciaGkey;
    }

    protected void setCiaGkey(Long inValue) {
        ciaGkey = inValue;
    }

    public String getCiaPrimaryCvId() {
        return ciaPrimaryCvId;
    }

    protected void setCiaPrimaryCvId(String inValue) {
        ciaPrimaryCvId = inValue;
    }

    public Long getCiaPrimaryCvGkey() {
        return ciaPrimaryCvGkey;
    }

    protected void setCiaPrimaryCvGkey(Long inValue) {
        ciaPrimaryCvGkey = inValue;
    }

    public String getCiaPrimaryCvFcyId() {
        return ciaPrimaryCvFcyId;
    }

    protected void setCiaPrimaryCvFcyId(String inValue) {
        ciaPrimaryCvFcyId = inValue;
    }

    public Long getCiaAffectedCvGkey() {
        return ciaAffectedCvGkey;
    }

    protected void setCiaAffectedCvGkey(Long inValue) {
        ciaAffectedCvGkey = inValue;
    }

    public String getCiaAffectedCvFcyId() {
        return ciaAffectedCvFcyId;
    }

    protected void setCiaAffectedCvFcyId(String inValue) {
        ciaAffectedCvFcyId = inValue;
    }

    public CarrierInventoryAuditTriggerEnum getCiaTrigger() {
        return ciaTrigger;
    }

    protected void setCiaTrigger(CarrierInventoryAuditTriggerEnum inValue) {
        ciaTrigger = inValue;
    }

    public CarrierInventoryAuditResultEnum getCiaResult() {
        return ciaResult;
    }

    protected void setCiaResult(CarrierInventoryAuditResultEnum inValue) {
        ciaResult = inValue;
    }

    public Long getCiaUfvGkey() {
        return ciaUfvGkey;
    }

    protected void setCiaUfvGkey(Long inValue) {
        ciaUfvGkey = inValue;
    }

    public String getCiaUnitId() {
        return ciaUnitId;
    }

    protected void setCiaUnitId(String inValue) {
        ciaUnitId = inValue;
    }

    public String getCiaNotes() {
        return ciaNotes;
    }

    protected void setCiaNotes(String inValue) {
        ciaNotes = inValue;
    }

    public Date getCiaCreated() {
        return ciaCreated;
    }

    protected void setCiaCreated(Date inValue) {
        ciaCreated = inValue;
    }

    /** The audits of the given keys (keys of no audit are skipped). */
    public static List<CarrierInventoryAudit> getCarrierInvetoryAudit(Serializable[] inGkeys) {
        List<CarrierInventoryAudit> audits = new ArrayList<CarrierInventoryAudit>();
        for (Serializable gkey : inGkeys) {
            Object audit = HibernateApi.getInstance().get(CarrierInventoryAudit.class, gkey);
            if (audit != null) {
                audits.add((CarrierInventoryAudit) audit);
            }
        }
        return audits;
    }

    /** The (unsaved) audit a vessel divert starts from: the diverted visit and the facility it goes to. */
    public static CarrierInventoryAudit getInitialAuditForVesselDivertFailedUfvs(CarrierVisit inCv, Facility inToFacility) {
        CarrierInventoryAudit audit = new CarrierInventoryAudit();
        audit.setCiaPrimaryCvId(inCv.getCvId());
        audit.setCiaPrimaryCvGkey(inCv.getCvGkey());
        audit.setCiaPrimaryCvFcyId(inCv.getCvFacility() == null ? null : inCv.getCvFacility().getFcyId());
        audit.setCiaAffectedCvGkey(inCv.getCvGkey());
        audit.setCiaAffectedCvFcyId(inToFacility == null ? null : inToFacility.getFcyId());
        return audit;
    }

    /** Saves a copy of the initial audit for the unit facility visit, with the result and notes. */
    public static CarrierInventoryAudit recordCarrierInventoryAuditForVesselDivert(CarrierInventoryAudit inInitialAudit, UnitFacilityVisit inUfv,
                                                                                   CarrierInventoryAuditResultEnum inResult, String inNotes) {
        CarrierInventoryAudit audit = new CarrierInventoryAudit();
        audit.setCiaPrimaryCvId(inInitialAudit.getCiaPrimaryCvId());
        audit.setCiaPrimaryCvGkey(inInitialAudit.getCiaPrimaryCvGkey());
        audit.setCiaPrimaryCvFcyId(inInitialAudit.getCiaPrimaryCvFcyId());
        audit.setCiaAffectedCvGkey(inInitialAudit.getCiaAffectedCvGkey());
        audit.setCiaAffectedCvFcyId(inInitialAudit.getCiaAffectedCvFcyId());
        audit.setCiaTrigger(CarrierInventoryAuditTriggerEnum.VESSEL_DIVERT);
        audit.setCiaResult(inResult);
        audit.setCiaUfvGkey(inUfv.getUfvGkey());
        audit.setCiaUnitId(inUfv.getPrimaryEqId());
        audit.setCiaNotes(inNotes);
        audit.setCiaCreated(new Date());
        HibernateApi.getInstance().save(audit);
        return audit;
    }
}
