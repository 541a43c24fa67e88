/*
 * JUnit test suite that builds and runs domain queries for the units stowed in a sample ship bin
 * model. setUp makes sure a ship bin model for the sample class code exists, generating generic
 * models if it is missing. It then binds that model to a cellular vessel class and creates four
 * containers on the vessel; tearDown purges the containers again. The query tests join a unit
 * facility visit's position bin to its bin ancestors, and from there to the ship lids of the
 * ancestor's bay, then filter on lid keys, groove ranges and block name. setUp stores two gkeys in
 * fields so each test can rehydrate the model and container 2 inside its own Hibernate session.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.metafields.entity.EntityIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.JoinType;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.EntityCollectionUtils;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.api.BinCompoundField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.block.AbstractSection;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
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
 * Tests for Ship Bin Inventory Searching and Aggregation.
 */

public class ShipBinInventorySaTestSuite extends AbstractInventoryTestCase {

    /**
     * JUnit 3 passes the test method name here, and the superclass uses it to pick which test
     * method to run.
     */
    public ShipBinInventorySaTestSuite(String inS) {
        super(inS);
    }

    /**
     * Static suite() method. Called by Junit to make the test suite
     */
    public static Test suite() {
        // TestSuite built from the class collects every public void method whose name starts with
        // "test", so each test below runs with its own setUp and tearDown.
        return new TestSuite(ShipBinInventorySaTestSuite.class);
    }

    /**
     * Runs in several short Hibernate sessions so that the model lookup, the optional model
     * generation and the container creation each happen in a fresh session at yard 1111.
     */
    @Override
    protected void setUp() throws Exception {

        super.setUp();
        startHibernateAtYard1111();

        // With FlushMode.COMMIT, Hibernate writes pending changes only when the transaction
        // commits, not before each query.
        HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);

        ShipBinModel shipBinModel = ShipBinModel.findShipModelFromClassCode(SAMPLE_SHIP_CLASS_CODE);

        // The found flag is captured before the session ends, because the model reference is
        // looked up again in a new session below.
        final boolean shipFound = (shipBinModel != null);

        endHibernate();
        startHibernateAtYard1111();

        // Generate the generic ship bin models if the sample class is missing.
        if(!shipFound) {
            // Generation runs only when the sample class code was not found, so repeated runs
            // reuse the existing model.
            new TestShipBinGenerator().generateGenericShipBinModels(null);
        }

        endHibernate();
        startHibernateAtYard1111();

        // The second lookup must succeed, or setUp fails the test through the assertion; only the
        // gkey is kept, because the entity belongs to the session that ends at 86.
        shipBinModel = ShipBinModel.findShipModelFromClassCode(SAMPLE_SHIP_CLASS_CODE);
        assertNotNull(shipBinModel);
        _shipModelGkey = shipBinModel.getAbnGkey();

        // Removes containers with the sample IDs before creating them, so units left by an earlier
        // run are not duplicated.
        purgeTestCntrs();
        // Create a vessel class with the bin model.
        endHibernate();
        startHibernateAtYard1111();
        // CV_ID is used as both arguments of the lookup or creation, and the class gets the
        // cellular vessel type.
        final VesselClass vc = VesselClass.findOrCreateVesselClass(CV_ID, CV_ID, VesselTypeEnum.CELL);
        // The bin model is loaded again by gkey in the current session before it is attached to
        // the vessel class.
        vc.updateBinModel((AbstractBin) HibernateApi.getInstance().get(AbstractBin.class, _shipModelGkey));

