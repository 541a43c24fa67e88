/*
 * Exercises import and export of vessel visits through the SNX XML format and through the Argo web
 * service facade. Tests load SNX files or inline XML and import them with inherited helpers. They
 * then open a Hibernate session at a facility or yard, reload the visit, and assert its fields,
 * lines, berthings, move counts, phase and event history. Each read block is closed with
 * endHibernate before the next import or call. setUp binds the facade in _ws to an admin user
 * context, and every web service call in the class goes through it; several tests first fill the
 * inline request templates with a newly created visit's id and voyage numbers.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.util.XmlUtil;
import com.talbero.argo.webservice.ArgoWebServicesFacade;
import com.talbero.argo.webservice.IArgoWebService;
import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.MessageType;
import com.talbero.argo.webservice.types.v1_0.ResponseType;
import com.talbero.argo.webservice.utils.ArgoWebserviceUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.MessageCollectorWrapperException;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.event.EventFieldChange;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.operation.Vessel;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;
import org.springframework.util.StringUtils;

/**
 * Tests importing and exporting vessel visits from and to SNX.
 */
@SuppressWarnings("deprecation")
public class SnxVesselVisitSaTestSuite extends AbstractInventoryTestCase {

    /**
     * JUnit 3 constructor; the name passed in selects which test method this instance runs.
     */
    public SnxVesselVisitSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * The suite holds one instance of this class per public test method, so each test starts with
     * freshly initialised instance fields, including the request templates that the web service
     * tests rewrite in place.
     */
    public static Test suite() {
        return new TestSuite(SnxVesselVisitSaTestSuite.class);
    }

    // Tests
    // =========

    @Override
    protected void setUp() throws Exception {
        // The superclass setup runs first so that the user context lookup and the facade below
        // have its environment; the facade is bound to the admin user at YRD1111.
        super.setUp();
        _user = getAdminUserContextAtYrd1111();
        _ws = new ArgoWebServicesFacade(_user);
        // Framework logging is set to WARN while tests run; tearDown sets it to ERROR afterwards.
        LogUtils.setFrameworkLogLevel(Level.WARN);
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        LogUtils.setFrameworkLogLevel(Level.ERROR);
    }

