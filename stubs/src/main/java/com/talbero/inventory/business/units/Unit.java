// Stand-in for the platform class com.talbero.inventory.business.units.Unit.
package com.talbero.inventory.business.units;

import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Chassis;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.services.business.api.EventManager;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A unit: a piece of equipment (with what it carries) and its visits to facilities. */
public class Unit extends HibernatingEntity implements Serviceable {

    private Long unitGkey;
    private String unitId;
    private UnitCategoryEnum unitCategory;
    private FreightKindEnum unitFreightKind;
    private UnitVisitStateEnum unitVisitState;
    private DrayStatusEnum unitDrayStatus;
    private ScopedBizUnit unitLineOperator;
    private CarrierVisit unitDeclaredIbCv;
    private UnitEquipment unitPrimaryUe;
    private UnitEquipment unitCarriageUe;
    private GoodsBase unitGoods;
    private Routing unitRouting;
    private Boolean unitRequiresPower;
    private Boolean unitArePlacardsMismatched;
    private Double unitGoodsAndCtrWtKg;
    private String unitGrossWeightSource;
    private String unitImportDeliveryOrder;
    private String unitFlexString07;
    private String unitSealNbr1;
    private String unitSealNbr2;
    private String unitSealNbr3;
    private String unitSealNbr4;
    private Long unitOogBackCm;
    private Long unitOogFrontCm;
    private Long unitOogLeftCm;
    private Long unitOogRightCm;
    private Long unitOogTopCm;
    private Set unitUeSet = new HashSet();
    private Set<UnitFacilityVisit> unitUfvSet = new HashSet<UnitFacilityVisit>();
    private Set<Unit> unitAttachedUnits = new HashSet<Unit>();
    private Set unitObservedPlacards = new HashSet();
    private transient boolean _newlyCreated;

    public Unit() {
    }

    /** A new active unit for the given id; see UnitManager for the ones saved with a visit. */
    public Unit(String inUnitId, UnitCategoryEnum inCategory, FreightKindEnum inFreightKind) {
        unitId = inUnitId;
        unitCategory = inCategory;
        unitFreightKind = inFreightKind;
        unitVisitState = UnitVisitStateEnum.ACTIVE;
        _newlyCreated = true;
    }

    public Serializable getPrimaryKey() {
        return unitGkey;
    }

    public Long getUnitGkey() {
        return unitGkey;
    }

    protected void setUnitGkey(Long inUnitGkey) {
        unitGkey = inUnitGkey;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String inUnitId) {
        unitId = inUnitId;
    }

    public UnitCategoryEnum getUnitCategory() {
        return unitCategory;
    }

    protected void setUnitCategory(UnitCategoryEnum inUnitCategory) {
        unitCategory = inUnitCategory;
    }

    public FreightKindEnum getUnitFreightKind() {
        return unitFreightKind;
    }

    protected void setUnitFreightKind(FreightKindEnum inUnitFreightKind) {
        unitFreightKind = inUnitFreightKind;
    }

    public UnitVisitStateEnum getUnitVisitState() {
        return unitVisitState;
    }

    public void setUnitVisitState(UnitVisitStateEnum inUnitVisitState) {
        unitVisitState = inUnitVisitState;
    }

    public DrayStatusEnum getUnitDrayStatus() {
        return unitDrayStatus;
    }

    protected void setUnitDrayStatus(DrayStatusEnum inUnitDrayStatus) {
        unitDrayStatus = inUnitDrayStatus;
    }

    public ScopedBizUnit getUnitLineOperator() {
        return unitLineOperator;
    }

    protected void setUnitLineOperator(ScopedBizUnit inUnitLineOperator) {
        unitLineOperator = inUnitLineOperator;
    }

    public CarrierVisit getUnitDeclaredIbCv() {
        return unitDeclaredIbCv;
    }

    protected void setUnitDeclaredIbCv(CarrierVisit inCv) {
        unitDeclaredIbCv = inCv;
    }

    public UnitEquipment getUnitPrimaryUe() {
        return unitPrimaryUe;
    }

