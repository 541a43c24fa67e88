/*
 * Exercises domain queries that find unit facility visits stowed in a ship bin model: by one
 * unit's stack together with its joined hatch lids, by one lid row of the model, and by ancestry
 * under the whole model. setUp makes sure a ship bin model for class code "G00" exists, generating
 * generic models if it does not, and keeps its gkey in _shipModelGkey. It then purges and
 * recreates four test containers stowed on a working outbound vessel visit, whose gkey goes into
 * _obCvGkey; tearDown purges the containers again. Each test opens a Hibernate session at the
 * yard, builds metafield ids that join the UFV position bin through its BinAncestor set to the
 * ShipBay lid set, runs the query and logs the unit ids it finds. The tests rely on setUp having
 * stowed PJIU000002 at slot "191484" and on that model's rows and lids.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.portal.context.ArgoUserContextProvider;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.metafields.entity.EntityIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.JoinType;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.EntityCollectionUtils;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.api.BinCompoundField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.block.AbstractSection;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.schedule.VesselVisitBerthing;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;
import org.hibernate.FlushMode;

/**
 * JUnit 3 style test case; JUnit creates one instance per test method and calls setUp and tearDown
 * around each one.
 */
public class ShipBinInventory extends AbstractInventoryTestCase {

    /**
     *
     * @param inS - test method name
     */
    public ShipBinInventory(String inS) {
        // The name passed in is the test method JUnit runs on this instance.
        super(inS);
    }

    /**
     *
     * @return - suite
     */
    public static Test suite() {
        // Building the suite from the class picks up each public void method whose name starts
        // with "test", so doNotTestGetShipBinAndTierFromQCxyz is not run.
        return new TestSuite(ShipBinInventory.class);
    }