    /**
     * Runs one visit through a chain of SNX imports: a full first import, a re-import that changes
     * the berthing quay, an update of the same visit, an update after which no lines remain, a
     * visit whose id comes from the fourth file, and a visit whose operator differs from the
     * vessel owner. Later stages depend on the state left by earlier ones.
     */
    public void testSnxVesselVisitDetailsImport() {

        // The visit id is read from the file itself, so the purge and every lookup below target
        // the visit that this file's import produces.
        Document snxDocument = loadDocumentFromClasspath("snxTestVesselVisit01.xml");
        Element vvElement = snxDocument.getRootElement().getChild("vessel-visit");
        String vvId = vvElement.getAttributeValue("id", vvElement.getNamespace());

        LOGGER.error("importing: " + vvId);
        UserContext testuser = getTestUserContextAtYrd1111();
        // Purging first means the first import starts with no existing visit under this id, so the
        // values asserted below come from this file alone.
        ArgoTestUtil.purgeCarrierVisit(testuser, vvId);

        // Creates the reference data that the imported files are expected to resolve; the returned
        // collector must report success before any import runs.
        MessageCollector mcCreateReference = SnxVesselVisitTestUtils.createVesselVisitReferenceData(testuser);
        assertTrueResponseSuccess(mcCreateReference);


        // The import runs under an FCY111 test user; the visit is then reloaded in a new session
        // at FCY111, and the complex time zone is used to build every expected timestamp in this
        // stage.
        importSnxFromFile("snxTestVesselVisit01.xml", getTestUserContextAtFcy111());
        startHibernateAtFcy111();
        TimeZone tz = ContextHelper.getThreadComplex().getTimeZone();

        CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
        assertNotNull(cv);
        String naturalKey = cv.getNaturalKey();
        // The exact natural key string is pinned, and findByNaturalKey must map it back to the
        // same entity, so the key round-trips.
        assertEquals("Wrong value for CarrierVisit.getNaturalKey()", "VESSEL/ALB717/FCY111", naturalKey);
        Object cvCopy = cv.findByNaturalKey(naturalKey);
        assertEquals("could not find carrier visit by natural key", cv, cvCopy);

        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        // Exporting the visit back to SNX checks the round trip: the begin-receive, reefer cut-off
        // and hazardous cut-off times set by the import must appear in the output XML.
        String exportedXml = exportVesselVisit(cv.getCvCvd());
        assertTrue("time-begin-receive is not present in exported xml " + exportedXml, exportedXml.contains("time-begin-receive"));
        assertTrue("time-reefer-cutoff is not present in exported xml " + exportedXml, exportedXml.contains("time-reefer-cutoff"));
        assertTrue("time-haz-cutoff is not present in exported xml " + exportedXml, exportedXml.contains("time-haz-cutoff"));

        // Each assertion below pins one value the first file supplies. The values are read through
        // the visit details, its carrier visit, its itinerary and its service.
        assertEquals("wrong value of visit phase", CarrierVisitPhaseEnum.INBOUND, vvd.getCvdCv().getCvVisitPhase());
        assertEquals("wrong value of vessel id", "ALB", vvd.getVvdVessel().getVesId());

        CarrierItinerary itinerary = vvd.getCvdItinerary();
        String itinId = itinerary.getItinId();
        assertEquals("wrong value of itinerary id", "CLI-STD", itinId);
        assertEquals("wrong value of service id", "CLI", vvd.getCvdService().getSrvcId());
        assertEquals("wrong value of outbound call number", "1", vvd.getCvdOutCallNumber());
        assertEquals("wrong value of operator id", "HSD", vvd.getVvdBizu().getBzuId());
        assertEquals("wrong value of outbound voyage nbr", "724", vvd.getVvdObVygNbr());
        assertEquals("wrong value of customs outbound voyage nbr", "OUTCST", vvd.getVvdOutCustomsVoyNbr());
        assertEquals("wrong value of customs inbound voyage nbr", "INCST", vvd.getVvdInCustomsVoyNbr());
        assertEquals("wrong value of outbound captain", "OUTCAPT", vvd.getVvdOutVesselCaptain());
        assertEquals("wrong value of inbound captain", "INCAPT", vvd.getVvdInVesselCaptain());
        assertEquals("wrong value of isNoClientAccess", Boolean.TRUE, vvd.getVvdIsNoClientAccess());
        assertEquals("wrong value of isDrayOff", Boolean.FALSE, vvd.getVvdIsDrayOff());
        assertEquals("wrong value of isCommonCarrier", Boolean.TRUE, vvd.getVvdIsCommonCarrier());
        assertEquals("wrong value of inbound call number", "1", vvd.getCvdInCallNumber());
        assertEquals("wrong value of inbound voyage number", "717", vvd.getVvdIbVygNbr());
        assertEquals("wrong value of notes", "sample snx import", vvd.getVvdNotes());
        assertEquals("wrong value of stacking strategy", "STK", vvd.getVvdStackingStrategy());
        assertEquals("should be Deepsea", VesselClassificationEnum.DEEPSEA, vvd.getVvdClassification());
        assertTimestamp("wrong value of published eta", 2007, 5, 15, 6, 0, 0, tz, vvd.getVvdPublishedEta());
        assertTimestamp("wrong value of published etd", 2007, 5, 16, 6, 0, 0, tz, vvd.getVvdPublishedEtd());
        assertTimestamp("wrong value of eta", 2007, 5, 15, 6, 0, 0, tz, vvd.getCvdETA());
        assertTimestamp("wrong value of etd", 2007, 5, 16, 6, 0, 0, tz, vvd.getCvdETD());
        assertTimestamp("wrong value of ata", 2007, 5, 15, 6, 0, 0, tz, cv.getCvATA());
        assertTimestamp("wrong value of atd", 2007, 6, 16, 6, 0, 0, tz, cv.getCvATD());
        assertTimestamp("wrong value of start work", 2007, 5, 16, 7, 10, 0, tz, vvd.getVvdTimeStartWork());
        assertTimestamp("wrong value of reefer cutoff", 2007, 6, 17, 6, 15, 0, tz, vvd.getVvdTimeReeferCutoff());
        assertTimestamp("wrong value of pilot on-board", 2007, 5, 13, 6, 0, 0, tz, vvd.getVvdTimePilotOnBoard());
        assertTimestamp("wrong value of pilot off-board", 2007, 5, 15, 6, 0, 0, tz, vvd.getVvdTimePilotOffBoard());
        assertTimestamp("wrong value of labour on-board", 2007, 5, 15, 6, 0, 0, tz, vvd.getVvdTimeLaborOnBoard());
        assertTimestamp("wrong value of labour off-board", 2007, 5, 15, 11, 0, 0, tz, vvd.getVvdTimeLaborOffBoard());
        assertTimestamp("wrong value of haz cut-off", 2007, 6, 15, 6, 0, 0, tz, vvd.getVvdTimeHazCutoff());
        assertTimestamp("wrong value of first availability", 2007, 5, 15, 8, 0, 0, tz, vvd.getCvdTimeFirstAvailability());
        assertTimestamp("wrong value of discharge complete", 2007, 6, 16, 6, 0, 0, tz, vvd.getCvdTimeDischargeComplete());
        assertTimestamp("wrong value of begin receive (VVD)", 2007, 5, 17, 6, 0, 0, tz, vvd.getVvdTimeBeginReceive());
        assertTimestamp("wrong value of cargo cutoff", 2007, 6, 19, 7, 0, 0, tz, vvd.getVvdTimeCargoCutoff());
        assertTimestamp("wrong value of inbound first free date", 2007, 6, 17, 6, 0, 0, tz, vvd.getCvdInboundFirstFreeDay());
        // The visit is expected not to leave the complex on departure, and its next facility must
        // be FCY112.
        assertFalse(vvd.getCvdCv().leavesComplexOnDeparture());
        assertEquals("wrong value of next-facility", getFcy112(), vvd.getCvdCv().getCvNextFacility());

        // Exactly one visit line is expected. Its voyage numbers match the visit-level ones, but
        // its own cut-off times differ from the visit-level values: for example, reefer cut-off is
        // 6/20 07:00 on the line against 6/17 06:15 on the visit.
        assertNotNull(vvd.getVvdVvlineSet());
        assertEquals(1, vvd.getVvdVvlineSet().size());
        VesselVisitLine vvline = (VesselVisitLine) vvd.getVvdVvlineSet().iterator().next();
        assertEquals("wrong value of outbound voyage nbr", "724", vvline.getVvlineOutVoyNbr());
        assertEquals("wrong value of inbound voyage nbr", "717", vvline.getVvlineInVoyNbr());
        assertEquals("wrong value of id", "HSD", vvline.getVvlineBizu().getBzuId());
        assertTimestamp("wrong value of cargo cut-off", 2007, 6, 20, 7, 0, 0, tz, vvline.getVvlineTimeCargoCutoff());
        assertTimestamp("wrong value of empty pickup (VVLINE)", 2007, 6, 17, 0, 0, 0, tz, vvline.getVvlineTimeEmptyPickup());
        assertTimestamp("wrong value of begin receive (VVL)", 2007, 6, 20, 7, 0, 0, tz, vvline.getVvlineTimeBeginReceive());
        assertTimestamp("wrong value of reefer cutoff", 2007, 6, 20, 7, 0, 0, tz, vvline.getVvlineTimeReeferCutoff());
        assertTimestamp("wrong value of haz cut-off", 2007, 6, 20, 7, 0, 0, tz, vvline.getVvlineTimeHazCutoff());

        // Exactly one berthing is expected, starboard side to on quay Q52, with ETA and ETD equal
        // to the visit's.
        assertNotNull(vvd.getVvdBrthgSet());
        assertEquals(1, vvd.getVvdBrthgSet().size());
        VesselVisitBerthing berthing = (VesselVisitBerthing) vvd.getVvdBrthgSet().iterator().next();
        assertEquals("wrong value of ship side", BerthSideTypeEnum.STARBOARD, berthing.getBrthgShipSideTo());
        assertEquals("wrong value of quay id", "Q52", berthing.getBrthgQuay().getQuayId());
        assertTimestamp("wrong value of shift time", 2007, 6, 17, 7, 0, 0, tz, berthing.getBrthgTimeShift());
        assertTimestamp("wrong value of berthing eta", 2007, 5, 15, 6, 0, 0, tz, berthing.getBrthgETA());
        assertTimestamp("wrong value of berthing etd", 2007, 5, 16, 6, 0, 0, tz, berthing.getBrthgETD());

        // Estimated move counts are Long objects, unboxed through longValue for the comparisons.
        MoveCount moveCount = vvd.getVvdEstMoveCount();
        assertNotNull(moveCount);
        assertEquals("wrong value of break-bulk discharge", 20L, moveCount.getMcBbkDischarge().longValue());
        assertEquals("wrong value of break-bulk load", 30L, moveCount.getMcBbkLoad().longValue());
        assertEquals("wrong value of discharge", 40L, moveCount.getMcDischarge().longValue());
        assertEquals("wrong value of load", 50L, moveCount.getMcLoad().longValue());
        assertEquals("wrong value of restow", 5L, moveCount.getMcRestow().longValue());
        assertEquals("wrong value of shift", 2L, moveCount.getMcShift().longValue());

        // Each stage closes its session here, and the next stage opens a new one after its import
        // to read the updated visit.
        endHibernate();

        // ----- re-import with a changed berthing quay

        importSnxFromFile("snxTestVesselVisit06.xml", getTestUserContextAtFcy111());
        // The sixth file reuses the visit id. The berthing set still holds a single entry, now on
        // Q60, so the quay change did not leave the visit with two berthings.
        startHibernateAtFcy111();

        CarrierVisit cv1 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
        assertNotNull(cv1);

        VesselVisitDetails vvd1 = VesselVisitDetails.resolveVvdFromCv(cv1);

        assertNotNull(vvd1.getVvdBrthgSet());
        assertEquals(1, vvd1.getVvdBrthgSet().size());
        VesselVisitBerthing berthing1 = (VesselVisitBerthing) vvd1.getVvdBrthgSet().iterator().next();
        assertEquals("wrong value of quay id", "Q60", berthing1.getBrthgQuay().getQuayId());
        endHibernate();

        // ----- check import of a second time for the same vessel

        importSnxFromFile("snxTestVesselVisit02.xml", getTestUserContextAtFcy111());
        // The second file updates the same visit: the inbound voyage becomes 817, the times and
        // notes change, and a MAT line and a second berthing appear.
        startHibernateAtFcy111();
        TimeZone tz1 = ContextHelper.getThreadComplex().getTimeZone();

        CarrierVisit cv2 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
        assertNotNull(cv2);

        VesselVisitDetails vvd2 = VesselVisitDetails.resolveVvdFromCv(cv2);
        exportVesselVisit(cv2.getCvCvd());

        assertEquals("wrong value of inbound voyage number", "817", vvd2.getVvdIbVygNbr());
        assertTimestamp("wrong value of eta", 2007, 5, 15, 5, 0, 0, tz1, vvd2.getCvdETA());
        assertTimestamp("wrong value of etd", 2007, 5, 16, 7, 0, 0, tz1, vvd2.getCvdETD());
        assertTimestamp("wrong value of reefer cutoff", 2007, 6, 17, 7, 15, 0, tz1, vvd2.getVvdTimeReeferCutoff());
        // The empty pickup time must take the value from this file, so an update overwrites a time
        // that was already set.
        assertTimestamp("The SNX \"time empty pickup\" value is not updated", 2019, 8, 4, 0, 0, 0, tz1, vvd2.getVvdTimeEmptyPickup());
        assertEquals("wrong value of notes", "different notes", vvd2.getVvdNotes());

        assertNotNull(vvd2.getVvdVvlineSet());
        assertEquals(2, vvd2.getVvdVvlineSet().size());

        // The MAT line operator is looked up by id and used to find its line on this visit; that
        // line carries its own voyage numbers, 721C inbound and 721D outbound.
        LineOperator line = LineOperator.findLineOperatorById("MAT");
        VesselVisitLine vvline1 = VesselVisitLine.findVesselVisitLine(vvd2, line);
        assertNotNull(vvline1);
        assertEquals("wrong value of outbound voyage nbr", "721D", vvline1.getVvlineOutVoyNbr());
        assertEquals("wrong value of inbound voyage nbr", "721C", vvline1.getVvlineInVoyNbr());
        assertEquals("wrong value of customs outbound voyage nbr", "OUTCST1", vvd2.getVvdOutCustomsVoyNbr());
        assertEquals("wrong value of customs inbound voyage nbr", "INCST1", vvd2.getVvdInCustomsVoyNbr());
        assertEquals("wrong value of outbound captain", "OUTCAPT1", vvd2.getVvdOutVesselCaptain());
        assertEquals("wrong value of inbound captain", "INCAPT1", vvd2.getVvdInVesselCaptain());

        assertNotNull(vvd2.getVvdBrthgSet());
        assertEquals(2, vvd2.getVvdBrthgSet().size());
        // findOrCreateQuay is used here only to obtain the Quay object for the berthing lookup;
        // quay 82 must hold one of the two berthings.
        Quay quay = Quay.findOrCreateQuay(ContextHelper.getThreadFacility(), "82");
        VesselVisitBerthing berthing2 = VesselVisitBerthing.findBerthing(quay, vvd2);
        assertNotNull(berthing2);

        // After this update, load becomes 90 and break-bulk discharge 0. The other four counts are
        // asserted at the same values as after the first import: 30, 40, 5 and 2.
        MoveCount moveCount1 = vvd2.getVvdEstMoveCount();
        assertNotNull(moveCount1);
        assertEquals("wrong value of load", 90L, moveCount1.getMcLoad().longValue());
        assertEquals("break-bulk discharge should be 0", 0L, moveCount1.getMcBbkDischarge().longValue());
        assertEquals("wrong value of break-bulk load", 30L, moveCount1.getMcBbkLoad().longValue());
        assertEquals("wrong value of discharge", 40L, moveCount1.getMcDischarge().longValue());
        assertEquals("wrong value of restow", 5L, moveCount1.getMcRestow().longValue());
        assertEquals("wrong value of shift", 2L, moveCount1.getMcShift().longValue());
        endHibernate();

        // bizu, 2 moveCounts, new vvline, different values for updated fields

        // ----- check for second import of a second time for a slightly different vessel

        importSnxFromFile("snxTestVesselVisit03.xml", getTestUserContextAtFcy111());
        startHibernateAtFcy111();

        CarrierVisit cv3 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
        assertNotNull(cv3);

        // After the third file is imported, the two lines present in the previous stage are gone,
        // and the line set is empty.
        VesselVisitDetails vvd3 = VesselVisitDetails.resolveVvdFromCv(cv3);

        exportVesselVisit(cv3.getCvCvd());

        assertEquals(0, vvd3.getVvdVvlineSet().size());
        endHibernate();

        // ----- import SNX with second berthing
        Document snxDocument4 = loadDocumentFromClasspath("snxTestVesselVisit04.xml");
        // The fourth file's visit id is read from that file rather than reused, so this stage
        // looks up whatever visit the file names.
        Element vvElement4 = snxDocument4.getRootElement().getChild("vessel-visit");
        String vvdId4 = vvElement4.getAttributeValue("id", vvElement4.getNamespace());

        importSnxFromFile("snxTestVesselVisit04.xml", getTestUserContextAtFcy111());
        startHibernateAtFcy111();
        TimeZone tz2 = ContextHelper.getThreadComplex().getTimeZone();

        CarrierVisit cv4 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvdId4);
        assertNotNull(cv4);

