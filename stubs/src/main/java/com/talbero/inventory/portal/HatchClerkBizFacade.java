// Stand-in for the platform class com.talbero.inventory.portal.HatchClerkBizFacade.
package com.talbero.inventory.portal;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.PlacardedEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.imdg.Placard;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The inventory API targets the hatch clerk pages call (bean "hatchClerkBizFacade"): finders of the crane, of
 * the units on board or to load and of their positions, the update of a unit with what the clerk inspected, the
 * stowplan (orphan) unit, and the load and discharge of a unit that is not done through the crane system.
 * Units are found by the digits of their id (any unit whose id holds them).
 */
public class HatchClerkBizFacade {

    /** The unit facility visit fields the unit lists answer. */
    private static final MetafieldId[] UFV_FIELDS = {UnitField.UFV_GKEY, UnitField.UFV_UNIT_GKEY, UnitField.UFV_UNIT_ID,
            UnitField.UFV_UNIT_CATEGORY, InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE, UnitField.UFV_RESTOW_TYPE, UnitField.UFV_TRANSIT_STATE};
    private static final MetafieldId SLAVE_ID = MetafieldIdFactory.valueOf("unitSlaveId");
    private static final MetafieldId BUNDLE_DAMAGES = MetafieldIdFactory.valueOf("bundleDamageVao");
    /** Names the program an update comes from; it is no field of the unit. */
    private static final MetafieldId HATCH_CLERK = MetafieldIdFactory.valueOf("hatchClerk");

    /** invIsQuayCrane: whether the equipment of the short name is a quay crane. */
    public void isQuayCrane(BizRequest inRequest, BizResponse inOutResponse) {
        Che che = InventoryCargoUtils.resolveCheByShortName((String) finderParameter(inRequest, ArgoBizMetafield.CHE_SHORT_NAME));
        ValueObject row = new ValueObject("Che", che == null ? null : che.getCheGkey());
        row.setFieldValue(ArgoBizMetafield.IS_QUAY_CRANE, che != null && CheKindConsts.CRANE.equals(che.getCheKind()));
        answer(inOutResponse, row);
    }

