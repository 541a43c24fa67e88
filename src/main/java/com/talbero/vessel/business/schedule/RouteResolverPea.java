/*
 * Resolves a unit's route, meaning a port of discharge (POD) and a carrier visit, from the
 * facility's route resolver rules. resolveRoute packs the visit's service, line operator, final
 * discharge point, freight kind and the reefer, OOG and hazardous flags into a value object
 * through addRoutValues. It maps that object through the facility's entity mapping predicate and
 * reads the rule's action from the result. The action picks one of three paths: take the POD named
 * by the rule, derive the POD from the given visit's itinerary, or search for a vessel visit with
 * the finder bean and then derive the POD from that visit. The private helpers each scan the
 * mapped field values and act on the first field with a given id.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EntityMappingPredicate;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.FieldValue;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.IRouteResolver;
import com.talbero.inventory.business.api.RouteResult;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.RouteResolverActionEnum;

import java.io.Serializable;

/**
 * This PEA is used for route resolution
 */
public class RouteResolverPea implements IRouteResolver {

    /**
     * Returns a RouteResult only when both the action and a POD are found; every other outcome is
     * an exception. The facility check must come first because the rules predicate is read from
     * the facility.
     */
    public RouteResult resolveRoute(Facility inFacility, CarrierVisit inCarrierVisit, LineOperator inLineOperator
            , RoutingPoint inFinalDischargePoint, FreightKindEnum inFreightKind, boolean inIsReefer, boolean inIsOog,
            boolean inIsHazardous ) throws BizViolation {
        // get the route resolver rules of the facility. They map the route values to the action that resolves the
        // route.
        if (inFacility == null) {
            throw BizViolation.create(InventoryPropertyKeys.FACILITY_NOT_FOUND, null);
        }
        // Without the facility's rules predicate no action can be chosen, so the lack of one is a
        // violation rather than a null result.
        EntityMappingPredicate predicate = inFacility.getFcyRouteResolverRules();
        if (predicate == null) {
            throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_PREDICATE_MAPPING_NOT_DEFINED, null);
        }
        // next build the condition for resolving the entity mapping. carrier visit, line operator, final destination
        // and freightkind
        ValueObject routeValues = addRoutValues(inCarrierVisit, inLineOperator, inFinalDischargePoint, inFreightKind,
                inIsReefer, inIsOog, inIsHazardous);

