/*
 * Exercises the EDI posters for vessel visits: the MCP vessel visit poster with VWB11 and VWB12
 * documents, the vessel schedule poster and the activity poster. A complex and facility MVPT are
 * created once for the class, and _uc is scoped to them. vb11 and schedule build small request
 * documents, while post and doPost run the MCP poster in a transaction and raise any collected
 * violations. find looks a visit up by its voyage id. Tests read the visit or unit back in a
 * separate transaction, or for bad input check the violation key and that no visit was written.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ActivityTransactionDocument;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.McpVesselVisitTransactionDocument;
import com.talbero.argo.McpVesselVisitTransactionsDocument;
import com.talbero.argo.VesselscheduleTransactionDocument;
import com.talbero.argo.VesselscheduleTransactionsDocument;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.argo.business.api.EdiPoster;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.business.JobTestData;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.framework.portal.context.UserContextUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/** The posters: MCP vessel visit (bean ediPosterMCPVESSELVISIT, VWB11 documents) and vessel schedule. */
public class VesselPostersTest {

    /**
     * Null until facility() runs; inTx then falls back to the system context, which is how
     * facility() itself creates the complex.
     */
    private static UserContext _uc;

    private static <T> T inTx(Callable<T> inWork) {
        return new PersistenceTemplate<T>(_uc == null ? UserContextUtils.getSystemUserContext() : _uc).throwIfError().invokeCallable(inWork);
    }

    @BeforeClass
    public static void facility() {
        Serializable cpxKey = inTx(() -> {
            Complex cpx = new Complex();
            cpx.setCpxId("MVPT");
            HibernateApi.getInstance().save(cpx);
            // The facility's routing point MVPTP is what later appears as the first itinerary
            // point.
            Facility.findOrCreateFacility("MVPT", "MVPT", cpx, RoutingPoint.findOrCreateRoutingPoint("MVPTP", "MVPTP"));
            return cpx.getPrimaryKey();
        });
        _uc = UserContextUtils.createUserContext(null, "mvpt", new ScopeCoordinates(new Serializable[]{null, cpxKey}));
    }

    /**
     * Builds a document with one VWB11 transaction. A null code is how the tests create a visit, A
     * updates it, and other codes are used for the refusals below. Apart from the in voyage, the
     * vessel, line and voyages are fixed.
     */
    private static McpVesselVisitTransactionsDocument vb11(String inTranCode, String inUvi, String inInVoyage) {
        McpVesselVisitTransactionsDocument doc = McpVesselVisitTransactionsDocument.Factory.newInstance();
        McpVesselVisitTransactionDocument.McpVesselVisitTransaction tran = doc.addNewMcpVesselVisitTransactions().addNewMcpVesselVisitTransaction();
        tran.setMessageIdentifier("VWB11");
        tran.setTransactionCode(inTranCode);
        tran.setUniqueVoyageId(inUvi);
        tran.addNewFacility().setFacilityId("MVPT");
        EdiVesselVisit vv = tran.addNewBaseVisitDetails();
        vv.addNewShippingLine().setShippingLineCode("MVL");
        vv.addNewVesselCodes().setLloydsCode("MVPT123");
        vv.setVesselName("MV POSTER");
        vv.setInVoyageNbr(inInVoyage);
        vv.setOutVoyageNbr("OUT1");
        return doc;
    }

    private static VesselVisitDetails post(final McpVesselVisitTransactionsDocument inDoc) {
        return inTx(() -> doPost(inDoc));
    }

    private static VesselVisitDetails doPost(McpVesselVisitTransactionsDocument inDoc) throws BizViolation {
        EdiPoster poster = (EdiPoster) Roastery.getBean("ediPosterMCPVESSELVISIT");
        // The violation list is fresh for each post; throwIfAnyViolations then raises whatever the
        // poster collected instead of returning the visit.
        EdiPostingContext pc = new EdiPostingContext(null, DataSourceEnum.EDI_MCPVESSELVISIT, null, new ArrayList(), _uc, new HashMap());
        VesselVisitDetails vvd = (VesselVisitDetails) poster.postToDomainModel(pc, inDoc);
        pc.throwIfAnyViolations();
        return vvd;
    }

    /**
     * Answers null when MVPT has no carrier visit with that id, which the refusal checks rely on.
     */
    private static VesselVisitDetails find(final String inUvi) {
        return inTx(() -> {
            CarrierVisit cv = CarrierVisit.findVesselVisit(Facility.findFacility("MVPT"), inUvi);
            return cv == null ? null : VesselVisitDetails.resolveVvdFromCv(cv);
        });
    }

