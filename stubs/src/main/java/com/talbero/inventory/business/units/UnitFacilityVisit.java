// Stand-in for the platform class com.talbero.inventory.business.units.UnitFacilityVisit.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.inventory.business.atoms.HandlingReasonEnum;

import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import java.util.Date;
import java.util.List;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class UnitFacilityVisit extends HibernatingEntity {

    private Long ufvGkey;

    public Serializable getPrimaryKey() {
        return ufvGkey;
    }

    public Long getUfvGkey() {
        return ufvGkey;
    }

    protected void setUfvGkey(Long inUfvGkey) {
        ufvGkey = inUfvGkey;
    }

    private Object basicLength;
    private LocPosition finalPlannedPosition;
    private Object inboundCarrierVisit;
    private String primaryEqId;
    private Object ufvActualIbCv;
    private Object ufvActualObCv;
    private LocPosition ufvArrivePosition;
    private String ufvDoorDirection;
    private Object ufvFacility;
    private HandlingReasonEnum ufvHandlingReason;
    private Object ufvIntendedObCv;
    private LocPosition ufvLastKnownPosition;
    private boolean ufvObCv;
    private RestowTypeEnum ufvRestowType;
    private Object ufvTimeEcIn;
    private Object ufvTimeIn;
    private boolean ufvTransitState;
    private Unit ufvUnit;
    private List ufvUyvList;
    private Object ufvVisibility;
    private Object ufvVisibleInSparcs;
    private Object ufvVisitState;
    private boolean active;
    private boolean newlyCreated;

    public Object getBasicLength() {
        return basicLength;
    }

    public LocPosition getFinalPlannedPosition() {
        return finalPlannedPosition;
    }

    public Object getInboundCarrierVisit() {
        return inboundCarrierVisit;
    }

    public String getPrimaryEqId() {
        return primaryEqId;
    }

    public Object getUfvActualIbCv() {
        return ufvActualIbCv;
    }

    public Object getUfvActualObCv() {
        return ufvActualObCv;
    }

    public LocPosition getUfvArrivePosition() {
        return ufvArrivePosition;
    }

    public String getUfvDoorDirection() {
        return ufvDoorDirection;
    }

    public Object getUfvFacility() {
        return ufvFacility;
    }

    public HandlingReasonEnum getUfvHandlingReason() {
        return ufvHandlingReason;
    }

    public Object getUfvIntendedObCv() {
        return ufvIntendedObCv;
    }

    public LocPosition getUfvLastKnownPosition() {
        return ufvLastKnownPosition;
    }

    public boolean getUfvObCv() {
        return ufvObCv;
    }

    public RestowTypeEnum getUfvRestowType() {
        return ufvRestowType;
    }

    public Object getUfvTimeEcIn() {
        return ufvTimeEcIn;
    }

    public Object getUfvTimeIn() {
        return ufvTimeIn;
    }

    public boolean getUfvTransitState() {
        return ufvTransitState;
    }

    public Unit getUfvUnit() {
        return ufvUnit;
    }

    public List getUfvUyvList() {
        return ufvUyvList;
    }

    public Object getUfvVisibility() {
        return ufvVisibility;
    }

    public Object getUfvVisibleInSparcs() {
        return ufvVisibleInSparcs;
    }

    public Object getUfvVisitState() {
        return ufvVisitState;
    }

    public boolean hasPlan() {
        // TODO
        return false;
    }

    public boolean hasPositionConflict() {
        // TODO
        return false;
    }

    public static UnitFacilityVisit hydrate(Long inLong) {
        // TODO
        return null;
    }

    public static UnitFacilityVisit hydrate(Serializable inSerializable) {
        // TODO
        return null;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isNewlyCreated() {
        return newlyCreated;
    }

    public Object makeActive() {
        // TODO
        return null;
    }

    public void updateUfvIsDirectIbToObMove(boolean inBoolean) {
        // TODO
    }

    public void updateUfvRestowType(RestowTypeEnum inRestowTypeEnum) {
        // TODO
    }

    public void updateUfvTimeIn(Date inDate) {
        // TODO
    }

    public void updateUfvTimeOfLoading(Date inDate) {
        // TODO
    }

    public Object applyFieldChanges(FieldChanges inFieldChanges) {
        // TODO
        throw new UnsupportedOperationException("applyFieldChanges is not in the stand-in");
    }

    public Object correctPosition(LocPosition inLocPosition, boolean inBoolean) {
        // TODO
        throw new UnsupportedOperationException("correctPosition is not in the stand-in");
    }

    public UnitYardVisit getUyvForYard(Object inObject) {
        // TODO
        throw new UnsupportedOperationException("getUyvForYard is not in the stand-in");
    }

    public Object receiveIntoFacility(LocPosition inLocPosition) {
        // TODO
        throw new UnsupportedOperationException("receiveIntoFacility is not in the stand-in");
    }

    public void updateActualIbCv(CarrierVisit inCarrierVisit) {
        // TODO
        throw new UnsupportedOperationException("updateActualIbCv is not in the stand-in");
    }

    public void updateArrivePosition(LocPosition inLocPosition) {
        // TODO
        throw new UnsupportedOperationException("updateArrivePosition is not in the stand-in");
    }

    public void updateLastKnownPositionForCargo(LocPosition inLocPosition) {
        // TODO
        throw new UnsupportedOperationException("updateLastKnownPositionForCargo is not in the stand-in");
    }

    public void updateLastKnownPositionOnTruck(LocPosition inLocPosition) {
        // TODO
        throw new UnsupportedOperationException("updateLastKnownPositionOnTruck is not in the stand-in");
    }

    public void updateObCv(CarrierVisit inCarrierVisit) {
        // TODO
        throw new UnsupportedOperationException("updateObCv is not in the stand-in");
    }

}