    protected void setUnitPrimaryUe(UnitEquipment inUnitPrimaryUe) {
        unitPrimaryUe = inUnitPrimaryUe;
    }

    public UnitEquipment getUnitCarriageUe() {
        return unitCarriageUe;
    }

    protected void setUnitCarriageUe(UnitEquipment inUnitCarriageUe) {
        unitCarriageUe = inUnitCarriageUe;
    }

    public GoodsBase getUnitGoods() {
        return unitGoods;
    }

    protected void setUnitGoods(GoodsBase inUnitGoods) {
        unitGoods = inUnitGoods;
    }

    public Routing getUnitRouting() {
        return unitRouting;
    }

    public void setUnitRouting(Routing inUnitRouting) {
        unitRouting = inUnitRouting;
    }

    public Boolean getUnitRequiresPower() {
        return unitRequiresPower;
    }

    protected void setUnitRequiresPower(Boolean inUnitRequiresPower) {
        unitRequiresPower = inUnitRequiresPower;
    }

    public Boolean getUnitArePlacardsMismatched() {
        return unitArePlacardsMismatched;
    }

    protected void setUnitArePlacardsMismatched(Boolean inValue) {
        unitArePlacardsMismatched = inValue;
    }

    public Double getUnitGoodsAndCtrWtKg() {
        return unitGoodsAndCtrWtKg;
    }

    protected void setUnitGoodsAndCtrWtKg(Double inValue) {
        unitGoodsAndCtrWtKg = inValue;
    }

    public String getUnitGrossWeightSource() {
        return unitGrossWeightSource;
    }

    protected void setUnitGrossWeightSource(String inValue) {
        unitGrossWeightSource = inValue;
    }

    public String getUnitImportDeliveryOrder() {
        return unitImportDeliveryOrder;
    }

    protected void setUnitImportDeliveryOrder(String inValue) {
        unitImportDeliveryOrder = inValue;
    }

    public String getUnitFlexString07() {
        return unitFlexString07;
    }

    protected void setUnitFlexString07(String inValue) {
        unitFlexString07 = inValue;
    }

    public String getUnitSealNbr1() {
        return unitSealNbr1;
    }

    public void setUnitSealNbr1(String inValue) {
        unitSealNbr1 = inValue;
    }

    public String getUnitSealNbr2() {
        return unitSealNbr2;
    }

    public void setUnitSealNbr2(String inValue) {
        unitSealNbr2 = inValue;
    }

    public String getUnitSealNbr3() {
        return unitSealNbr3;
    }

    public void setUnitSealNbr3(String inValue) {
        unitSealNbr3 = inValue;
    }

    public String getUnitSealNbr4() {
        return unitSealNbr4;
    }

    public void setUnitSealNbr4(String inValue) {
        unitSealNbr4 = inValue;
    }

    public Long getUnitOogBackCm() {
        return unitOogBackCm;
    }

    protected void setUnitOogBackCm(Long inValue) {
        unitOogBackCm = inValue;
    }

    public Long getUnitOogFrontCm() {
        return unitOogFrontCm;
    }

    protected void setUnitOogFrontCm(Long inValue) {
        unitOogFrontCm = inValue;
    }

    public Long getUnitOogLeftCm() {
        return unitOogLeftCm;
    }

    protected void setUnitOogLeftCm(Long inValue) {
        unitOogLeftCm = inValue;
    }

    public Long getUnitOogRightCm() {
        return unitOogRightCm;
    }

    protected void setUnitOogRightCm(Long inValue) {
        unitOogRightCm = inValue;
    }

    public Long getUnitOogTopCm() {
        return unitOogTopCm;
    }

    protected void setUnitOogTopCm(Long inValue) {
        unitOogTopCm = inValue;
    }

    public Set getUnitUeSet() {
        return unitUeSet;
    }

    protected void setUnitUeSet(Set inUnitUeSet) {
        unitUeSet = inUnitUeSet;
    }

    public Set<UnitFacilityVisit> getUnitUfvSet() {
        return unitUfvSet;
    }