    @Test
    public void createThenUpdateAVisit() {
        post(vb11(null, "MVPTV1", "IN1"));
        VesselVisitDetails vvd = find("MVPTV1");
        assertNotNull(vvd);
        assertEquals("IN1", vvd.getVvdIbVygNbr());
        // Transaction code A on the same voyage id updates the visit in place, so the same visit
        // now reads IN2.
        post(vb11("A", "MVPTV1", "IN2"));
        assertEquals("IN2", find("MVPTV1").getVvdIbVygNbr());
    }

    @Test
    public void vb12ReplacesDestinationsAndCargoBrokers() {
        post(vb11(null, "MVPTV2", "IN1"));
        // The destination port is created as a routing point before the VWB12 document names it.
        inTx(() -> RoutingPoint.findOrCreateRoutingPoint("MVPTD", "MVPTD"));
        McpVesselVisitTransactionsDocument doc = vb11(null, "MVPTV2", "IN1");
        McpVesselVisitTransactionDocument.McpVesselVisitTransaction tran = doc.getMcpVesselVisitTransactions().getMcpVesselVisitTransactionArray(0);
        // Same visit id but identifier VWB12, carrying a destination port and a cargo broker.
        // Afterwards the itinerary must read MVPTP then MVPTD, and broker MVB1 must be among the
        // visit's lines.
        tran.setMessageIdentifier("VWB12");
        tran.addNewDestinationPorts().addNewPortOfDestination1().setPortId("MVPTD");
        tran.addNewCargoBrokers().addNewCargoBroker1().setShippingLineCode("MVB1");
        post(doc);
        inTx(() -> {
            VesselVisitDetails vvd = find("MVPTV2");
            java.util.List<String> points = new java.util.ArrayList<String>();
            // Itinerary points are read as PointCall entries and reduced to their point ids, in
            // order.
            for (Object call : vvd.getCvdItinerary().getItinPoints()) {
                points.add(((com.talbero.argo.business.reference.PointCall) call).getCallPoint().getPointId());
            }
            assertEquals(java.util.Arrays.asList("MVPTP", "MVPTD"), points); // the facility's own port stays first
            java.util.Set<String> lines = new java.util.HashSet<String>();
            for (Object vvline : vvd.getVvdVvlineSet()) {
                lines.add(((VesselVisitLine) vvline).getVvlineBizu().getBzuId());
            }
            assertTrue(lines.toString(), lines.contains("MVB1"));
            return null;
        });
    }

    @Test
    public void activityOtherThanLoadOrDischargeIsRefused() throws Exception {
        java.util.List violations = new ArrayList();
        EdiPostingContext pc = new EdiPostingContext(null, DataSourceEnum.EDI_ACTIVITY, null, violations, _uc, new HashMap());
        // An empty activity with no event code is refused: postOne answers null and adds
        // EDI__ACTIVITY_NOT_SUPPORTED to the list handed to the context, which is read here
        // directly.
        assertNull(new VesselActivityPosterPea().postOne(pc, new com.talbero.argo.ActivityTransactionDocument.ActivityTransaction()));
        assertEquals("EDI__ACTIVITY_NOT_SUPPORTED", ((BizViolation) violations.get(0)).getMessageKey().getKey());
    }

