// Stand-in for the platform class com.talbero.inventory.business.units.UnitFacilityVisit.
package com.talbero.inventory.business.units;

import com.talbero.framework.util.BizViolation;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import java.util.ArrayList;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.business.Roastery;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.business.atoms.HandlingReasonEnum;

import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.model.LocPosition;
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


    private Unit ufvUnit;
    private Facility ufvFacility;
    private CarrierVisit ufvActualIbCv;
    private CarrierVisit ufvActualObCv;
    private CarrierVisit ufvIntendedObCv;
    private UfvTransitStateEnum ufvTransitState;
    private UnitVisitStateEnum ufvVisitState;
    private Date ufvTimeIn;
    private Date ufvTimeEcIn;
    private Date ufvTimeOfLoading;
    private Boolean ufvIsDirectIbToObMove;
    private LocPosition ufvArrivePosition;
    private LocPosition ufvLastKnownPosition;
    private DoorDirectionEnum ufvDoorDirection;
    private HandlingReasonEnum ufvHandlingReason;
    private RestowTypeEnum ufvRestowType = RestowTypeEnum.NONE;
    /** The class of the unit's primary equipment (the mapping derives it). */
    private com.talbero.argo.business.atoms.EquipClassEnum ufvEqClass;

    public com.talbero.argo.business.atoms.EquipClassEnum getUfvEqClass() {
        return ufvEqClass;
    }

    protected void setUfvEqClass(com.talbero.argo.business.atoms.EquipClassEnum inValue) {
        ufvEqClass = inValue;
    }
    /** The unit's category, dray status and declared visits, as the mapping derives them from the unit. */
    private com.talbero.argo.business.atoms.UnitCategoryEnum ufvCategory;
    private com.talbero.argo.business.atoms.DrayStatusEnum ufvDrayStatus;
    private CarrierVisit ufvDeclaredIbCv;
    private CarrierVisit ufvDeclaredObCv;

    public com.talbero.argo.business.atoms.UnitCategoryEnum getUfvCategory() {
        return ufvCategory;
    }

    protected void setUfvCategory(com.talbero.argo.business.atoms.UnitCategoryEnum inValue) {
        ufvCategory = inValue;
    }

    public com.talbero.argo.business.atoms.DrayStatusEnum getUfvDrayStatus() {
        return ufvDrayStatus;
    }

    protected void setUfvDrayStatus(com.talbero.argo.business.atoms.DrayStatusEnum inValue) {
        ufvDrayStatus = inValue;
    }

    public CarrierVisit getUfvDeclaredIbCv() {
        return ufvDeclaredIbCv;
    }

    protected void setUfvDeclaredIbCv(CarrierVisit inCv) {
        ufvDeclaredIbCv = inCv;
    }

    public CarrierVisit getUfvDeclaredObCv() {
        return ufvDeclaredObCv;
    }

    protected void setUfvDeclaredObCv(CarrierVisit inCv) {
        ufvDeclaredObCv = inCv;
    }
    private Boolean ufvVisibleInSparcs;
    private String ufvStowFactor;
    private List ufvUyvList = new ArrayList();
    private transient boolean newlyCreated;

    public LocPosition getUfvArrivePosition() {
        return ufvArrivePosition;
    }

    public void setUfvArrivePosition(LocPosition inValue) {
        ufvArrivePosition = inValue;
    }

    public LocPosition getUfvLastKnownPosition() {
        return ufvLastKnownPosition;
    }

    public void setUfvLastKnownPosition(LocPosition inValue) {
        ufvLastKnownPosition = inValue;
    }

    public DoorDirectionEnum getUfvDoorDirection() {
        return ufvDoorDirection;
    }

    public void setUfvDoorDirection(DoorDirectionEnum inValue) {
        ufvDoorDirection = inValue;
    }

    public HandlingReasonEnum getUfvHandlingReason() {
        return ufvHandlingReason;
    }

    public void setUfvHandlingReason(HandlingReasonEnum inValue) {
        ufvHandlingReason = inValue;
    }

    public RestowTypeEnum getUfvRestowType() {
        return ufvRestowType;
    }

    public void setUfvRestowType(RestowTypeEnum inValue) {
        ufvRestowType = inValue;
    }

    private String ufvFlexString07;

    public String getUfvFlexString07() {
        return ufvFlexString07;
    }

    public void setUfvFlexString07(String inValue) {
        ufvFlexString07 = inValue;
    }

    public Boolean getUfvVisibleInSparcs() {
        return ufvVisibleInSparcs;
    }

    public void setUfvVisibleInSparcs(Boolean inValue) {
        ufvVisibleInSparcs = inValue;
    }

    public String getUfvStowFactor() {
        return ufvStowFactor;
    }

    public void setUfvStowFactor(String inValue) {
        ufvStowFactor = inValue;
    }

    public List getUfvUyvList() {
        return ufvUyvList;
    }

    protected void setUfvUyvList(List inList) {
        ufvUyvList = inList;
    }

    /** The visibility of this visit at the other facilities of a complex rotation. */
    public UfvVisibility getUfvVisibility() {
        return new UfvVisibility(this);
    }

    public UnitFacilityVisit() {
    }

    /** A new active visit of the unit to the facility, advised (S10). */
    public UnitFacilityVisit(Unit inUnit, Facility inFacility) {
        ufvUnit = inUnit;
        ufvFacility = inFacility;
        ufvVisitState = UnitVisitStateEnum.ACTIVE;
        ufvTransitState = UfvTransitStateEnum.S10_ADVISED;
        newlyCreated = true;
    }

    public Unit getUfvUnit() {
        return ufvUnit;
    }

    protected void setUfvUnit(Unit inUnit) {
        ufvUnit = inUnit;
    }

    public Facility getUfvFacility() {
        return ufvFacility;
    }

    protected void setUfvFacility(Facility inFacility) {
        ufvFacility = inFacility;
    }

    public CarrierVisit getUfvActualIbCv() {
        return ufvActualIbCv;
    }

    protected void setUfvActualIbCv(CarrierVisit inCv) {
        ufvActualIbCv = inCv;
    }

    public CarrierVisit getUfvActualObCv() {
        return ufvActualObCv;
    }

    protected void setUfvActualObCv(CarrierVisit inCv) {
        ufvActualObCv = inCv;
    }

    public CarrierVisit getUfvIntendedObCv() {
        return ufvIntendedObCv;
    }

    protected void setUfvIntendedObCv(CarrierVisit inCv) {
        ufvIntendedObCv = inCv;
    }

    public CarrierVisit getInboundCarrierVisit() {
        return ufvActualIbCv;
    }

    public CarrierVisit getUfvObCv() {
        return ufvActualObCv;
    }

    public Date getUfvTimeIn() {
        return ufvTimeIn;
    }

    protected void setUfvTimeIn(Date inDate) {
        ufvTimeIn = inDate;
    }

    public Date getUfvTimeEcIn() {
        return ufvTimeEcIn;
    }

    protected void setUfvTimeEcIn(Date inDate) {
        ufvTimeEcIn = inDate;
    }

    public Date getUfvTimeOfLoading() {
        return ufvTimeOfLoading;
    }

    protected void setUfvTimeOfLoading(Date inDate) {
        ufvTimeOfLoading = inDate;
    }

    public Boolean getUfvIsDirectIbToObMove() {
        return ufvIsDirectIbToObMove;
    }

    protected void setUfvIsDirectIbToObMove(Boolean inValue) {
        ufvIsDirectIbToObMove = inValue;
    }

    public UfvTransitStateEnum getUfvTransitState() {
        return ufvTransitState;
    }

    public void setUfvTransitState(UfvTransitStateEnum inState) {
        ufvTransitState = inState;
    }

    public UnitVisitStateEnum getUfvVisitState() {
        return ufvVisitState;
    }

    public void setUfvVisitState(UnitVisitStateEnum inState) {
        ufvVisitState = inState;
    }

    public boolean isActive() {
        return UnitVisitStateEnum.ACTIVE.equals(ufvVisitState);
    }

    public boolean isNewlyCreated() {
        return newlyCreated;
    }

    public boolean isInYard() {
        return UfvTransitStateEnum.S40_YARD.equals(ufvTransitState);
    }

    public boolean isLoaded() {
        return UfvTransitStateEnum.S60_LOADED.equals(ufvTransitState);
    }

    public EquipBasicLengthEnum getBasicLength() {
        return ufvUnit == null ? null : ufvUnit.getBasicLength();
    }

    public String getPrimaryEqId() {
        return ufvUnit == null ? null : ufvUnit.getUnitId();
    }

    /** Where the last planned move of the visit ends, else where it is. */
    public LocPosition getFinalPlannedPosition() {
        for (Object uyv : ufvUyvList) {
            WorkInstruction wi = ((UnitYardVisit) uyv).getLastWorkInstruction();
            if (wi != null && wi.getWiPosition() != null) {
                return wi.getWiPosition();
            }
        }
        return ufvLastKnownPosition;
    }

    public boolean hasPlan() {
        for (Object uyv : ufvUyvList) {
            if (((UnitYardVisit) uyv).getNextWorkInstruction() != null) {
                return true;
            }
        }
        return false;
    }

    /** True when another active visit stands at the same position. */
    public boolean hasPositionConflict() {
        if (ufvLastKnownPosition == null) {
            return false;
        }
        UnitFinder finder = (UnitFinder) Roastery.getBean("unitFinder");
        for (Object other : finder.findAllUfvByPosition(ufvLastKnownPosition)) {
            if (other != this) {
                return true;
            }
        }
        return false;
    }

    /** The visit's yard visit to the yard (the only one when no yard is given), or null. */
    public UnitYardVisit getUyvForYard(Yard inYard) {
        for (Object o : ufvUyvList) {
            UnitYardVisit uyv = (UnitYardVisit) o;
            if (inYard == null || inYard.equals(uyv.getUyvYard())) {
                return uyv;
            }
        }
        return null;
    }

    /** The visit's yard visit to the yard, created when missing. */
    public UnitYardVisit ensureUyvForYard(Yard inYard) {
        UnitYardVisit uyv = getUyvForYard(inYard);
        if (uyv == null) {
            uyv = new UnitYardVisit(this, inYard);
            ufvUyvList.add(uyv);
            HibernateApi.getInstance().save(uyv);
        }
        return uyv;
    }


    public void makeActive() throws BizViolation {
        ufvVisitState = UnitVisitStateEnum.ACTIVE;
    }

    public void move(LocPosition inPosition) {
        ufvLastKnownPosition = inPosition;
    }

    public void correctPosition(LocPosition inPosition, boolean inRecordEvent) {
        ufvLastKnownPosition = inPosition;
    }

    public void updateLastKnownPositionForCargo(LocPosition inPosition) {
        ufvLastKnownPosition = inPosition;
    }

    public void updateLastKnownPositionOnTruck(LocPosition inPosition) {
        ufvLastKnownPosition = inPosition;
    }

    public void updateArrivePosition(LocPosition inPosition) {
        ufvArrivePosition = inPosition;
    }

    /** Received at the position: in the yard when the position is a yard, else inbound. */
    public void receiveIntoFacility(LocPosition inPosition) {
        ufvArrivePosition = inPosition;
        ufvLastKnownPosition = inPosition;
        ufvTimeIn = new Date();
        ufvTransitState = inPosition != null && "YARD".equals(String.valueOf(inPosition.getPosLocType()))
                ? UfvTransitStateEnum.S40_YARD : UfvTransitStateEnum.S20_INBOUND;
    }

    public void updateActualIbCv(CarrierVisit inCv) {
        ufvActualIbCv = inCv;
    }

    public void updateObCv(CarrierVisit inCv) {
        ufvIntendedObCv = inCv;
        ufvActualObCv = inCv;
    }

    public void updateUfvIsDirectIbToObMove(boolean inValue) {
        ufvIsDirectIbToObMove = inValue;
    }

    public void updateUfvRestowType(RestowTypeEnum inRestowType) {
        ufvRestowType = inRestowType;
    }

    public void updateUfvTimeIn(Date inDate) {
        ufvTimeIn = inDate;
    }

    public void updateUfvTimeOfLoading(Date inDate) {
        ufvTimeOfLoading = inDate;
    }


    public static UnitFacilityVisit hydrate(Serializable inGkey) {
        return (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, inGkey);
    }
}