    /** invFindOnBoardListByIbCarrierVisit: the units still on board the vessel visit they arrive on. */
    public void findOnBoardList(BizRequest inRequest, BizResponse inOutResponse) {
        DomainQuery dq = ufvsByDigits((String) finderParameter(inRequest, InventoryBizMetafield.UNIT_DIGITS))
                .addDqPredicate(PredicateFactory.eq(cvId(InventoryField.UFV_ACTUAL_IB_CV), finderParameter(inRequest, InventoryBizMetafield.UNIT_LOAD_VESSEL)))
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S20_INBOUND));
        inOutResponse.setQueryResult(HibernateApi.getInstance().findValuesByDomainQuery(dq));
    }

    /** invFindLoadListByObCarrierVisit: the units at the facility, not yet loaded, that leave on the vessel visit. */
    public void findLoadList(BizRequest inRequest, BizResponse inOutResponse) {
        DomainQuery dq = ufvsByDigits((String) finderParameter(inRequest, InventoryBizMetafield.UNIT_DIGITS))
                .addDqPredicate(PredicateFactory.eq(cvId(InventoryField.UFV_ACTUAL_OB_CV), finderParameter(inRequest, InventoryBizMetafield.UNIT_LOAD_VESSEL)))
                .addDqPredicate(PredicateFactory.in(UnitField.UFV_TRANSIT_STATE,
                        new Object[]{UfvTransitStateEnum.S30_ECIN, UfvTransitStateEnum.S40_YARD, UfvTransitStateEnum.S50_ECOUT}));
        inOutResponse.setQueryResult(HibernateApi.getInstance().findValuesByDomainQuery(dq));
    }

    /** invFindUfvInYardByDigits: the units in the yard. */
    public void findUfvInYardByDigits(BizRequest inRequest, BizResponse inOutResponse) {
        DomainQuery dq = ufvsByDigits((String) finderParameter(inRequest, ArgoRefField.EQ_ID_NBR_ONLY))
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S40_YARD));
        inOutResponse.setQueryResult(HibernateApi.getInstance().findValuesByDomainQuery(dq));
    }

    /**
     * invFindUfvByDigits: how many unit facility visits match the digits (the id itself with "searchExactMatch";
     * departed ones too unless "ignoreDeparted"), and the first one's key.
     */
    public void findUfvByDigits(BizRequest inRequest, BizResponse inOutResponse) {
        String digits = (String) finderParameter(inRequest, ArgoRefField.EQ_ID_NBR_ONLY);
        FinderQuery query = (FinderQuery) inRequest.getDataQuery();
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqField(UnitField.UFV_GKEY)
                .addDqPredicate(Boolean.TRUE.equals(query.getQueryParameter("searchExactMatch"))
                        ? PredicateFactory.eq(UnitField.UFV_UNIT_ID, digits) : PredicateFactory.like(UnitField.UFV_UNIT_ID, "%" + digits + "%"));
        if (Boolean.TRUE.equals(query.getQueryParameter("ignoreDeparted"))) {
            dq.addDqPredicate(PredicateFactory.ne(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.DEPARTED));
        }
        List found = HibernateApi.getInstance().findValuesByDomainQuery(dq).getRetrievedResults();
        ValueObject row = new ValueObject("UnitFacilityVisit");
        row.setFieldValue(InventoryBizMetafield.QUERY_RESULT_COUNT, Long.valueOf(found.size()));
        row.setFieldValue(UnitField.UFV_GKEY, found.isEmpty() ? null : ((ValueHolder) found.get(0)).getEntityPrimaryKey());
        answer(inOutResponse, row);
    }

    /**
     * invStowPosByUnitDigits, invStowPosByUnitDigitsForUnitDisch, invLastKnowPosByUnitForUnitLoad: where the active
     * unit is planned to go (the position of its last work instruction) and where it is now.
     */
    public void findStowPosition(BizRequest inRequest, BizResponse inOutResponse) {
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(ufvsByDigits((String) finderParameter(inRequest, InventoryBizMetafield.UNIT_DIGITS)));
        UnitFacilityVisit ufv = found.isEmpty() ? null : (UnitFacilityVisit) found.get(0);
        ValueObject row = new ValueObject("UnitFacilityVisit", ufv == null ? null : ufv.getUfvGkey());
        LocPosition planned = null;
        for (Object uyv : ufv == null ? Collections.emptyList() : ufv.getUfvUyvList()) {
            WorkInstruction last = ((UnitYardVisit) uyv).getLastWorkInstruction();
            planned = last == null ? planned : last.getWiPosition();
        }
        row.setFieldValue(InventoryBizMetafield.UNIT_STOW_POS, planned);
        row.setFieldValue(InventoryBizMetafield.UFV_LAST_KNOWN_POSITION, ufv == null ? null : ufv.getUfvLastKnownPosition());
        answer(inOutResponse, row);
    }

    /** invCheckIfUnitHasActiveGateTrans: the gate keeps no truck transactions here, so no unit has one. */
    public void checkActiveGateTransaction(BizRequest inRequest, BizResponse inOutResponse) {
        ValueObject row = new ValueObject("Unit", (Serializable) inRequest.getParameterValue(InventoryField.UNIT_GKEY.getFieldId()));
        row.setFieldValue(UnitField.UNIT_HAS_ACTIVE_GATE_TRANS, Boolean.FALSE);
        answer(inOutResponse, row);
    }

    /** invObtainBundledEquipmentList: the ids of the equipment bundled on the unit (unitSlaveId1...) and their damages by id. */
    public void findBundledEquipment(BizRequest inRequest, BizResponse inOutResponse) {
        Serializable gkey = (Serializable) finderParameter(inRequest, UnitField.UNIT_GKEY);
        ValueObject row = new ValueObject("Unit", gkey);
        HashMap<String, ValueHolder[]> damages = new HashMap<String, ValueHolder[]>();
        int slave = 0;
        for (Object o : Unit.hydrate(gkey).getUnitUeSet()) {
            UnitEquipment ue = (UnitEquipment) o;
            if (EqUnitRoleEnum.PAYLOAD.equals(ue.getUeEqRole())) {
                row.setFieldValue(numbered(SLAVE_ID, ++slave), ue.getUeEquipment().getEqIdFull());
                damages.put(ue.getUeEquipment().getEqIdFull(), ue.getUeDamageVao());
            }
        }
        row.setFieldValue(InventoryBizMetafield.DUMMY_ID_FOR_BUNDLE_DAMAGES, damages);
        answer(inOutResponse, row);
    }

    /**
     * invUpdateHatchClerkData: updates the unit with what the clerk inspected: the damages of its equipment and of
     * the equipment bundled on it, the bundled equipment, the placarded flag, the equipment's type, and each other
     * field the unit holds. The answer tells whether the unit is to be planned again (its type changed).
     */
    public void updateHatchClerkData(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext(); ) {
            CrudOperation op = (CrudOperation) it.next();
            for (Object key : op.getPrimaryKeys()) {
                Unit unit = Unit.hydrate((Serializable) key);
                EquipType typeBefore = unit.getPrimaryEq().getEqEquipType();
                for (boolean bundled : new boolean[]{true, false}) {
                    // the bundled equipment first, so that the damages of each are recorded on it
                    for (Iterator<FieldChange> changes = op.getFieldChanges().getIterator(); changes.hasNext(); ) {
                        FieldChange change = changes.next();
                        if (bundled == change.getMetafieldId().getFieldId().startsWith(SLAVE_ID.getFieldId())) {
                            update(unit, change.getMetafieldId(), change.getNewValue());
                        }
                    }
                }
                ValueObject row = new ValueObject("Unit", unit.getUnitGkey());
                row.setFieldValue(InventoryBizMetafield.RDT_REPLAN_UNIT, typeBefore != unit.getPrimaryEq().getEqEquipType());
                answer(inOutResponse, row);
            }
        }
    }

    /** invFindOrCreateStowplanUnit: the unit of the container (made of the type when new) on board the vessel visit at the slot. */
    public void findOrCreateStowplanUnit(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Facility facility = Facility.hydrate(ContextHelper.getFacilityKey(inRequest.getUserContext()));
        CarrierVisit cv = CarrierVisit.findVesselVisit(facility, (String) finderParameter(inRequest, InventoryBizMetafield.UNIT_LOAD_VESSEL));
        Container ctr = Container.findOrCreateContainer((String) finderParameter(inRequest, InventoryBizMetafield.UNIT_DIGITS),
                (String) finderParameter(inRequest, ArgoRefField.EQ_EQUIP_TYPE), DataSourceEnum.USER_LCL);
        UnitFacilityVisit ufv = unitManager().findOrCreateStowplanUnit(ctr, cv, null, facility);
        LocPosition onBoard = LocPosition.createVesselPosition(cv, (String) finderParameter(inRequest, InventoryBizMetafield.UNIT_STOW_POS), null);
        ufv.updateArrivePosition(onBoard);
        ufv.updateLastKnownPositionForCargo(onBoard);
        answer(inOutResponse, new ValueObject("UnitFacilityVisit", ufv.getUfvGkey()));
    }

    /** invLoadToVessel: loads the unit onto the vessel visit at the slot (the request's unit fields). */
    public void loadToVessel(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        FieldChanges unit = ((CrudOperation) inRequest.getCrudOperationIterator().next()).getFieldChanges();
        load((Serializable) value(unit, InventoryBizMetafield.UNIT_LOAD_VESSEL), (String) value(unit, InventoryBizMetafield.UNIT_DIGITS),
                (String) value(unit, InventoryBizMetafield.UNIT_STOW_POS));
    }

    /** invDischargeFromVessel: discharges the unit from the vessel visit to the yard slot (the request's unit fields). */
    public void dischargeFromVessel(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        FieldChanges unit = ((CrudOperation) inRequest.getCrudOperationIterator().next()).getFieldChanges();
        discharge((Serializable) value(unit, InventoryBizMetafield.UNIT_DISCH_VESSEL), (String) value(unit, InventoryBizMetafield.UNIT_DIGITS),
                (String) value(unit, InventoryBizMetafield.UNIT_YARD_SLOT));
    }

    /** Loads the unit of the id onto the vessel visit (its details' key) at the slot; a unit on board that visit is moved to the slot. */
    public static void load(Serializable inVvdGkey, String inUnitId, String inSlot) throws BizViolation {
        CarrierVisit cv = ((VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, inVvdGkey)).getCvdCv();
        UnitFacilityVisit ufv = activeUfv(inUnitId);
        LocPosition now = ufv.getUfvLastKnownPosition();
        if (now != null && now.isVesselPosition() && cv.getCvGkey().equals(now.getPosLocGkey())) {
            ufv.getUfvUnit().move(LocPosition.createVesselPosition(cv, inSlot, null));
        } else {
            unitManager().loadUnitToOutboundVisit(ufv, cv, null, inSlot, null, true);
        }
    }

    /** Discharges the unit of the id from the vessel visit (its details' key) to the yard slot, or onto the apron when none is given. */
    public static void discharge(Serializable inVvdGkey, String inUnitId, String inYardSlot) throws BizViolation {
        UnitFacilityVisit ufv = activeUfv(inUnitId);
        LocPosition onBoard = ufv.getUfvLastKnownPosition();
        unitManager().dischargeUnitFromInboundVisit(ufv, (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, inVvdGkey), null,
                inYardSlot == null || inYardSlot.isEmpty() ? null : inYardSlot, null, true, onBoard == null ? null : onBoard.getPosSlot(), false);
    }

    private static UnitFacilityVisit activeUfv(String inUnitId) throws BizViolation {
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ID, inUnitId))
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE)));
        if (found.isEmpty()) {
            throw BizViolation.create(InventoryPropertyKeys.UNIT_GKEY_NOT_FOUND, null, inUnitId);
        }
        return (UnitFacilityVisit) found.get(0);
    }

    private static void update(Unit inUnit, MetafieldId inField, Object inValue) throws BizViolation {
        String id = inField.getFieldId();
        if (InventoryBizMetafield.UNIT_DAMAGE_VAO.equals(inField)) {
            inUnit.getUnitPrimaryUe().recordDamages((ValueHolder[]) inValue, null);
        } else if (id.startsWith(BUNDLE_DAMAGES.getFieldId())) {
            payload(inUnit, Integer.parseInt(id.substring(BUNDLE_DAMAGES.getFieldId().length()))).recordDamages((ValueHolder[]) inValue, null);
        } else if (id.startsWith(SLAVE_ID.getFieldId())) {
            bundle(inUnit, Integer.parseInt(id.substring(SLAVE_ID.getFieldId().length())), (String) inValue);
        } else if (UnitField.UNIT_OBSERVED_PLACARDS.equals(inField)) {
            inUnit.getUnitObservedPlacards().clear();
            for (Object placard : (Collection) inValue) {
                inUnit.getUnitObservedPlacards().add(HibernateApi.getInstance().load(Placard.class, (Serializable) placard));
            }
        } else if (UnitField.UNIT_PLACARDED.equals(inField)) {
            inUnit.getUnitPrimaryUe().setUePlacarded((PlacardedEnum) inValue);
        } else if (id.equals(InventoryField.UNIT_EQUIPMENT.getFieldId() + "." + ArgoRefField.EQ_EQUIP_TYPE.getFieldId())) {
            inUnit.getPrimaryEq().setEqEquipType(inValue == null ? null : EquipType.findEquipType((String) inValue));
        } else if (!HATCH_CLERK.equals(inField)) {
            try {
                inUnit.setFieldValue(inField, inValue);
            } catch (IllegalArgumentException noSuchField) {
                // the stand-in unit keeps no such field: clearing it changes nothing, a value for it is refused
                if (inValue != null) {
                    throw noSuchField;
                }
            }
        }
    }

    /** Bundles the container of the id on the unit as its n-th bundled equipment (when it is not bundled yet). */
    private static void bundle(Unit inUnit, int inNumber, String inEqId) throws BizViolation {
        if (inEqId != null && !inEqId.trim().isEmpty() && payload(inUnit, inNumber) == null) {
            Equipment eq = Container.findOrCreateContainer(inEqId.trim(), DataSourceEnum.USER_LCL);
            if (inUnit.getCurrentlyAttachedUe(eq) == null) {
                inUnit.attachPayload(eq);
            }
        }
    }

    /** The unit's n-th bundled equipment (by key order), or null. */
    private static UnitEquipment payload(Unit inUnit, int inNumber) {
        List<UnitEquipment> payloads = new ArrayList<UnitEquipment>();
        for (Object o : inUnit.getUnitUeSet()) {
            if (EqUnitRoleEnum.PAYLOAD.equals(((UnitEquipment) o).getUeEqRole())) {
                payloads.add((UnitEquipment) o);
            }
        }
        Collections.sort(payloads, new java.util.Comparator<UnitEquipment>() {
            public int compare(UnitEquipment inA, UnitEquipment inB) {
                return inA.getUeGkey().compareTo(inB.getUeGkey());
            }
        });
        return inNumber <= payloads.size() ? payloads.get(inNumber - 1) : null;
    }

    private static DomainQuery ufvsByDigits(String inDigits) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE))
                .addDqPredicate(PredicateFactory.like(UnitField.UFV_UNIT_ID, "%" + inDigits + "%"));
        for (MetafieldId field : UFV_FIELDS) {
            dq.addDqField(field);
        }
        return dq;
    }

    private static MetafieldId cvId(MetafieldId inCv) {
        return MetafieldIdFactory.getCompoundMetafieldId(inCv, ArgoField.CV_ID);
    }

    private static MetafieldId numbered(MetafieldId inField, int inNumber) {
        return MetafieldIdFactory.valueOf(inField.getFieldId() + inNumber);
    }

    private static Object finderParameter(BizRequest inRequest, MetafieldId inField) {
        return ((FinderQuery) inRequest.getDataQuery()).getQueryParameter(inField.getFieldId());
    }

    private static Object value(FieldChanges inChanges, MetafieldId inField) {
        FieldChange change = inChanges.getFieldChange(inField);
        return change == null ? null : change.getNewValue();
    }

    /** Answers the row as the response's (one row) query result. */
    private static void answer(BizResponse inOutResponse, ValueObject inRow) {
        List<ValueObject> rows = new ArrayList<ValueObject>();
        rows.add(inRow);
        inOutResponse.setQueryResult(new QueryResultImpl(rows));
    }

    private static UnitManager unitManager() {
        return (UnitManager) Roastery.getBean("unitManager");
    }
}
