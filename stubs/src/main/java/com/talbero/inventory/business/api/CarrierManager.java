// Stand-in for the platform class com.talbero.inventory.business.api.CarrierManager.
package com.talbero.inventory.business.api;

import com.talbero.framework.util.BizViolation;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Moves carrier visits through their phases together with the units they carry (bean
 * "carrierManager"). The methods that could start a background job return its name; they run at
 * once here, so they return null.
 */
public class CarrierManager {

    /** The bean of the module that keeps a vessel visit's statistics. */
    private static final String VESSEL_STATISTICS_BEAN = "vesselscheduleManager";

    /**
     * Sets the visit's phase. Entering DEPARTED stamps the departure time and lets the units
     * loaded onto the visit depart; entering CLOSED retires the units that departed with it;
     * entering ARRIVED stamps the arrival time.
     */
    public String transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum inPhase, CarrierVisit inCv, Date inTime, boolean inRunInBackground) throws BizViolation {
        if (CarrierVisitPhaseEnum.ARRIVED.equals(inPhase)) {
            inCv.arriveToFacility(inTime);
        } else {
            if (CarrierVisitPhaseEnum.DEPARTED.equals(inPhase) && inTime != null) {
                inCv.setCvATD(inTime);
            }
            inCv.skipToPhase(inPhase);
        }
        if (CarrierVisitPhaseEnum.DEPARTED.equals(inPhase)) {
            for (Object o : findUfvs(inCv, UfvTransitStateEnum.S60_LOADED)) {
                UnitFacilityVisit ufv = (UnitFacilityVisit) o;
                ufv.setUfvTransitState(UfvTransitStateEnum.S70_DEPARTED);
                ufv.setUfvVisitState(UnitVisitStateEnum.DEPARTED);
            }
        } else if (CarrierVisitPhaseEnum.CLOSED.equals(inPhase)) {
            for (Object o : findUfvs(inCv, UfvTransitStateEnum.S70_DEPARTED)) {
                ((UnitFacilityVisit) o).setUfvVisitState(UnitVisitStateEnum.RETIRED);
            }
        }
        return null;
    }

    public String transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum inPhase, CarrierVisit inCv, Date inTime, Boolean inRunInBackground) throws BizViolation {
        return transitionCarrierAndUnitsOnboard(inPhase, inCv, inTime, Boolean.TRUE.equals(inRunInBackground));
    }

    /** Has the module that owns the carrier's statistics (the vessel module's schedule manager) generate them. */
    public String generateVesselStatistics(CarrierVisit inCv) {
        Object manager = Roastery.getBean(VESSEL_STATISTICS_BEAN);
        try {
            Method generate = manager.getClass().getMethod("generateStatistics", Serializable.class);
            generate.invoke(manager, inCv.getCvGkey());
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(VESSEL_STATISTICS_BEAN + " cannot generate statistics", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(VESSEL_STATISTICS_BEAN + " cannot generate statistics", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("statistics of " + inCv.getCvId() + " failed", e.getCause());
        }
        return null;
    }

    private static java.util.List findUfvs(CarrierVisit inCv, UfvTransitStateEnum inState) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, inCv.getCvGkey()))
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_TRANSIT_STATE, inState));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }
}
