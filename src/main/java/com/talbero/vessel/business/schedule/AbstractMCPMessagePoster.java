/*
 * Provides shared checks and lookups that concrete MCP message posters call to turn message data
 * into stored reference entities. The checks for line operator, facility and vessel visit throw a
 * BizViolation at the first bad value. The point-call check instead records one violation per
 * unknown port in the posting context and throws only after the whole list has been seen.
 * validateFacility returns the Facility that resolveVesselVisit needs, and the RoutingPoint list
 * from validatePointCalls is what addPointsToItinerary expects. No state is held between calls.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiFacility;
import com.talbero.argo.EdiVvFlexFields;
import com.talbero.argo.Port;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoVesselManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.vessel.VesselPropertyKeys;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractMCPMessagePoster implements IMCPMessagePoster {

    /**
     * Finds the LineOperator for the given ShippingLine, creating it if it does not exist yet.
     */
    protected final LineOperator findOrCreateLineOperator(ShippingLine inShippingLine, boolean inIsRequiredUse) throws BizViolation {
        LineOperator line = null;
        // A null ShippingLine gives a null id, so the blank check below covers both a missing line
        // and a missing code.
        String lineId = inShippingLine == null ? null : inShippingLine.getShippingLineCode();
        //Line is mandatory, throw error
        if (StringUtils.isBlank(lineId)) {
            // Rejects null, empty and whitespace-only codes before any lookup is made.
            throw BizViolation.create(VesselPropertyKeys.VV_SHIPPING_LINE_CODE_REQUIRED, null);
        }
        line = LineOperator.findLineOperatorById(lineId);
        if (line == null) {
            // When no operator exists for the code, a new one is created under that id, so the
            // method never returns null.
            line = LineOperator.createLineOperator(lineId);
        } else {
            // An existing operator is set to ACTIVE and flagged as an equipment operator on every
            // call, even if it was inactive before.
            line.setLifeCycleState(LifeCycleStateEnum.ACTIVE);
            line.setFieldValue(ArgoRefField.BZU_IS_EQ_OPERATOR, Boolean.TRUE);
        }
        return line;
    }

    /**
     * Null ports are skipped, so the result can be shorter than the input, but it keeps the input
     * order.
     */
    protected final List<RoutingPoint> validatePointCalls(EdiPostingContext inEdiPc, List<Port> inPorts) throws BizViolation {
        List<RoutingPoint> ports = new ArrayList<RoutingPoint>();
        for (Port port : inPorts) {
            if (port != null) {
                String portId = port.getPortId();
                RoutingPoint p = ArgoEdiUtils.findRoutingPointFromUnLoc(portId);
                // An unknown UN/LOC code is recorded and the loop goes on, so one message reports
                // all its bad ports together.
                if (p == null) {
                    inEdiPc.addViolation(BizViolation.create(ArgoPropertyKeys.INVALID_PORT, null, portId, "UNLOCCODE"));
                }
                ports.add(p);
            }
        }
        // Checked only after the loop. Until this point the list can hold null entries for the
        // unknown ports.
        inEdiPc.throwIfAnyViolations();
        return ports;
    }

    protected void addPointsToItinerary(CarrierItinerary inItin, List<RoutingPoint> inPointsList) {
        for (RoutingPoint point : inPointsList) {
            String pointId = point.getPointId();
            // Each call uses the point id, its first character and a two-element array holding the
            // id twice. For example, "ABC" gives "A". Point ids must not be empty, because
            // substring(0, 1) throws on an empty string.
            inItin.addCarrierCall(pointId, pointId.substring(0, 1), new String[]{pointId, pointId});
        }
    }

    protected Facility validateFacility(EdiFacility inEdiFcy) throws BizViolation {
        // isEmpty, unlike isBlank, lets a whitespace-only id through. Such an id then fails in the
        // facility lookup and raises the invalid-value violation.
        if (inEdiFcy == null || StringUtils.isEmpty(inEdiFcy.getFacilityId())) {
            throw BizViolation.create(VesselPropertyKeys.VV_FACILITY_ID_REQUIRED, null);
        }
        String fcyId = inEdiFcy.getFacilityId();
        // Facilities are looked up only within the complex bound to the current thread's context.
        Complex cpx = ContextHelper.getThreadComplex();
        Facility fcy = Facility.findFacility(fcyId, cpx);
        if (fcy == null) {
            throw BizViolation.create(VesselPropertyKeys.VV_INVALID_FACILITY_VALUE, null, fcyId);
        }
        return fcy;
    }

    protected final VesselVisitDetails resolveVesselVisit(EdiPostingContext inEdiPc, Facility inFcy, String inUvi) throws BizViolation {
        VesselVisitDetails vvd = null;
        CarrierVisit cv = CarrierVisit.findVesselVisit(inFcy, inUvi);
        // A missing carrier visit and a visit whose details cannot be resolved both end in the
        // same violation, which names the UVI.
        vvd = cv == null ? null : VesselVisitDetails.resolveVvdFromCv(cv);
        if (vvd == null) {
            throw BizViolation.create(VesselPropertyKeys.CANNOT_RESOLVE_VESSEL_VISIT, null, inUvi);
        }

        return vvd;
    }

    /**
     * Updates the flex fields of a non-generic vessel visit.
     */
    protected void postVesselVisitFlexFields(EdiPostingContext inEdiPostingContext, CarrierVisit inCarrierVisit, EdiVvFlexFields inEdiVvFlexFields) throws BizViolation {
        // Generic visits, non-vessel carrier modes and null flex fields are skipped silently, with
        // no violation.
        if (inCarrierVisit != null && !inCarrierVisit.isGenericCv() && inEdiVvFlexFields != null) {
            if (LocTypeEnum.VESSEL.equals(inCarrierVisit.getCvCarrierMode())) {
                // The update goes to the visit's details object, not the CarrierVisit itself.
                getArgoVesselManager().updateVesselVisitFlexFields(inEdiPostingContext, inCarrierVisit.getCvCvd(), inEdiVvFlexFields);
            }
        }
    }

    private ArgoVesselManager getArgoVesselManager() {
        // The manager is fetched from the bean registry by name on each call and is not cached.
        return (ArgoVesselManager) Roastery.getBean("argoVesselManager");
    }

}
