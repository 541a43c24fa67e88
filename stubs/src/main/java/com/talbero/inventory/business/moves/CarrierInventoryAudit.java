// Stand-in for the platform class com.talbero.inventory.business.moves.CarrierInventoryAudit.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;

import com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import java.util.List;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class CarrierInventoryAudit extends HibernatingEntity {

    private Long ciaGkey;

    public Serializable getPrimaryKey() {
        return ciaGkey;
    }

    public Long getCiaGkey() {
        return ciaGkey;
    }

    protected void setCiaGkey(Long inCiaGkey) {
        ciaGkey = inCiaGkey;
    }

    private String ciaAffectedCvFcyId;
    private Long ciaAffectedCvGkey;
    private String ciaPrimaryCvFcyId;
    private Serializable ciaPrimaryCvGkey;
    private String ciaPrimaryCvId;
    private Object ciaResult;
    private Object ciaTrigger;
    private Serializable ciaUfvGkey;

    public static List<CarrierInventoryAudit> getCarrierInvetoryAudit(Serializable[] inSerializable) {
        // TODO
        return null;
    }

    public String getCiaAffectedCvFcyId() {
        return ciaAffectedCvFcyId;
    }

    public Long getCiaAffectedCvGkey() {
        return ciaAffectedCvGkey;
    }

    public String getCiaPrimaryCvFcyId() {
        return ciaPrimaryCvFcyId;
    }

    public Serializable getCiaPrimaryCvGkey() {
        return ciaPrimaryCvGkey;
    }

    public String getCiaPrimaryCvId() {
        return ciaPrimaryCvId;
    }

    public Object getCiaResult() {
        return ciaResult;
    }

    public Object getCiaTrigger() {
        return ciaTrigger;
    }

    public Serializable getCiaUfvGkey() {
        return ciaUfvGkey;
    }

    public static Object recordCarrierInventoryAuditForVesselDivert(CarrierInventoryAudit inCarrierInventoryAudit, UnitFacilityVisit inUnitFacilityVisit, CarrierInventoryAuditResultEnum inCarrierInventoryAuditResultEnum, String inString) {
        // TODO
        return null;
    }

    public static CarrierInventoryAudit getInitialAuditForVesselDivertFailedUfvs(CarrierVisit inCarrierVisit, Facility inFacility) {
        // TODO
        throw new UnsupportedOperationException("getInitialAuditForVesselDivertFailedUfvs is not in the stand-in");
    }
}