    @Test
    public void loadActivityLoadsTheYardUnitOntoTheVisit() {
        final Serializable vvd = JobTestData.createVisit("VPAL");
        // One template in the visit's facility context runs both transactions, so the second reads
        // the state the first left.
        PersistenceTemplate<Serializable> tx = new PersistenceTemplate<Serializable>(JobTestData.facilityContext(vvd)).throwIfError();
        final Serializable ufvKey = tx.invokeCallable(() -> {
            CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
            Yard yard = new Yard();
            yard.setYrdId("VPAL");
            yard.setYrdFacility(cv.getCvFacility());
            HibernateApi.getInstance().save(yard);
            // The unit is born in a new yard of the visit's facility, at position A01, before any
            // load.
            UnitFacilityVisit ufv = ((UnitManager) Roastery.getBean("unitManager")).createYardBornUnit(cv.getCvFacility(),
                    Container.findOrCreateContainer("VPAL0000001", "22G1", DataSourceEnum.USER_LCL), "A01", null);
            ActivityTransactionDocument.ActivityTransaction act = new ActivityTransactionDocument.ActivityTransaction();
            // A UNIT_LOAD event names the container, target slot 020304 and the visit's id as the
            // outbound visit; this context has no user context of its own.
            act.setEventCode(EventEnum.UNIT_LOAD.getKey());
            act.addNewEdiContainer().setContainerNbr("VPAL0000001");
            act.getEdiContainer().setContainerCurrentPositionSlot("020304");
            act.addNewEdiOutboundVisit().addNewEdiVesselVisit().setVisitId(cv.getCvId());
            EdiPostingContext pc = new EdiPostingContext(null, DataSourceEnum.EDI_ACTIVITY, null, new ArrayList(), null, new HashMap());
            // The poster answers the loaded unit itself; the facility visit must then be
            // S60_LOADED on carrier visit VPAL at slot 020304.
            assertSame(ufv.getUfvUnit(), new VesselActivityPosterPea().postOne(pc, act));
            pc.throwIfAnyViolations();
            return ufv.getUfvGkey();
        });
        tx.invokeCallable(() -> {
            UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvKey);
            assertEquals(UfvTransitStateEnum.S60_LOADED, ufv.getUfvTransitState());
            assertEquals("VPAL", ufv.getUfvActualObCv().getCvId());
            assertEquals("020304", ufv.getUfvLastKnownPosition().getPosSlot());
            return null;
        });
    }

    /** Posts the document, answering the key of the violation it raised (null when it posted). */
    private static String violationKey(final McpVesselVisitTransactionsDocument inDoc) {
        return inTx(() -> {
            // Both BizViolation and BizFailure are caught, so either kind of refusal yields its
            // message key instead of failing the test.
            try {
                doPost(inDoc);
                return null;
            } catch (BizViolation e) {
                return e.getMessageKey().getKey();
            } catch (BizFailure e) {
                return e.getMessageKey().getKey();
            }
        });
    }

    @Test
    public void rejectsBadTransactionsWithoutWriting() {
        // Every case uses voyage id MVPTV9, which no test creates, and assertKey also checks that
        // no such visit exists afterwards. Code Z is not valid, A and D need an existing visit,
        // and C with no berth codes fails. A blank Lloyd's code, a second transaction in one
        // document and identifier VWB99 are each refused.
        assertKey("VV_INVALID_TRANSACTION_CODE_VALUE", vb11("Z", "MVPTV9", "IN1"));
        assertKey("CANNOT_RESOLVE_VESSEL_VISIT", vb11("A", "MVPTV9", "IN1"));
        assertKey("CANNOT_RESOLVE_VESSEL_VISIT", vb11("D", "MVPTV9", "IN1"));
        assertKey("VV_IMPORT_AND_EXPORT_BERTH_CODES_ARE_NULL", vb11("C", "MVPTV9", "IN1"));
        McpVesselVisitTransactionsDocument noLloyds = vb11(null, "MVPTV9", "IN1");
        noLloyds.getMcpVesselVisitTransactions().getMcpVesselVisitTransactionArray(0).getBaseVisitDetails().getVesselCodes().setLloydsCode(" ");
        assertKey("VV_LLOYDS_CODE_REQUIRED", noLloyds);
        McpVesselVisitTransactionsDocument two = vb11(null, "MVPTV9", "IN1");
        two.getMcpVesselVisitTransactions().addNewMcpVesselVisitTransaction().setMessageIdentifier("VWB11");
        assertKey("VV_XML_TRANSACTION_DOCUMENT_LENGTH_EXCEED", two);
        McpVesselVisitTransactionsDocument unknown = vb11(null, "MVPTV9", "IN1");
        unknown.getMcpVesselVisitTransactions().getMcpVesselVisitTransactionArray(0).setMessageIdentifier("VWB99");
        assertKey("VV_INVALID_MESSAGE_IDENTIFIER_VALUE", unknown);
    }

    private static void assertKey(String inKey, McpVesselVisitTransactionsDocument inDoc) {
        String message = violationKey(inDoc);
        // A null answer, meaning the document posted, fails the check with both the expected key
        // and null in the message.
        assertTrue(inKey + " expected, got " + message, inKey.equals(message));
        assertNull(find("MVPTV9"));
    }

    /**
     * A schedule document with function code inFunction; the vessel is named by Lloyd's code and
     * id MVPTS1 under the LLOYDS convention, and the tests create it before posting.
     */
    private static VesselscheduleTransactionsDocument schedule(String inFunction, String inNotes) {
        VesselscheduleTransactionsDocument doc = new VesselscheduleTransactionsDocument();
        VesselscheduleTransactionDocument.VesselscheduleTransaction tran = doc.addNewVesselscheduleTransactions().addNewVesselscheduleTransaction();
        tran.setMsgFunction(inFunction);
        tran.addNewVesselCallFacility().setFacilityId("MVPT");
        EdiVesselVisit vv = tran.addNewEdiVesselVisit();
        vv.addNewShippingLine().setShippingLineCode("MVL");
        vv.addNewVesselCodes().setLloydsCode("MVPTS1");
        vv.setVesselId("MVPTS1");
        vv.setVesselIdConvention("LLOYDS");
        vv.setInVoyageNbr("SIN1");
        vv.setOutVoyageNbr("SOUT1");
        vv.setNotes(inNotes);
        return doc;
    }

    @Test
    public void vesselScheduleCreatesThenUpdatesTheVisit() {
        // The vessel MVPTS1 and its class are created first so the schedule can name them.
        inTx(() -> Vessel.createVessel("MVPTS1", "MVPTS1", "MVPTS1", "MVPT SCHED",
                VesselClass.createVesselClass("MVPTS1", "MVPTS1", VesselTypeEnum.CELL), LineOperator.findOrCreateLineOperator("MVL"), null));
        VesselVisitDetails created = inTx(() -> {
            EdiPostingContext pc = new EdiPostingContext(null, DataSourceEnum.EDI_VESSELSCHEDULE, null, new ArrayList(), _uc, new HashMap());
            // Function O creates the visit with in voyage SIN1. Function U with the same vessel
            // and voyages then updates that visit, which keeps its key and takes the new notes.
            VesselVisitDetails vvd = (VesselVisitDetails) new VesselSchedulePosterPea().postToDomainModel(pc, schedule("O", "first"));
            pc.throwIfAnyViolations();
            return vvd;
        });
        assertEquals("SIN1", created.getVvdIbVygNbr());
        VesselVisitDetails updated = inTx(() -> {
            EdiPostingContext pc = new EdiPostingContext(null, DataSourceEnum.EDI_VESSELSCHEDULE, null, new ArrayList(), _uc, new HashMap());
            VesselVisitDetails vvd = (VesselVisitDetails) new VesselSchedulePosterPea().postToDomainModel(pc, schedule("U", "second"));
            pc.throwIfAnyViolations();
            return vvd;
        });
        assertEquals(created.getPrimaryKey(), updated.getPrimaryKey());
        assertEquals("second", inTx(() -> VesselVisitDetails.hydrate(created.getPrimaryKey()).getVvdNotes()));
    }

    @Test
    public void twoVesselsWithShortNamesGetDifferentVisitIds() {
        EdiPostingContext pc = new EdiPostingContext(null, DataSourceEnum.EDI_VESSELSCHEDULE, null, new ArrayList(), _uc, new HashMap());
        // Two names of different length, one of only three letters, must give different generated
        // visit ids from the same context.
        assertNotEquals(inTx(() -> VesselSchedulePosterPea.getUniqueVesselVisitId("ALPHA", pc)),
                inTx(() -> VesselSchedulePosterPea.getUniqueVesselVisitId("ABC", pc)));
    }

    @Test
    public void deletingARoutePointTheItineraryLacksAddsNothing() {
        inTx(() -> {
            RoutingPoint.findOrCreateRoutingPoint("MVPTA", "MVPTA");
            RoutingPoint.findOrCreateRoutingPoint("MVPTX", "MVPTX");
            return Vessel.createVessel("MVPTS2", "MVPTS2", "MVPTS2", "MVRP ROUTE",
                    VesselClass.createVesselClass("MVPTS2", "MVPTS2", VesselTypeEnum.CELL), LineOperator.findOrCreateLineOperator("MVL"), null);
        });
        Serializable vvd = null;
        // Three postings for vessel MVPTS2, voyage SIN2: O creates the visit with no point call, A
        // adds MVPTA, and E names MVPTX, which the itinerary does not hold. The itinerary must end
        // as MVPTA alone.
        for (String[] step : new String[][]{{"O", null}, {"A", "MVPTA"}, {"E", "MVPTX"}}) {
            final VesselscheduleTransactionsDocument doc = schedule(step[0], null);
            EdiVesselVisit vv = doc.getVesselscheduleTransactions().getVesselscheduleTransactionArray(0).getEdiVesselVisit();
            vv.getVesselCodes().setLloydsCode("MVPTS2");
            vv.setVesselId("MVPTS2");
            vv.setInVoyageNbr("SIN2");
            if (step[1] != null) {
                doc.getVesselscheduleTransactions().getVesselscheduleTransactionArray(0).addNewPointCall().setPortId(step[1]);
            }
            // Each posting runs in its own transaction; vvd keeps the key of the last posted
            // visit, copied into a final local for the lambda below.
            vvd = inTx(() -> {
                EdiPostingContext pc = new EdiPostingContext(null, DataSourceEnum.EDI_VESSELSCHEDULE, null, new ArrayList(), _uc, new HashMap());
                VesselVisitDetails posted = (VesselVisitDetails) new VesselSchedulePosterPea().postToDomainModel(pc, doc);
                pc.throwIfAnyViolations();
                return posted.getPrimaryKey();
            });
        }
        final Serializable key = vvd;
        assertEquals(java.util.Arrays.asList("MVPTA"), inTx(() -> {
            java.util.List<String> points = new java.util.ArrayList<String>();
            for (Object call : VesselVisitDetails.hydrate(key).getCvdItinerary().getItinPoints()) {
                points.add(((com.talbero.argo.business.reference.PointCall) call).getCallPoint().getPointId());
            }
            return points;
        }));
    }
}