    protected void setUnitUfvSet(Set<UnitFacilityVisit> inUnitUfvSet) {
        unitUfvSet = inUnitUfvSet;
    }

    public Set getUnitObservedPlacards() {
        return unitObservedPlacards;
    }

    protected void setUnitObservedPlacards(Set inPlacards) {
        unitObservedPlacards = inPlacards;
    }

    // ---- derived values

    public boolean isActive() {
        return UnitVisitStateEnum.ACTIVE.equals(unitVisitState);
    }

    public boolean isNewlyCreatedUnit() {
        return _newlyCreated;
    }

    /** The unit's active facility visit, if any. */
    public UnitFacilityVisit getUnitActiveUfvNowActive() {
        for (UnitFacilityVisit ufv : unitUfvSet) {
            if (ufv.isActive()) {
                return ufv;
            }
        }
        return null;
    }

    public UnitFacilityVisit getActiveUfvNowActiveInAnyUnit() {
        return getUnitActiveUfvNowActive();
    }

    public Equipment getPrimaryEq() {
        return unitPrimaryUe == null ? null : unitPrimaryUe.getUeEquipment();
    }

    public Equipment getUnitEquipment() {
        return getPrimaryEq();
    }

    /** The id (ISO code) of the primary equipment's type. */
    public String getUnitPrimaryEqtype() {
        Equipment eq = getPrimaryEq();
        return eq == null || eq.getEqEquipType() == null ? null : eq.getEqEquipType().getEqtypId();
    }

    /** The unit's role (a unit of its own is PRIMARY) and the carrier service it is routed on. */
    private EqUnitRoleEnum unitRole = EqUnitRoleEnum.PRIMARY;
    private com.talbero.argo.business.reference.CarrierService unitCarrierService;

    public EqUnitRoleEnum getUnitRole() {
        return unitRole;
    }

    protected void setUnitRole(EqUnitRoleEnum inValue) {
        unitRole = inValue;
    }

    public com.talbero.argo.business.reference.CarrierService getUnitCarrierService() {
        return unitCarrierService;
    }

    public void setUnitCarrierService(com.talbero.argo.business.reference.CarrierService inValue) {
        unitCarrierService = inValue;
    }

    public EqUnitRoleEnum getUnitEqRole() {
        return unitPrimaryUe == null ? null : unitPrimaryUe.getUeEqRole();
    }

    public EquipBasicLengthEnum getBasicLength() {
        Equipment eq = getPrimaryEq();
        return eq == null || eq.getEqEquipType() == null ? null : EquipBasicLengthEnum.forNominalLength(eq.getEqEquipType().getEqtypNominalLength());
    }

    public CarrierVisit getInboundCv() {
        UnitFacilityVisit ufv = getUnitActiveUfvNowActive();
        return ufv == null ? unitDeclaredIbCv : ufv.getUfvActualIbCv();
    }

    public CarrierVisit getOutboundCv() {
        UnitFacilityVisit ufv = getUnitActiveUfvNowActive();
        return ufv == null ? null : ufv.getUfvActualObCv();
    }

    public boolean getUnitIsHazard() {
        return unitGoods != null && unitGoods.getGdsHazards() != null;
    }

    /** A reefer: it needs power or its goods have reefer requirements. */
    public Boolean getUnitIsReefer() {
        return Boolean.TRUE.equals(unitRequiresPower) || unitGoods != null && unitGoods.getGdsReeferRqmnts() != null;
    }

    public boolean isUnitInYard() {
        UnitFacilityVisit ufv = getUnitActiveUfvNowActive();
        return ufv != null && ufv.isInYard();
    }

    public boolean isLoadedOnVessel() {
        UnitFacilityVisit ufv = getUnitActiveUfvNowActive();
        return ufv != null && ufv.isLoaded();
    }

    public boolean isOutOfGuage() {
        return unitOogBackCm != null || unitOogFrontCm != null || unitOogLeftCm != null || unitOogRightCm != null || unitOogTopCm != null;
    }

    public boolean isBreakBulk() {
        return unitPrimaryUe == null;
    }

