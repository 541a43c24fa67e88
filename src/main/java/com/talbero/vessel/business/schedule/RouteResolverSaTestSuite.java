/*
 * Exercises the route resolver bean against rules, stored on the thread's facility, that map a
 * line-operator predicate to a route resolver action. Each test sets a rule on the facility in one
 * Hibernate session and ends that session. It then opens a new one, builds vessel visits and
 * berthing dates as needed, and calls resolveRoute. The test then checks either the resolved port
 * of discharge and carrier visit, or the property key of the BizViolation thrown. Shared helpers
 * find or create the vessel, vessel class, services, itinerary and visits by fixed ids, so
 * repeated runs reuse the same records. Rules are built as EntityMappingPredicate value objects
 * whose mapped values carry the action and, depending on the action, a service or a routing point.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.FieldValue;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.IRouteResolver;
import com.talbero.inventory.business.api.RouteResult;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.RouteResolverActionEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;

import java.util.Calendar;
import java.util.Date;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;

/**
 * Collected as a JUnit 3 suite through suite(), so each public no-argument method whose name
 * starts with test runs as its own case with setUp and tearDown around it.
 */
public class RouteResolverSaTestSuite extends AbstractInventoryTestCase {

	/**
	 * Routing point ids laid out by findOrCreateCarrierItinerary2: P01 carries sub points S01 and
	 * S02, P02 carries S03, and P03 has none. Most tests use S01 as the final pod and expect P01
	 * back as the resolved pod.
	 */
	protected static final String PRIMARY1 = "P01";
	protected static final String PRIMARY2 = "P02";
	protected static final String PRIMARY3 = "P03";
	protected static final String PRIMARY1_SUB1 = "S01";
	protected static final String PRIMARY1_SUB2 = "S02";
	protected static final String PRIMARY2_SUB1 = "S03";

	/**
	 * Carrier visit ids. V2 through V5 are the vessel visits built by the findOrCreateVvd helpers,
	 * while V1 is only purged, in testRouteActionFail.
	 */
	protected static final String VVD_ID1 = "V1";
	protected static final String VVD_ID2 = "V2";
	protected static final String VVD_ID3 = "V3";
	protected static final String VVD_ID4 = "V4";
	protected static final String VVD_ID5 = "V5";

	/**
	 * Service ids. R1 and R2 are created with itinerary RG, and R3 with the itinerary from
	 * getCarrierItinerary1().
	 */
	protected static final String VSL_SERVICE2 = "R1";
	protected static final String VSL_SERVICE3 = "R2";
	protected static final String VSL_SERVICE4 = "R3";


	public RouteResolverSaTestSuite(String inS) {
		super(inS);
	}

	public RouteResolverSaTestSuite() {
		super("RouteIdentifierSaTestSuite");
	}


	public static Test suite() {
		return new TestSuite(RouteResolverSaTestSuite.class);
	}


	@Override
    protected void setUp() throws Exception {
		super.setUp();
    }


	@Override
    protected void tearDown() throws Exception {
		LogUtils.setLogLevel(HibernateApi.class , Level.WARN);
		super.tearDown();
	}