        VesselVisitDetails vvd11 = VesselVisitDetails.resolveVvdFromCv(cv4);
        exportVesselVisit(cv4.getCvCvd());

        assertNotNull(vvd11.getVvdBrthgSet());
        assertEquals(2, vvd11.getVvdBrthgSet().size());
        VesselVisitBerthing berthing3 = null;
        // The loop stops at the first element the set's iterator yields. With two berthings in the
        // set, the assertions below expect that element to be the Q52 berthing with sequence 1.
        Iterator it = vvd11.getVvdBrthgSet().iterator();
        for (; berthing3 == null && it.hasNext(); ) {
            berthing3 = (VesselVisitBerthing) it.next();
        }

        assertEquals("wrong value of ship side", BerthSideTypeEnum.STARBOARD, berthing3.getBrthgShipSideTo());
        assertEquals("wrong value of quay id", "Q52", berthing3.getBrthgQuay().getQuayId());
        assertTimestamp("wrong value of shift time", 2013, 5, 27, 7, 0, 0, tz2, berthing3.getBrthgTimeShift());
        assertEquals("wrong value of sequence number", "1", berthing3.getBrthgSeq().toString());
        assertTimestamp("wrong value of berthing eta", 2013, 5, 24, 5, 0, 0, tz2, berthing3.getBrthgETA());
        assertTimestamp("wrong value of berthing etd", 2013, 5, 27, 8, 0, 0, tz2, berthing3.getBrthgETD());
        assertTimestamp("wrong value of berthing ata", 2013, 5, 24, 5, 0, 0, tz2, berthing3.getBrthgATA());
        assertTimestamp("wrong value of berthing atd", 2013, 5, 27, 18, 0, 0, tz2, berthing3.getBrthgATD());
        // Drafts, bollards, offsets and distance are compared through toString, so a negative
        // offset is expected to print as "-8".
        assertEquals("wrong value of berthing draft aft arrive", "2", berthing3.getBrthgDraftAftArriveCm().toString());
        assertEquals("wrong value of berthing draft fwd arrive", "1", berthing3.getBrthgDraftFwdArriveCm().toString());
        assertEquals("wrong value of berthing draft aft depart", "4", berthing3.getBrthgDraftAftDepartCm().toString());
        assertEquals("wrong value of berthing draft fwd depart", "3", berthing3.getBrthgDraftFwdDepartCm().toString());
        assertEquals("wrong value of berthing call remarks", "TESTING", berthing3.getBrthgAbsCallRemarks());
        assertTimestamp("wrong value of berthing start work", 2013, 5, 25, 13, 0, 0, tz2, berthing3.getBrthgTimeStartWork());
        assertTimestamp("wrong value of berthing stop work", 2013, 5, 27, 16, 0, 0, tz2, berthing3.getBrthgTimeStoptWork());
        assertEquals("wrong value of bollard aft", "B55", berthing3.getBrthgAbsBollardAft().toString());
        assertEquals("wrong value of bollard fore", "B39", berthing3.getBrthgAbsBollardFore().toString());
        assertEquals("wrong value of bollard aft offset", "0", berthing3.getBrthgAbsBollardAftOffset().toString());
        assertEquals("wrong value of bollard fore", "-8", berthing3.getBrthgAbsBollardForeOffset().toString());
        assertEquals("wrong value of distance from dock", "500", berthing3.getBrthgDistanceFromDockCm().toString());