        // mapEntity gives the output fields of the rule that matched routeValues. A null array and
        // an array with no action field both fail here, so the getAction call below never returns
        // null.
        FieldValue[] fieldValues = predicate.mapEntity(routeValues);
        if (fieldValues == null  || getAction(fieldValues) == null) {
            // If the action cannot be resolved, neither POD nor vv can be resolved
            throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_CANNOT_DETERMINE_ACTION, null);
        }

        RouteResolverActionEnum action = getAction(fieldValues);
        RoutingPoint pod = null;
        CarrierVisit cv = null;
        // For SELECT_POD the POD comes from the rule's RTG_P_O_D1 field and the visit passes
        // through unchanged. The itinerary checks run only when the visit has a detail with an
        // itinerary; otherwise the rule's POD is accepted without them.
        if (RouteResolverActionEnum.SELECT_POD.equals(action)) {
            cv = inCarrierVisit;
            // in this case the selected POD must be in itinerary of vessel visit and must be a primary point of it
            pod = getRoutingPoint(fieldValues);
            if (pod == null) {
                throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_REQUIRES_POD, null, RouteResolverActionEnum.SELECT_POD);
            }
            CarrierItinerary itinerary = null;
            if (inCarrierVisit != null && inCarrierVisit.getCvCvd() != null) {
                itinerary = inCarrierVisit.getCvCvd().getCvdItinerary();
            }
            if (itinerary != null) {
                if (!itinerary.isPointInItinerary(pod)) {
                    throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_POD_NOT_IN_ITINERARY, null, pod, cv);
                }
                if (!itinerary.isPrimaryPoint(pod)) {
                    throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_POD_NOT_A_PRIMARY_POINT, null, pod);
                }
                // The final discharge point must be a sub point of the POD chosen by the rule, or
                // the route is rejected.
                if (!itinerary.isSubPoint(null, pod, inFinalDischargePoint)) {
                    throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_POD2_NOT_A_SUB_POINT_TO_RESOLVED_POD, null, pod, inFinalDischargePoint);
                }
            }
        } else if (RouteResolverActionEnum.FIND_POD_FROM_SERVICE.equals(action)) {
            // Find the primary point from the itinerary of the carrier visit
            cv = inCarrierVisit;
            // A visit is required here because the POD is taken from its itinerary.
            if (inCarrierVisit == null) {
                throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_REQUIRES_CARRIER, null, RouteResolverActionEnum.FIND_POD_FROM_SERVICE);
            }
            pod = resolvePodFromCarrierVisit(inCarrierVisit, inFinalDischargePoint);
        } else {
            // search for carrier visit first and then POD
            cv = resolveVesselVisit(fieldValues, inLineOperator, inFinalDischargePoint, inIsHazardous, inIsReefer);
            pod = resolvePodFromCarrierVisit(cv, inFinalDischargePoint);
        }

        // If POD cannot be resolved, the route cannot be resolved
        if (pod == null) {
            throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_CANNOT_RESOLVE_ROUTE, null, action);
        }
        return new RouteResult(pod, cv);
    }

    /**
     * Derives the POD from the visit's itinerary. The final discharge point must be in the
     * itinerary. If it is a sub point, its primary point is returned; otherwise the point itself
     * is returned. For example, a final point X that is a sub point of primary P gives P, while a
     * primary X gives X. It returns null when there is no visit, detail or itinerary.
     */
    private RoutingPoint resolvePodFromCarrierVisit(CarrierVisit inCarrierVisit, RoutingPoint inFinalDischargePoint)
                throws BizViolation {
        CarrierItinerary itinerary = null;
        if (inCarrierVisit != null && inCarrierVisit.getCvCvd() != null) {
            itinerary = inCarrierVisit.getCvCvd().getCvdItinerary();
        }
        if (itinerary == null) {
            return null;
        }
        RoutingPoint pod = inFinalDischargePoint;
        if (!itinerary.isPointInItinerary(inFinalDischargePoint)) {
            throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_FINAL_POD_NOT_IN_ITINERARY, null, pod, inCarrierVisit);
        }
        // find the primary that the final discharge point is a sub point of
        if (itinerary.isSubPoint(inFinalDischargePoint)) {
            pod = itinerary.primaryPoint(inFinalDischargePoint);
        }
        return pod;
    }

    /**
     * Looks up the finder bean on each call and reads the action from the field values again.
     * SEARCH_ALL searches by line and final POD, and SEARCH_FOR_A_SERVICE adds the rule's service
     * to the search. FAIL throws at once.
     */
    private CarrierVisit resolveVesselVisit(FieldValue[] inFieldValues, LineOperator inLineOperator, RoutingPoint inFinalDischargePoint, boolean inIsHazardous, boolean inIsReefer) throws BizViolation {
        VesselVisitFinder vvf = (VesselVisitFinder)Roastery.getBean("vesselVisitFinder");
        CarrierVisit cv = null;
        RouteResolverActionEnum action = getAction(inFieldValues);
        if (RouteResolverActionEnum.SEARCH_ALL.equals(action)) {
            cv = vvf.findVesselVisitByLineAndFinalPod(inFinalDischargePoint, inLineOperator, inIsHazardous, inIsReefer);
        } else if (RouteResolverActionEnum.FAIL.equals(action)) {
            throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_CANNOT_RESOLVE_ROUTE, null, action);
        } else if (RouteResolverActionEnum.SEARCH_FOR_A_SERVICE.equals(action)) {
            CarrierService srvc = getCarrierService(inFieldValues);
            cv = vvf.findVesselVisitByLineFinalPodAndService(inFinalDischargePoint, inLineOperator, srvc, inIsHazardous, inIsReefer);
        } else {
            // An action that none of the branches handles is reported as a BizFailure, not as a
            // BizViolation.
            throw BizFailure.create("action <" + action + "> not supported");
        }
        // A search that finds no visit becomes the same violation that FAIL raises.
        if (cv == null) {
            throw BizViolation.create(InventoryPropertyKeys.ROUTE_RULE_CANNOT_RESOLVE_ROUTE, null, action);
        }
        return cv;
    }

    /**
     * Loads the service whose gkey is held in the first VSL_SERVICE_TABLE_KEY field. It returns
     * null when there is no such field, and the finder is then called with a null service.
     */
    private CarrierService getCarrierService(FieldValue[] inFieldValues) {
        CarrierService result = null;
        for (int i = 0; i < inFieldValues.length; i++) {
            FieldValue f = inFieldValues[i];
            if (ArgoBizMetafield.VSL_SERVICE_TABLE_KEY.equals(f.getFieldId())) {
                Serializable srvcGkey =
                        (Serializable) inFieldValues[i].getValue();
                return (CarrierService) HibernateApi.getInstance().load(CarrierService.class, srvcGkey);
            }
        }
        return result;
    }

    /**
     * Loads the routing point whose gkey is held in the first RTG_P_O_D1 field, or returns null so
     * that SELECT_POD can report the missing POD.
     */
    private RoutingPoint getRoutingPoint(FieldValue[] inFieldValues) {
        RoutingPoint result = null;
        for (int i = 0; i < inFieldValues.length; i++) {
            FieldValue f = inFieldValues[i];
            if (InventoryField.RTG_P_O_D1.equals(f.getFieldId())) {
                Serializable pointGkey =
                        (Serializable) inFieldValues[i].getValue();
                return (RoutingPoint) HibernateApi.getInstance().load(RoutingPoint.class, pointGkey);
            }
        }
        return result;
    }

    /**
     * The action is stored as a String and converted with getEnum. The method returns null when no
     * field carries the action id.
     */
    private RouteResolverActionEnum getAction(FieldValue[] inFieldValues) {
        for (int i = 0; i < inFieldValues.length; i++) {
            FieldValue f = inFieldValues[i];
            if (InventoryBizMetafield.ROUTE_RESOLVER_ACTION.equals(f.getFieldId())) {
                return RouteResolverActionEnum.getEnum((String) inFieldValues[i].getValue());
            }
        }
        return null;
    }

    /**
     * Builds the condition object that the rules are matched against. Entities are stored by gkey,
     * and a missing visit, detail, service, operator or point stores null. The flags are stored as
     * booleans, with the reefer flag under the powered field.
     */
    public ValueObject addRoutValues(CarrierVisit inCarrierVisit, LineOperator inLineOperator, RoutingPoint inFinalDischargePoint, FreightKindEnum inFreightKind, boolean inIsReefer, boolean inIsOog,
            boolean inIsHazardous) {
        ValueObject routeValues = new ValueObject("route");
        CarrierService carrierService = null;
        if (inCarrierVisit != null && inCarrierVisit.getCvCvd() != null) {
            carrierService = inCarrierVisit.getCvCvd().getCvdService();
        }
        routeValues.setFieldValue(UnitField.UNIT_CARRIER_SERVICE, (carrierService == null) ? null : carrierService.getSrvcGkey());
        routeValues.setFieldValue(UnitField.UNIT_LINE_OPERATOR, (inLineOperator == null) ? null : inLineOperator.getBzuGkey());
        routeValues.setFieldValue(UnitField.UNIT_RTG_POD2, (inFinalDischargePoint == null) ? null : inFinalDischargePoint.getPointGkey());
        routeValues.setFieldValue(UnitField.UNIT_FREIGHT_KIND, inFreightKind);
        routeValues.setFieldValue(UnitField.UNIT_IS_POWERED, inIsReefer);
        routeValues.setFieldValue(UnitField.UNIT_IS_OOG, inIsOog);
        routeValues.setFieldValue(UnitField.UNIT_GDS_IS_HAZARDOUS, inIsHazardous);

        return routeValues;
    }
}