	/**
	 * Clearing the facility's rule leaves resolveRoute nothing to evaluate, so the call must throw
	 * ROUTE_RULE_PREDICATE_MAPPING_NOT_DEFINED rather than return a route.
	 */
	@SuppressWarnings("unchecked")
	public void testWithNoPredicateDefined() {
		startHibernateAtFcy111();

		Facility fcy = ContextHelper.getThreadFacility();

		fcy.setRouteResolverRuleDto(null);
		// The rule change is made in its own session, and resolution runs in the next one; fcy is
		// the object read in the first session and is passed on into the second.
		endHibernate();

		startHibernateAtFcy111();
		//now we can start testing

		try {
			LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
			getRouteResolver().resolveRoute(fcy, null, line, getRoutingPoint1(), FreightKindEnum.FCL, false, false, false);

			fail("should fail as there is no predicate mapping defined!");

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_PREDICATE_MAPPING_NOT_DEFINED);
		}
		endHibernate();
	}

	@SuppressWarnings("unchecked")
	public void testWithNoActionSet() {

		startHibernateAtFcy111();

		Facility fcy = ContextHelper.getThreadFacility();

		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(null));
		endHibernate();

		startHibernateAtFcy111();
		//now we can start testing

		try {
			LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
			getRouteResolver().resolveRoute(fcy, null, line, getRoutingPoint1(), FreightKindEnum.FCL, false, false, false);

			fail("should fail as there is no action set");

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_CANNOT_DETERMINE_ACTION);
		}
		endHibernate();

		startHibernateAtFcy111();

		fcy = ContextHelper.getThreadFacility();

		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.SEARCH_ALL));
		endHibernate();

		startHibernateAtFcy111();

		LineOperator line2 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp2());

		try {
			getRouteResolver().resolveRoute(fcy, null, line2, getRoutingPoint1(), FreightKindEnum.FCL, false, false, false);
			fail("should fail as no action can be determined for line 2");

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_CANNOT_DETERMINE_ACTION);
		}
		endHibernate();
	}

	@SuppressWarnings("unchecked")
	public void testRouteActionFail() {
		startHibernateAtFcy111();

		purgeCarrierVisit(VVD_ID1);

		//at the facility level we can set a rule to map a predicate to an action
		Facility fcy = ContextHelper.getThreadFacility();

		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.FAIL));
		endHibernate();

		startHibernateAtFcy111();

		try {

			LineOperator line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
			getRouteResolver().resolveRoute(fcy, null, line1, getRoutingPoint1(), FreightKindEnum.FCL, false, false, false);
			fail("should fail as the action is FAIL");

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_CANNOT_RESOLVE_ROUTE);
		}

		endHibernate();
	}

	@SuppressWarnings("unchecked")
	public void testRouteActionSearchAll() {
		startHibernateAtFcy111();

		//at the facility level we can set a rule to map a predicate to an action

		Facility fcy = ContextHelper.getThreadFacility();

		fcy.setRouteResolverRuleDto(selectAction(RouteResolverActionEnum.SEARCH_ALL, UnitField.UNIT_LINE_OPERATOR, getTestLineOp2()));

		endHibernate();

		startHibernateAtFcy111();

		try {
			LineOperator line2 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp2());

			//make the multi vessel available for use
			VesselVisitDetails vvd2 = findOrCreateVvd2();
      		updateBerthingDetails(vvd2, nov(10, 2007), nov(18, 2007));

      		VesselVisitDetails vvd3 = findOrCreateVvd3();
      		updateBerthingDetails(vvd3, nov(10, 2007), nov(21, 2007));

			VesselVisitLine.findOrCreate(vvd2, line2);
			VesselVisitLine.findOrCreate(vvd3, line2);

			RoutingPoint finaPod = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
			RoutingPoint pod = RoutingPoint.findRoutingPoint(PRIMARY1);

			//make sure our final pod is part of the itinerary
		  assertTrue(vvd2.isPointInItinerary(finaPod));

			// No carrier visit is passed, so the resolver picks the visit itself. Final pod S01 is
			// expected to resolve to its primary call P01 in RG.
			RouteResult result = getRouteResolver().resolveRoute(fcy, null, line2, finaPod, FreightKindEnum.FCL, false, false, false);

			assertEquals(pod, result.getPod());
			assertEquals(vvd2.getCvdCv(), result.getCarrierVisit());

		} catch (BizViolation bizViolation) {
			failOnException("Unable to resolve the route", bizViolation);
		}
		endHibernate();
	}


	/**
	 * Walks SELECT_POD through five rule setups, each set in one session and resolved in the next.
	 * The setups are: no routing point, routing point 4, sub point S01, primary P02, and primary
	 * P01. Routing point 4 is tried both without a carrier visit and with V2.
	 */
	@SuppressWarnings("unchecked")
	public void testRouteActionSelectPod() {
		startHibernateAtFcy111();

		//at the facility level we can set a rule to map a predicate to an action

		Facility fcy = ContextHelper.getThreadFacility();

		//assume we have rule to say if line op 1 then select pod
		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.SELECT_POD));

		endHibernate();

		startHibernateAtFcy111();

		// The one-argument overload maps only the action, so SELECT_POD has no point to select,
		// and the catch expects ROUTE_RULE_REQUIRES_POD.
		RoutingPoint finaPod = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
		LineOperator line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
		try {

			getRouteResolver().resolveRoute(ContextHelper.getThreadFacility(), null, line1, finaPod, FreightKindEnum.FCL, false, false, false);

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_REQUIRES_POD);
		}

		endHibernate();

		startHibernateAtFcy111();

		fcy = ContextHelper.getThreadFacility();

		RoutingPoint rp4 = getRoutingPoint4();

		//assume we have rule to say if line op 1 then select pod
		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.SELECT_POD, rp4));

		endHibernate();

		startHibernateAtFcy111();

		finaPod = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
		line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
		try {
			RoutingPoint rp41 = getRoutingPoint4();
			// With no carrier visit given, the point named in the rule comes back as the pod
			// unchanged, even though the final pod is S01.
			RouteResult result = getRouteResolver().resolveRoute(ContextHelper.getThreadFacility(), null, line1, finaPod, FreightKindEnum.FCL, false, false, false);

			assertEquals(rp41, result.getPod());

		} catch (BizViolation bizViolation) {
			failOnException("Unable to resolve the route with SELECT_POD", bizViolation);
		}

		try {
			VesselVisitDetails vvd2 = findOrCreateVvd2();
			// Passing V2's carrier visit brings itinerary RG into the check. The catch expects
			// ROUTE_RULE_POD_NOT_IN_ITINERARY for routing point 4.
			getRouteResolver().resolveRoute(ContextHelper.getThreadFacility(), vvd2.getCvdCv(), line1, finaPod, FreightKindEnum.FCL, false, false, false);

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_POD_NOT_IN_ITINERARY);
		}

		endHibernate();

		startHibernateAtFcy111();

		fcy = ContextHelper.getThreadFacility();

		RoutingPoint subPoint = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);

		// S01 appears in RG only as a sub point under P01, so naming it as the pod to select is
		// expected to give ROUTE_RULE_POD_NOT_A_PRIMARY_POINT.
		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.SELECT_POD, subPoint));

		endHibernate();

		startHibernateAtFcy111();

		finaPod = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
		line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
		try {
			VesselVisitDetails vvd2 = findOrCreateVvd2();
			getRouteResolver().resolveRoute(ContextHelper.getThreadFacility(), vvd2.getCvdCv(), line1, finaPod, FreightKindEnum.FCL, false, false, false);

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_POD_NOT_A_PRIMARY_POINT);
		}

		endHibernate();

		startHibernateAtFcy111();

		fcy = ContextHelper.getThreadFacility();

		RoutingPoint pointP02 = RoutingPoint.findRoutingPoint(PRIMARY2);

		// P02 is a primary call, but final pod S01 sits under P01, not P02. The catch therefore
		// expects ROUTE_RULE_POD2_NOT_A_SUB_POINT_TO_RESOLVED_POD.
		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.SELECT_POD, pointP02));

		endHibernate();

		startHibernateAtFcy111();

		finaPod = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
		line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
		try {
			VesselVisitDetails vvd2 = findOrCreateVvd2();
			getRouteResolver().resolveRoute(ContextHelper.getThreadFacility(), vvd2.getCvdCv(), line1, finaPod, FreightKindEnum.FCL, false, false, false);

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_POD2_NOT_A_SUB_POINT_TO_RESOLVED_POD);
		}

		endHibernate();

		startHibernateAtFcy111();

		fcy = ContextHelper.getThreadFacility();

		RoutingPoint subPoint1 = RoutingPoint.findRoutingPoint(PRIMARY1);

		// P01 is primary and has S01 under it, so this is the passing case, and the pod returned
		// with V2 must be P01.
		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.SELECT_POD, subPoint1));

		endHibernate();

		startHibernateAtFcy111();

		finaPod = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
		line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
		try {
			VesselVisitDetails vvd2 = findOrCreateVvd2();

			RoutingPoint primaryPoint = RoutingPoint.findRoutingPoint(PRIMARY1);
			RouteResult result = getRouteResolver().resolveRoute(ContextHelper.getThreadFacility(), vvd2.getCvdCv(), line1, finaPod, FreightKindEnum.FCL, false, false, false);
			assertEquals(primaryPoint, result.getPod());

		} catch (BizViolation bizViolation) {
			failOnException("Unable to resolve the route with SELECT_POD", bizViolation);
		}

		endHibernate();
	}

	/**
	 * The rule names service R2, which only V3 runs here. The line-1 search for S01 is expected to
	 * land on V3 at P01, even though V2, on service R1, departs earlier (11 Nov against 13 Nov
	 * 2007).
	 */
	@SuppressWarnings("unchecked")
	public void testRouteActionServiceBased() {

		//at the facility level we can set a rule to map a predicate to an action

		startHibernateAtFcy111();

		Facility fcy = ContextHelper.getThreadFacility();

		//assume we have rule to say if line op 1 then select any pod from the carriers using the given service (VSL SERV 3)
		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.SEARCH_FOR_A_SERVICE, findOrCreateVslService3()));

		endHibernate();

		//now we can start testing

		startHibernateAtFcy111();

		VesselVisitDetails vvd2 = findOrCreateVvd2();
		updateBerthingDetails(vvd2, nov(10, 2007), nov(11, 2007));
		VesselVisitDetails vvd3 = findOrCreateVvd3();
		updateBerthingDetails(vvd3, nov(10, 2007), nov(13, 2007));
	  try{
		  LineOperator line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
		  RoutingPoint pod2 = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
		  RouteResult result = getRouteResolver().resolveRoute(fcy, null, line1, pod2, FreightKindEnum.FCL, false, false, false);
		  assertEquals(RoutingPoint.findRoutingPoint(PRIMARY1), result.getPod());
		  assertEquals(vvd3.getCvdCv(), result.getCarrierVisit());


	  } catch (BizViolation  v) {
		  failOnException("Unable to resove route", v);

	  }
	  endHibernate();

	  startHibernateAtFcy111();

	  fcy = ContextHelper.getThreadFacility();

	  // The rule is switched to service R1, which V2 and V4 both run. Only V4's deviant itinerary
	  // gets a call at routing point 2, and the test expects V4 with that point as the pod.
	  fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.SEARCH_FOR_A_SERVICE, findOrCreateVslService2()));

	  endHibernate();

	  startHibernateAtFcy111();

	  VesselVisitDetails vvd4 = findOrCreateVvd4();
	  updateBerthingDetails(vvd4, nov(10, 2007), nov(11, 2007));
	  vvd4.createDeviantItinerary().addCarrierCall(getRoutingPoint2().getPointId(), "1", new String[0]);

	  // Ending the session here makes V4's extra call at routing point 2 part of what the next
	  // session's resolver reads.
	  endHibernate();

	  startHibernateAtFcy111();

	  try{
		  LineOperator line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
		  RouteResult result = getRouteResolver().resolveRoute(fcy, null, line1, getRoutingPoint2(), FreightKindEnum.FCL, false, false, false);
		  assertEquals(getRoutingPoint2(), result.getPod());
		  assertEquals(vvd4.getCvdCv(), result.getCarrierVisit());

	  } catch (BizViolation  v) {
		failOnException("Unable to resove route", v);

	  }

	  endHibernate();
	}

	/**
	 * FIND_POD_FROM_SERVICE needs a carrier visit, and three cases show it. With none, it throws
	 * ROUTE_RULE_REQUIRES_CARRIER. With V2 and final pod routing point 1, the catch expects
	 * ROUTE_RULE_FINAL_POD_NOT_IN_ITINERARY. With V2 and S01, it maps the final pod to its primary
	 * call P01.
	 */
	@SuppressWarnings("unchecked")
	public void testRouteActionFindPodFromService() {

		//at the facility level we can set a rule to map a predicate to an action

		startHibernateAtFcy111();

		Facility fcy = ContextHelper.getThreadFacility();

		CarrierService service2 = findOrCreateVslService2();

		//assume we have rule to say

		//if line op 1 then select any pod from the carriers using the given service (VSL SERV 2) sailing on the given date (not deviation)

		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.FIND_POD_FROM_SERVICE, service2));

		endHibernate();

		startHibernateAtFcy111();

		try {
    //should not be able to execute the rule without the carrier (vessel) pin point

			RoutingPoint finalPod = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
			LineOperator line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
			getRouteResolver().resolveRoute(fcy, null, line1, finalPod, FreightKindEnum.FCL, false, false, false);
			fail("should fail as no carrier is given");

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_REQUIRES_CARRIER);
		}

		// These calls run in the session still open after the expected failure, because the catch
		// above does not end it.
		VesselVisitDetails vvd2 = findOrCreateVvd2();
		updateBerthingDetails(vvd2, nov(10, 2007), nov(18, 2007));

		LineOperator line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());

		try {
			RoutingPoint finalPodNotInItin = getRoutingPoint1();
			getRouteResolver().resolveRoute(fcy, vvd2.getCvdCv(), line1, finalPodNotInItin, FreightKindEnum.FCL, false, false, false);

		} catch (BizViolation bizViolation) {
			assertException(bizViolation, InventoryPropertyKeys.ROUTE_RULE_FINAL_POD_NOT_IN_ITINERARY);

		}

		try {
			RoutingPoint pod = RoutingPoint.findRoutingPoint(PRIMARY1);
			RoutingPoint finaPod = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
			RouteResult result = getRouteResolver().resolveRoute(fcy, vvd2.getCvdCv(), line1, finaPod, FreightKindEnum.FCL, false, false, false);
			assertEquals(pod, result.getPod());

		} catch (BizViolation bizViolation) {
			failOnException("Unable to resolve the route with FIND_POD_FROM_SERVICE", bizViolation);
		}

		endHibernate();
	}

	/**
	 * Visit V5 runs service R3, whose itinerary comes from getCarrierItinerary1(), while V5's own
	 * itinerary is RG. The test still expects P01 for final pod S01, which RG places under P01.
	 */
	public void testRouteActionFindPodFromServiceWithNonStdItin() {
		startHibernateAtFcy111();

		Facility fcy = ContextHelper.getThreadFacility();

		CarrierService service4 = findOrCreateVslService4();

		//assume we have rule to say
		//if line op 1 then select any pod from the carriers using the given service (VSL SERV 4) sailing on the given date (not deviation)
		fcy.setRouteResolverRuleDto(ifLineEqLine1ThenSelect(RouteResolverActionEnum.FIND_POD_FROM_SERVICE, service4));

		endHibernate();

		startHibernateAtFcy111();

		try {
			VesselVisitDetails vvdWithNonStdItin = findOrCreateVvdWithNonStandardItinerary();
      updateBerthingDetails(vvdWithNonStdItin, nov(10, 2007), nov(18, 2007));

			RoutingPoint pod = RoutingPoint.findRoutingPoint(PRIMARY1);
			RoutingPoint finaPod = RoutingPoint.findRoutingPoint(PRIMARY1_SUB1);
			LineOperator line1 = LineOperator.resolveLineOprFromScopedBizUnit(getTestLineOp1());
			RouteResult result = getRouteResolver().resolveRoute(fcy, vvdWithNonStdItin.getCvdCv(), line1, finaPod, FreightKindEnum.FCL, false, false, false);
			assertEquals(pod, result.getPod());

		} catch (BizViolation bizViolation) {
			failOnException("Unable to resolve the route with FIND_POD_FROM_SERVICE", bizViolation);

		}
		endHibernate();
	}

	/**
	 * Creates the same carrier visit id at two facilities and saves an extra itinerary owned by
	 * that carrier visit. It then adds a call to a deviant itinerary of the second facility's
	 * visit, and only that last step fails the test on an exception.
	 */
	@SuppressWarnings("unchecked")
	public void testVesselCarrierItineraryEditWithMultiFacilities(){

		final String CV_ID = "MSK_VESSEL0918";

		//clean up from previous tests
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeCarrierVisit(CV_ID);
			}
		});

		startHibernateAtYard1111();

		//		can change datasource to testing to use another Yard Facility
		ContextHelper.setThreadDataSource(DataSourceEnum.TESTING);

		Facility firstFacility = getFcy111();
		Facility secondFacility = getFcy112();

		VesselVisitDetails vvd  =
			VesselVisitDetails.findOrCreateVesselVisitDetails(firstFacility,
																											 CV_ID,
																											 findOrCreateVessel(),
																											 findOrCreateVslService2(),
																											 findOrCreateCarrierItinerary2(),
																											 "X52", "X52", "1");
		try {

			CarrierItinerary itin = new CarrierItinerary();
			CarrierItinerary inSourceItinerary = vvd.getCvdItinerary();
			// The id joins the source itinerary's id and the carrier visit id with '-', so a visit
			// on itinerary RG gives RG-MSK_VESSEL0918.
			String id = inSourceItinerary.getItinId() + '-' + vvd.getCvdCv().getCvId();

			itin.setFieldValue(ArgoRefField.ITIN_ID,  id);

			itin.setFieldValue(ArgoRefField.ITIN_OWNER_CV, vvd.getCvdCv());

			HibernateApi.getInstance().save(itin);

		}
		catch (Exception bv) {
			BizViolation bizViolation = null;
			BizViolation.create(ArgoPropertyKeys.CARRIER_ITINIARY_WITH_SAME_ID_ALREADY_EXISTS, bizViolation, vvd.getCvdItinerary());
		}


		// vvd is reassigned to the visit at the second facility, so the deviant itinerary below is
		// created for it and not for the first one.
		vvd  =
			VesselVisitDetails.findOrCreateVesselVisitDetails(secondFacility,
																				 CV_ID,
																				 findOrCreateVessel(),
																				 findOrCreateVslService2(),
																				 findOrCreateCarrierItinerary2(),
																				 "X53", "X53", "1");

		try {
			CarrierItinerary editedItinerary = vvd.createDeviantItinerary();

			editedItinerary.addCarrierCall("HJH", "1", new String[0]);
		}
		catch (Exception bv) {
			failOnException("Failed while creating deviant Itinerary: ", bv);
		}
		endHibernate(); // will commit
	}

	/**
	 * Visits V2, V3 and V4 all use itinerary RG, the thread facility and the shared test vessel.
	 * V2 and V4 run service R1, and V3 runs R2.
	 */
	protected VesselVisitDetails findOrCreateVvd2() {
    VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), VVD_ID2, findOrCreateVessel(), findOrCreateVslService2(),
        findOrCreateCarrierItinerary2(), "X2", "X2", "1");
    return vvd;
  }

	protected VesselVisitDetails findOrCreateVvd3() {
    VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), VVD_ID3, findOrCreateVessel(), findOrCreateVslService3(),
        findOrCreateCarrierItinerary2(), "X3", "X3", "1");
    return vvd;
  }

	protected VesselVisitDetails findOrCreateVvd4() {
    VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), VVD_ID4, findOrCreateVessel(), findOrCreateVslService2(),
        findOrCreateCarrierItinerary2(), "X4", "X4", "1");
    return vvd;
  }

	/**
	 * V5 pairs service R3, built on getCarrierItinerary1(), with RG as its own itinerary, which is
	 * the mismatch the non-standard itinerary test relies on.
	 */
	protected VesselVisitDetails findOrCreateVvdWithNonStandardItinerary() {

		VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), VVD_ID5, findOrCreateVessel(), findOrCreateVslService4(),
        findOrCreateCarrierItinerary2(), "X5", "X5", "1");
    return vvd;
  }

	/**
	 * Every visit helper calls this, so all visits in the suite refer to the vessel with id
	 * TESTVES of class TESTCLS, passed line operator 1.
	 */
	protected Vessel findOrCreateVessel() {
    return Vessel.findOrCreateVessel("TESTVES", "TLYDS", "TCALL", "TESTVES", findOrCreateVslClass(), getTestLineOp1(), StowageSchemeEnum.UNKNOWN);
  }

	protected VesselClass findOrCreateVslClass() {
    return VesselClass.findOrCreateVesselClass("TESTCLS", "TESTCLS", VesselTypeEnum.CELL);
  }

	/**
	 * Looks the service up by id first and creates it only when it is missing, so R1 is built with
	 * itinerary RG once and reused by later calls and later tests.
	 */
	protected CarrierService findOrCreateVslService2() {

		CarrierService service =  CarrierService.findCarrierService(VSL_SERVICE2);
		if (service == null) {
			service = CarrierService.createCarrierService(VSL_SERVICE2, VSL_SERVICE2, LocTypeEnum.VESSEL, findOrCreateCarrierItinerary2());
		}

		return service;

	}

	/**
	 * Same find-then-create pattern as R1. R2 also uses itinerary RG, and only V3 runs it.
	 */
	protected CarrierService findOrCreateVslService3() {

		CarrierService service =  CarrierService.findCarrierService(VSL_SERVICE3);
		if (service == null) {
			service = CarrierService.createCarrierService(VSL_SERVICE3, VSL_SERVICE3, LocTypeEnum.VESSEL, findOrCreateCarrierItinerary2());
		}

		return service;

	}

	/**
	 * Same pattern for R3, except that it is created with getCarrierItinerary1() rather than RG.
	 */
	protected CarrierService findOrCreateVslService4() {

		CarrierService service =  CarrierService.findCarrierService(VSL_SERVICE4);
		if (service == null) {
			service = CarrierService.createCarrierService(VSL_SERVICE4, VSL_SERVICE4, LocTypeEnum.VESSEL, getCarrierItinerary1());
		}

		return service;

	}

	/**
	 * Sets ETA and ETD with null for the third argument, and fails the test on a BizViolation. If
	 * the carrier visit is not yet at the facility, it is then arrived at the ETA. The
	 * isAtFacility check keeps a visit reused from an earlier test or call from being arrived
	 * twice.
	 */
	private void updateBerthingDetails(VesselVisitDetails inVVd, Date inEta, Date inEtd){
    try {
      inVVd.updateBerthingDetails(inEta, inEtd, null);
    }
    catch (BizViolation bizViolation) {
      failOnException("update to etd failed!", bizViolation);
    }
	  if(!inVVd.getCvdCv().isAtFacility())
	    inVVd.getCvdCv().arriveToFacility(inEta);
  }

	/**
	 * Builds RG once with three calls: P01 with S01 and S02, P02 with S03, and P03 with none. An
	 * RG that already exists is returned as it is, without checking its calls.
	 */
	protected CarrierItinerary findOrCreateCarrierItinerary2() {

		String itinId = "RG";

		CarrierItinerary itin = CarrierItinerary.findCarrierItinerary(itinId);

		if (itin == null) {
			itin = CarrierItinerary.createCarrierItinerary(itinId, null);

			itin.addCarrierCall(PRIMARY1, "1", new String[] {PRIMARY1_SUB1, PRIMARY1_SUB2});
			itin.addCarrierCall(PRIMARY2, "2", new String[] {PRIMARY2_SUB1});
			itin.addCarrierCall(PRIMARY3,"3", new String[0]);
		}
		return itin;

	}

	/**
	 * Only year, month and day are set, so the time of day stays at the moment of the call. The
	 * dates used here are whole days apart, so that leftover time does not change their order.
	 */
	private Date nov(int inDay, int inYear) {
    Calendar c = Calendar.getInstance();
    c.set(inYear, Calendar.NOVEMBER, inDay);

    return c.getTime();
	}

	/**
	 * Delegates with a null service, so the rule maps the action alone, or nothing when the action
	 * is null too.
	 */
	private ValueObject ifLineEqLine1ThenSelect(RouteResolverActionEnum inAction) {
		return ifLineEqLine1ThenSelect(inAction, (CarrierService) null);
	}

	private ValueObject ifLineEqLine1ThenSelect(RouteResolverActionEnum inAction, CarrierService inCarrierService) {

		ValueObject predicateMapping = new ValueObject("EntityMappingPredicate");
		predicateMapping.setFieldValue(ArgoField.EMAPP_METAFIELD , UnitField.UNIT_LINE_OPERATOR);
		predicateMapping.setFieldValue(ArgoField.EMAPP_VERB, PredicateVerbEnum.EQ);
		predicateMapping.setFieldValue(ArgoField.EMAPP_VALUE, getTestLineOp1().getBzuGkey());
		predicateMapping.setFieldValue(ArgoField.EMAPP_UI_VALUE , "POPEYE");
		predicateMapping.setFieldValue(ArgoField.EMAPP_NEGATED, false);
		if (inAction != null && inCarrierService != null) {
			predicateMapping.setFieldValue(ArgoBizMetafield.EMAPP_MAPPED_VALUES, new FieldValue[] {new FieldValue(InventoryBizMetafield.ROUTE_RESOLVER_ACTION, inAction.getKey(),inAction.toString()),
																			  new FieldValue(ArgoBizMetafield.VSL_SERVICE_TABLE_KEY, inCarrierService.getSrvcGkey(), inCarrierService.getSrvcId())
			});
		}
		else if (inAction != null) {
			predicateMapping.setFieldValue(ArgoBizMetafield.EMAPP_MAPPED_VALUES, new FieldValue[] {new FieldValue(InventoryBizMetafield.ROUTE_RESOLVER_ACTION, inAction.getKey(),inAction.toString())});
		}
		return predicateMapping;
	}

	/**
	 * Always maps three values: the action, a service entry with null key and id, and the routing
	 * point as RTG_P_O_D1. Both inAction and inRoutingPoint are dereferenced, so neither may be
	 * null.
	 */
	private ValueObject ifLineEqLine1ThenSelect(RouteResolverActionEnum inAction, RoutingPoint inRoutingPoint) {

		ValueObject predicateMapping = new ValueObject("EntityMappingPredicate");
		predicateMapping.setFieldValue(ArgoField.EMAPP_METAFIELD , UnitField.UNIT_LINE_OPERATOR);
		predicateMapping.setFieldValue(ArgoField.EMAPP_VERB, PredicateVerbEnum.EQ);
		predicateMapping.setFieldValue(ArgoField.EMAPP_VALUE, getTestLineOp1().getBzuGkey());
		predicateMapping.setFieldValue(ArgoField.EMAPP_UI_VALUE , "POPEYE");
		predicateMapping.setFieldValue(ArgoField.EMAPP_NEGATED, false);
		predicateMapping.setFieldValue(ArgoBizMetafield.EMAPP_MAPPED_VALUES ,
																		new FieldValue[] {new FieldValue(InventoryBizMetafield.ROUTE_RESOLVER_ACTION, inAction.getKey(),inAction.toString()),
																		  new FieldValue(ArgoBizMetafield.VSL_SERVICE_TABLE_KEY, null, null),
																		  new FieldValue(InventoryField.RTG_P_O_D1, inRoutingPoint.getPrimaryKey(), inRoutingPoint.getPointId())});

		return predicateMapping;
	}

	/**
	 * General form of the rule, 'inMetafield EQ inValue' with a "-" display value, used for line
	 * operator 2 in testRouteActionSearchAll. The action is mapped only when it is non-null.
	 */
	private ValueObject selectAction(RouteResolverActionEnum inAction, MetafieldId inMetafield, Object inValue) {

		ValueObject predicateMapping = new ValueObject("EntityMappingPredicate");
		predicateMapping.setFieldValue(ArgoField.EMAPP_METAFIELD , inMetafield);
		predicateMapping.setFieldValue(ArgoField.EMAPP_VERB, PredicateVerbEnum.EQ);
		predicateMapping.setFieldValue(ArgoField.EMAPP_VALUE, inValue);
		predicateMapping.setFieldValue(ArgoField.EMAPP_UI_VALUE , "-");
		predicateMapping.setFieldValue(ArgoField.EMAPP_NEGATED, false);
		if (inAction != null) {
			predicateMapping.setFieldValue(ArgoBizMetafield.EMAPP_MAPPED_VALUES , new FieldValue[] {new FieldValue(InventoryBizMetafield.ROUTE_RESOLVER_ACTION, inAction.getKey(),inAction.toString())});
		}
		return predicateMapping;
	}


	/**
	 * Fetches the bean named routeResolver on every call. If that bean is not an IRouteResolver,
	 * the cast throws ClassCastException.
	 */
	public IRouteResolver getRouteResolver() {
		Object bean = Roastery.getBean("routeResolver");
		return (IRouteResolver) bean;
	}
}
