// Stand-in for the platform class com.talbero.inventory.business.api.UnitManager.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import com.talbero.inventory.business.units.Unit;
import java.io.Serializable;

public class UnitManager {
    public Serializable purgeUnitAndExtractedQueuedCue(Unit inUnit, boolean inBoolean) {
        // TODO
        return null;
    }

    public Object createYardBornUnit(Container inContainer, LocPosition inLocPosition, Object inObject) {
        // TODO
        throw new UnsupportedOperationException("createYardBornUnit is not in the stand-in");
    }

    public Object createYardBornUnit(Facility inFacility, Container inContainer, String inString, String inString3) {
        // TODO
        throw new UnsupportedOperationException("createYardBornUnit is not in the stand-in");
    }

    public UnitFacilityVisit findOrCreatePreadvisedUnit(Facility inFacility, String inString, EquipType inEquipType, UnitCategoryEnum inUnitCategoryEnum, FreightKindEnum inFreightKindEnum, LineOperator inLineOperator, CarrierVisit inCarrierVisit, CarrierVisit inCarrierVisit7, DataSourceEnum inDataSourceEnum, Object inObject) {
        // TODO
        throw new UnsupportedOperationException("findOrCreatePreadvisedUnit is not in the stand-in");
    }

    public Object findOrCreateStowplanUnit(Container inContainer, CarrierVisit inCarrierVisit, Object inObject, Object inObject3) {
        // TODO
        throw new UnsupportedOperationException("findOrCreateStowplanUnit is not in the stand-in");
    }

    public Object findOrCreateStowplanUnit(Container inContainer, CarrierVisit inCarrierVisit, Object inObject, Facility inFacility, String inString) {
        // TODO
        throw new UnsupportedOperationException("findOrCreateStowplanUnit is not in the stand-in");
    }

    public Object loadUnitToOutboundVisit(UnitFacilityVisit inUnitFacilityVisit, CarrierVisit inCarrierVisit, MoveInfoBean inMoveInfoBean, String inString, Object inObject, boolean inBoolean) {
        // TODO
        throw new UnsupportedOperationException("loadUnitToOutboundVisit is not in the stand-in");
    }

    public Object loadUnitToOutboundVisit(UnitFacilityVisit inUnitFacilityVisit, CarrierVisit inCarrierVisit, MoveInfoBean inMoveInfoBean, boolean inBoolean) {
        // TODO
        throw new UnsupportedOperationException("loadUnitToOutboundVisit is not in the stand-in");
    }
}
