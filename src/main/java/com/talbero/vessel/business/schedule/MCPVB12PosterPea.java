/*
 * Posts a VWB12 vessel visit transaction: it resolves the facility and the vessel visit for the
 * unique voyage id, then replaces the itinerary's port calls with the listed destination ports,
 * the visit's lines with the listed cargo brokers, or both. Ports and brokers are read by
 * reflection through getter lists built once when the class loads. Each replacement deletes the
 * existing rows before creating new ones, and at least one of the two sections must be present.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.EdiFacility;
import com.talbero.argo.McpVesselVisitTransactionDocument;
import com.talbero.argo.Port;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.vessel.VesselPropertyKeys;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class MCPVB12PosterPea extends AbstractMCPMessagePoster{

	private static final String CARGO_BROKER_GETTER_NAME = "getCargoBroker";
    private static final String PORT_OF_DESTINATION_GETTER_NAME = "getPortOfDestination";

	@Override
	public VesselVisitDetails post(EdiPostingContext inEdiPc,
			McpVesselVisitTransactionDocument.McpVesselVisitTransaction inMcpVvTran) throws BizViolation {
		String uvi = inMcpVvTran.getUniqueVoyageId();
		Facility fcy = validateFacility(inMcpVvTran.getFacility());

		VesselVisitDetails vvd = resolveVesselVisit(inEdiPc, fcy, uvi);

		// The itinerary is required even when only cargo brokers are sent, since this check runs
		// before either section is examined.
		CarrierItinerary itinerary = vvd.getCvdItinerary();
		if (itinerary == null) {
			throw BizViolation.create(VesselPropertyKeys.VV_ITINERARY_NOT_FOUND, null, uvi);
		}

        McpVesselVisitTransactionDocument.McpVesselVisitTransaction.DestinationPorts destinationPorts = inMcpVvTran.getDestinationPorts();
        McpVesselVisitTransactionDocument.McpVesselVisitTransaction.CargoBrokers cargoBrokers = inMcpVvTran.getCargoBrokers();

        // With neither section there is nothing to post, so a warning is thrown before anything is
        // deleted.
        if(destinationPorts == null && cargoBrokers == null){
            throw BizWarning.create(VesselPropertyKeys.VV_DESTINATION_PORTS_AND_CARGO_BROKERS_ARE_NULL, null);
        }
        if(destinationPorts != null){
            List<Port> ediPortList = getUnlocListFromPodsList(inMcpVvTran.getDestinationPorts());
            // Ports are validated into routing points before the existing calls are deleted, so a
            // failure here leaves the current itinerary untouched.
            List<RoutingPoint> points = validatePointCalls(inEdiPc, ediPortList);
            deleteExistingPointCalls(inEdiPc, itinerary, inMcpVvTran.getFacility());
            addPointsToItinerary(itinerary, points);
        }
        if(cargoBrokers != null){
            deleteExistingVesselVisitLines(vvd);
            addCargoBrokersToVv(vvd, inMcpVvTran);
        }

		LOGGER.info("postVWB12Message(): MCPVesselVisit EDI with VWB12 message is posted successfully");

		return vvd;
	}

    /**
     * Deletes every line of the visit and flushes so the deletes reach the database before any
     * insert, then recreates one line for the visit's own business unit; broker lines are added
     * after it.
     */
    private void deleteExistingVesselVisitLines(VesselVisitDetails inVvd) {
        Set<VesselVisitLine> vvdVvlineSet = inVvd.getVvdVvlineSet();
        for(VesselVisitLine vvline : vvdVvlineSet){
            if(vvline != null){
                HibernateApi.getInstance().delete(vvline);
            }
        }
        vvdVvlineSet.clear();
        HibernateApi.getInstance().flush();

        VesselVisitLine.createVesselVisitLine(inVvd, inVvd.getVvdBizu());
    }

    /**
     * Calls each cargo broker getter; a ShippingLine result is resolved to a line operator and
     * given a vessel visit line, and a null operator is skipped. Getter order follows
     * Class.getMethods, which is unspecified. Any exception inside is rethrown through
     * BizFailure.wrap.
     */
    private void addCargoBrokersToVv(VesselVisitDetails inVvd, McpVesselVisitTransactionDocument.McpVesselVisitTransaction inTransaction) throws BizViolation {
        try {
            for (Method method : getCargoBrokerMethods()) {
                Object cargoBroker = method.invoke(inTransaction.getCargoBrokers(), NO_ARG);
                if (cargoBroker instanceof ShippingLine) {
                    ScopedBizUnit bzu = findOrCreateLineOperator((ShippingLine) cargoBroker, false);
                    if(bzu == null){
                        continue;
                    }
                    VesselVisitLine.createVesselVisitLine(inVvd, bzu);
                }
            }
        } catch (Exception e) {
            LOGGER.error("MCPVesselVisitPosterPea: addCargoBrokersToVv(): UnExpected Exception is thrown:" + e);
            throw BizFailure.wrap(e);
        }
    }

    /**
     * Returns the list position of the first call whose routing point id equals the facility's
     * port id, or -1 if none matches; calls without a routing point are skipped.
     */
    private int getIndexOfFcyPortInRotation(List<PointCall> inItinPoints, String inFcyPortId) {
        for (PointCall pointCall : inItinPoints) {
            RoutingPoint callPoint = pointCall.getCallPoint();
            if (callPoint != null && callPoint.getPointId().equals(inFcyPortId)) {
                return inItinPoints.indexOf(pointCall);
            }
        }
        return -1;
    }

    /**
     * Keeps the calls up to and including the facility port only when that port is among the first
     * three; e.g. A, B, FCY, D keeps A, B, FCY, while FCY at position 3 or absent keeps nothing.
     */
    private void deleteExistingPointCalls(EdiPostingContext inEdiPc, CarrierItinerary inItinerary, EdiFacility inEdiFcy) throws BizViolation {

        List<PointCall> itinPoints = inItinerary.getItinPoints();
        Facility facility = ArgoEdiUtils.findFacility(inEdiPc, inEdiFcy);
        RoutingPoint currentPort = facility.getFcyRoutingPoint();
        int indexOfFcyPort = getIndexOfFcyPortInRotation(itinPoints, currentPort.getPointId());
        List<RoutingPoint> pointsList = new ArrayList<RoutingPoint>();
        // keep the points up to and including the facility port when it is among the first three calls
        if(indexOfFcyPort >= 0 && indexOfFcyPort <= 2){

            for(int i = 0; i <= indexOfFcyPort; i++){
                pointsList.add(itinPoints.get(i).getCallPoint());
            }
        }
        // Every call is deleted, kept ones included; those are recreated from their routing points
        // below.
        for(int i = 0; i < itinPoints.size(); i++){
            HibernateApi.getInstance().delete(itinPoints.get(i));
        }
        itinPoints.clear();
        addPointsToItinerary(inItinerary, pointsList);
    }

    /**
     * A null element gives an empty list; results that are not Ports, such as nulls, are skipped.
     */
    private List<Port> getUnlocListFromPodsList(McpVesselVisitTransactionDocument.McpVesselVisitTransaction.DestinationPorts inPorts){
		List<Port> unlocIds = new ArrayList<Port>();
		if (inPorts == null){
			return unlocIds;
		}
		try {
			for (Method method : getDestinPortsMethods()) {
				// Getters are found by name prefix on the generated type, so every
				// getPortOfDestination variant is read; the getters are sorted by name (shorter
				// names first) so the port order follows the numbered getters.
				Object pod = method.invoke(inPorts, NO_ARG);
				if(pod instanceof Port){
					unlocIds.add((Port) pod);
				}
			}
		} catch (Exception e) {
			LOGGER.error("MCPVesselVisitPosterPea: getUnlocListFromPodsList(): UnExpected Exception is thrown:" + e);
			throw BizFailure.wrap(e);
		}
		return unlocIds;
	}
	
	private static final List<Method> CARGO_BROKER_GETTER_METHODS = new ArrayList<Method>();
    private static final List<Method> PORT_OF_DESTINATION_GETTER_METHODS = new ArrayList<Method>();
    static {
        Method[] cargoBrokerMethods =  McpVesselVisitTransactionDocument.McpVesselVisitTransaction.CargoBrokers.class.getMethods();
        for (Method method : cargoBrokerMethods) {
            if (method.getName().startsWith(CARGO_BROKER_GETTER_NAME)) {
                CARGO_BROKER_GETTER_METHODS.add(method);
            }
        }
        Method[] destinPortMethods = McpVesselVisitTransactionDocument.McpVesselVisitTransaction.DestinationPorts.class.getMethods();
        for (Method method : destinPortMethods) {
            if (method.getName().startsWith(PORT_OF_DESTINATION_GETTER_NAME)) {
                PORT_OF_DESTINATION_GETTER_METHODS.add(method);
            }
        }
        // Length first keeps numeric suffixes in numeric order: a getter ending in 2 sorts before
        // one ending in 10, which plain string order would reverse.
        Collections.sort(PORT_OF_DESTINATION_GETTER_METHODS, new Comparator<Method>() {
            public int compare(Method inMethod1, Method inMethod2) {
                int byLength = inMethod1.getName().length() - inMethod2.getName().length();
                return byLength != 0 ? byLength : inMethod1.getName().compareTo(inMethod2.getName());
            }
        });
    }
	/**
	 * Passed to Method.invoke as an empty argument array, since every getter read here takes no
	 * arguments.
	 */
	private static Class[] NO_ARG = new Class[0];
	private static final Logger LOGGER = Logger.getLogger(MCPVB12PosterPea.class);

	 private static List<Method> getCargoBrokerMethods(){
		 return CARGO_BROKER_GETTER_METHODS;
	 }

    private static List<Method> getDestinPortsMethods(){
        return PORT_OF_DESTINATION_GETTER_METHODS;
    }
}