    public int getAttachedPayloadCount() {
        int count = 0;
        for (Object ue : unitUeSet) {
            if (EqUnitRoleEnum.PAYLOAD.equals(((UnitEquipment) ue).getUeEqRole())) {
                count++;
            }
        }
        return count;
    }

    public boolean hasAnyAttachedUe() {
        return unitUeSet.size() > (unitPrimaryUe == null ? 0 : 1);
    }

    public long getAttachedUnitsCount() {
        return unitAttachedUnits.size();
    }

    public Collection<Unit> getAttachedUnits(EquipClassEnum inEquipClass) {
        List<Unit> units = new ArrayList<Unit>();
        for (Unit unit : unitAttachedUnits) {
            if (inEquipClass == null || unit.getPrimaryEq() != null && inEquipClass.equals(unit.getPrimaryEq().getEqClass())) {
                units.add(unit);
            }
        }
        return units;
    }

    public UnitFacilityVisit getUfvForFacilityLiveOnly(Facility inFacility) {
        for (UnitFacilityVisit ufv : unitUfvSet) {
            if (ufv.isActive() && inFacility != null && inFacility.equals(ufv.getUfvFacility())) {
                return ufv;
            }
        }
        return null;
    }

    public UnitFacilityVisit getUfvForFacilityNewest(Facility inFacility) {
        UnitFacilityVisit newest = null;
        for (UnitFacilityVisit ufv : unitUfvSet) {
            if (inFacility != null && inFacility.equals(ufv.getUfvFacility())
                    && (newest == null || newest.getUfvGkey() == null || ufv.getUfvGkey() != null && ufv.getUfvGkey() > newest.getUfvGkey())) {
                newest = ufv;
            }
        }
        return newest;
    }

    public LocPosition findCurrentPosition() {
        UnitFacilityVisit ufv = getUnitActiveUfvNowActive();
        return ufv == null ? null : ufv.getUfvLastKnownPosition();
    }

    // ---- changes

    public UnitEquipment attachEquipment(Equipment inEquipment, EqUnitRoleEnum inRole, boolean inIsPrimary) throws BizViolation {
        UnitEquipment ue = new UnitEquipment(this, inEquipment, inRole);
        unitUeSet.add(ue);
        if (inIsPrimary || EqUnitRoleEnum.PRIMARY.equals(inRole) && unitPrimaryUe == null) {
            unitPrimaryUe = ue;
        }
        if (EqUnitRoleEnum.CARRIAGE.equals(inRole)) {
            unitCarriageUe = ue;
        }
        HibernateApi.getInstance().save(ue);
        return ue;
    }

    public UnitEquipment attachPayload(Equipment inEquipment) {
        try {
            return attachEquipment(inEquipment, EqUnitRoleEnum.PAYLOAD, false);
        } catch (BizViolation e) {
            throw BizFailure.wrap(e);
        }
    }

    public UnitEquipment attachCarriage(Chassis inChassis) throws BizViolation {
        return attachEquipment(inChassis, EqUnitRoleEnum.CARRIAGE, false);
    }

    public UnitEquipment getCurrentlyAttachedUe(Equipment inEquipment) {
        for (Object o : unitUeSet) {
            UnitEquipment ue = (UnitEquipment) o;
            if (inEquipment != null && inEquipment.equals(ue.getUeEquipment())) {
                return ue;
            }
        }
        return null;
    }

    /** Records a damage on the unit's equipment (which must be attached to the unit). */
    public UnitEquipDamageItem addDamageItem(Equipment inEquipment, EquipDamageType inType, EqComponent inComponent, EqDamageSeverityEnum inSeverity,
                                             Date inReported, String inDescription) {
        UnitEquipment ue = getCurrentlyAttachedUe(inEquipment);
        if (ue == null) {
            throw new IllegalArgumentException("equipment " + inEquipment + " is not attached to unit " + unitId);
        }
        return ue.addDamageItem(inType, inComponent, inSeverity, inReported, inDescription);
    }

    /** The damages recorded on the primary equipment, as the pages show them (see UnitEquipment). */
    public ValueHolder[] getUnitDamageVao() {
        return unitPrimaryUe == null ? new ValueHolder[0] : unitPrimaryUe.getUeDamageVao();
    }

