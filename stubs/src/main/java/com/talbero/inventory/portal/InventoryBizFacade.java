// Stand-in for the platform class com.talbero.inventory.portal.InventoryBizFacade.
package com.talbero.inventory.portal;

import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.imdg.Placard;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The inventory as the hatch clerk pages see it: unit searches and load validations. */
public class InventoryBizFacade implements IInventoryBizFacade {

    /** The unit facility visit fields a search answers. */
    private static final MetafieldId[] UFV_FIELDS = {UnitField.UFV_GKEY, UnitField.UFV_UNIT_GKEY, UnitField.UFV_UNIT_ID,
            InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE, UnitField.UFV_RESTOW_TYPE, UnitField.UFV_TRANSIT_STATE};

    public Set<Placard> getUnitObservedPlacards(UserContext inUserContext, Serializable inUnitGkey) {
        Unit unit = (Unit) HibernateApi.getInstance().get(Unit.class, inUnitGkey);
        return unit == null ? new HashSet<Placard>() : new HashSet<Placard>(unit.getUnitObservedPlacards());
    }

    /** Values are kept in the units users see (kilograms, centimetres, degrees Celsius), so they are returned as given. */
    public Double convertToUserUnit(UserContext inUserContext, MetafieldId inField, Double inValue) {
        return inValue;
    }

    public QueryResult findActiveUfvsInYard(UserContext inUserContext, String inDigits) throws BizViolation {
        DomainQuery dq = ufvQuery(inDigits).addDqPredicate(PredicateFactory.eq(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S40_YARD));
        for (MetafieldId field : UFV_FIELDS) {
            dq.addDqField(field);
        }
        return HibernateApi.getInstance().findValuesByDomainQuery(dq);
    }

    /** A storage unit may be loaded only from the yard. */
    public MessageCollector validateStorageUnitForLoad(UserContext inUserContext, String inVesselVisitId, String inUnitId) {
        BizResponse response = new BizResponse();
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(ufvQuery(null).addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ID, inUnitId)));
        if (found.isEmpty() || !((UnitFacilityVisit) found.get(0)).isInYard()) {
            response.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NOT_IN_YARD, null, inUnitId));
        }
        return response;
    }

    public Boolean doesUnitHavePlan(UserContext inUserContext, Serializable inUfvGkey) {
        return UnitFacilityVisit.hydrate(inUfvGkey).hasPlan();
    }

    /** The unit to load onto a to-be-determined slot must be active and in the yard. */
    public MessageCollector validateTbdUnitForLoad(UserContext inUserContext, Serializable inUfvGkey, String inVesselVisitId) {
        BizResponse response = new BizResponse();
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
        if (!ufv.isActive()) {
            response.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNITS_NOT_ACTIVE_IN_FACILITY, null, ufv.getPrimaryEqId()));
        } else if (!ufv.isInYard()) {
            response.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NOT_IN_YARD, null, ufv.getPrimaryEqId()));
        }
        return response;
    }

    /** A planned unit must be planned out on the vessel visit. */
    public MessageCollector validatePlannedPositionforUnitOnLoadList(UserContext inUserContext, Serializable inUfvGkey, String inVesselVisitId) {
        BizResponse response = new BizResponse();
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
        if (ufv.getUfvActualObCv() == null || !inVesselVisitId.equals(ufv.getUfvActualObCv().getCvId())) {
            response.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NOT_ON_LOAD_LIST, null, ufv.getPrimaryEqId(), inVesselVisitId));
        }
        return response;
    }

    /** True unless a to-be-determined unit planned into the slot asks for another stow factor than the unit's. */
    public Boolean validateTbdStowFactor(UserContext inUserContext, Serializable inUfvGkey, String inVesselVisitId, String inSlot) {
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(MovesField.WI_POSITION, MovesField.POS_LOC_ID), inVesselVisitId))
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(MovesField.WI_POSITION, MovesField.POS_SLOT), inSlot))
                .addDqPredicate(PredicateFactory.isNotNull(MovesField.WI_TBD_UNIT));
        for (Object o : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
            String wanted = ((WorkInstruction) o).getWiTbdUnit().getTbduStowFactor();
            if (wanted != null && !wanted.equals(ufv.getUfvStowFactor())) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    public List<ValueObject> getUnitsOnApronByIbCarrierVisit(UserContext inUserContext, String inDigits, String inVesselVisitId) {
        DomainQuery dq = ufvQuery(inDigits)
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S30_ECIN))
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(InventoryField.UFV_ACTUAL_IB_CV,
                        MetafieldIdFactory.valueOf("cvId")), inVesselVisitId));
        MetafieldIdList fields = new MetafieldIdList();
        for (MetafieldId field : UFV_FIELDS) {
            fields.add(field);
        }
        List<ValueObject> values = new ArrayList<ValueObject>();
        for (Object o : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
            values.add(((UnitFacilityVisit) o).getValueObject(fields));
        }
        return values;
    }

    public void validateEquipmentsHeight(UserContext inUserContext, MessageCollector inCollector, String inUnitId1, String inUnitId2) {
        if (InventoryConfig.HC_DISCHARGE_DIFFERENT_HEIGHT_TWIN_CONTAINERS.isOn(inUserContext)) {
            return;
        }
        Long height1 = heightOf(inUnitId1);
        Long height2 = heightOf(inUnitId2);
        if (height1 != null && height2 != null && !height1.equals(height2)) {
            inCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.TWIN_CONTAINERS_DIFFERENT_HEIGHT, null, inUnitId1, inUnitId2));
        }
    }

    public Map<String, Object> getCheByShortName(UserContext inUserContext, String inCheShortName) throws BizViolation {
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheShortName);
        if (che == null) {
            return null;
        }
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("cheGkey", che.getCheGkey());
        values.put("cheShortName", che.getCheShortName());
        values.put("cheKind", che.getCheKind());
        values.put("chePowPkey", che.getChePowPkey());
        return values;
    }

    public boolean isNonCraneChe(UserContext inUserContext, String inCheShortName) {
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheShortName);
        return che != null && !CheKindConsts.CRANE.equals(che.getCheKind());
    }

    /** Active unit facility visits, of units whose id ends with the digits when given. */
    private static DomainQuery ufvQuery(String inDigits) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE));
        if (inDigits != null) {
            dq.addDqPredicate(PredicateFactory.like(UnitField.UFV_UNIT_ID, "%" + inDigits));
        }
        return dq;
    }

    private static Long heightOf(String inUnitId) {
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(ufvQuery(null).addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ID, inUnitId)));
        if (found.isEmpty()) {
            return null;
        }
        Unit unit = ((UnitFacilityVisit) found.get(0)).getUfvUnit();
        return unit.getPrimaryEq() == null || unit.getPrimaryEq().getEqEquipType() == null ? null
                : unit.getPrimaryEq().getEqEquipType().getEqtypNominalHeightMm();
    }
}