    /**
     *
     * @throws Exception - catchall exception
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        startHibernateAtYard1111();
        // With COMMIT flush mode, pending changes are written when the transaction commits rather
        // than before each query.
        HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);

        ShipBinModel shipBinModel = ShipBinModel.findShipModelFromClassCode(SAMPLE_SHIP_CLASS_CODE);
        // Only a boolean is kept, because the session that loaded the model ends on the next line.
        boolean shipFound = shipBinModel != null;
        endHibernate();

        if (!shipFound) {
            // Generation runs between sessions, after the lookup session has ended.
            new ShipBinGenerator("test").generateGenericShipBinModels(null);
        }
        startHibernateAtYard1111();
        // The model is read again in a fresh session, so its gkey reflects what exists after any
        // generation; the assert fails the test if no "G00" model is present even then.
        shipBinModel = ShipBinModel.findShipModelFromClassCode(SAMPLE_SHIP_CLASS_CODE);
        assertNotNull(shipBinModel);
        _shipModelGkey = shipBinModel.getAbnGkey();

        // Purging before creating removes any units with the test ids left by an earlier run, so
        // the four containers are created from scratch.
        purgeTestCntrs();
        endHibernate();

        startHibernateAtYard1111();
        // Containers are created in their own session, which starts after the purge session has
        // ended.
        setupTestCntrs();
        endHibernate();
    }


    /**
     * @throws Exception
     */
    @Override
    protected void tearDown() throws Exception {
        // The superclass tear-down runs first; a new session is then opened for the purge, with
        // the same flush mode as in setUp.
        super.tearDown();
        // purge test containers
        startHibernateAtYard1111();
        HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);
        purgeTestCntrs();
        endHibernate();
    }


    /**
     * Validate ability to retrieve all bins in a given logical area
     */

    public void testGetAllBinsInLogicalArea() {

        startHibernateAtYard1111();

        // Finds the UFV of the unit with id PJIU000002 at slot "191484", the position
        // setupTestCntrs gives unit2; a unique result is expected.
        DomainQuery stackDq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ID, "PJIU000002"))
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_SLOT, "191484"));

        UnitFacilityVisit ufv = (UnitFacilityVisit) Roastery.getHibernateApi()
                .getUniqueEntityByDomainQuery(stackDq);

        assertNotNull(ufv);


        //building a MetafieldId for Unit.UFV_POS_BIN (a CellStack)
        String abnBinAncestorSetAlias = "ban";
        // The alias "ban" must match the alias given to the bin-ancestor join below, so that
        // entity-aware metafields built on banEI refer to the joined ancestor rows.
        EntityId banEI = EntityIdFactory.valueOf("BinAncestor", abnBinAncestorSetAlias);
        MetafieldId eaBanAncestorBin = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, BinField.BAN_ANCESTOR_BIN);
        // Path from the UFV position bin to its set of bin ancestors, used as the first join
        // target.
        MetafieldId abnUfvBinAncestorSet = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POS_BIN, BinField.ABN_BIN_ANCESTOR_SET);


        // BinAncestor entity-aware metafields
        // Note: we need to refer to the ShipLid SetAlias to get the correct corresponding set of fields.
        String sbyShipLidSetAlias = "lid";
        // The alias "lid" must match the alias of the second join, so the lid metafields below
        // read columns of the joined ShipLid rows.
        EntityId lidEntityId = EntityIdFactory.valueOf("ShipLid", sbyShipLidSetAlias);

        //building a MetafieldId for Unit.ABN_ANCESTOR_BIN_SET ^ CellStack.CSN_SHIP_BAY ^ ShipBay.SBY_SHIP_LID_SET
        MetafieldId csnShipBay = MetafieldIdFactory.getCompoundMetafieldId(eaBanAncestorBin, VesselField.CSN_SHIP_BAY);
        // The ancestor bin's ship bay leads to that bay's lid set; wrapping it in banEI makes the
        // lid join start from the rows of the ancestor join.
        MetafieldId sbyShipLidSet = MetafieldIdFactory.getCompoundMetafieldId(csnShipBay, VesselField.SBY_SHIP_LID_SET);
        MetafieldId eaSbyShipLidSet = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, sbyShipLidSet);

        // ShipLid metafields
        MetafieldId eaSbyShipLidGkey = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GKEY);
        // The lid's groove range, first to last, is compared with the stack groove below.
        MetafieldId eaSbyShipLidGrooveFirst = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GROOVE_FIRST);
        MetafieldId eaSbyShipLidGrooveLast = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GROOVE_LAST);

        // Thru Metafields
        MetafieldId eaBanBin = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, BinField.BAN_BIN);
        // The groove and the grandparent-bin name are both read from the bin of each joined
        // ancestor row; the name is matched against a block letter.
        MetafieldId cstGroove = MetafieldIdFactory.getCompoundMetafieldId(eaBanBin, VesselField.CST_GROOVE);
        MetafieldId eaCstGroove = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, cstGroove);
        MetafieldId banGrandparentBin = MetafieldIdFactory.getCompoundMetafieldId(eaBanBin, BinCompoundField.ABN_GRANDPARENT_BIN);
        MetafieldId banGpBinName = MetafieldIdFactory.getCompoundMetafieldId(banGrandparentBin, BinField.ABN_NAME);
        MetafieldId eaBlockBinName = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, banGpBinName);


        List<ShipLid> lids = new ArrayList<ShipLid>();
        AbstractBin bin = ufv.getUfvLastKnownPosition().getPosBin();
        // The position bin is treated as a CellStack so its groove can be read; its parent bin is
        // treated as a section so its row index can be read.
        CellStack cellStack = (CellStack) Roastery.getHibernateApi().downcast(bin, CellStack.class);
        AbstractSection section = (AbstractSection) Roastery.getHibernateApi().downcast(bin.getAbnParentBin(), AbstractSection.class);
        ShipBinModel shipBinModel = ShipBinModel.hydrate(_shipModelGkey);
        // The section's row index selects the matching bay in the test ship model.
        ShipBay bay = ShipBay.findShipBayFromModelAndRowIndex(shipBinModel, section.getAsnRowIndex());
        assertNotNull(bay);
        long cellStackGroove = cellStack.getCstGroove();

        ShipLid lid;
        // Selects the lid in that bay whose groove range contains the stack groove; for example,
        // groove 3 matches a lid with first groove 2 and last groove 4, since 2 <= 3 and 4 >= 3.
        DomainQuery lidDq = QueryUtils.createDomainQuery("ShipLid")
                .addDqPredicate(PredicateFactory.eq(VesselField.SLD_SHIP_BAY, bay.getSbyGkey()))
                .addDqPredicate(PredicateFactory.le(VesselField.SLD_GROOVE_FIRST, cellStackGroove))
                .addDqPredicate(PredicateFactory.ge(VesselField.SLD_GROOVE_LAST, cellStackGroove));

        lid = (ShipLid) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(lidDq);
        assertNotNull(lid);

        // Walk the joined lids in both directions, adding each one up to and including the end lids
        ShipLid foreLid = lid;
        // The start lid is added once; the forward walk then adds each forward mate in turn,
        // including the last lid in that direction.
        lids.add(lid);
        while (foreLid.getSldJoinedLidFwd() != null) {
            foreLid = foreLid.getSldJoinedLidFwd();
            lids.add(foreLid);
        }

        ShipLid aftLid = lid;
        // Same rule going aft: each aft mate is added, including the end lid; a lid with no
        // joined mates leaves only the start lid in the list.
        while (aftLid.getSldJoinedLidAft() != null) {
            aftLid = aftLid.getSldJoinedLidAft();
            lids.add(aftLid);
        }

        // Gkeys of the start lid and all of its joined mates feed the IN predicate; a lid with one
        // forward mate and one aft mate yields three gkeys.
        Serializable[] lidGkeys = EntityCollectionUtils.convertEntityCollection2GkeyArray(lids);

        // Take the first part. Get all unit facility visits in the same stack, lower tier than the UFV passed in
        DomainQuery sameStackUfvsDq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqField(UnitField.UFV_GKEY)
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_BIN, cellStack.getAbnGkey()))
                .addDqPredicate(PredicateFactory.lt(UnitField.UFV_POS_TIER, ufv.getUfvLastKnownPosition().getPosTier()));

        // Only primary keys are fetched; the tier comparison is strict, so the located unit's own
        // UFV is not among them.
        Serializable[] sameStackUfvs = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(sameStackUfvsDq);

        // All ufvs whose bin ancestors include a ship bay holding one of the collected lids,
        // whose stack groove lies within that lid's groove range, in block "B".
        JoinType joinType = JoinType.INNER_JOIN;

        // Both joins are inner joins, so a UFV whose ancestors include no bay with a matching lid
        // drops out; the two property comparisons tie each lid row's range to the groove of the
        // same ancestor row, meaning first <= groove <= last.
        DomainQuery otherStacksUfvsDq =
                QueryUtils.createDomainQuery("UnitFacilityVisit")
                        .addDqField(UnitField.UFV_GKEY)
                        .addDqJoin(PredicateFactory.createJoin(joinType, abnUfvBinAncestorSet, abnBinAncestorSetAlias))
                        .addDqJoin(PredicateFactory.createJoin(joinType, eaSbyShipLidSet, sbyShipLidSetAlias))
                        .addDqPredicate(PredicateFactory.in(eaSbyShipLidGkey, lidGkeys))
                        .addDqPredicate(PredicateFactory.leProperty(eaSbyShipLidGrooveFirst, eaCstGroove))
                        .addDqPredicate(PredicateFactory.leProperty(eaCstGroove, eaSbyShipLidGrooveLast))
                        .addDqPredicate(PredicateFactory.eq(eaBlockBinName, "B"));

        Serializable[] otherStacksUfvs = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(otherStacksUfvsDq);


        // The test passes if either query found at least one UFV and fails only when both are
        // empty.
        assertTrue(Arrays.asList(otherStacksUfvs).size() + Arrays.asList(sameStackUfvs).size() > 0);

        UnitFacilityVisit foundUfv;
        // Each gkey is loaded and its unit id logged; the logging adds no further assertion.
        for (Serializable ufvGkey : Arrays.asList(sameStackUfvs)) {
            foundUfv = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
            logger.info(foundUfv.getUfvUnit().getUnitId());
        }

        for (Serializable ufvGkey : Arrays.asList(otherStacksUfvs)) {
            foundUfv = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
            logger.info(foundUfv.getUfvUnit().getUnitId());
        }

        endHibernate();
    }


    /**
     * Validate ability to retrieve all UFVs over a lid in the current timeframe. Given we know the container is in this
     * timeframe, we want to see all the ufvs in lid 1, row 10
     */
    public void testGetAllUfvsOverLidInCurrentTimeframe() {

        // Uses the same metafield construction as the previous test, but starts from a fixed row
        // and lid index instead of a unit's position.
        startHibernateAtYard1111();
        // building a MetafieldId for Unit.UFV_POS_BIN (a CellStack)
        String abnBinAncestorSetAlias = "ban";
        EntityId banEI = EntityIdFactory.valueOf("BinAncestor", abnBinAncestorSetAlias);
        MetafieldId eaBanAncestorBin = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, BinField.BAN_ANCESTOR_BIN);
        MetafieldId abnUfvBinAncestorSet = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POS_BIN, BinField.ABN_BIN_ANCESTOR_SET);

        // BinAncestor entity-aware metafields
        // Note: we need to refer to the ShipLid SetAlias to get the correct corresponding set of fields.
        String sbyShipLidSetAlias = "lid";
        EntityId lidEntityId = EntityIdFactory.valueOf("ShipLid", sbyShipLidSetAlias);

        //building a MetafieldId for Unit.ABN_ANCESTOR_BIN_SET ^ CellStack.CSN_SHIP_BAY ^ ShipBay.SBY_SHIP_LID_SET
        MetafieldId csnShipBay = MetafieldIdFactory.getCompoundMetafieldId(eaBanAncestorBin, VesselField.CSN_SHIP_BAY);
        MetafieldId sbyShipLidSet = MetafieldIdFactory.getCompoundMetafieldId(csnShipBay, VesselField.SBY_SHIP_LID_SET);
        MetafieldId eaSbyShipLidSet = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, sbyShipLidSet);

        // ShipLid metafields
        MetafieldId eaSbyShipLidGkey = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GKEY);
        MetafieldId eaSbyShipLidGrooveFirst = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GROOVE_FIRST);
        MetafieldId eaSbyShipLidGrooveLast = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GROOVE_LAST);

        // Thru Metafields
        MetafieldId eaBanBin = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, BinField.BAN_BIN);
        MetafieldId cstGroove = MetafieldIdFactory.getCompoundMetafieldId(eaBanBin, VesselField.CST_GROOVE);
        MetafieldId eaCstGroove = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, cstGroove);
        MetafieldId banGrandparentBin = MetafieldIdFactory.getCompoundMetafieldId(eaBanBin, BinCompoundField.ABN_GRANDPARENT_BIN);
        MetafieldId banGpBinName = MetafieldIdFactory.getCompoundMetafieldId(banGrandparentBin, BinField.ABN_NAME);
        MetafieldId eaBlockBinName = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, banGpBinName);


        List<ShipLid> lids = new ArrayList<ShipLid>();
        ShipBinModel shipBinModel = ShipBinModel.hydrate(_shipModelGkey);
        // Row index 10 of the test model selects the bay; lid index 1 within that bay gives the
        // start lid.
        ShipBay bay = ShipBay.findShipBayFromModelAndRowIndex(shipBinModel, 10L);

        // Get the ShipLid at row 10, lid index 1
        ShipLid lid = ShipLid.findShipLidFromShipBayAndLidIndex(bay, 1L);

        assertNotNull(lid);

        // Walk the joined lids in both directions, adding each one up to and including the end lids
        ShipLid foreLid = lid;
        // The start lid is added once, then each joined mate forward and aft, as in the previous
        // test.
        lids.add(lid);
        while (foreLid.getSldJoinedLidFwd() != null) {
            foreLid = foreLid.getSldJoinedLidFwd();
            lids.add(foreLid);
        }

        ShipLid aftLid = lid;
        while (aftLid.getSldJoinedLidAft() != null) {
            aftLid = aftLid.getSldJoinedLidAft();
            lids.add(aftLid);
        }

        // These gkeys restrict the lid join to the start lid and its joined mates.
        Serializable[] lidGkeys = EntityCollectionUtils.convertEntityCollection2GkeyArray(lids);


        JoinType joinType = JoinType.INNER_JOIN;

        // All ufvs whose bin ancestors include a ship bay holding one of the collected lids,
        // whose stack groove lies within that lid's groove range, in block "A".
        DomainQuery dq =
                QueryUtils.createDomainQuery("UnitFacilityVisit")
                        .addDqField(UnitField.UFV_GKEY)
                        .addDqJoin(PredicateFactory.createJoin(joinType, abnUfvBinAncestorSet, abnBinAncestorSetAlias))
                        .addDqJoin(PredicateFactory.createJoin(joinType, eaSbyShipLidSet, sbyShipLidSetAlias))
                        .addDqPredicate(PredicateFactory.in(eaSbyShipLidGkey, lidGkeys))
                        .addDqPredicate(PredicateFactory.leProperty(eaSbyShipLidGrooveFirst, eaCstGroove))
                        .addDqPredicate(PredicateFactory.leProperty(eaCstGroove, eaSbyShipLidGrooveLast))
                        .addDqPredicate(PredicateFactory.eq(eaBlockBinName, "A"));
        // Same join and groove conditions as the previous test, filtered to block "A".
        Serializable[] ufvs = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(dq);

        // At least one UFV must lie over the joined lids in block "A".
        assertTrue(!Arrays.asList(ufvs).isEmpty());

        UnitFacilityVisit foundUfv;
        for (Serializable ufvGkey : Arrays.asList(ufvs)) {
            foundUfv = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
            logger.info(foundUfv.getUfvUnit().getUnitId());
        }
        endHibernate();
    }


    /**
     * Validate ability to retrieve all units on board the vessel in the current timeframe.
     * Checks that at least one is found.
     */
    public void testGetAllUfvsOnboardVesselInRealTimeframe() {

        // Needs only the ancestor join: a UFV qualifies when any ancestor of its position bin is
        // the ship bin model itself.
        startHibernateAtYard1111();

        // building a MetafieldId for Unit.UFV_POS_BIN (a CellStack)
        String abnBinAncestorSetAlias = "abnBinAncestorSetAlias";
        EntityId banEntityId = EntityIdFactory.valueOf("BinAncestor", abnBinAncestorSetAlias);
        MetafieldId entityAwareBanAncestorBin =
                MetafieldIdFactory.getEntityAwareMetafieldId(banEntityId, BinField.BAN_ANCESTOR_BIN);
        MetafieldId abnUfvBinAncestorSet = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POS_BIN, BinField.ABN_BIN_ANCESTOR_SET);

        ShipBinModel shipBinModel = ShipBinModel.hydrate(_shipModelGkey);

        DomainQuery stackdq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqField(UnitField.UFV_GKEY)
                .addDqJoin(PredicateFactory.createJoin(JoinType.INNER_JOIN, abnUfvBinAncestorSet, abnBinAncestorSetAlias))
                .addDqPredicate(PredicateFactory.eq(entityAwareBanAncestorBin, shipBinModel.getAbnGkey()));

        stackdq.setFullLeftOuterJoin(true);
        Serializable[] ufvs = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(stackdq);
        // Units whose bin ancestors include the ship bin model
        assertTrue(!Arrays.asList(ufvs).isEmpty());

        UnitFacilityVisit foundUfv;
        for (Serializable ufvGkey : Arrays.asList(ufvs)) {
            foundUfv = (UnitFacilityVisit) HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
            logger.info(foundUfv.getUfvUnit().getUnitId());
        }
        endHibernate();
    }

    public void testShipModelReading() {
        // Obtains the system user context from the portal bean before any file loading or model
        // lookup.
        ArgoUserContextProvider contextProvider = (ArgoUserContextProvider)
                PortalApplicationContext.getBean("userContextProvider");
        contextProvider.getSystemUserContext();


        String shipFileName = "testdata/APL.C10.Adams.nsd";
        // Reads the ship definition file from the test data directory on disk.
        ArgoUtils.loadBinaryFileFromDisk("testdata/APL.C10.Adams.nsd");

        ShipBinModel sbm = null;
        Serializable shipBinModelGkey = null;
        startHibernate();
        // Looks up the ship bin model for class code "C10", creating it if none is found, inside
        // its own session.
        sbm = ShipBinModel.findOrCreateShipBinModel("C10");
        shipBinModelGkey = sbm.getAbnGkey();
        endHibernate();
        // The test passes as long as nothing before this line throws.
        assertTrue(true);
    }


    public void doNotTestGetShipBinAndTierFromQCxyz() {

        // Not run by the suite; it translates a crane-relative point into yard coordinates and
        // reads the last berthing of the outbound visit.
        startHibernateAtYard1111();


        // This simulation can be improved by adding an offset of the QC location, as well as instead of
        // qcAnchorXyOrientation, use a point with X>QCx, Y=QCy and pass the mystruct to transPoint.
        Point QC_XY = new GeometryFactory().createPoint(new Coordinate(500, 500));
        // The crane anchor sits at (20, 50000) in the yard, and its axes are turned 20 degrees
        // from the yard axes.
        Point QC_ANCHOR = new GeometryFactory().createPoint(new Coordinate(20, 50000));
        final double QC_ANCHOR_ORIENTATION_DEGREES = 20.0;
        double qcAnchorOrientationRadians = Math.toRadians(QC_ANCHOR_ORIENTATION_DEGREES);
        translatePoint(QC_XY, QC_ANCHOR, qcAnchorOrientationRadians);

        // Loads the outbound vessel visit whose gkey setupTestCntrs stored in _obCvGkey.
        CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, _obCvGkey);
        VesselVisitDetails vvd = (VesselVisitDetails) cv.getCvCvd();

        List berthings = vvd.getVvdBrthgSet();
        VesselVisitBerthing lastVvb = null;
        if (berthings != null) {
            if (!berthings.isEmpty()) {
                // The last berthing is taken only when the list is non-null and non-empty;
                // otherwise lastVvb stays null.
                lastVvb = (VesselVisitBerthing) berthings.get(berthings.size()-1);
            }
        }

        endHibernate();
    }


    // Geometrical translations for QCxy to xy in yard
    private Point translatePoint(Point inPointToTranslate, Point inCoordSysAnchor,
                                 double inCoordSysAnchorOrientationRadians) {

        // Converts the point to polar form about the crane origin (distance and angle), adds the
        // anchor orientation to the angle, and converts back with the anchor as the origin.
        // Example: (500, 500) gives distance 707.1 and angle atan(1) = 45 degrees; adding 20
        // degrees gives 65 degrees, so the offsets are 298.8 and 640.9, and with anchor (20,
        // 50000) the result is (318.8, 50640.9).
        Point QC_ORIGIN = new GeometryFactory().createPoint(new Coordinate(0.0, 0.0));
        double distance = QC_ORIGIN.distance(inPointToTranslate);
        // Determine the angle this radial line takes in the QC's HRS.
        double qcAngleRadians = Math.atan(inPointToTranslate.getY() / inPointToTranslate.getX());
        double yardAngleRadians = qcAngleRadians + inCoordSysAnchorOrientationRadians;

        double yardOffsetX = Math.cos(yardAngleRadians) * distance;
        double yardOffsetY = Math.sin(yardAngleRadians) * distance;

        // Coordinates in yard system. To put into real world, scale considerations re mapping between Geom units & feet.
        double yardX = inCoordSysAnchor.getX() + yardOffsetX;
        double yardY = inCoordSysAnchor.getY() + yardOffsetY;

        return (new GeometryFactory().createPoint(new Coordinate(yardX, yardY)));
    }


    /**
     *  Removes all units from DB that have a matching ID to one which we use for this test class.
     */
    private void purgeTestCntrs() {
        // Removes units for each of the four test equipment ids; runs in setUp before creation and
        // again in tearDown.
        purgeUnitsByEqId(SAMPLE_CNTR_1_ID);
        purgeUnitsByEqId(SAMPLE_CNTR_2_ID);
        purgeUnitsByEqId(SAMPLE_CNTR_3_ID);
        purgeUnitsByEqId(SAMPLE_CNTR_4_ID);
    }

    private void setupTestCntrs() {

        // The yard comes from the current thread context set when the session was started at the
        // yard, and the facility and complex come from the yard.
        Yard yard = ContextHelper.getThreadYard();

        Facility facility = yard.getYrdFacility();
        Complex complex = facility.getFcyComplex();

        // The same equipment type name is used for all four containers.
        final String EQ_TYPE_NAME = "2200";


        Unit unit1 = null;
        Unit unit2 = null;
        Unit unit3 = null;
        Unit unit4 = null;


        // A generic truck visit of the complex serves as the inbound carrier visit for every unit.
        CarrierVisit ibCv = CarrierVisit.getGenericTruckVisit(complex);
        // Need two cvs for container.

        getVvFinder().createTestVesselVisit(facility, SAMPLE_SHIP_CLASS_CODE_1, "FVZSA", "FVZOO", "FVZ", "FVZVV",
                    "vessel name test", "FVZLYY", "FVZCLL", "VYI011", "VYO011", null);

        // A visit for ship class "G01" is created first; the visit built from "G00", the model
        // ensured in setUp, becomes the outbound visit, set to WORKING, and its gkey is kept for
        // later loading.
        CarrierVisit obCv = getVvFinder().createTestVesselVisit(facility, SAMPLE_SHIP_CLASS_CODE, "FVZS", "FVZO", CV_ID, "FVZV",
                    "vessel name", "FVZLY", "FVZCL", "VYI01", "VYO01", null);
        obCv.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
        _obCvGkey = obCv.getCvGkey();


        // Create each unit, declare it on the OB cv and stow it on the vessel
        try {

            // For each container: find or create it, create a yard unit with the truck visit
            // inbound and the vessel visit outbound, declare it on the outbound visit, then move
            // it to a vessel position on that visit.
            Container ctr1 = findOrCreateTestContainer(SAMPLE_CNTR_1_ID, EQ_TYPE_NAME);
            unit1 = createYardUnit(ctr1, yard, "B1234.1", ibCv, obCv);
            LocPosition stowPos1 = LocPosition.createVesselPosition(obCv, "191482", null);
            getRerouteMngr().updateDeclaredObCv(unit1, obCv);
            unit1.move(stowPos1);


            Container ctr2 = findOrCreateTestContainer(SAMPLE_CNTR_2_ID, EQ_TYPE_NAME);
            unit2 = createYardUnit(ctr2, yard, "B1234.2", ibCv, obCv);
            // Unit2 is stowed at "191484", the slot that testGetAllBinsInLogicalArea queries;
            // unit1 is at "191482" and units 3 and 4 are at "191402" and "191404".
            LocPosition stowPos2 = LocPosition.createVesselPosition(obCv, "191484", null);
            getRerouteMngr().updateDeclaredObCv(unit2, obCv);
            unit2.move(stowPos2);

            Container ctr3 = findOrCreateTestContainer(SAMPLE_CNTR_3_ID, EQ_TYPE_NAME);
            unit3 = createYardUnit(ctr3, yard, "B1234.3", ibCv, obCv);
            LocPosition stowPos3 = LocPosition.createVesselPosition(obCv, "191402", null);
            getRerouteMngr().updateDeclaredObCv(unit3, obCv);
            unit3.move(stowPos3);

            Container ctr4 = findOrCreateTestContainer(SAMPLE_CNTR_4_ID, EQ_TYPE_NAME);
            unit4 = createYardUnit(ctr4, yard, "B1234.4", ibCv, obCv);
            LocPosition stowPos4 = LocPosition.createVesselPosition(obCv, "191404", null);
            getRerouteMngr().updateDeclaredObCv(unit4, obCv);
            unit4.move(stowPos4);


        } catch (BizViolation inBizViolation) {
            // Any business violation while creating or moving a unit fails the test through
            // failOnException.
            logger.error("setupTestCntrs: Could not create container.");
            failOnException("", inBizViolation);
        }

        assertNotNull(unit1);
        assertNotNull(unit2);
        assertNotNull(unit3);
        assertNotNull(unit4);

        // The queries search unit facility visits, so each unit must have an active one after its
        // move.
        UnitFacilityVisit ufv1 = unit1.getUnitActiveUfvNowActive();
        assertNotNull(ufv1);
        UnitFacilityVisit ufv2 = unit2.getUnitActiveUfvNowActive();
        assertNotNull(ufv2);
        UnitFacilityVisit ufv3 = unit3.getUnitActiveUfvNowActive();
        assertNotNull(ufv3);
        UnitFacilityVisit ufv4 = unit4.getUnitActiveUfvNowActive();
        assertNotNull(ufv4);

    }


    /**
     * Logger named after the runtime class; the tests use it to log the unit ids they find.
     */
    protected final Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * Internal
     */
    private long _shipModelGkey;
    /**
     * _shipModelGkey is set in setUp and hydrated by the tests; _obCvGkey is set by setupTestCntrs
     * and loaded by the crane-position method.
     */
    private long _obCvGkey;
    /**
     * Class code of the ship model looked up or generated in setUp, which is also used for the
     * outbound vessel visit.
     */
    private static final String SAMPLE_SHIP_CLASS_CODE = "G00";
    private static final String SAMPLE_SHIP_CLASS_CODE_1 = "G01";

    private static final String SAMPLE_STACK_NAME_AD = "1914";
    private static final String SAMPLE_STACK_NAME_BD = "1914";
    /**
     * Equipment ids of the four test containers; PJIU000002 also appears as a literal in
     * testGetAllBinsInLogicalArea.
     */
    private static final String SAMPLE_CNTR_1_ID = "PJIU000001";
    private static final String SAMPLE_CNTR_2_ID = "PJIU000002";
    private static final String SAMPLE_CNTR_3_ID = "PJIU000003";
    private static final String SAMPLE_CNTR_4_ID = "PJIU000004";
    /**
     * Visit id passed when creating the outbound vessel visit.
     */
    private static final String CV_ID = "FVZ124";
    private static final String CV_ID1 = "FVZ";
}