        // Containers are created only after the vessel class has its bin model, since they are
        // placed on vessel CV_ID.
        setupTestCntrs();
        endHibernate();
    }

    @Override
    protected void tearDown() throws Exception {
        // The superclass cleanup runs first, and then a new session is opened just for purging the
        // sample containers.
        super.tearDown();
        startHibernateAtYard1111();
        HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);
        purgeTestCntrs();
        endHibernate();
    }

    /**
     * Starting from container 2, runs two queries: units lower in the same stack, and units under
     * the lids joined to the lid that covers the stack. The test passes if either query returns at
     * least one unit.
     */
    public void testGetAllBinsInLogicalArea() {

        // From a container inside a stack, find the units below it in the same stack and in the stacks under the joined lids.
        startHibernateAtYard1111();
        final UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(_sampleCntr2Gkey);
        assertNotNull(ufv);

        // The alias "ban" names the inner join onto the position bin's ancestor set; each
        // entity-aware metafield built from banEI refers to a column of that joined row.
        final String abnBinAncestorSetAlias = "ban";
        final EntityId banEI = EntityIdFactory.valueOf("BinAncestor", abnBinAncestorSetAlias);
        final MetafieldId eaBanAncestorBin = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, BinField.BAN_ANCESTOR_BIN);
        final MetafieldId abnUfvBinAncestorSet = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POS_BIN, BinField.ABN_BIN_ANCESTOR_SET);

        // Path built here: unit position bin, then ancestor set (alias ban), then ancestor bin,
        // then ship bay, then lid set (alias lid); lid fields are then read through the "lid"
        // alias.
        final String sbyShipLidSetAlias = "lid";
        final EntityId lidEntityId = EntityIdFactory.valueOf("ShipLid", sbyShipLidSetAlias);
        final MetafieldId csnShipBay = MetafieldIdFactory.getCompoundMetafieldId(eaBanAncestorBin, VesselField.CSN_SHIP_BAY);
        final MetafieldId sbyShipLidSet = MetafieldIdFactory.getCompoundMetafieldId(csnShipBay, VesselField.SBY_SHIP_LID_SET);
        final MetafieldId eaSbyShipLidSet = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, sbyShipLidSet);
        final MetafieldId eaSbyShipLidGkey = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GKEY);
        final MetafieldId eaSbyShipLidBelowDeckGrooveFirst = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GROOVE_BELOW_DECK_FIRST);

        // The below-deck groove range of the joined lid is compared with the groove of the
        // ancestor's bin in the second query.
        final MetafieldId eaSbyShipLidBelowDeckGrooveLast = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GROOVE_BELOW_DECK_LAST);
        final MetafieldId eaBanBin = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, BinField.BAN_BIN);
        final MetafieldId cstGroove = MetafieldIdFactory.getCompoundMetafieldId(eaBanBin, VesselField.CST_GROOVE);
        final MetafieldId eaCstGroove = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, cstGroove);
        // Name of the block (grandparent of the stack)
        final MetafieldId banGrandparentBin = MetafieldIdFactory.getCompoundMetafieldId(eaBanBin, BinCompoundField.ABN_GRANDPARENT_BIN);
        final MetafieldId banGpBinName = MetafieldIdFactory.getCompoundMetafieldId(banGrandparentBin, BinField.ABN_NAME);
        final MetafieldId eaBlockBinName = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, banGpBinName);

        final List<ShipLid> lids = new ArrayList<ShipLid>();
        // The bin is the container's last known position bin; the casts below assume it is a cell
        // stack whose parent is a section.
        final AbstractBin bin = ufv.getUfvLastKnownPosition().getPosBin();

        final CellStack cellStack = (CellStack)Roastery.getHibernateApi().downcast(bin, CellStack.class);
        final AbstractSection section = (AbstractSection)Roastery.getHibernateApi().downcast(bin.getAbnParentBin(), AbstractSection.class);
        final ShipBinModel shipBinModel = ShipBinModel.hydrate(_shipModelGkey);

        // The section's row index is used to find the bay of the same ship bin model.
        final ShipBay bay = ShipBay.findShipBayFromModelAndRowIndex(shipBinModel, section.getAsnRowIndex());
        assertNotNull(bay);

        // Find the lid of the bay that covers the groove of the stack.
        final long cellStackGroove = cellStack.getCstGroove();
        // Keeps the single lid of this bay whose above-deck groove range contains the stack's
        // groove; for example, a stack at groove 3 matches a lid with first groove 2 and last
        // groove 4.
        final DomainQuery lidDq = QueryUtils.createDomainQuery("ShipLid")
                .addDqPredicate(PredicateFactory.eq(VesselField.SLD_SHIP_BAY, bay.getSbyGkey()))
                .addDqPredicate(PredicateFactory.le(VesselField.SLD_GROOVE_ABOVE_DECK_FIRST, cellStackGroove) )
                .addDqPredicate(PredicateFactory.ge(VesselField.SLD_GROOVE_ABOVE_DECK_LAST, cellStackGroove) )
                ;
        final ShipLid lid = (ShipLid) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(lidDq);
        assertNotNull(lid);

        // Lids are gathered by walking the forward and aft chains of joined lids from the found
        // lid; their gkeys feed the IN predicate of the second query.
        for (ShipLid foreLid = lid; foreLid.getSldJoinedLidFwd() != null; foreLid = foreLid.getSldJoinedLidFwd()) {
            lids.add(foreLid);
        }
        for (ShipLid aftLid = lid; aftLid.getSldJoinedLidAft() != null; aftLid = aftLid.getSldJoinedLidAft()) {
            lids.add(aftLid);
        }

        Serializable[] lidGkeys = EntityCollectionUtils.convertEntityCollection2GkeyArray(lids);
        // Same-stack units share container 2's position bin and have a strictly lower tier, so
        // container 2 itself is excluded.
        DomainQuery sameStackUfvsDq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqField(UnitField.UFV_GKEY)
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_BIN, cellStack.getAbnGkey()))
                .addDqPredicate(PredicateFactory.lt(UnitField.UFV_POS_TIER, ufv.getUfvLastKnownPosition().getPosTier()));
        final Serializable[] sameStackUfvs = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(sameStackUfvsDq);

        // Both joins are inner joins, so a unit is returned only if one of its ancestor bins
        // belongs to a bay with one of the collected lids, that bin's groove lies in the lid's
        // below-deck range, and the bin's grandparent block is named "B".
        DomainQuery otherStacksUfvsDq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqField(UnitField.UFV_GKEY)
                .addDqJoin(PredicateFactory.createJoin(JoinType.INNER_JOIN, abnUfvBinAncestorSet, abnBinAncestorSetAlias ))
                .addDqJoin(PredicateFactory.createJoin(JoinType.INNER_JOIN, eaSbyShipLidSet, sbyShipLidSetAlias))
                .addDqPredicate(PredicateFactory.in(eaSbyShipLidGkey, lidGkeys))
                .addDqPredicate(PredicateFactory.leProperty(eaSbyShipLidBelowDeckGrooveFirst, eaCstGroove))
                .addDqPredicate(PredicateFactory.leProperty(eaCstGroove, eaSbyShipLidBelowDeckGrooveLast))
                .addDqPredicate(PredicateFactory.eq(eaBlockBinName, "B"));
        final Serializable[] otherStacksUfvs = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(otherStacksUfvsDq);

        // Passes when at least one of the two key arrays is non-empty.
        assertTrue(Arrays.asList(otherStacksUfvs).size() + Arrays.asList(sameStackUfvs).size() > 0);

        // Each key is loaded back as a facility visit only to log its unit ID.
        for (final Serializable ufvGkey : (Arrays.asList(sameStackUfvs))) {
            final UnitFacilityVisit foundUfv = (UnitFacilityVisit)HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
            LOGGER.info(foundUfv.getUfvUnit().getUnitId());
        }
        for (final Serializable ufvGkey : (Arrays.asList(otherStacksUfvs))) {
            final UnitFacilityVisit foundUfv = (UnitFacilityVisit)HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
            LOGGER.info(foundUfv.getUfvUnit().getUnitId());
        }

        endHibernate();
    }

    /**
     * Finds units above deck over lid index 1 of the bay at row index 2, plus the lids joined to
     * it fore and aft. Both indexes are fixed values that the sample model must contain.
     */
    public void testGetAllUfvsOverLidInCurrentTimeframe() {
        // Find the units above deck over a given lid and its joined lids.
        startHibernateAtYard1111();

        final ShipBinModel shipBinModel = ShipBinModel.hydrate(_shipModelGkey);
        final ShipBay bay = ShipBay.findShipBayFromModelAndRowIndex(shipBinModel, 2L);
        final ShipLid lid = ShipLid.findShipLidFromShipBayAndLidIndex(bay, 1L);

        final String abnBinAncestorSetAlias = "ban";
        final EntityId banEI = EntityIdFactory.valueOf("BinAncestor", abnBinAncestorSetAlias);
        final MetafieldId eaBanAncestorBin = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, BinField.BAN_ANCESTOR_BIN);
        final MetafieldId abnUfvBinAncestorSet = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POS_BIN, BinField.ABN_BIN_ANCESTOR_SET);

        final String sbyShipLidSetAlias = "lid";
        final EntityId lidEntityId = EntityIdFactory.valueOf("ShipLid", sbyShipLidSetAlias);
        final MetafieldId csnShipBay = MetafieldIdFactory.getCompoundMetafieldId(eaBanAncestorBin, VesselField.CSN_SHIP_BAY);
        final MetafieldId sbyShipLidSet = MetafieldIdFactory.getCompoundMetafieldId(csnShipBay, VesselField.SBY_SHIP_LID_SET);
        final MetafieldId eaSbyShipLidSet = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, sbyShipLidSet);
        final MetafieldId eaSbyShipLidGkey = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GKEY);
        final MetafieldId eaSbyShipLidGrooveFirst = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GROOVE_ABOVE_DECK_FIRST);

        final MetafieldId eaSbyShipLidGrooveLast = MetafieldIdFactory.getEntityAwareMetafieldId(lidEntityId, VesselField.SLD_GROOVE_ABOVE_DECK_LAST);
        final MetafieldId eaBanBin = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, BinField.BAN_BIN);
        final MetafieldId cstGroove = MetafieldIdFactory.getCompoundMetafieldId(eaBanBin, VesselField.CST_GROOVE);
        final MetafieldId eaCstGroove = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, cstGroove);
        // Name of the block (grandparent of the stack)
        final MetafieldId banGrandparentBin = MetafieldIdFactory.getCompoundMetafieldId(eaBanBin, BinCompoundField.ABN_GRANDPARENT_BIN);
        final MetafieldId banGpBinName = MetafieldIdFactory.getCompoundMetafieldId(banGrandparentBin, BinField.ABN_NAME);
        final MetafieldId eaBlockBinName = MetafieldIdFactory.getEntityAwareMetafieldId(banEI, banGpBinName);

        final List<ShipLid> lids = new ArrayList<ShipLid>();

        assertNotNull(lid);

        // The forward walk includes the starting lid and stops at the first null forward join; the
        // aft walk starts at the aft neighbour, so the starting lid is added once.
        for (ShipLid foreLid = lid; foreLid != null; foreLid = foreLid.getSldJoinedLidFwd()) {
            lids.add(foreLid);
        }
        for (ShipLid aftLid = lid.getSldJoinedLidAft(); aftLid != null; aftLid = aftLid.getSldJoinedLidAft()) {
            lids.add(aftLid);
        }

        Serializable[] lidGkeys = EntityCollectionUtils.convertEntityCollection2GkeyArray(lids);

        // Same join path as the logical-area test, but with the above-deck groove range of each
        // lid and block name "A".
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqField(UnitField.UFV_GKEY)
                .addDqJoin(PredicateFactory.createJoin(JoinType.INNER_JOIN, abnUfvBinAncestorSet, abnBinAncestorSetAlias ))
                .addDqJoin(PredicateFactory.createJoin(JoinType.INNER_JOIN, eaSbyShipLidSet, sbyShipLidSetAlias))
                .addDqPredicate(PredicateFactory.in(eaSbyShipLidGkey, lidGkeys))
                .addDqPredicate(PredicateFactory.leProperty(eaSbyShipLidGrooveFirst, eaCstGroove))
                .addDqPredicate(PredicateFactory.leProperty(eaCstGroove, eaSbyShipLidGrooveLast))
                .addDqPredicate(PredicateFactory.eq(eaBlockBinName, "A"));

        // At least one unit must match, which depends on setUp placing containers in block "A"
        // above these lids.
        final Serializable[] ufvs = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(dq);
        //Check if empty.
        assertTrue(!Arrays.asList(ufvs).isEmpty());
        for (final Serializable ufvGkey : (Arrays.asList(ufvs))) {
            final UnitFacilityVisit foundUfv = (UnitFacilityVisit)HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
            LOGGER.info(foundUfv.getUfvUnit().getUnitId());
        }
        endHibernate();
    }

    /**
     * Returns every unit whose position bin has the ship bin model as one of its ancestors, which
     * covers every unit anywhere in the model.
     */
    public void testGetAllUfvsOnboardVesselInRealTimeframe() {
        startHibernateAtYard1111();

        // The alias is only the label for the ancestor-set join; the entity-aware field below
        // reads the ancestor bin through it.
        final String abnBinAncestorSetAlias = "abnBinAncestorSetAlias";
        final EntityId banEntityId = EntityIdFactory.valueOf("BinAncestor", abnBinAncestorSetAlias);
        final MetafieldId entityAwareBanAncestorBin = MetafieldIdFactory.getEntityAwareMetafieldId(banEntityId, BinField.BAN_ANCESTOR_BIN);
        final MetafieldId abnUfvBinAncestorSet = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POS_BIN, BinField.ABN_BIN_ANCESTOR_SET);

        final ShipBinModel shipBinModel = ShipBinModel.hydrate(_shipModelGkey);

        // All units whose position bin has the ship bin model as an ancestor.
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                    .addDqField(UnitField.UFV_GKEY)
                    .addDqJoin(PredicateFactory.createJoin(JoinType.INNER_JOIN, abnUfvBinAncestorSet, abnBinAncestorSetAlias ))
                    .addDqPredicate(PredicateFactory.eq(entityAwareBanAncestorBin, shipBinModel.getAbnGkey()));
        dq.setFullLeftOuterJoin(true);
        final Serializable[] ufvs = Roastery.getHibernateApi().findPrimaryKeysByDomainQuery(dq);
        //Check if empty.
        assertTrue(!Arrays.asList(ufvs).isEmpty());
          for (final Serializable ufvGkey : (Arrays.asList(ufvs))) {
                final UnitFacilityVisit foundUfv = (UnitFacilityVisit)HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
                LOGGER.info(foundUfv.getUfvUnit().getUnitId());
            }
        endHibernate();
    }

    /**
     * Loads a ship file from the test data path, then finds or creates the model for class code
     * "C10" in a plain session with a transaction; the test passes unless an exception is thrown.
     */
    public void testShipModelReading() {
        final String shipFileName = "testdata/APL.C10.Adams.nsd";
        ArgoUtils.loadBinaryFileFromDisk(shipFileName);

        startHibernate();
        startTransaction();
        ShipBinModel.findOrCreateShipBinModel("C10");
        endHibernate();
        assertTrue(true);
    }

    /**
     * Builds a point at (500, 500) in crane coordinates, with an anchor at (20, 50000) and an
     * orientation of 20 degrees, and converts it into yard coordinates with translatePoint.
     */
    public void testGetShipBinAndTierFromQCxyz() {

        startHibernateAtYard1111();

        final com.vividsolutions.jts.geom.Point qcXy = new com.vividsolutions.jts.geom.GeometryFactory().createPoint(new com.vividsolutions.jts.geom.Coordinate(500.0, 500.0));
        final com.vividsolutions.jts.geom.Point qcAnchor = new com.vividsolutions.jts.geom.GeometryFactory().createPoint(new com.vividsolutions.jts.geom.Coordinate(20.0, 50000.0));
        final double qcAnchorOrientationDegrees = 20.0;
        final double qcAnchorOrientationRadians = Math.toRadians(qcAnchorOrientationDegrees);

        // Convert the point from QC coordinates to yard coordinates.
        translatePoint(qcXy, qcAnchor, qcAnchorOrientationRadians);

        endHibernate();
    }

    /**
     * Converts the point to polar form around the crane origin, rotates it by the anchor
     * orientation, and offsets it by the anchor. For (500, 500): the distance is about 707.107 and
     * the angle is atan(1) = 45°. Adding 20° gives 65°, so the offsets are about (298.84, 640.86)
     * and the result is (318.84, 50640.86).
     */
    private Point translatePoint(final com.vividsolutions.jts.geom.Point inPointToTranslate, final com.vividsolutions.jts.geom.Point inCoordSysAnchor, final double inCoordSysAnchorOrientationRadians) {
        
        final com.vividsolutions.jts.geom.Point qcOrigin = new com.vividsolutions.jts.geom.GeometryFactory().createPoint(new com.vividsolutions.jts.geom.Coordinate(0.0 ,0.0));
        //Find the length:
        final double distance = qcOrigin.distance(inPointToTranslate);
        //Find the angle:
        final double qcAngleRadians = Math.atan(inPointToTranslate.getY() / inPointToTranslate.getX());
        final double yardAngleRadians = qcAngleRadians + inCoordSysAnchorOrientationRadians;
        //Now, given the angle find the X and Y:
        final double yardOffsetX = Math.cos(yardAngleRadians) * distance;
        final double yardOffsetY = Math.sin(yardAngleRadians) * distance;
        // The anchor is where the crane origin sits in the yard, so the rotated offset is added to
        // it.
        double  yardX = inCoordSysAnchor.getX() + yardOffsetX;
        double  yardY = inCoordSysAnchor.getY() + yardOffsetY;
        return new com.vividsolutions.jts.geom.GeometryFactory().createPoint(new com.vividsolutions.jts.geom.Coordinate(yardX, yardY));

    }

    /**
     * Purges units by equipment ID for each of the four sample containers; setUp and tearDown both
     * call it.
     */
    private void purgeTestCntrs() {
        purgeUnitsByEqId(SAMPLE_CNTR_1_ID);
        purgeUnitsByEqId(SAMPLE_CNTR_2_ID);
        purgeUnitsByEqId(SAMPLE_CNTR_3_ID);
        purgeUnitsByEqId(SAMPLE_CNTR_4_ID);
    }

    // Creates the four test containers on the sample vessel.
    private void setupTestCntrs() {
        // Equipment type code shared by all four containers.
        final String eqType = "2200";
        try {
            // Each slot string is the stack name followed by a two-digit suffix, for example
            // "0314" + "82" gives "031482"; the AD and BD stack names hold the same value.
            ShipBinModelTestUtils.createUnitOnVessel(SAMPLE_CNTR_1_ID, eqType, CV_ID, SAMPLE_STACK_NAME_AD + "82", "POPEYE");
            final UnitYardVisit uyv = ShipBinModelTestUtils.createUnitOnVessel(SAMPLE_CNTR_2_ID, eqType, CV_ID, SAMPLE_STACK_NAME_BD + "84", "POPEYE");
            // Container 2's facility visit gkey is kept for testGetAllBinsInLogicalArea, which
            // hydrates it in a later session.
            _sampleCntr2Gkey = uyv.getUyvUfv().getUfvGkey();
            
            ShipBinModelTestUtils.createUnitOnVessel(SAMPLE_CNTR_3_ID, eqType, CV_ID, "0314" + "02", "POPEYE");
            ShipBinModelTestUtils.createUnitOnVessel(SAMPLE_CNTR_4_ID, eqType, CV_ID, "0314" + "04", "POPEYE");
        } catch (BizViolation inBizViolation) {
            LOGGER.error("setupTestCntrs: Could not create container.");
            failOnException("", inBizViolation);
        }
    }

    protected static final Logger LOGGER = Logger.getLogger(ShipBinInventorySaTestSuite.class);

    /**
     * Class code of the ship bin model that setUp looks up, and generates when it is missing.
     */
    private static final String SAMPLE_SHIP_CLASS_CODE = "G00";
    private static final String SAMPLE_STACK_NAME_AD = "0314";
    private static final String SAMPLE_STACK_NAME_BD = "0314";

    private static final String SAMPLE_CNTR_1_ID = "PJIU000001";
    private static final String SAMPLE_CNTR_2_ID = "SBIT000002";
    private static final String SAMPLE_CNTR_3_ID = "PJIU000003";
    private static final String SAMPLE_CNTR_4_ID = "PJIU000004";
    /**
     * Used as the vessel class ID, its name, and the vessel that the containers are created on.
     */
    private static final String CV_ID = "FVZ123";

    /**
     * Gkey of the sample ship bin model, set in setUp and rehydrated in each test's own session.
     */
    private long _shipModelGkey;
    private Long _sampleCntr2Gkey;


}
