/*
 * Tests the routeResolver bean against one complex, facility, line, itinerary, service, vessel and
 * visit, all built in a single system-user transaction. Calls go through resolve; violation turns
 * a BizViolation into its message key, or null when resolution succeeds. The test first shows that
 * with no rule the facility reports a missing mapping. It then installs a rule that maps any unit
 * with a line operator to the FIND_POD_FROM_SERVICE action. Finally it checks the resolved port of
 * discharge and visit, and the errors for an unknown point, a missing carrier and a missing line.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EntityMappingPredicate;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.FieldValue;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.IRouteResolver;
import com.talbero.inventory.business.api.RouteResult;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.*;

/** The route resolver (bean routeResolver): the facility's rule picks the action that finds the POD and visit. */
public class RouteResolverTest {

    /**
     * Set inside the test's transaction. resolve reads only _fcy; the visit and line reach it as
     * parameters.
     */
    private Facility _fcy;
    private CarrierVisit _cv;
    private LineOperator _line;

    /**
     * Returns null when resolution succeeds, otherwise the violation's message key, so one
     * assertEquals checks each error case.
     */
    private String violation(CarrierVisit inCv, LineOperator inLine, String inFinalPoint) {
        try {
            resolve(inCv, inLine, inFinalPoint);
            return null;
        } catch (BizViolation e) {
            return e.getMessageKey().getKey();
        }
    }

    /**
     * The final point is looked up or made by id. Freight kind is FCL and the three boolean flags
     * are false.
     */
    private RouteResult resolve(CarrierVisit inCv, LineOperator inLine, String inFinalPoint) throws BizViolation {
        return ((IRouteResolver) Roastery.getBean("routeResolver")).resolveRoute(_fcy, inCv, inLine,
                RoutingPoint.findOrCreateRoutingPoint(inFinalPoint, null), FreightKindEnum.FCL, false, false, false);
    }

    @Test
    public void findPodFromServiceRule() {
        // throwIfError makes a failure inside the runnable fail the test instead of being
        // collected silently.
        new PersistenceTemplate(UserContextUtils.getSystemUserContext()).throwIfError().invokeRunnable((PersistenceTemplate.ThrowingRunnable) () -> {
            Complex cpx = new Complex();
            cpx.setCpxId("RRT");
            HibernateApi.getInstance().save(cpx);
            _fcy = Facility.findOrCreateFacility("RRT", "RRT", cpx, null);
            _line = LineOperator.findOrCreateLineOperator("RRT");
            CarrierItinerary itin = CarrierItinerary.findOrCreateCarrierItinerary("RRT", new ArrayList());
            itin.addCarrierCall("RRTA", "1", new String[]{"RRTB"}); // RRTB lies under the primary point RRTA
            CarrierService srv = CarrierService.findOrCreateCarrierService("RRT", "RRT", LocTypeEnum.VESSEL, itin);
            Vessel ves = Vessel.createVessel("RRT", "RRT", "RRT", "RRT", VesselClass.createVesselClass("RRT", "RRT", VesselTypeEnum.CELL), _line, null);
            _cv = CarrierVisit.findOrCreateVesselVisit(_fcy, "RRT");
            VesselVisitDetails.createVesselVisitDetails(_cv, srv, itin, ves, "I", "O", "1", DataSourceEnum.USER_LCL, _line, "1");

            // Before the facility has any route rules, resolution fails with a mapping-not-defined
            // violation.
            assertEquals("ROUTE_RULE_PREDICATE_MAPPING_NOT_DEFINED", violation(_cv, _line, "RRTB"));
            // Predicate "line operator is not null" mapped to the action FIND_POD_FROM_SERVICE; it
            // becomes the facility's route resolver rule.
            EntityMappingPredicate rule = new EntityMappingPredicate();
            rule.setEmappMetafield(UnitField.UNIT_LINE_OPERATOR);
            rule.setEmappVerb(PredicateVerbEnum.NOT_NULL);
            rule.setEmappMappedValues(new FieldValue[]{new FieldValue(InventoryBizMetafield.ROUTE_RESOLVER_ACTION, "FIND_POD_FROM_SERVICE", null)});
            _fcy.setFcyRouteResolverRules(rule);

            // RRTB lies under RRTA in the itinerary, so the port of discharge resolves to RRTA.
            // The carrier visit returned is the same object passed in.
            RouteResult sub = resolve(_cv, _line, "RRTB");
            assertEquals("RRTA", sub.getPod().getPointId());
            assertSame(_cv, sub.getCarrierVisit());
            assertEquals("RRTA", resolve(_cv, _line, "RRTA").getPod().getPointId());
            // RRTC is not among the itinerary's points.
            assertEquals("ROUTE_RULE_FINAL_POD_NOT_IN_ITINERARY", violation(_cv, _line, "RRTC"));
            // With no carrier visit the action cannot run.
            assertEquals("ROUTE_RULE_REQUIRES_CARRIER", violation(null, _line, "RRTB"));
            // With no line the NOT_NULL predicate does not match, so no action is chosen.
            assertEquals("ROUTE_RULE_CANNOT_DETERMINE_ACTION", violation(_cv, null, "RRTB"));
        });
    }
}
