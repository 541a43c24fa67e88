// Stand-in for the platform class com.talbero.inventory.business.api.IRouteResolver.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.util.BizViolation;

/** Resolves the port of discharge and carrier of a unit from the facility's route resolver rules. */
public interface IRouteResolver {

    RouteResult resolveRoute(Facility inFacility, CarrierVisit inCarrierVisit, LineOperator inLineOperator, RoutingPoint inFinalDischargePoint,
                             FreightKindEnum inFreightKind, boolean inIsReefer, boolean inIsOog, boolean inIsHazardous) throws BizViolation;
}