        endHibernate();


        // ----- import SNX with vessel (line operator) information
        String vvdId5 = "ITB374-2";
        // This stage uses a fixed id that is not read from a file; it purges that id and recreates
        // the reference data before importing the fifth file.
        ArgoTestUtil.purgeCarrierVisit(testuser, vvdId5);

        mcCreateReference = SnxVesselVisitTestUtils.createVesselVisitReferenceData(testuser);
        assertTrueResponseSuccess(mcCreateReference);

        importSnxFromFile("snxTestVesselVisit05.xml", getTestUserContextAtFcy111());
        startHibernateAtFcy111();

        CarrierVisit cv5 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvdId5);
        assertNotNull("Carrier Visit not found", cv5);

        VesselVisitDetails vvd4 = VesselVisitDetails.resolveVvdFromCv(cv5);
        assertNotNull("Vessel Visit Details not found", vvd4);

        // changing the vessel line operator should succeed
        exportVesselVisit(cv5.getCvCvd());

        // Vessel ALB is asserted as owned by HSD while the imported visit's operator is MAT, so
        // after the import the visit's operator and the vessel's owner differ.
        Vessel vessel = Vessel.findVesselById("ALB");
        assertEquals("Wrong value of vessel line operator", "HSD", vessel.getVesOwner().getBzuId());
        assertEquals("Wrong value of vessel-visits line operator", "MAT", vvd4.getVvdBizu().getBzuId());

        endHibernate();

    }

    /**
     * Transitions phase should be included in the event of created vessel visit.
     * Vessel visit should have event when phase 'CREATED' is updated.
     */

    public void testSnxVesselVisitImportWithPhaseValidations() {

        Document snxDocument = loadDocumentFromClasspath("snxTestVesselVisitWithCreatedPhase.xml");
        Element vvElement = snxDocument.getRootElement().getChild("vessel-visit");
        String vvdId = vvElement.getAttributeValue("id", vvElement.getNamespace());

        UserContext testuser = getTestUserContextAtYrd1111();
        // The services manager bean supplies the event history used for every event assertion
        // below.
        ServicesManager servicesMgr = (ServicesManager) Roastery.getBean("servicesManager");

        ArgoTestUtil.purgeCarrierVisit(testuser, vvdId);

        MessageCollector mcCreateReference = SnxVesselVisitTestUtils.createVesselVisitReferenceData(testuser);
        assertTrueResponseSuccess(mcCreateReference);

        // These assertions check the fixture before the import, so a changed input file fails here
        // with a clear message instead of in the phase checks later.
        String validatePhase = vvElement.getAttributeValue("validate-phase", vvElement.getNamespace());
        assertEquals("is-validate-phase", "Y", validatePhase);
        String visitPhase = vvElement.getAttributeValue("visit-phase", vvElement.getNamespace());
        assertEquals("wrong phase", "CREATED", visitPhase);

        // Unlike the file imports in the previous test, this import's message collector is checked
        // for success.
        MessageCollector mc = importSnxElement(snxDocument, getTestUserContextAtFcy111());
        assertTrueResponseSuccess(mc);

        startHibernateAtFcy111();

        CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvdId);
        assertNotNull(cv);
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);

        // The first entry in the history must be an UPDATE_VV event; the test needs at least one
        // event to exist.
        List events = servicesMgr.getEventHistory(vvd);
        assertNotNull(events);
        assertTrue("unexpected event is created", events.size() >= 1);

        Event event = (Event) events.get(0);
        assertNotNull(event);
        assertEquals("Unknown event is created", EventEnum.UPDATE_VV.getKey(), event.getEventTypeId());

        endHibernate();

        //try to skip one phase convert created --> complete
        vvElement.setAttribute("visit-phase", "COMPLETE");
        mc = importSnxElement(snxDocument, getTestUserContextAtFcy111());
        assertResponseFailed(mc, VesselPropertyKeys.ADVANCE_ILLEGAL);

        startHibernateAtFcy111();

        cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvdId);
        assertNotNull(cv);
        assertTrue(CarrierVisitPhaseEnum.CREATED.equals(cv.getCvVisitPhase()));

        endHibernate();

        //try to import update created --> inbound
        snxDocument = loadDocumentFromClasspath("snxTestVesselVisitUpdatePhase01.xml");

        mc = importSnxElement(snxDocument, getTestUserContextAtFcy111());
        assertTrueResponseSuccess(mc);

        startHibernateAtFcy111();

        cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvdId);
        assertNotNull(cv);
        assertTrue(CarrierVisitPhaseEnum.INBOUND.equals(cv.getCvVisitPhase()));
        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);

        events = servicesMgr.getEventHistory(vvd);
        assertNotNull(events);
        // Events accumulate across imports, so the minimum count grows with each stage. The phase
        // event is accepted at index 0, or else the test takes index 2.
        assertTrue("unexpected event is created", events.size() >= 3);

        event = (Event) events.get(0);
        if (!EventEnum.PHASE_VV.getKey().equals(event.getEventTypeId())) {
            event = (Event) events.get(2);
        }
        assertNotNull(event);
        assertEquals("Unknown event is created", EventEnum.PHASE_VV.getKey(), event.getEventTypeId());

        boolean isVistPhaseUpdated = false;
        boolean isETAUpdated = false;
        boolean isETDUpdated = false;

        Set<EventFieldChange> fcs = event.getFieldChanges();
        // This transition must record exactly three field changes: the phase going from CREATED to
        // INBOUND, plus ETA and ETD both going from null to a value.
        assertEquals("un expected field changes", 3, fcs.size());

        for (EventFieldChange efc : fcs) {
            if (VesselVisitField.VVD_VISIT_PHASE.getFieldId().equals(efc.getEvntfcMetafieldId())) {
                assertEquals("wrong visit phase", efc.getEvntfcPrevVal(), CarrierVisitPhaseEnum.CREATED.getKey());
                assertEquals("wrong visit phase", efc.getEvntfcNewVal(), CarrierVisitPhaseEnum.INBOUND.getKey());
                isVistPhaseUpdated = true;
                continue;
            }
            if (VesselVisitField.VVD_E_T_A.getFieldId().equals(efc.getEvntfcMetafieldId())) {
                assertNull("Wrong ETA value", efc.getEvntfcPrevVal());
                assertNotNull(efc.getEvntfcNewVal());
                isETAUpdated = true;
                continue;
            }
            if (VesselVisitField.VVD_E_T_D.getFieldId().equals(efc.getEvntfcMetafieldId())) {
                assertNull("Wrong ETA value", efc.getEvntfcPrevVal());
                assertNotNull("Wrong ETA value", efc.getEvntfcNewVal());
                isETDUpdated = true;
            }
        }

        assertTrue("VisitPhase is not included in FieldChanges", isVistPhaseUpdated);
        assertTrue("ETA is not included in FieldChanges", isETAUpdated);
        assertTrue("ETD is not included in FieldChanges", isETDUpdated);

        endHibernate();

        //import update inbound --> arrived
        snxDocument = loadDocumentFromClasspath("snxTestVesselVisitUpdatePhase02.xml");

        mc = importSnxElement(snxDocument, getTestUserContextAtFcy111());
        assertTrueResponseSuccess(mc);
        startHibernateAtFcy111();

        cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvdId);
        assertNotNull(cv);
        assertTrue(CarrierVisitPhaseEnum.ARRIVED.equals(cv.getCvVisitPhase()));
        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        events = servicesMgr.getEventHistory(vvd);

        assertNotNull(events);
        // For the ARRIVED step the phase event is accepted at index 0, or else at index 1.
        assertTrue("unexpected event is created", events.size() >= 4);

        event = (Event) events.get(0);
        if (!EventEnum.PHASE_VV.getKey().equals(event.getEventTypeId())) {
            event = (Event) events.get(1);
        }
        assertNotNull(event);
        assertEquals("Unknown event is created", EventEnum.PHASE_VV.getKey(), event.getEventTypeId());

        isVistPhaseUpdated = false;
        isETAUpdated = false;
        isETDUpdated = false;
        boolean isATAUpdated = false;

        fcs = event.getFieldChanges();
        // The INBOUND to ARRIVED transition must record exactly two field changes: the phase and
        // ATA going from null to a value.
        assertEquals("un expected field changes", 2, fcs.size());
        for (EventFieldChange efc : fcs) {
            if (VesselVisitField.VVD_VISIT_PHASE.getFieldId().equals(efc.getEvntfcMetafieldId())) {
                assertEquals("wrong visit phase", efc.getEvntfcPrevVal(), CarrierVisitPhaseEnum.INBOUND.getKey());
                assertEquals("wrong visit phase", efc.getEvntfcNewVal(), CarrierVisitPhaseEnum.ARRIVED.getKey());
                isVistPhaseUpdated = true;
                continue;
            }
            if (VesselVisitField.VVD_A_T_A.getFieldId().equals(efc.getEvntfcMetafieldId())) {
                assertNull("Wrong ATA value", efc.getEvntfcPrevVal());
                assertNotNull(efc.getEvntfcNewVal());
                isATAUpdated = true;
            }
        }

        assertTrue("VisitPhase is not included in FieldChanges", isVistPhaseUpdated);
        assertFalse("ETA is not included in FieldChanges", isETAUpdated);
        assertFalse("ETD is not included in FieldChanges", isETDUpdated);
        assertTrue("ATA is not included in FieldChanges", isATAUpdated);

        endHibernate();

        //import update arrived --> working
        snxDocument = loadDocumentFromClasspath("snxTestVesselVisitUpdatePhase03.xml");

        mc = importSnxElement(snxDocument, getTestUserContextAtFcy111());
        assertTrueResponseSuccess(mc);
        startHibernateAtFcy111();

        cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvdId);
        assertNotNull(cv);
        assertTrue(CarrierVisitPhaseEnum.WORKING.equals(cv.getCvVisitPhase()));
        vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(vvd);
        events = servicesMgr.getEventHistory(vvd);

        assertNotNull(events);
        // For the WORKING step the phase event is accepted at index 0, or else at index 2, and at
        // least six events must exist by now.
        assertTrue("unexpected event is created", events.size() >= 6);

        event = (Event) events.get(0);
        if (!EventEnum.PHASE_VV.getKey().equals(event.getEventTypeId())) {
            event = (Event) events.get(2);
        }
        assertNotNull(event);
        assertEquals("Unknown event is created", EventEnum.PHASE_VV.getKey(), event.getEventTypeId());

        isVistPhaseUpdated = false;
        isATAUpdated = false;
        boolean isTimeStartUpdated = false;

        fcs = event.getFieldChanges();
        // The ARRIVED to WORKING transition must record exactly two field changes: the phase and
        // the start-work time going from null to a value.
        assertEquals("un expected field changes", 2, fcs.size());
        for (EventFieldChange efc : fcs) {
            if (VesselVisitField.VVD_VISIT_PHASE.getFieldId().equals(efc.getEvntfcMetafieldId())) {
                assertEquals("wrong visit phase", efc.getEvntfcPrevVal(), CarrierVisitPhaseEnum.ARRIVED.getKey());
                assertEquals("wrong visit phase", efc.getEvntfcNewVal(), CarrierVisitPhaseEnum.WORKING.getKey());
                isVistPhaseUpdated = true;
                continue;
            }
            if (VesselVisitField.VVD_TIME_START_WORK.getFieldId().equals(efc.getEvntfcMetafieldId())) {
                assertNull("Wrong time start", efc.getEvntfcPrevVal());  // the previous value is null in this case
                assertNotNull("Wrong time start", efc.getEvntfcNewVal());
                isTimeStartUpdated = true;
            }
        }

        assertTrue("VisitPhase is not included in FieldChanges", isVistPhaseUpdated);
        assertFalse("ETA is not included in FieldChanges", isETAUpdated);
        assertFalse("ETD is not included in FieldChanges", isETDUpdated);
        assertFalse("ATA is not included in FieldChanges", isATAUpdated);
        assertTrue("TimeStartWork is not included in FieldChanges", isTimeStartUpdated);

        endHibernate();
    }


    /**
     * Builds a field violation for ADVANCE_REQUIRES_FIELD that names CVD_E_T_D. The test checks
     * that the parameters ArgoWebserviceUtils extracts from the message translate to the same text
     * as translating the key directly with that field.
     */
    public void testGetMessageParms() {

        startHibernateAtYard1111();

        BizViolation bv = BizViolation.createFieldViolation(
                VesselPropertyKeys.ADVANCE_REQUIRES_FIELD,
                null,
                ArgoField.CVD_E_T_D);

        MessageCollector mc = MessageCollectorFactory.createMessageCollector();

        mc.appendMessage(bv);
        List<UserMessage> ums = mc.getMessages();
        // The collector must hold exactly the one violation appended above.
        assertTrue(ums != null && !ums.isEmpty() && ums.size() == 1);

        UserMessage message = ums.get(0);
        MessageTranslator translator = ArgoTestUtil.getMessageTranslator();
        boolean isTextTruncated = false;

        Object[] parms = ArgoWebserviceUtils.getMessageParms(message);
        // msgDetail is set from the translator only when a non-empty parameter array comes back,
        // or when the message is a BizFailure with a stack trace. Otherwise it stays null and is
        // compared against the translated text.
        if (parms != null && parms.length > 0) {
            isTextTruncated = true;
        }

        translator.getMessage(message.getMessageKey(), parms);

        String msgDetail = null;
        // A BizFailure with a non-empty stack trace takes precedence, and the trace text becomes
        // the detail.
        if (message instanceof BizFailure && StringUtils.hasLength(((BizFailure) message).getStackTraceString())) {
            msgDetail = ((BizFailure) message).getStackTraceString();
        } else if (isTextTruncated) {
            msgDetail = translator.getMessage(message.getMessageKey(), parms);
        }

        assertEquals(msgDetail, translator.getMessage(VesselPropertyKeys.ADVANCE_REQUIRES_FIELD,
                new Object[]{ArgoField.CVD_E_T_D}));

        endHibernate();
    }

    /**
     * Creates a visit and fills the template that carries ETA but no ETD. The template is posted
     * through genericInvoke, and the first returned message must equal the ADVANCE_REQUIRES_FIELD
     * text for CVD_E_T_D.
     */
    public void testTranslatedMessageInBasicInvokeWebservice() {

        // A unique id per run, starting with WSR, keeps repeated runs from colliding on the same
        // visit.
        String vvId = ArgoTestUtil.getUniqueId("WSR", 5);

        startHibernateAtYard1111();
        CarrierVisit cv = createTestVesselVisit(vvId, "MAT");
        VesselVisitDetails visit = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(visit);
        String ibVygNbr = visit.getVvdIbVygNbr();
        String obVygNbr = visit.getVvdObVygNbr();
        endHibernate();

        // VESSEL_ID appears as both the visit id and the vessel-id attribute, so both become vvId.
        // replaceAll treats the first argument as a regular expression, and the placeholder names
        // contain no metacharacters. The field is rewritten in place, which holds only because
        // each test runs on a fresh instance.
        _vesselUpdatePoster = _vesselUpdatePoster.replaceAll(VESSEL_ID, vvId);
        _vesselUpdatePoster = _vesselUpdatePoster.replaceAll(IBVYG, ibVygNbr);
        _vesselUpdatePoster = _vesselUpdatePoster.replaceAll(OBVYG, obVygNbr);

        // The web service call runs inside a yard transaction callback; assertions thrown inside
        // it end the test.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                GenericInvokeResponseWsType response = _ws.genericInvoke(ArgoTestUtil.getScopeCoordinatesWSType(), _vesselUpdatePoster);
                ResponseType resp = response.getCommonResponse();
                assertTrue(resp != null && resp.getMessageCollector() != null);

                MessageTranslator translator = ArgoTestUtil.getMessageTranslator();
                assertEquals(translator.getMessage(VesselPropertyKeys.ADVANCE_REQUIRES_FIELD
                        , new Object[]{ArgoField.CVD_E_T_D}), resp.getMessageCollector().getMessages(0).getMessage());
            }
        });
    }


    /**
     * Posts the same template without ETD through basicInvoke. The root status must be "3", and
     * the snx-response status child must read "Failed".
     */
    public void testTranslatedMessageInGenericInvokeWebservice() {

        String vvId = ArgoTestUtil.getUniqueId("WSR", 5);

        startHibernateAtYard1111();
        CarrierVisit cv = createTestVesselVisit(vvId, "MAT");
        VesselVisitDetails visit = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(visit);
        String ibVygNbr = visit.getVvdIbVygNbr();
        String obVygNbr = visit.getVvdObVygNbr();
        endHibernate();

        _vesselUpdatePoster = _vesselUpdatePoster.replaceAll(VESSEL_ID, vvId);
        _vesselUpdatePoster = _vesselUpdatePoster.replaceAll(IBVYG, ibVygNbr);
        _vesselUpdatePoster = _vesselUpdatePoster.replaceAll(OBVYG, obVygNbr);

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                // invokeBasicWS checks the root status against "3" itself before returning the
                // snx-response element.
                Element eSnxResponse = invokeBasicWS(_vesselUpdatePoster, false);
                assertNotNull(eSnxResponse);
                Element eStatus = eSnxResponse.getChild(STATUS);

                assertEquals(FAILED, eStatus.getText());

            }

        });

    }


    /**
     * Posts the template that also carries ETD through basicInvoke, expecting root status "0" and
     * an OK status child.
     */
    public void testVesselVisitUpdateGenericInvokeWebservice() {

        String vvId = ArgoTestUtil.getUniqueId("WSR", 5);

        startHibernateAtYard1111();
        CarrierVisit cv = createTestVesselVisit(vvId, "MAT");
        VesselVisitDetails visit = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(visit);
        String ibVygNbr = visit.getVvdIbVygNbr();
        String obVygNbr = visit.getVvdObVygNbr();
        endHibernate();

        _validVesselUpdatePoster = _validVesselUpdatePoster.replaceAll(VESSEL_ID, vvId);
        _validVesselUpdatePoster = _validVesselUpdatePoster.replaceAll(IBVYG, ibVygNbr);
        _validVesselUpdatePoster = _validVesselUpdatePoster.replaceAll(OBVYG, obVygNbr);

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                Element eSnxResponse = invokeBasicWS(_validVesselUpdatePoster, true);
                Element eStatus = eSnxResponse.getChild(STATUS);

                assertEquals(OK, eStatus.getText());

            }
        });
    }

    /**
     * Posts the template with ETD through genericInvoke; invokeArgoWS asserts the mapped SUCCESS
     * label before the response is returned.
     */
    public void testVesselVisitUpdateBasicInvokeWebservice() {

        String vvId = ArgoTestUtil.getUniqueId("WSR", 5);

        startHibernateAtYard1111();
        CarrierVisit cv = createTestVesselVisit(vvId, "MAT");
        VesselVisitDetails visit = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull(visit);
        String ibVygNbr = visit.getVvdIbVygNbr();
        String obVygNbr = visit.getVvdObVygNbr();
        endHibernate();

        _validVesselUpdatePoster = _validVesselUpdatePoster.replaceAll(VESSEL_ID, vvId);
        _validVesselUpdatePoster = _validVesselUpdatePoster.replaceAll(IBVYG, ibVygNbr);
        _validVesselUpdatePoster = _validVesselUpdatePoster.replaceAll(OBVYG, obVygNbr);

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                ResponseType resp = invokeArgoWS(_validVesselUpdatePoster, true);
                assertNotNull(resp);

            }
        });
    }

    /**
     * test both off-port arrive and off-port depart times in SNX
     * and EXPORT OF VISIT
     */
    public void testArrivalAndDeparturePortsInSnx() {
        // Single-element arrays carry values out of the anonymous callbacks, which can only
        // capture effectively final locals.
        final String vvId = ArgoTestUtil.getUniqueId("ADVEI", 3);
        final Serializable[] vvdGkey = new Serializable[1];

        final Long[] cvGkey = new Long[1];

        final String[] snxVesselVisitXmlAsStr = new String[1];

        //CREATE A VESSEL VISIT
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            protected void doInTransaction() {
                CarrierVisit cv = createTestVesselVisit(vvId,"MAT");
                cvGkey[0] = cv.getCvGkey();
                VesselVisitDetails visit = VesselVisitDetails.resolveVvdFromCv(cv);

                assertNotNull(visit);
                vvdGkey[0] = visit.getCvdGkey();
                // Both off-port times are set in the creating transaction, so the export below has
                // values to write.
                visit.setVvdTimeOffPortArrive(ArgoUtils.timeNow());
                visit.setVvdTimeOffPortDepart(ArgoUtils.timeNow());

            }

        });

        //EXPORT VESSEL IN SNX
        startHibernateAtYard1111();
        CarrierVisit cv = CarrierVisit.loadByGkey(cvGkey[0]);
        snxVesselVisitXmlAsStr[0] = exportVesselVisit(cv.getCvCvd());
        assertTrue("time-off-port-arrive is not present in exported xml " + snxVesselVisitXmlAsStr[0], snxVesselVisitXmlAsStr[0].contains("time-off-port-arrive"));
        assertTrue("time-off-port-depart is not present in exported xml " + snxVesselVisitXmlAsStr[0], snxVesselVisitXmlAsStr[0].contains("time-off-port-depart"));


        //SET BOTH VALUES TO NULL
        VesselVisitDetails visit = VesselVisitDetails.hydrate(vvdGkey[0]);
        visit.setVvdTimeOffPortArrive(null);
        visit.setVvdTimeOffPortDepart(null);
        endHibernate();


        //IMPORT VESSEL FROM SNX
        importSnxStringElement(snxVesselVisitXmlAsStr[0]);

        //CHECK FOR VALUES ON EVERY THING
        startHibernateAtYard1111();
        visit = VesselVisitDetails.hydrate(vvdGkey[0]);
        assertNotNull(visit.getVvdTimeOffPortArrive());
        assertNotNull(visit.getVvdTimeOffPortDepart());
        endHibernate();


    }

    /**
     * Creates a visit with an export unit still in the yard and moves the visit to DEPARTED. It
     * then imports a file and expects the visit to end in the CLOSED phase.
     */
    public void testValidateVesselClosedPhaseIfUnitInYard() {
        final String ctrId = ArgoTestUtil.getUniqueId("SENT", 7);
        final String vvId = "TESLA570";
        final String lineId = "APL";

        // Captured by the second callback as an effectively final local and used there as the
        // departure time.
        Date actualTimeToDepart = ArgoUtils.timeNow();

        final Serializable[] ufvGkey = new Serializable[1];

        final Long[] cvGkey = new Long[1];

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {

            protected void doInTransaction() {
                CarrierVisit cv = createTestVesselVisit(vvId, lineId);
                cvGkey[0] = cv.getCvGkey();

                // Moves the visit to INBOUND before the unit is created against it.
                cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);

                //CREATE AN EXPORT CONTAINER IN THE YARD
                try {
                    // Makes a yard-state unit visit, passing the carrier visit for both visit
                    // arguments and its position, then marks the unit as an export.
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD,
                            cv, cv, cv.getCarrierVisitPosition());
                    ufv.getUfvUnit().updateCategory(UnitCategoryEnum.EXPORT);
                    ufvGkey[0] = ufv.getUfvGkey();
                } catch (BizViolation inBizViolation) {
                    // failOnException turns the checked BizViolation into a test failure instead
                    // of letting the callback continue.
                    failOnException("Make unit Failed", inBizViolation);
                }

            }
        });

        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            protected void doInTransaction() {
                CarrierVisit carrierVisit = CarrierVisit.loadByGkey(cvGkey[0]);
                // The visit is forced to COMPLETE and then transitioned with its units to DEPARTED
                // at the captured time, with the final flag passed as false.
                carrierVisit.skipToPhase(CarrierVisitPhaseEnum.COMPLETE);

                CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
                try {
                    cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.DEPARTED, carrierVisit, actualTimeToDepart, false);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }

            }
        });
        assertTrueResponseSuccess(mc);

        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            protected void doInTransaction() {
                // The import runs inside a yard transaction; the collector returned by invoke is
                // what the following assertion checks.
                importSnxFromFile("snxTestVesselVisitClosedWhenUnitAliveInYard.xml", getTestUserContextAtFcy111());
            }
        });

        assertTrueResponseSuccess(mc);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {

            protected void doInTransaction() {

                // A fresh load by gkey in a new transaction must show the visit in CLOSED, even
                // with the export unit created above.
                CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey[0]);
                assertTrue("The vessel visit should be closed ", CarrierVisitPhaseEnum.CLOSED.equals(cv.getCvVisitPhase()));

            }
        });

    }


    /**
     * Send a request to Argo generic WS and check the response status
     *
     * @param inRequestXml SNX request XML Document
     */
    @Nullable
    private ResponseType invokeArgoWS(String inRequestXml, boolean inExpectSuccess) {
        // Maps the common response status to a label: "0" becomes SUCCESS, "3" becomes FAILURE,
        // and any other status is kept as is, so a failed assertion shows the raw code.
        String commonResponseText;

        ResponseType commonResponse = null;
        try {
            GenericInvokeResponseWsType response =
                    _ws.genericInvoke(ArgoTestUtil.getScopeCoordinatesWSType(), inRequestXml);

            commonResponse = response.getCommonResponse();

            if ("0".equals(commonResponse.getStatus())) {
                commonResponseText = SUCCESS;
            } else if ("3".equals(commonResponse.getStatus())) {
                commonResponseText = FAILURE;
            } else {
                commonResponseText = commonResponse.getStatus();
            }

            // When success is expected, the first response message is used as the assertion text,
            // so a failure shows why the service rejected the request.
            if (inExpectSuccess) {
                assertEquals(get1stMessage(commonResponse), SUCCESS, commonResponseText);
            } else {
                assertEquals("Response status", FAILURE, commonResponseText);
            }
        } catch (MessageCollectorWrapperException inEx) {
            // After unwrap, the method still returns commonResponse, which is null if the invoke
            // itself threw; this is why the result is marked @Nullable.
            CarinaUtils.unwrap(inEx);
        }
        return commonResponse;
    }

    @Nullable
    private static String get1stMessage(ResponseType inResponse) {
        // Returns the first message's text, or null when the collector holds none.
        MessageType[] msgs = inResponse.getMessageCollector().getMessages();
        return msgs != null && msgs.length > 0 ? msgs[0].getMessage() : null;
    }


    /**
     * Send a request to Argo basic WS and check the response status
     *
     * @param inRequestXml SNX request XML Document
     */
    public Element invokeBasicWS(String inRequestXml, boolean inExpectSuccess) {
        // Unlike invokeArgoWS, the raw root status attribute is compared directly: "0" when
        // success is expected and "3" otherwise.
        String xmlResponse = _ws.basicInvoke(ArgoTestUtil.getScopeCoordinatesAsString(), inRequestXml);
        Document dResponse = XmlUtil.parse(xmlResponse);
        assertNotNull(dResponse);
        Element eResponseRoot = dResponse.getRootElement();
        String status = eResponseRoot.getAttributeValue(STATUS);
        if (inExpectSuccess) {
            assertEquals("Response status", "0", status);
        } else {
            assertEquals("Response status", "3", status);
        }
        // Returns the snx-response child in the Argo namespace. Tests read its status child and
        // compare it with OK or FAILED.
        return eResponseRoot.getChild("snx-response", XmlUtil.ARGO_NAMESPACE);
    }


    // Private
    // ===========
    private String exportVesselVisit(VisitDetails inVvd) {
        // Exports the visit details by gkey through the inherited SNX export and renders the
        // element as a string. The XML is logged at ERROR level, and the string is returned for
        // the contains checks and for re-import.
        Element e = exportEntityViaSnx("VesselVisitDetails", new Serializable[]{inVvd.getCvdGkey()});
        String xml = XmlUtil.toString(e, true);
        LOGGER.error(xml);
        return xml;
    }


    private static final Logger LOGGER = Logger.getLogger(SnxVesselVisitSaTestSuite.class);
    // Dummy data
    // =============
    private static final String VESSEL_ID = "VESSEL_ID";
    private static final String IBVYG = "IBVYG";
    private static final String OBVYG = "OBVYG";

    /**
     * The request template has ETA but no ETD. The tests that post it expect the
     * ADVANCE_REQUIRES_FIELD message for CVD_E_T_D, or the Failed status.
     */
    private String _vesselUpdatePoster =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<argo:snx xmlns:argo=\"http://www.talbero.com/argo\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
                    "          xsi:schemaLocation=\"http://www.talbero.com/argo snx.xsd\">\n" +
                    "    <vessel-visit id=\"VESSEL_ID\" visit-phase=\"INBOUND\" validate-phase=\"Y\" vessel-id=\"VESSEL_ID\" \n" +
                    "                  out-voy-nbr=\"OBVYG\"  in-voy-nbr=\"IBVYG\" facility=\"FCY111\" ETA=\"2010-01-05T00:00:00\">\n" +
                    "       </vessel-visit>\n" +
                    "</argo:snx>";

    /**
     * The same template as above, plus an ETD equal to the ETA; the tests that post it expect
     * success.
     */
    private String _validVesselUpdatePoster =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<argo:snx xmlns:argo=\"http://www.talbero.com/argo\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
                    "          xsi:schemaLocation=\"http://www.talbero.com/argo snx.xsd\">\n" +
                    "    <vessel-visit id=\"VESSEL_ID\" visit-phase=\"INBOUND\" validate-phase=\"Y\" vessel-id=\"VESSEL_ID\" \n" +
                    "                  out-voy-nbr=\"OBVYG\"  in-voy-nbr=\"IBVYG\" facility=\"FCY111\" ETA=\"2010-01-05T00:00:00\" ETD=\"2010-01-05T00:00:00\">\n" +
                    "       </vessel-visit>\n" +
                    "</argo:snx>";


    /**
     * Created in setUp from the admin user context and shared by every web service call in the
     * class.
     */
    private IArgoWebService _ws;
    private UserContext _user;

    /**
     * OK and FAILED are compared with the snx-response status text, while SUCCESS and FAILURE are
     * the labels invokeArgoWS derives from the status codes.
     */
    private static final String OK = "OK";
    private static final String FAILED = "Failed";
    private static final String STATUS = "status";
    private static final String SUCCESS = "SUCCESS";
    private static final String FAILURE = "FAILURE";
    private static final String OPR1 = "OPR1";
    private static final String CPX11 = "CPX11";
    private static final String FCY111 = "FCY111";
    private static final String YRD1111 = "YRD1111";
}
