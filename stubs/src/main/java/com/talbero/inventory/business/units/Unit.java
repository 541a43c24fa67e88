// Stand-in for the platform class com.talbero.inventory.business.units.Unit.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Chassis;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.argo.business.reference.Equipment;
import java.util.Set;
import com.talbero.argo.business.reference.ScopedBizUnit;

import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.business.imdg.Hazards;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class Unit extends HibernatingEntity {

    private Long unitGkey;

    public Serializable getPrimaryKey() {
        return unitGkey;
    }

    public Long getUnitGkey() {
        return unitGkey;
    }

    protected void setUnitGkey(Long inUnitGkey) {
        unitGkey = inUnitGkey;
    }

    private UnitFacilityVisit activeUfvNowActiveInAnyUnit;
    private int attachedPayloadCount;
    private Long attachedUnitsCount;
    private Object basicLength;
    private Object inboundCv;
    private CarrierVisit outboundCv;
    private Object primaryEq;
    private UnitFacilityVisit unitActiveUfvNowActive;
    private Object unitArePlacardsMismatched;
    private Object unitCarriageUe;
    private UnitCategoryEnum unitCategory;
    private Object unitDeclaredIbCv;
    private Object unitDrayStatus;
    private Equipment unitEquipment;
    private Object unitFlexString07;
    private FreightKindEnum unitFreightKind;
    private Serializable unitGoods;
    private double unitGoodsAndCtrWtKg;
    private Object unitGrossWeightSource;
    private String unitId;
    private Object unitImportDeliveryOrder;
    private boolean unitIsHazard;
    private boolean unitIsReefer;
    private ScopedBizUnit unitLineOperator;
    private Object unitOogBackCm;
    private Object unitOogFrontCm;
    private Object unitOogLeftCm;
    private Object unitOogRightCm;
    private Object unitOogTopCm;
    private UnitEquipment unitPrimaryUe;
    private Routing unitRouting;
    private Set unitUeSet;
    private Set<UnitFacilityVisit> unitUfvSet;
    private Object unitVisitState;
    private boolean active;
    private boolean breakBulk;
    private boolean loadedOnVessel;
    private boolean newlyCreatedUnit;
    private boolean outOfGuage;
    private boolean unitInYard;

    public Object attachHazards(Hazards inHazards) {
        // TODO
        return null;
    }

    public void deleteUfv(UnitFacilityVisit inUnitFacilityVisit) {
        // TODO
    }

    public GoodsBase ensureGoods() {
        // TODO
        return null;
    }

    public Object findCurrentPosition() {
        // TODO
        return null;
    }

    public UnitFacilityVisit getActiveUfvNowActiveInAnyUnit() {
        return activeUfvNowActiveInAnyUnit;
    }

    public int getAttachedPayloadCount() {
        return attachedPayloadCount;
    }

    public Collection<Unit> getAttachedUnits(EquipClassEnum inEquipClassEnum) {
        // TODO
        return null;
    }

    public Long getAttachedUnitsCount() {
        return attachedUnitsCount;
    }

    public Object getBasicLength() {
        return basicLength;
    }

    public Object getInboundCv() {
        return inboundCv;
    }

    public CarrierVisit getOutboundCv() {
        return outboundCv;
    }

    public Object getPrimaryEq() {
        return primaryEq;
    }

    public UnitFacilityVisit getUnitActiveUfvNowActive() {
        return unitActiveUfvNowActive;
    }

    public Object getUnitArePlacardsMismatched() {
        return unitArePlacardsMismatched;
    }

    public Object getUnitCarriageUe() {
        return unitCarriageUe;
    }

    public UnitCategoryEnum getUnitCategory() {
        return unitCategory;
    }

    public Object getUnitDeclaredIbCv() {
        return unitDeclaredIbCv;
    }

    public Object getUnitDrayStatus() {
        return unitDrayStatus;
    }

    public Equipment getUnitEquipment() {
        return unitEquipment;
    }

    public Object getUnitFlexString07() {
        return unitFlexString07;
    }

    public FreightKindEnum getUnitFreightKind() {
        return unitFreightKind;
    }

    public Serializable getUnitGoods() {
        return unitGoods;
    }

    public double getUnitGoodsAndCtrWtKg() {
        return unitGoodsAndCtrWtKg;
    }

    public Object getUnitGrossWeightSource() {
        return unitGrossWeightSource;
    }

    public String getUnitId() {
        return unitId;
    }

    public Object getUnitImportDeliveryOrder() {
        return unitImportDeliveryOrder;
    }

    public boolean getUnitIsHazard() {
        return unitIsHazard;
    }

    public boolean getUnitIsReefer() {
        return unitIsReefer;
    }

    public ScopedBizUnit getUnitLineOperator() {
        return unitLineOperator;
    }

    public Object getUnitOogBackCm() {
        return unitOogBackCm;
    }

    public Object getUnitOogFrontCm() {
        return unitOogFrontCm;
    }

    public Object getUnitOogLeftCm() {
        return unitOogLeftCm;
    }

    public Object getUnitOogRightCm() {
        return unitOogRightCm;
    }

    public Object getUnitOogTopCm() {
        return unitOogTopCm;
    }

    public UnitEquipment getUnitPrimaryUe() {
        return unitPrimaryUe;
    }

    public Routing getUnitRouting() {
        return unitRouting;
    }

    public Set getUnitUeSet() {
        return unitUeSet;
    }

    public Set<UnitFacilityVisit> getUnitUfvSet() {
        return unitUfvSet;
    }

    public Object getUnitVisitState() {
        return unitVisitState;
    }

    public boolean hasAnyAttachedUe() {
        // TODO
        return false;
    }

    public static Unit hydrate(Long inLong) {
        // TODO
        return null;
    }

    public static Unit hydrate(Serializable inSerializable) {
        // TODO
        return null;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isBreakBulk() {
        return breakBulk;
    }

    public boolean isLoadedOnVessel() {
        return loadedOnVessel;
    }

    public boolean isNewlyCreatedUnit() {
        return newlyCreatedUnit;
    }

    public boolean isOutOfGuage() {
        return outOfGuage;
    }

    public boolean isUnitInYard() {
        return unitInYard;
    }

    public Object makeActive() {
        // TODO
        return null;
    }

    public Object recordUnitEvent(EventEnum inEventEnum, Object inObject, String inString) {
        // TODO
        return null;
    }

    public void setUnitRouting(Routing inRouting) {
        unitRouting = inRouting;
    }

    public void updateCategory(UnitCategoryEnum inUnitCategoryEnum) {
        // TODO
    }

    public void updateDrayStatus(DrayStatusEnum inDrayStatusEnum) {
        // TODO
    }

    public void updateFreightKind(FreightKindEnum inFreightKindEnum) {
        // TODO
    }

    public void updateRequiresPower(boolean inBoolean) {
        // TODO
    }

    public void updateUnitRouting(Routing inRouting) {
        // TODO
    }

    private boolean unitEqRole;

    public Object attachCarriage(Chassis inChassis) {
        // TODO
        throw new UnsupportedOperationException("attachCarriage is not in the stand-in");
    }

    public Object attachEquipment(Container inContainer, EqUnitRoleEnum inEqUnitRoleEnum, boolean inBoolean) {
        // TODO
        throw new UnsupportedOperationException("attachEquipment is not in the stand-in");
    }

    public Object attachEquipment(Object inObject, EqUnitRoleEnum inEqUnitRoleEnum, boolean inBoolean) {
        // TODO
        throw new UnsupportedOperationException("attachEquipment is not in the stand-in");
    }

    public Object attachPayload(Equipment inEquipment) {
        // TODO
        throw new UnsupportedOperationException("attachPayload is not in the stand-in");
    }

    public Object getCurrentlyAttachedUe(Chassis inChassis) {
        // TODO
        throw new UnsupportedOperationException("getCurrentlyAttachedUe is not in the stand-in");
    }

    public UnitFacilityVisit getUfvForFacilityLiveOnly(Object inObject) {
        // TODO
        throw new UnsupportedOperationException("getUfvForFacilityLiveOnly is not in the stand-in");
    }

    public UnitFacilityVisit getUfvForFacilityNewest(Facility inFacility) {
        // TODO
        throw new UnsupportedOperationException("getUfvForFacilityNewest is not in the stand-in");
    }

    public boolean getUnitEqRole() {
        return unitEqRole;
    }

    public Object move(LocPosition inLocPosition) {
        // TODO
        throw new UnsupportedOperationException("move is not in the stand-in");
    }

    public Object receiveIntoFacility(Facility inFacility, LocPosition inLocPosition) {
        // TODO
        throw new UnsupportedOperationException("receiveIntoFacility is not in the stand-in");
    }

    public void updateDeclaredIbCv(CarrierVisit inCarrierVisit) {
        // TODO
        throw new UnsupportedOperationException("updateDeclaredIbCv is not in the stand-in");
    }

    public void updateLineOperator(LineOperator inLineOperator) {
        // TODO
        throw new UnsupportedOperationException("updateLineOperator is not in the stand-in");
    }
}