    /** The unit's accessory (a genset): the accessory equipment attached and not detached, if any. */
    private UnitEquipment getUnitAccessoryUe() {
        for (Object o : unitUeSet) {
            UnitEquipment ue = (UnitEquipment) o;
            if (EqUnitRoleEnum.ACCESSORY.equals(ue.getUeEqRole()) && ue.hasNotBeenDetached()) {
                return ue;
            }
        }
        return null;
    }

    /** The id of the unit's accessory, if any. */
    public String getUnitAcryId() {
        UnitEquipment ue = getUnitAccessoryUe();
        return ue == null ? null : ue.getUeEquipment().getEqIdFull();
    }

    /** Makes the equipment the unit's accessory: the one attached stays, another is detached in its place. */
    public UnitEquipment updateAccessory(Equipment inAccessory) throws BizViolation {
        UnitEquipment ue = getUnitAccessoryUe();
        if (ue != null && ue.getUeEquipment().equals(inAccessory)) {
            return ue;
        }
        if (ue != null) {
            ue.detach();
        }
        return attachEquipment(inAccessory, EqUnitRoleEnum.ACCESSORY, false);
    }

    public GoodsBase ensureGoods() {
        if (unitGoods == null) {
            unitGoods = new GoodsBase(this);
            HibernateApi.getInstance().save(unitGoods);
        }
        return unitGoods;
    }

    public void attachHazards(Hazards inHazards) {
        ensureGoods().attachHazards(inHazards);
    }

    public void deleteUfv(UnitFacilityVisit inUfv) {
        unitUfvSet.remove(inUfv);
        HibernateApi.getInstance().delete(inUfv);
    }

    public void makeActive() {
        unitVisitState = UnitVisitStateEnum.ACTIVE;
    }

    public void updateCategory(UnitCategoryEnum inCategory) {
        unitCategory = inCategory;
    }

    public void updateDrayStatus(DrayStatusEnum inDrayStatus) {
        unitDrayStatus = inDrayStatus;
    }

    public void updateFreightKind(FreightKindEnum inFreightKind) {
        unitFreightKind = inFreightKind;
    }

    public void updateRequiresPower(boolean inRequiresPower) {
        unitRequiresPower = inRequiresPower;
    }

    public void updateUnitRouting(Routing inRouting) {
        unitRouting = inRouting;
    }

    public void updateDeclaredIbCv(CarrierVisit inCv) {
        unitDeclaredIbCv = inCv;
    }

    public void updateLineOperator(LineOperator inLineOperator) {
        unitLineOperator = inLineOperator;
    }

    /** Moves the unit's active visit to the position. */
    public void move(LocPosition inPosition) {
        UnitFacilityVisit ufv = getUnitActiveUfvNowActive();
        if (ufv == null) {
            throw new IllegalStateException("unit " + unitId + " has no active facility visit to move");
        }
        ufv.move(inPosition);
    }

    /** A new facility visit at the facility, received at the position, becomes the active one. */
    public UnitFacilityVisit receiveIntoFacility(Facility inFacility, LocPosition inPosition) {
        UnitFacilityVisit current = getUnitActiveUfvNowActive();
        if (current != null) {
            current.setUfvVisitState(UnitVisitStateEnum.DEPARTED);
        }
        UnitFacilityVisit ufv = new UnitFacilityVisit(this, inFacility);
        unitUfvSet.add(ufv);
        HibernateApi.getInstance().save(ufv);
        ufv.receiveIntoFacility(inPosition);
        makeActive();
        return ufv;
    }

    /** Records a service event of the given type against this unit. */
    public Event recordUnitEvent(EventEnum inEventType, FieldChanges inChanges, String inNote) {
        EventManager manager = (EventManager) Roastery.getBean("eventManager");
        return manager.recordEvent(inEventType, inChanges, inNote, this);
    }

    public static Unit hydrate(Serializable inGkey) {
        return (Unit) HibernateApi.getInstance().load(Unit.class, inGkey);
    }
}
