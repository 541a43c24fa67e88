// Stand-in for the platform class com.talbero.inventory.business.api.UnitFinder.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Finds units and unit facility visits (bean "unitFinder"). */
public class UnitFinder {

    public static final String BEAN_ID = "unitFinder";

    /** Unit facility visits whose unit id ends with the given digits, optionally only active ones. */
    public SearchResults findUfvByDigits(String inDigits, boolean inIncludeInactive, boolean inIncludeDeparted) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.like(UnitField.UFV_UNIT_ID, "%" + inDigits));
        if (!inIncludeInactive) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE));
        }
        if (!inIncludeDeparted) {
            dq.addDqPredicate(PredicateFactory.ne(InventoryField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S70_DEPARTED));
        }
        return new SearchResults(HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq));
    }

    public List<UnitFacilityVisit> findUfvsByGkeys(Serializable[] inUfvGkeys) {
        List<UnitFacilityVisit> ufvs = new ArrayList<UnitFacilityVisit>();
        for (Serializable gkey : inUfvGkeys) {
            Object ufv = HibernateApi.getInstance().get(UnitFacilityVisit.class, gkey);
            if (ufv != null) {
                ufvs.add((UnitFacilityVisit) ufv);
            }
        }
        return ufvs;
    }

    /** The active unit whose primary equipment is the given one. */
    public Unit findActiveUnit(Complex inComplex, Equipment inEquipment) {
        DomainQuery dq = QueryUtils.createDomainQuery("Unit")
                .addDqPredicate(PredicateFactory.eq(UnitField.UNIT_PRIMARY_UE_EQ_GKEY, inEquipment.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.eq(InventoryField.UNIT_VISIT_STATE, UnitVisitStateEnum.ACTIVE));
        List units = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return units.isEmpty() ? null : (Unit) units.get(0);
    }

    /** Active unit facility visits at the given location and slot. */
    public List findAllUfvByPosition(LocPosition inPos) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE, inPos.getPosLocType()))
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, inPos.getPosLocGkey()))
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_SLOT, inPos.getPosSlot()))
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /** Unit facility visits at the facility that arrive or leave on the carrier visit. */
    public Serializable[] findFromUfvsForVesselDivert(Facility inFacility, CarrierVisit inCarrierVisit) {
        return HibernateApi.getInstance().findPrimaryKeysByDomainQuery(ufvsOfCarrierAt(inFacility, inCarrierVisit));
    }

    public List<UnitFacilityVisit> findToUfvsForVesselDivert(Facility inFacility, CarrierVisit inCarrierVisit) {
        return HibernateApi.getInstance().findEntitiesByDomainQuery(ufvsOfCarrierAt(inFacility, inCarrierVisit));
    }

    public List<UnitFacilityVisit> findAllUfvsForVesselDivert(Facility inFromFacility, Facility inToFacility, CarrierVisit inCarrierVisit) {
        List<UnitFacilityVisit> ufvs = new ArrayList<UnitFacilityVisit>(findToUfvsForVesselDivert(inToFacility, inCarrierVisit));
        ufvs.addAll(HibernateApi.getInstance().findEntitiesByDomainQuery(ufvsOfCarrierAt(inFromFacility, inCarrierVisit)));
        return ufvs;
    }

    /** The gkeys of the unit facility visits still to arrive on the given inbound carrier. */
    public Serializable[] findArrivingUfvByIbCarrier(CarrierVisit inCarrierVisit) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_ACTUAL_IB_CV, inCarrierVisit.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.in(InventoryField.UFV_TRANSIT_STATE,
                        new UfvTransitStateEnum[]{UfvTransitStateEnum.S10_ADVISED, UfvTransitStateEnum.S20_INBOUND}));
        return HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
    }

    /**
     * The visit, at the facility, of the container's active unit that arrives on the carrier
     * visit: a live one, or also a departed one when asked.
     */
    public UnitFacilityVisit findUfvByIbCarrier(Facility inFacility, Equipment inContainer, CarrierVisit inIbCv, boolean inIncludeDeparted) {
        Unit unit = findActiveUnit(inFacility == null ? null : inFacility.getFcyComplex(), inContainer);
        if (unit == null || inIbCv == null) {
            return null;
        }
        for (UnitFacilityVisit ufv : unit.getUnitUfvSet()) {
            if (inIbCv.equals(ufv.getUfvActualIbCv()) && (inFacility == null || inFacility.equals(ufv.getUfvFacility()))
                    && (ufv.isActive() || inIncludeDeparted)) {
                return ufv;
            }
        }
        return null;
    }

    private static DomainQuery ufvsOfCarrierAt(Facility inFacility, CarrierVisit inCarrierVisit) {
        return QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_FACILITY, inFacility.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_IB_CV, inCarrierVisit.getPrimaryKey()))
                        .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, inCarrierVisit.getPrimaryKey())));
    }
}
