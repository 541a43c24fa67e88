/*
 * Tests of the berth model mapping between bollards, one-dimensional quay offsets and yard XY
 * geometry. Before each test, setUp purges any earlier test visit and sets the yard bin model's
 * orientation to 0. It then draws two berth polygons, C3 and C4, and places 21 bollards, 440 to
 * 840, at 20 m steps along the quay axis. Last, it creates a working vessel visit with one
 * berthing between bollards 480 and 660, whose key the first test reloads through _obCvGkey. The
 * tests check span snapping, polygon snapping and bollard-to-offset mapping after the yard and
 * berths are turned to 270 degrees; tearDown purges the visit again.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IArgoBerthModelUtils;
import com.talbero.argo.business.api.IArgoBerthTestUtils;
import com.talbero.argo.business.api.IArgoYardTestUtils;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.BollardLocation;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.model.QuaySpan;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.unit.LengthUnit;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.schedule.VesselVisitBerthing;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.web.VesselGuiMetafield;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Indicates issues with the Bin SA configuration to handle berth models.
 */
public class BerthingBinSaTestSuite extends BaseArgoTestCase {

    /**
     * Constructor.
     */
    public BerthingBinSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * JUnit suite().
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(BerthingBinSaTestSuite.class);
        return suite;
    }

    /**
     * JUnit setUp().
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // Runs the callback in one transaction under the admin context and returns a
        // MessageCollector, which is checked to be empty before the visit is created outside this
        // transaction.
        PersistenceTemplate pt = new PersistenceTemplate(getAdminUserContextAtYrd1111());
        MessageCollector msg;
        msg = pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // Removes any visit with CV_ID left for the complex, so createTestVesselVisit in
                // setupTestOutboundVisit starts from a clean state each run.
                ArgoTestUtil.purgeCarrierVisit(getCpx11().getCpxGkey(), CV_ID);

                Yard yard = ContextHelper.getThreadYard();
                assert (yard != null);
                AbstractBin yardBinModel = yard.getYrdBinModel();

                IArgoYardTestUtils yardTestUtils = (IArgoYardTestUtils)Roastery.getBean("argoYardTestUtils");
                // Orientation 0 here is the baseline that the bollard placements below are
                // computed against; testBollardLocationToOneDimOffset turns it to 270 and later
                // resets it.
                yardTestUtils.purgeYardMapReferencePointsAndSetGeodeticOrientation(yardBinModel, 0d);

                IArgoBerthTestUtils berthTestUtils = (IArgoBerthTestUtils) Roastery.getBean("argoBerthTestUtils");
                berthTestUtils.updateFacingDirectionForAllBerths(getCpx11(), 0d);
                // C3 is an axis-aligned rectangle in cm, 20000 wide in x (100000 to 120000) and
                // 5000 tall in y (100000 to 105000), closed by repeating the first point as JTS
                // requires for a ring.
                Coordinate[] coordinates = new Coordinate[] {
                        new Coordinate(100e3, 100e3),  // C3 upper left
                        new Coordinate(120e3, 100e3), // C3 upper right
                        new Coordinate(120e3, 105e3), // C3 lower right
                        new Coordinate(100e3, 105e3),  // C3 lower left
                        new Coordinate(100e3, 100e3)  // C3 upper left
                };
                LinearRing linearRing = new GeometryFactory().createLinearRing(coordinates) ;
                Polygon polygon = new GeometryFactory().createPolygon(linearRing, null);
                berthTestUtils.updateBerthPolygon(yardBinModel, "C3", polygon);

                // C4 is a near-rectangle about 20000 by 5000 cm: its long edges both run by
                // (19300, 5200), roughly 15 degrees from the x axis, and its left corner starts
                // 2000 cm past C3's right edge.
                coordinates = new Coordinate[] {
                        new Coordinate(122e3, 100e3),  // C4 upper left
                        new Coordinate(141.3e3, 105.2e3), // C4 upper right
                        new Coordinate(140e3, 110e3), // C4 lower right
                        new Coordinate(120.7e3, 104.8e3),  // C4 lower left
                        new Coordinate(122e3, 100e3)  // C4 upper left
                };
                linearRing = new GeometryFactory().createLinearRing(coordinates) ;
                polygon = new GeometryFactory().createPolygon(linearRing, null);
                berthTestUtils.updateBerthPolygon(yardBinModel, "C4", polygon);

                double oneDimIncrement = 2e3; // 20 meters, in cm
                // Starting one step below zero lets each call pre-increment, so the first bollard,
                // 440, lands at offset 0.
                double oneDimOffset = -oneDimIncrement;

                // Each bollard sits 2000 cm past the previous one: 440 at 0, 480 at 4000, 620 at
                // 18000, 660 at 22000, 820 at 38000 and 840 at 40000 cm.
                updateBollardPoint(yardBinModel, "440", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "460", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "480", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "500", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "520", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "540", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "560", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "580", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "600", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "620", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "640", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "660", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "680", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "700", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "720", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "740", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "760", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "780", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "800", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "820", oneDimOffset += oneDimIncrement);
                updateBollardPoint(yardBinModel, "840", oneDimOffset += oneDimIncrement);
            }
        });

        // checking if any message is present or not
        assertFalse(msg.containsMessage());

        setupTestOutboundVisit();
    }


    /**
     * Converts a one-dimensional quay offset on complex cpx11 into a yard XY point and stores it
     * as the named bollard's location in the given bin model; both beans are looked up on each
     * call.
     */
    private void updateBollardPoint(AbstractBin inYardBinModel, String inBollardName, double inOffset) {
        IArgoBerthModelUtils berthModelUtils = (IArgoBerthModelUtils)Roastery.getBean("argoBerthModelUtils");
        Point bollardPt = berthModelUtils.map1dOffsetToYardXy(this.getCpx11(), inOffset);
        IArgoBerthTestUtils berthTestUtils = (IArgoBerthTestUtils)Roastery.getBean("argoBerthTestUtils");
        berthTestUtils.updateBollardLocation(inYardBinModel, inBollardName, bollardPt);
    }

    /**
     * JUnit tearDown().
     */
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        // Purges in a fresh session after the base teardown, so the visit created by
        // setupTestOutboundVisit does not outlive the test.
        startHibernateAtYard1111();
        ArgoTestUtil.purgeCarrierVisit(getCpx11().getCpxGkey(), CV_ID);
        endHibernate();
    }

    /**
     * Make sure existing bins defined can handle use in berth models.
     */
    public void testSnapBerthingToBerthModel() {

        startHibernateAtYard1111();
        // _obCvGkey was set by setupTestOutboundVisit during setUp.
        CarrierVisit cv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, _obCvGkey);
        VesselVisitDetails vvd = (VesselVisitDetails) HibernateApi.getInstance().downcast(cv.getCvCvd(), VesselVisitDetails.class);

        VesselVisitBerthing lastVvb = getActiveBerthForTestVisit(vvd);

        IArgoBerthModelUtils berthModelUtils = (IArgoBerthModelUtils)Roastery.getBean("argoBerthModelUtils");
        Yard yard = ContextHelper.getThreadYard();
        assert (yard != null);
        AbstractBin yardBinModel = yard.getYrdBinModel();
        // Bollard offsets are stored as meter strings and converted to cm: the fore bollard is 660
        // with "4" giving 400 cm; the aft bollard is 480 with "2" giving 200 cm.
        BollardLocation foreBollardCoords = new BollardLocation(
                yardBinModel.getAbnGkey(),
                lastVvb.getBrthgAbsBollardFore(),
                UnitUtils.convertTo(Double.parseDouble(lastVvb.getBrthgAbsBollardForeOffset()), LengthUnit.METERS, LengthUnit.CENTIMETERS));

        BollardLocation aftBollardCoords = new BollardLocation(
                yardBinModel.getAbnGkey(),
                lastVvb.getBrthgAbsBollardAft(),
                UnitUtils.convertTo(Double.parseDouble(lastVvb.getBrthgAbsBollardAftOffset()), LengthUnit.METERS, LengthUnit.CENTIMETERS));

        // Bollard 660 was placed at 22000 cm and 480 at 4000 cm in setUp, so these offsets derive
        // from those positions plus the converted bollard offsets.
        double foreOneDimOffset = berthModelUtils.mapBollardLocationTo1dOffsetCm(this.getCpx11(), foreBollardCoords);
        double aftOneDimOffset = berthModelUtils.mapBollardLocationTo1dOffsetCm(this.getCpx11(), aftBollardCoords);

        QuaySpan quaySpan = new QuaySpan(foreOneDimOffset, aftOneDimOffset);

        // Shift the span away from the divisions of the berth model.
        berthModelUtils.snap1dSpanAwayFromDivisions(yardBinModel, quaySpan);

        // After snapping, the span is expected at 1300 to 19500 cm, each within 0.1 cm to absorb
        // floating point error.
        assertTrue("QuaySpan MaxOffset=" + quaySpan.getMaxOffset() + " is not in the range expected", quaySpan.getMaxOffset() > 19499.9 && quaySpan.getMaxOffset() < 19500.1);
        assertTrue("QuaySpan MinOffset=" + quaySpan.getMinOffset() + " is not in the range expected", quaySpan.getMinOffset() > 1299.9 && quaySpan.getMinOffset() < 1300.1);

        // The snap result is not returned; the containment check below reads visitPolygon after
        // the call.
        Polygon visitPolygon = lastVvb.getPolygonCm();
        berthModelUtils.snapPolygonToBerthModel(yardBinModel, visitPolygon);

        // The box spans 20070 by 3303 cm in x and y, compared with the 20000 cm length and 3300 cm
        // beam set on the vessel class in setupTestOutboundVisit; its left edge is 550 cm before
        // C3's left edge at 100000.
        double top = 103302;
        double bottom = 99999;
        double left = 99450;
        double right = 119520;

        Coordinate[] testCoordinates = new Coordinate[] {
                new Coordinate(left, bottom),  // upper left
                new Coordinate(right, bottom), // upper right
                new Coordinate(right, top), // lower right
                new Coordinate(left, top),  // lower left
                new Coordinate(left, bottom)  // upper left
        };

        LinearRing testLinearRing = new GeometryFactory().createLinearRing(testCoordinates) ;
        Geometry testPolygon = new GeometryFactory().createPolygon(testLinearRing, null);

        // JTS contains lets the visit polygon touch the box's boundary but fails if any part lies
        // outside it.
        if (!testPolygon.contains(visitPolygon)) {
            fail(String.format("testPolygon(%s) does not contain visitPolygon(%s)", testPolygon, visitPolygon));
        }
        endHibernate();
    }

    /**
     * Checks the mapping of bollard locations to one-dimensional offsets with a non-zero yard orientation.
     */
    public void testBollardLocationToOneDimOffset() {
        startHibernateAtYard1111();

        Yard yard = ContextHelper.getThreadYard();
        assert (yard != null);
        AbstractBin yardBinModel = yard.getYrdBinModel();

        //
        // Set a few things that will set down the basic context for the test
        //

        // Change the orientation to a different angle.
        yardBinModel.updateGeodeticAnchorOrientation(270d);

        // Turn all berths to face the same angle.
        IArgoBerthTestUtils berthTestUtils = (IArgoBerthTestUtils) Roastery.getBean("argoBerthTestUtils");
        berthTestUtils.updateFacingDirectionForAllBerths(this.getCpx11(), 270d);
        // Closing this session before opening another makes the mapping below run in a fresh
        // session after the orientation changes.
        endHibernate();

        startHibernateAtYard1111();
        try {

            //
            // At this point, the test data should be established.
            //
            IArgoBerthModelUtils berthModelUtils = (IArgoBerthModelUtils)Roastery.getBean("argoBerthModelUtils");

            // An offset of 0 makes the mapped value the bollard's own position on the quay axis.
            BollardLocation bollard640Coords = new BollardLocation(
                    yardBinModel.getAbnGkey(),
                    "620",
                    0d);
            BollardLocation bollard840Coords = new BollardLocation(
                    yardBinModel.getAbnGkey(),
                    "820",
                    0d);
            // The expected values, 18000 for 620 and 38000 for 820, are the offsets setUp used at
            // orientation 0; the test checks they hold with the yard and berths at 270.
            double bollard620OneDimOffset = berthModelUtils.mapBollardLocationTo1dOffsetCm(this.getCpx11(), bollard640Coords);
            double bollard820OneDimOffset = berthModelUtils.mapBollardLocationTo1dOffsetCm(this.getCpx11(), bollard840Coords);
            // Bollards were placed 20 m apart, starting with bollard 440 at offset 0.
            assertTrue("Bollard '620' Offset =" + bollard620OneDimOffset + " is not in the range (17999.9, 18000.1) as expected",
                    bollard620OneDimOffset > 17999.9 && bollard620OneDimOffset < 18000.1);
            assertTrue("Bollard '820' Offset=" + bollard820OneDimOffset + " is not in the range (37999.9, 38000.1) as expected",
                    bollard820OneDimOffset > 37999.9 && bollard820OneDimOffset < 38000.1);
        } finally {
            //
            // cleanup data
            //
            startHibernateAtYard1111();
            yard = ContextHelper.getThreadYard();
            assert (yard != null);
            yardBinModel = yard.getYrdBinModel();
            // Resets the anchor orientation to null, not to the 0 used in setUp, and the berth
            // facing back to 0.
            yardBinModel.updateGeodeticAnchorOrientation(null);
            berthTestUtils.updateFacingDirectionForAllBerths(this.getCpx11(), 0d);
            endHibernate();
        }
    }


    /**
     * Returns the last entry of the visit's berthing list, failing the test if the list is null or
     * empty; setupTestOutboundVisit creates only one berthing, with sequence 1.
     */
    private VesselVisitBerthing getActiveBerthForTestVisit(VesselVisitDetails inVvd) {
        List berthings = inVvd.getVvdBrthgSet();

        VesselVisitBerthing lastVvb = null;

        assertNotNull(berthings);
        assertTrue(!berthings.isEmpty());
        lastVvb = (VesselVisitBerthing) berthings.get(berthings.size() - 1);
        assertNotNull(lastVvb);
        return lastVvb;
    }

    /**
     * Creates the test vessel visit, quay and berthing position in one session, creates the
     * berthing through the CRUD delegate outside it, then reloads everything in a new session to
     * set the position and vessel class dimensions.
     */
    private void setupTestOutboundVisit() {
        LocPosition berthingPosition = null;
        Serializable vvdGkey = null;
        Serializable quayGkey = null;
        startHibernateAtYard1111();
        Yard yard = ContextHelper.getThreadYard();
        assert (yard != null);
        Facility facility = yard.getYrdFacility();
        VesselVisitFinder vvFinder = (VesselVisitFinder)Roastery.getBean("vesselVisitFinder");

        CarrierVisit.getGenericTruckVisit(getCpx11());
        // The literal "FVZ" passed here equals CV_ID, the id that setUp and tearDown purge.
        CarrierVisit obCv = vvFinder.createTestVesselVisit(facility, SAMPLE_SHIP_CLASS_CODE,
                "FVZS", "FVZO", "FVZ", "FVZV", "vessel name", "FVZLY", "FVZCL", "VYI01", "VYO01", null);
        // The visit is put in the WORKING phase.
        obCv.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
        // The key is kept in a field because the entity is reloaded in later sessions by primary
        // key.
        _obCvGkey = obCv.getCvGkey();
        VesselVisitDetails vvd = (VesselVisitDetails) HibernateApi.getInstance().downcast(obCv.getCvCvd(), VesselVisitDetails.class);

        vvdGkey = vvd.getCvdGkey();
        // Reuses "Quay BB" on facility fcy111 if it exists, so repeated runs do not fail on a
        // duplicate quay.
        Quay quay = Quay.findOrCreateQuay(this.getFcy111(), "Quay BB");
        quayGkey = quay.getPrimaryKey();

        // Set the berth world position
        berthingPosition = LocPosition.createLocPosition(this.getYrd1111(), null, null);
        berthingPosition.setPosAnchor(new GeometryFactory().createPoint(new Coordinate(112500, 100000)));
        berthingPosition.setPosOrientationDegrees(0d);

        endHibernate();

        // One timestamp serves every date field, so ETA, ETD, ATA, ATD and the work times are all
        // equal.
        Date date = new Date();
        // Creating a FieldChanges object with the Appropriate FieldChange value to be applied to the new VesselVisitBerthing entity
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselGuiMetafield.BRTHG_SEQ, 1L);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_QUAY, quayGkey);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_SHIP_SIDE_TO, BerthSideTypeEnum.STARBOARD);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_A_T_A, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_A_T_D, date);
        // Aft bollard 480 and fore bollard 660, with offsets as meter strings, are what
        // testSnapBerthingToBerthModel reads back and converts to cm.
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_BOLLARD_AFT, "480");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_BOLLARD_AFT_OFFSET, "2");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_BOLLARD_FORE, "660");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_BOLLARD_FORE_OFFSET, "4");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_ABS_CALL_REMARKS, "Testing Purpose");
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DISTANCE_FROM_DOCK_CM, 4);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DRAFT_AFT_ARRIVE_CM, 5);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DRAFT_AFT_DEPART_CM, 0);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DRAFT_FWD_ARRIVE_CM, 9);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_DRAFT_FWD_DEPART_CM, 6);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_E_T_A, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_E_T_D, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_TIME_START_WORK, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_TIME_STOPT_WORK, date);
        changes.setFieldChange(VesselGuiMetafield.BRTHG_TIME_SHIFT, date);
        // Ties the new berthing to the visit details by key, gathered in the session closed above.
        changes.setFieldChange(VesselField.BRTHG_VVD, vvdGkey);
        changes.setFieldChange(VesselField.BRTHG_POSITION, berthingPosition);

        // Creates the VesselVisitBerthing entity with the test user context, applying all field
        // changes above.
        _delegate.requestCreate(getTestUserContextAtYrd1111(), "VesselVisitBerthing", null, changes);

        // Reload the visit in a new session to set the berthing position and the vessel class dimensions.
        startHibernateAtYard1111();
        CarrierVisit cv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, _obCvGkey);
        VesselVisitDetails vvd1 = (VesselVisitDetails) HibernateApi.getInstance().downcast(cv.getCvCvd(), VesselVisitDetails.class);
        VesselVisitBerthing lastVvb = getActiveBerthForTestVisit(vvd1);
        // The same anchor, (112500, 100000) in cm, and orientation 0 are written again through
        // updatePosition on the loaded berthing.
        berthingPosition = lastVvb.getBrthgPosition();
        berthingPosition.setPosAnchor(new GeometryFactory().createPoint(new Coordinate(112500, 100000)));
        berthingPosition.setPosOrientationDegrees(0d);
        lastVvb.updatePosition(berthingPosition);

        VesselClass vesselClass = vvd1.getVvdVessel().getVesVesselClass();
        // Sets the class length to 20000 cm and beam to 3300 cm; the containment box in
        // testSnapBerthingToBerthModel is sized just above these.
        vesselClass.setVesclassLoaCm(20000L);
        vesselClass.setVesclassBeamCm(3300L);

        endHibernate();
    }

    /**
     * Ship class code passed to createTestVesselVisit.
     */
    private static final String SAMPLE_SHIP_CLASS_CODE = "G00";
    /**
     * Carrier visit id purged in setUp and tearDown for complex cpx11.
     */
    private static final String CV_ID = "FVZ";

    /**
     * Key of the outbound carrier visit, set in setUp and read by testSnapBerthingToBerthModel.
     */
    private Serializable _obCvGkey;
    /**
     * Delegate used by setupTestOutboundVisit to create the berthing through requestCreate.
     */
    private CrudBizDelegate _delegate = CrudDelegate.getBizDelegate();
}
