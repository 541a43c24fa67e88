/*
 * Integration tests that import binary ship files through the ship bin model facade, then check
 * the bins, names, slot attributes, row pairings and position resolution that the import leaves in
 * the database. Most tests run one sequence: delete any bins for a vessel class name, call
 * doShipModelReading to create the vessel class and import the file, then open a yard session,
 * fetch a deck block with getShipBlock, query sections, stacks and slot attributes by index, and
 * end the session. Several tests instead compare every imported stack against a
 * whitespace-separated reference text file through doCompareStacks. Instance fields carry state
 * between these helpers: the vessel class key written during import, the bin model key written by
 * getShipBlock, and the class name that tearDown uses to delete bins.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.SectionLengthsAllowedEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.InventoryTestUtils;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinType;
import com.talbero.spatial.business.model.block.AbstractBlock;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.portal.VesselShipBinModelBizFacade;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * ShipBinModelSaTestSuite
 * This test suite will contain all sa specific test cases.
 *
 */
@SuppressWarnings("ALL")
public class ShipBinModelSaTestSuite extends BaseShipBinModelTest {
  /**
   * Set in setUp to the operator test context. It is passed to every import, every transaction
   * template and every bin deletion.
   */
  private UserContext _userContext;
  /**
   * Vessel class name of the running test. Each test assigns it before importing, and tearDown
   * deletes that class's bins whenever it is non-null, so a test that leaves it null skips that
   * cleanup.
   */
  private String _shipClassName;
  /**
   * Key of the vessel class that doShipModelReading finds or creates inside its own transaction.
   * getShipBlock and testBargeSlotPosition reload the class from it, so an import must run earlier
   * in the same test.
   */
  private Serializable _vcGkey;
  /**
   * Bin model key written by getShipBlock. Every ShipSlotAttributes lookup is scoped by it, so
   * getShipBlock must run in the same test before any slot query.
   */
  private Serializable _shipBinModelGkey;

  public ShipBinModelSaTestSuite(@NotNull final String inTestName) {
    super(inTestName);
  }

  //Verifies that MOL ship file gives no warning for unsupported slot length.
  public void testShipModelReadingByMOL() throws BizViolation {
    _shipClassName = "MQTZ";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/MOL.MQTZ.3016c.nsd";
    MessageCollector messageCollector = doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    // Both checks must hold: the collector may hold no WARNING-level message of any kind, and its
    // text may not mention the unsupported-slot-length key.
    assertFalse(messageCollector.containsMessageLevel(MessageLevel.WARNING));
    assertFalse(messageCollector.toString().contains(VesselPropertyKeys.UNSUPPORTED_SLOT_LENGTH.getKey()));
  }

  /**
   * Expects the importer to warn about an unsupported slot length yet still build the model, then
   * checks one above-deck stack for its per-tier Allows48s flags.
   */
  public void testShipModelReadingByLUR() throws BizViolation {
    _shipClassName = "LUR.";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/ship.LUR.nsd";
    MessageCollector messageCollector = doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    assertTrue(messageCollector.containsMessageLevel(MessageLevel.WARNING));
    assertTrue(messageCollector.toString().contains(VesselPropertyKeys.UNSUPPORTED_SLOT_LENGTH.getKey()));

    // The import helper leaves no session open, so one is opened here to read back what the import
    // stored.
    startHibernateAtYard1111();
    ShipBlock shipBlock1 = getShipBlock(2);
    CellSection cellSection1 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock1, 7);
    assertNotNull("cellSection is null", cellSection1);

    CellStack cellStack1 = CellStack.findCellStackFromSectionAndColumnIndex(cellSection1, 1);
    assertNotNull("cellStack is null", cellStack1);
    Serializable cellGkey1 = cellStack1.getAbnGkey();

    // getShipBlock has just set _shipBinModelGkey. In row 7, column 1, tier 4 must allow 48s and
    // tier 0 must not.
    ShipSlotAttributes ssa1 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey1, 4L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa1);
    assertTrue("Unexpected Allows48s value", ssa1.getAcsaAllows48s());
    ssa1 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey1, 0L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa1);
    assertFalse("Unexpected Allows48s value", ssa1.getAcsaAllows48s());

    endHibernate();
  }

  //Verifies that C24 ship file gives a warning for unsupported slot length.
  public void testShipModelReadingByC24() throws BizViolation {
    _shipClassName = "C24";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/C24.C24.test1.nsd";
    MessageCollector messageCollector = doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    // This file must produce the same unsupported-slot-length warning that the MOL file must not
    // produce.
    assertTrue(messageCollector.containsMessageLevel(MessageLevel.WARNING));
    assertTrue(messageCollector.toString().contains(VesselPropertyKeys.UNSUPPORTED_SLOT_LENGTH.getKey()));
  }

  // Test that each tier bin name is created once
  public void testShipModelReadingByMath() throws BizViolation {
    _shipClassName = "MATH";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/GEN.MATH.9L3B.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    // Thirteen tier names are passed, so the query must find exactly 13 active names in the tier
    // naming table of above-deck row 1. A duplicated name raises the count and a missing one
    // lowers it.
    assertBinNameTableForLargeShips(BelongingBinNameEnum.TIER, new Object[]{"100", "102", "104", "106", "22", "24", "26", "28", "30", "32", "34", "36", "38"});
  }

  /**
   * testShipModelReadingByC10,testShipModelReadingByC10WithVersion128 verify that both 127 and 128 versions are supported.
   */
  public void testShipModelReadingByC10() throws BizViolation {
    // No bins are deleted here because the shared helper deletes, imports, checks the warning and
    // the reference stacks, and checks the pairing. This test then adds a slot check on above-deck
    // row 9, column 1, where tier 1 allows 48s and tier 0 does not.
    _shipClassName = "C10";
    String shipFileLocation = "testdata/APL.C10.Adams.nsd";
    createAndAssertC10ShipFileWithVersion127And128(shipFileLocation);
    startHibernateAtYard1111();
    ShipBlock shipBlock1 = getShipBlock(2);//above deck
    CellSection cellSection1 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock1, 9);
    assertNotNull("cellSection is null", cellSection1);

    CellStack cellStack1 = CellStack.findCellStackFromSectionAndColumnIndex(cellSection1, 1);
    assertNotNull("cellStack is null", cellStack1);
    Serializable cellGkey1 = cellStack1.getAbnGkey();

    ShipSlotAttributes ssa1 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey1, 1L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa1);
    assertTrue("Unexpected Allows48s value", ssa1.getAcsaAllows48s());
    ssa1 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey1, 0L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa1);
    assertFalse("Unexpected Allows48s value", ssa1.getAcsaAllows48s());
    endHibernate();
  }

  /**
   * testShipModelReadingByC10,testShipModelReadingByC10WithVersion128 verify that both 127 and 128 versions are supported.
   */
  public void testShipModelReadingByC10WithVersion128() throws BizViolation {
    _shipClassName = "C10";
    String shipFileLocation = "testdata/APL.C10.Adams-version128.nsd";
    // Runs only the shared helper, so the version 128 file must pass the same warning, stack and
    // pairing checks as the version 127 file.
    createAndAssertC10ShipFileWithVersion127And128(shipFileLocation);
  }

  // Test that each column bin name is created once
  public void testShipModelReadingBy796Updated128() throws BizViolation {
    _shipClassName = "796";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/9321550.796.EugenMaersk-updated128.nsd"; // updated file version to 128
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    // BIN_USER_NAMES lists the ten column names "00" to "09", and each must appear exactly once
    // among the active names of the column naming table.
    assertBinNameTableForLargeShips(BelongingBinNameEnum.COLUMN, BIN_USER_NAMES);

  }

  // Test that each column bin name is created once
  public void testShipModelReadingBy796UpdatedObei() throws BizViolation {
    _shipClassName = "obei";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/OOL.OBEI.OOCL BEIJING.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    // Uses the same ten column names as the other large-ship tests, against a different ship file.
    assertBinNameTableForLargeShips(BelongingBinNameEnum.COLUMN, BIN_USER_NAMES);

  }

  //Test that each column bin name is created once
  public void testShipModelReadingBy796() throws BizViolation {
    _shipClassName = "796";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/9321550.796.EugenMaersk.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    // The same column-name check as the updated-128 test, run against the file before that update.
    assertBinNameTableForLargeShips(BelongingBinNameEnum.COLUMN, BIN_USER_NAMES);
  }

  //Test that pairedFrom and pairedInto values are correctly set in cell section.
  public void testShipModelReadingByKIE() throws BizViolation {
    _shipClassName = "KIE";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/MAE.KIE.KIECLASS.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    startHibernateAtYard1111();
    ShipBlock shipBlock = getShipBlock(1);//below deck
    // Arguments are row, paired-from row and paired-into row, and 0 means there is no partner in
    // that direction. Rows 5 and 6 point at each other, and so do rows 25 and 26. Literals such as
    // 05L have a leading zero and are octal in Java; they equal their decimal value only for
    // digits below 8, so 08L would not compile.
    assertPairedAftAndFwdDataForSections(shipBlock, 05L, 00L, 06L);
    assertPairedAftAndFwdDataForSections(shipBlock, 06L, 05L, 00L);
    assertPairedAftAndFwdDataForSections(shipBlock, 25L, 00L, 26L);
    assertPairedAftAndFwdDataForSections(shipBlock, 26L, 25L, 00L);
    endHibernate();
  }

  //Test that pairedFrom and pairedInto values are correctly set in cell section.
  public void testShipModelReadingByC11() throws BizViolation {
    _shipClassName = "C11";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/APL.C11.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    startHibernateAtYard1111();
    ShipBlock shipBlock = getShipBlock(2);//above deck
    // Above deck, rows 1 and 2 pair with each other, and so do rows 3 and 4.
    assertPairedAftAndFwdDataForSections(shipBlock, 1L, 0L, 2L);
    assertPairedAftAndFwdDataForSections(shipBlock, 2L, 1L, 0L);
    assertPairedAftAndFwdDataForSections(shipBlock, 3L, 0L, 4L);
    assertPairedAftAndFwdDataForSections(shipBlock, 4L, 3L, 0L);
    // Rows 22 and 24 must have no above-deck section. Every other row up to the block's max row
    // must have a section whose bay lids have groove columns inside that section.
    assertShipBaysAndShipLidsForSections(shipBlock, true, Arrays.asList(22, 24));

    ShipBlock shipBlockBd = getShipBlock(1);//below deck
    // The below-deck block uses its own list of rows without a section. The lid grooves are read
    // from the below-deck fields.
    assertShipBaysAndShipLidsForSections(shipBlockBd, false, Arrays.asList(2, 4, 6, 8, 10, 12, 16, 18, 20, 22, 24, 28, 30, 31));
    endHibernate();
  }

  //Test that pairedFrom and pairedInto values are correctly set in cell section.
  public void testShipModelReadingByC11Updated128() {
    _shipClassName = "C11";
    // Unlike the other C11 tests this method declares no BizViolation, which it can do because
    // doShipModelReading catches that exception itself.
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/APL.C11-updated128.nsd"; // updated with version 1.28
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    startHibernateAtYard1111();
    ShipBlock shipBlock = getShipBlock(2);//above deck
    // The updated file must give the same above-deck pairing as the original C11 file. The lid
    // layout is not rechecked.
    assertPairedAftAndFwdDataForSections(shipBlock, 1L, 0L, 2L);
    assertPairedAftAndFwdDataForSections(shipBlock, 2L, 1L, 0L);
    assertPairedAftAndFwdDataForSections(shipBlock, 3L, 0L, 4L);
    assertPairedAftAndFwdDataForSections(shipBlock, 4L, 3L, 0L);
    endHibernate();
  }

  //Test C11 ship file updated to version 1.27
  public void testUpdatedVersionFileForC11ToVersion127() throws BizViolation {
    _shipClassName = "C11";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/APL.C11 UpdatedTo127.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    startHibernateAtYard1111();
    ShipBlock shipBlock = getShipBlock(2);// above deck
    // The file updated to 1.27 must keep the same four pairings in rows 1 to 4.
    assertPairedAftAndFwdDataForSections(shipBlock, 1L, 0L, 2L);
    assertPairedAftAndFwdDataForSections(shipBlock, 2L, 1L, 0L);
    assertPairedAftAndFwdDataForSections(shipBlock, 3L, 0L, 4L);
    assertPairedAftAndFwdDataForSections(shipBlock, 4L, 3L, 0L);
    endHibernate();
  }

  // Test C11 ship file updated to version 1.29
  public void testShipModelReadingByC11Updated129() {
    _shipClassName = "C11";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/APL.C11 UpdatedTo129.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    startHibernateAtYard1111();
    ShipBlock shipBlock = getShipBlock(2); // above deck
    // The file updated to 1.29 is held to the same pairing as the 1.27 and 1.28 updates.
    assertPairedAftAndFwdDataForSections(shipBlock, 1L, 0L, 2L);
    assertPairedAftAndFwdDataForSections(shipBlock, 2L, 1L, 0L);
    assertPairedAftAndFwdDataForSections(shipBlock, 3L, 0L, 4L);
    assertPairedAftAndFwdDataForSections(shipBlock, 4L, 3L, 0L);
    endHibernate();
  }

  public void testShipModelReadingByANX() throws BizViolation {
    _shipClassName = "ANX";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/HAP.ANX.ANTSINGAPORE.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    String xpsStacFileLocation = "testdata/shipBinsANX.txt";
    // Passes only if the imported model has as many stacks as the reference file has five-token
    // lines, and the two sorted sets match.
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  public void testShipModelReadingBy6B19() throws BizViolation {
    _shipClassName = "6B19";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/BAR.6B19.Adam10en11.nsd";
    // No check beyond the import helper's own, so the test passes when the import reports no
    // SEVERE message.
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
  }

  public void testShipModelReadingByPUCC() throws BizViolation {
    _shipClassName = "PUCC";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/CMA.PUCC.CMA.CGM.PUCCINI.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBinsPUCC.txt";
    // Imports the file, then compares all stacks, including each stack's row, column name and
    // rounded centre coordinates, against the reference file.
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  public void testShipModelReadingByCOSCO351() throws BizViolation {
    _shipClassName = "351";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/COSCO.351.COSCO GUANGZHOU.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBins351.txt";
    // The same import-then-compare pattern as the other reference-file tests.
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  public void testShipModelReadingByCOSCO360() throws BizViolation {
    _shipClassName = "360";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/COSCO.360.COSCO ASIA.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBins360.txt";
    // Each reference file belongs to a single class, so the file name and _shipClassName must be
    // changed together.
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  public void testShipModelReadingByHEM() throws BizViolation {
    _shipClassName = "HEM";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/NL.HEM.Heemskerck.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBinsHEM.txt";
    // The compare finds the vessel class by _shipClassName; if no class has that id, the
    // comparison fails.
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  public void testShipModelReadingBy93Z() throws BizViolation {
    _shipClassName = "93Z";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/MSL.93Z.MAERSK DARTHMOUTH.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBins93Z.txt";
    doCompareStacks(xpsStacFileLocation, _shipClassName);
    // After the stack comparison, a separate session checks the slot flags in above-deck row 1,
    // column 1, where tier 1 must prohibit hazards.
    startHibernateAtYard1111();
    ShipBlock shipBlock1 = getShipBlock(2); //above deck
    CellSection cellSection1 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock1, 1);
    assertNotNull("cellSection is null", cellSection1);

    CellStack cellStack1 = CellStack.findCellStackFromSectionAndColumnIndex(cellSection1, 1);
    assertNotNull("cellStack is null", cellStack1);
    Serializable cellGkey1 = cellStack1.getAbnGkey();

    ShipSlotAttributes ssa1 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey1, 1L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa1);
    assertTrue("Unexpected HazardsProhibited value", ssa1.getSsaHazardsProhibited());
    ssa1 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey1, 0L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa1);
    assertFalse("Unexpected HazardsProhibited value", ssa1.getAcsaAllows24s());
    endHibernate();
  }

  public void testShipModelReadingByARI() throws BizViolation {
    _shipClassName = "ARI";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/CCNI.ARI.CCNI ARICA.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBinsARI.txt";
    // The same import-then-compare pattern, with no slot-level checks.
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  public void testShipModelReadingByMATI() throws BizViolation {
    _shipClassName = "MATI";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/CMA.MATI.MATISSE.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBinsMATI.txt";
    // If the stack counts differ, the comparison returns false without sorting or comparing any
    // fields.
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  public void testShipModelReadingByMerging0034() throws BizViolation {
    _shipClassName = "0034";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/saf.0034.NedlloydTeslin.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBins0034.txt";
    // The import must succeed, and its stacks must match the reference file for class 0034.
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  public void testShipModelReadingByMergingBRG3() throws BizViolation {
    _shipClassName = "BRG3";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/APM.BRG3.TESTBA.nsd";
    // Only the import's own SEVERE check applies to this file.
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
  }

  public void testShipModelReadingByMerging1GM() throws BizViolation {
    _shipClassName = "1GM";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/MSK.1GM.MaerskMMoeller.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    // A large-ship column-name check with the shared ten names, for a file that has no reference
    // stack file.
    assertBinNameTableForLargeShips(BelongingBinNameEnum.COLUMN, BIN_USER_NAMES);
  }

  public void testShipModelReadingByOmia() throws BizViolation {
    _shipClassName = "OMIA";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/OOL.OMIA.OOCL MIAMI.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    startHibernateAtYard1111();
    ShipBlock shipBlock = getShipBlock(2); //above deck
    CellSection cellSection1 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock, 1);
    assertNotNull("cellSection is null", cellSection1);

    // Rows 1 and 3 allow only 20s and are paired from rows 2 and 4. Rows 2 and 4 allow all lengths
    // and are paired into rows 1 and 3, so each pair is checked from both sides.
    assertEquals(SectionLengthsAllowedEnum.ONLY_20, cellSection1.getAcnsnLengthsAllowed());
    assertEquals("pairedFrom is wrong", Long.valueOf(2), cellSection1.getAsnRowPairedFrom());
    assertEquals("pairedInto is wrong", Long.valueOf(0), cellSection1.getAsnRowPairedInto());

    CellSection cellSection2 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock, 2);
    assertNotNull(cellSection2);

    assertEquals(SectionLengthsAllowedEnum.ALL, cellSection2.getAcnsnLengthsAllowed());
    assertEquals("pairedFrom is wrong", Long.valueOf(0), cellSection2.getAsnRowPairedFrom());
    assertEquals("pairedInto is wrong", Long.valueOf(1), cellSection2.getAsnRowPairedInto());

    CellSection cellSection3 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock, 3);
    assertNotNull("cellSection is null", cellSection3);

    assertEquals(SectionLengthsAllowedEnum.ONLY_20, cellSection3.getAcnsnLengthsAllowed());
    assertEquals("pairedFrom is wrong", Long.valueOf(4), cellSection3.getAsnRowPairedFrom());
    assertEquals("pairedInto is wrong", Long.valueOf(0), cellSection3.getAsnRowPairedInto());

    CellSection cellSection4 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock, 4);
    assertNotNull(cellSection4);

    assertEquals(SectionLengthsAllowedEnum.ALL, cellSection4.getAcnsnLengthsAllowed());
    assertEquals("pairedFrom is wrong", Long.valueOf(0), cellSection4.getAsnRowPairedFrom());
    assertEquals("pairedInto is wrong", Long.valueOf(3), cellSection4.getAsnRowPairedInto());


    endHibernate();
  }

  public void testShipModelReadingByMaersk() throws BizViolation {
    _shipClassName = "612";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/MSL.612.GjertrudMaersk.nsd";
    // Passes whenever the import reports no SEVERE message.
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
  }

  /**
   * Tests for twist locks, Cool stow prohibited and restricted use information
   */
  public void testShipModelReadingByRoaForTwistLock() throws BizViolation {
    _shipClassName = "ROA";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/MSC.ROA.MSC ROSA M.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    // Each of the three checks opens its own session and reloads the above-deck block, so no
    // entity loaded in one session is reused in the next.
    startHibernateAtYard1111();
    ShipBlock shipBlock1 = getShipBlock(2);//above deck
    CellSection cellSection1 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock1, 19);
    assertNotNull("cellSection is null", cellSection1);

    CellStack cellStack1 = CellStack.findCellStackFromSectionAndColumnIndex(cellSection1, 1);
    assertNotNull("cellStack is null", cellStack1);
    Serializable cellGkey1 = cellStack1.getAbnGkey();

    // Row 19, column 1: tier 1 requires a twistlock and tier 0 does not.
    ShipSlotAttributes ssa1 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey1, 1L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa1);
    assertTrue("Unexpected twist lock value", ssa1.getSsaRequiresTwistlock());
    ssa1 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey1, 0L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa1);
    assertFalse("Unexpected twist lock value", ssa1.getSsaRequiresTwistlock());
    endHibernate();

    //Cool Stow

    startHibernateAtYard1111();
    ShipBlock shipBlock2 = getShipBlock(2);//above deck
    CellSection cellSection2 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock2, 22);
    assertNotNull("cellSection is null", cellSection2);

    CellStack cellStack2 = CellStack.findCellStackFromSectionAndColumnIndex(cellSection2, 9);
    assertNotNull("cellStack is null", cellStack2);
    Serializable cellGkey2 = cellStack2.getAbnGkey();

    // Row 22, column 9: tier 0 allows cool stow and tier 1 prohibits it.
    ShipSlotAttributes ssa2 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey2, 0L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa2);
    assertFalse("Unexpected CoolStowProhibited value", ssa2.getSsaCoolStowProhibited());
    ssa2 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey2, 1L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa2);
    assertTrue("Unexpected CoolStowProhibited value", ssa2.getSsaCoolStowProhibited());
    endHibernate();

    //Restricted Use

    startHibernateAtYard1111();
    ShipBlock shipBlock3 = getShipBlock(2);//above deck
    CellSection cellSection3 = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock3, 20);
    assertNotNull("cellSection is null", cellSection3);

    CellStack cellStack3 = CellStack.findCellStackFromSectionAndColumnIndex(cellSection3, 13);
    assertNotNull("cellStack is null", cellStack3);
    Serializable cellGkey3 = cellStack3.getAbnGkey();

    // Row 20, column 13: tier 0 is unrestricted and tier 1 is marked restricted use.
    ShipSlotAttributes ssa3 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey3, 0L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa3);
    assertFalse("Unexpected RestrictedUse value", ssa3.getSsaRestrictedUse());
    ssa3 = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(cellGkey3, 1L, _shipBinModelGkey);
    assertNotNull("ShipSlotAttributes is null", ssa3);
    assertTrue("Unexpected RestrictedUse value", ssa3.getSsaRestrictedUse());
    endHibernate();

  }

  public void testShipModelReadingBy5522() throws BizViolation {
    _shipClassName = "5522";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/BARGE.5522.OLESIA.nsd";
    // Import-only check for this barge file.
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
  }

  //Test that pairedFrom and pairedInto values are correctly set in cell section.
  public void testShipModelReadingByNDR() throws BizViolation {
    _shipClassName = "NDR";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/APL.NDR.Arabia.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    // Sections are looked up per block, so row 35 is checked separately in each block. Above deck
    // it pairs into row 36, and below deck it has no partner either way.
    startHibernateAtYard1111();
    ShipBlock shipBlockAbove = getShipBlock(2);//above deck
    ShipBlock shipBlockBelow = getShipBlock(1);//below deck
    assertPairedAftAndFwdDataForSections(shipBlockAbove, 35L, 00L, 36L); // above deck section paired on below deck section row # 36
    assertPairedAftAndFwdDataForSections(shipBlockBelow, 35L, 00L, 00L); // below deck  section not paired on any above deck section
    endHibernate();
  }

  public void testShipModelReadingByHNKO() throws BizViolation {
    _shipClassName = "HNKO";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/HAN.HNKO.HANJIN KOBE.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBinsHNKO.txt";
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  public void testShipModelReadingBySDX() throws BizViolation {
    _shipClassName = "SDX";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/CPS.SDX.Sydney-Fremantle  E.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    String xpsStacFileLocation = "testdata/shipBinsSDX.txt";
    doCompareStacks(xpsStacFileLocation, _shipClassName);
  }

  /**
   * Verifies that the cell section created is not null
   */
  public void testShipModelReadingByAthwartshipENS() throws BizViolation {
    _shipClassName = "ENS";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/APL.ENS.ENSEMBLE.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    startHibernateAtYard1111();
    ShipBlock shipBlock = getShipBlock(2); // above deck
    // Only existence is asserted. Rows 5 and 10 above deck must each yield a section.
    CellSection cellSection5Athwart = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock, 5);
    assertNotNull(cellSection5Athwart);
    CellSection cellSection10Athwart = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock, 10);
    assertNotNull(cellSection10Athwart);
    endHibernate();
  }

  public void testShipModelReadingByTBAR() throws BizViolation {
    _shipClassName = "TBAR";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/AMO.TBAR.TESTBARGE.nsd";
    // Import-only check for this barge file.
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
  }

  public void testBargeSlotPosition() throws BizViolation {
    _shipClassName = "C10";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/APL.C10.Adams.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    startHibernateAtYard1111();
    // _vcGkey was set by the import just above, and the class is reloaded in this new session.
    VesselClass vesClass = (VesselClass) _hibernateApi.load(VesselClass.class, _vcGkey);
    assertNotNull("vessel class is null", vesClass);

    // Finds or creates a vessel of the imported class, with the ISO stowage scheme, for the test
    // line operator.
    Vessel vessel = Vessel.findOrCreateVessel(_shipClassName, "LYD1008", null, _shipClassName, vesClass, getTestLineOp1(), StowageSchemeEnum.ISO);
    assertNotNull("Vessel is null", vessel);

    Facility threadFacility = ContextHelper.getThreadFacility();
    assertNotNull(threadFacility);

    CarrierVisit carrierVisit = BaseArgoTestCase.createTestVesselVisit(_shipClassName, "POPEYE", threadFacility);
    assertNotNull("CarrierVisit is null", carrierVisit);

    try {
      // Points the visit details at the imported vessel class, which ties the visit to the bin
      // model just built. Any exception here fails the test.
      VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(carrierVisit);
      assertNotNull("Vessel Visit Details is NULL", vvd);
      vvd.setFieldValue(VesselVisitField.VVD_VESSEL_CLASS, vesClass.getVesclassGkey());
      _hibernateApi.saveOrUpdate(vvd);
    } catch (Exception bv) {
      failOnException("no exception expected", bv);
    }

    ShipBinModel shipBinModel = (ShipBinModel) _hibernateApi.load(ShipBinModel.class, vesClass.getVesclassBinModel().getPrimaryKey());
    // ShipBlock.ABOVE_DECK_LEVEL is the named form of the level that getShipBlock is called with
    // elsewhere.
    ShipBlock shipBlock = ShipBlock.findShipBlockFromModelAndLevel(shipBinModel, ShipBlock.ABOVE_DECK_LEVEL);
    CellSection cellSection = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock, 11L);
    assertNotNull("cell section at row 11 is null", cellSection);
    // The key is read before the session ends, because it is compared with a bin loaded in the
    // next session.
    Serializable cellSectionGkey = cellSection.getAbnGkey();
    _hibernateApi.saveOrUpdate(cellSection);
    endHibernate();

    startHibernateAtYard1111();

    // In a fresh session, slot 21A at BASIC20 length must resolve to the row-11 section found
    // above, and the position name must join the vessel prefix, the class name and the slot.
    LocPosition locPosition = LocPosition.resolvePosition(threadFacility, LocTypeEnum.VESSEL, _shipClassName, "21A", null, EquipBasicLengthEnum.BASIC20);
    AbstractBin cellSectionBin = locPosition.getPosBin();
    assertNotNull(cellSectionBin);
    assertEquals(cellSectionGkey, cellSectionBin.getAbnGkey());
    assertEquals("pos name is nul", "V-C10-21A", locPosition.getPosName());
    endHibernate();

    startHibernateAtYard1111();

    // An empty slot string yields a position with no bin, whose name ends at the class part.
    LocPosition blankSlot = LocPosition.resolvePosition(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, _shipClassName, "", null, EquipBasicLengthEnum.BASIC20);
    assertNull("bin is not null for null slot", blankSlot.getPosBin());
    assertEquals("pos names are not equal", "V-C10", blankSlot.getPosName());
  }

  /*
      For the given vessel, the UFV and WorkInstruction bins are resolved on ship file import.
   */
  public void testSyncUfvAndWiWithShipBinFileImport() throws BizViolation {
    _shipClassName = "C10";
    startHibernateAtYard1111();
    // createUfv gives the unit an arrive position on the vessel visit with a null slot.
    UnitFacilityVisit ufv = createUfv(_shipClassName);
    assertNotNull("ufv is null", ufv);
    Serializable ufvGkey = ufv.getUfvGkey();
    LocPosition ufvVesselArrivePositionBefore = ufv.getUfvArrivePosition();
    // The compound metafield addresses the bin inside the arrive position, so writing null clears
    // only that bin and leaves the rest of the position in place.
    MetafieldId ufvArrivePosSlot = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_ARRIVE_POSITION, UnitField.POS_BIN);
    ufv.setFieldValue(ufvArrivePosSlot, null);
    // The load work instruction targets the arrive position captured before the bin was cleared.
    WorkInstruction wi = createTestWorkInstruction(ufv, WiMoveKindEnum.VeslLoad, ufvVesselArrivePositionBefore, "AGV1");
    assertNotNull("wi is null", wi);
    // The keys are kept so that both entities can be reloaded in later sessions, after the import
    // has run.
    Long wiGkey = wi.getWiGkey();
    assertNotNull(wiGkey);
    endHibernate();

    /*
      Scenario 1:
      UFV ArrivePos bin was cleared; on read of APL.C10.Adams.nsd, UFV and WI bins should be resolved.
     */
    String shipFileLocation = "testdata/APL.C10.Adams.nsd";
    // No bins are deleted first, so this import runs over whatever C10 model the database holds at
    // this point.
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    startHibernateAtYard1111();
    // The unit and the work instruction are rehydrated by key in a new session, and both positions
    // must now carry a bin.
    assertNotNull("ufv's bin did not sync", UnitFacilityVisit.hydrate(ufvGkey).getUfvArrivePosition().getPosBin());
    assertNotNull("wi's bin did not sync", WorkInstruction.hydrate(wiGkey).getWiToPosition().getPosBin());
    endHibernate();

    /*
      Scenario 2:
      Set the ArrPos for UFV and WI position again and on read of APL.C10.Adams.nsd data, their bins are resolved from new bin model
     */
    startHibernateAtYard1111();
    UnitFacilityVisit.hydrate(ufvGkey).updateArrivePosition(ufvVesselArrivePositionBefore);
    WorkInstruction.hydrate(wiGkey).updateWiPosition(ufvVesselArrivePositionBefore);
    endHibernate();

    // The same file is imported a second time, after both positions were reset in the previous
    // session.
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);

    startHibernateAtYard1111();
    assertNotNull(UnitFacilityVisit.hydrate(ufvGkey).getUfvArrivePosition().getPosBin());
    assertNotNull(WorkInstruction.hydrate(wiGkey).getWiToPosition().getPosBin());
    endHibernate();
  }

  public void testUfvAndWiBinsUpdatedAfterImportingShipFile() throws BizViolation {
    _shipClassName = "C10";
    startHibernateAtYard1111();
    // A yard-born unit whose arrive position names a slot on the test vessel visit.
    UnitFacilityVisit ufvBefore = createUfvAndLoadToVessel(_shipClassName);
    Serializable ufvGkey = ufvBefore.getUfvGkey();
    LocPosition arrivePositionBefore = ufvBefore.getUfvArrivePosition();
    WorkInstruction wiBefore = createTestWorkInstruction(ufvBefore, WiMoveKindEnum.VeslLoad, arrivePositionBefore, "AGV1");
    assertNotNull(wiBefore);
    // Only the key is carried past endHibernate, and the work instruction is reloaded from it
    // after the import.
    Serializable wi2Gkey = wiBefore.getWiGkey();

    LocPosition wi2PositionBefore = wiBefore.getWiPosition();
    assertNotNull("wi position is null", wi2PositionBefore);
    endHibernate();

    String shipFileLocation = "testdata/APL.C10.Adams.nsd";
    doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    startHibernateAtYard1111();
    // Reloaded in a new session after the import. Its arrive position must now hold a bin.
    UnitFacilityVisit ufvAfter = (UnitFacilityVisit)HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
    assertNotNull(ufvAfter);

    LocPosition arrivePositionAfter = ufvAfter.getUfvArrivePosition();
    Serializable arriveBinGkeyAfter = null;

    AbstractBin arriveBinAfter = arrivePositionAfter.getPosBin();
    if(arriveBinAfter != null) {
      arriveBinGkeyAfter = arriveBinAfter.getAbnGkey();
    }
    assertNotNull("Bin is null...", arriveBinGkeyAfter);

    WorkInstruction wiAfter = (WorkInstruction)HibernateApi.getInstance().load(WorkInstruction.class, wi2Gkey);

    LocPosition locPositionAfter = wiAfter.getWiPosition();
    assertNotNull("after loc position is null", locPositionAfter);

    LocPosition wiPositionAfter = wiAfter.getWiPosition();
    Serializable wiPosBinGkeyAfter = null;
    // A position without a bin leaves the key null, so the assertion below fails with its message
    // instead of throwing.
    wiPosBinGkeyAfter = (wiPositionAfter.getPosBin() != null) ? wiPositionAfter.getPosBin().getAbnGkey() : null;
    assertNotNull("work instruction for vessel positon was not changed", wiPosBinGkeyAfter);
    endHibernate();

  }

  //Test that vessel positions resolve to bins for the CGBO ship file.
  public void testShipModelReadingByCGBO() throws BizViolation {
    _shipClassName = "CGBO";
    deleteBins(_userContext, _shipClassName);
    String shipFileLocation = "testdata/CMA.CGBO.CMA CGM BOUGAINVILLE.nsd";
    MessageCollector messageCollector = doShipModelReading(_userContext, shipFileLocation, _shipClassName);
    // The import must produce no warnings at all for this file.
    assertTrue(!messageCollector.containsMessageLevel(MessageLevel.WARNING));

    startHibernateAtYard1111();
    ShipBlock shipBlock = getShipBlock(2);//above deck
    CellSection cellSectionForRow = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock, 37);
    assertNotNull(cellSectionForRow);

    // Slot 74B must still get its full position name, but it must resolve to no bin.
    LocPosition locPosition74B = LocPosition.resolvePosition(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, _shipClassName, "74B", "A", EquipBasicLengthEnum.BASIC20);
    assertEquals("pos name is nul", "V-CGBO-74B", locPosition74B.getPosName());
    AbstractBin cellSectionBin1 = locPosition74B.getPosBin();
    assertNull(cellSectionBin1);

    LocPosition locPosition74A = LocPosition.resolvePosition(ContextHelper.getThreadFacility(), LocTypeEnum.VESSEL, _shipClassName, "74A", "A", EquipBasicLengthEnum.BASIC20);
    assertEquals("pos name is nul", "V-CGBO-74A", locPosition74A.getPosName());
    AbstractBin cellSectionBin2 = locPosition74A.getPosBin();

    // Every stack-type descendant of the row-37 section that is a CellStack must downcast to a
    // non-null CellStack.
    List<AbstractBin> stackAbns = cellSectionForRow.findDescendantsOfBinType(
        BinType.findBinType("ABM_STACK"));
    if (stackAbns != null) {
      for (AbstractBin stackAbn : stackAbns) {
        if (AbstractBin.isBinInstanceOf(stackAbn, CellStack.class)) {
          CellStack stack = (CellStack) HibernateApi.getInstance().downcast(stackAbn, CellStack.class);
          assertNotNull("stack is Null for " + stackAbn, stack);
        }
      }
    }

    CarrierVisit carrierVisit = BaseArgoTestCase.createTestVesselVisit(_shipClassName, "POPEYE", ContextHelper.getThreadFacility());
    assertNotNull("CarrierVisit is null", carrierVisit);

    // A failure to create the unit is only logged. The position checks below use only the carrier
    // visit.
    UnitFacilityVisit ufv = null;
    try {
      Container cntr = Container.findOrCreateContainer("AGVL00002200", "2200", DataSourceEnum.TESTING);
      assertNotNull("Container is null", cntr);

      UnitManager unitManager = (UnitManager)Roastery.getBean("unitManager");
      ufv = unitManager.findOrCreateStowplanUnit(cntr, carrierVisit, null, null);
      assertNotNull("UnitFacilityVisit is null", ufv);
    } catch (BizViolation bv) {
      LOGGER.error("Could not create Unit Facility Visit", bv);
    }

    // Positions built from the visit with these slot strings must each resolve to a bin of the
    // imported model.
    LocPosition locPositionVessel1 = LocPosition.createLocPosition(carrierVisit, "942072", "A");
    assertNotNull("LocPosition is null", locPositionVessel1);
    assertNotNull("LocPosition Bin is null", locPositionVessel1.getPosBin());

    LocPosition locPositionVessel2 = LocPosition.createLocPosition(carrierVisit, "741866", "A");
    assertNotNull("LocPosition is null", locPositionVessel2);
    assertNotNull("LocPosition Bin is null", locPositionVessel2.getPosBin());

    LocPosition locPositionVessel3 = LocPosition.createLocPosition(carrierVisit, "731866", "A");
    assertNotNull("LocPosition is null", locPositionVessel3);
    assertNotNull("LocPosition Bin is null", locPositionVessel3.getPosBin());

    endHibernate();
  }

  /*
   Tests the polygons for Stacks and Sections present in C10 vessel.
   Polygons should be written to the log.
   */
  public void testPolygonsOfStacksAndSection() {
    startHibernate();
    // Finds or creates the model by class name, so the test does not depend on an earlier import.
    // The polygons go to the log, and only the model key is asserted.
    ShipBinModel sbm = ShipBinModel.findOrCreateShipBinModel("C10");
    Serializable shipBinModelGkey = sbm.getAbnGkey();
    writeLogForStackAndSectionPolygons(sbm);
    endHibernate();
    assertTrue(shipBinModelGkey != null);
  }

  public void testDeleteSBM() throws BizViolation {
    // Running the ANX test sets _shipClassName to ANX, so the deletion below targets the model it
    // just imported. tearDown then deletes the same class's bins again.
    testShipModelReadingByANX();
    deleteBins(_userContext, _shipClassName);
  }

  /**
   * Import ship
   */
  private MessageCollector doShipModelReading(UserContext inUserContext, String inShipFileLocation, final String inShipClassName) {
    // The collector is returned to the caller, which can assert on warnings that this helper
    // ignores.
    MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
    try {
      // The whole file is read as bytes. An empty array fails the test before any database work.
      byte[] shipFile = ArgoUtils.loadBinaryFileFromDisk(inShipFileLocation);
      assertFalse("Ship file is empty.", shipFile.length == 0);

      // The vessel class is found or created in a transaction of its own before the import. Its
      // key is stored in _vcGkey for later block lookups.
      PersistenceTemplate pt = new PersistenceTemplate(_userContext);
      pt.invoke(new CarinaPersistenceCallback() {
        protected void doInTransaction() {
          VesselClass vc = VesselClass.findOrCreateVesselClass(inShipClassName, inShipClassName, VesselTypeEnum.CELL);
          assertNotNull(vc);
          _vcGkey = vc.getVesclassGkey();
        }
      });

      VesselShipBinModelBizFacade vesselShipBinFacadeImpl = new VesselShipBinModelBizFacade();
      // The facade reports problems through the collector. Only SEVERE messages fail the test
      // here, so warnings remain for callers to check.
      vesselShipBinFacadeImpl.importBinaryShipFile(inUserContext, messageCollector, shipFile, inShipClassName);

      assertTrue("Importing binary ship file into N4 failed." + messageCollector.getMessages(), !messageCollector.containsMessageLevel(MessageLevel.SEVERE));
    } catch (BizViolation inBizViolation) {
      // A BizViolation thrown during loading or import is logged and then turned into a test
      // failure, so it never reaches the caller.
      LOGGER.error("doShipModelReadingByMerging:" + inBizViolation.getMessage());
      assertTrue("Importing binary ship file into N4 failed." + inBizViolation.getMessage(), false);
    }
    return messageCollector;
  }

  /**
   * Needs an open session and a prior import. It loads the vessel class from _vcGkey, loads its
   * bin model, stores the model key in _shipBinModelGkey and returns the block at the given level;
   * this suite passes 2 for above deck and 1 for below deck.
   */
  private ShipBlock getShipBlock(int inShipBlockLevel) {
    VesselClass vesselClass = (VesselClass) _hibernateApi.load(VesselClass.class, _vcGkey);
    assertNotNull("vessel class is null", vesselClass);
    ShipBinModel shipBinModel = (ShipBinModel) _hibernateApi.load(ShipBinModel.class, vesselClass.getVesclassBinModel().getPrimaryKey());
    assertNotNull("ship bin model is null", shipBinModel);
    _shipBinModelGkey = shipBinModel.getAbnGkey();
    assertNotNull("ship bin model gkey is null", _shipBinModelGkey);
    ShipBlock shipBlock = ShipBlock.findShipBlockFromModelAndLevel(shipBinModel, inShipBlockLevel);
    assertNotNull("ship block is null", shipBlock);
    return shipBlock;
  }

  /**
   * Creates a new UFV
   */
  private UnitFacilityVisit createUfv(String inShipClassName) throws BizViolation {
    // Builds what a vessel-bound unit needs: the vessel class, an itinerary over five location
    // codes, a vessel, a service and a vessel visit.
    VesselClass vesClass = VesselClass.findOrCreateVesselClass(inShipClassName, inShipClassName, VesselTypeEnum.CELL);
    assertNotNull("VesselClass is null", vesClass);
    final String[] unLocs = {"HKHKG", "SGSIN", "USOAK", "ZADUR", "NZLYT"};
    CarrierItinerary itinerary = InventoryTestUtils.findOrCreateItinerary("SBM Test", unLocs);
    assertNotNull("CarrierItinerary is null", itinerary);

    Vessel vessel = Vessel.findOrCreateVessel(inShipClassName, "LYD1008", null, inShipClassName, vesClass, getTestLineOp1(), StowageSchemeEnum.ISO);
    assertNotNull("Vessel is null", vessel);

    CarrierService service = CarrierService.findOrCreateCarrierService("LEE2", "LEE2", LocTypeEnum.VESSEL, itinerary);
    assertNotNull("CarrierService is null", service);

    CarrierVisit carrierVisit = BaseArgoTestCase.createTestVesselVisit(inShipClassName, "POPEYE", ContextHelper.getThreadFacility());
    assertNotNull("CarrierVisit is null", carrierVisit);

    try {
      // The visit details are pointed at the vessel class so that positions on this visit can be
      // resolved against that class's bin model.
      VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(carrierVisit);
      assertNotNull("Vessel Visit Details is NULL", vvd);
      vvd.setFieldValue(VesselVisitField.VVD_VESSEL_CLASS, vesClass.getVesclassGkey());
      HibernateApi.getInstance().saveOrUpdate(vvd);
    } catch (Exception bv) {
      failOnException("no exception expected", bv);
    }

    UnitFacilityVisit ufv = null;
    try {
      // The container id is the one tearDown purges. A failure to create the unit is only logged.
      Container cntr = Container.findOrCreateContainer("AGVL00002200", "2200", DataSourceEnum.TESTING);
      assertNotNull("Container is null", cntr);
      UnitManager unitManager = (UnitManager) Roastery.getBean("unitManager");
      ufv = unitManager.findOrCreateStowplanUnit(cntr, carrierVisit, null, null);
      assertNotNull("UnitFacilityVisit is null", ufv);
    }catch (BizViolation bv) {
      LOGGER.error("Could not create Unit Facility Visit", bv);
    }
    Yard yard = ContextHelper.getThreadYard();
    assertNotNull("Yard is null", yard);

    // The unit's last known position is a yard slot, while its arrive position is on the vessel
    // visit with no slot given.
    LocPosition position = LocPosition.createYardPosition(yard, "E07J.1", null, EquipBasicLengthEnum.BASIC20, false);
    assertNotNull("LocPosition is null", position);

    assert ufv != null;
    ufv.updateLastKnownPositionForCargo(position);
    LocPosition locPositionVessel = LocPosition.createLocPosition(carrierVisit, null, null);
    assertNotNull("LocPosition is null", locPositionVessel);
    ufv.updateArrivePosition(locPositionVessel);
    HibernateApi.getInstance().saveOrUpdate(ufv);
    return ufv;
  }

  //create a yard UFV with an arrive position on the vessel
  private UnitFacilityVisit createUfvAndLoadToVessel(String inShipClassName) {
    // Uses the same setup as createUfv, except that the unit is yard-born at a yard position and
    // its arrive position names a vessel slot, so an import has a slot to resolve.
    VesselClass vesClass = VesselClass.findOrCreateVesselClass(inShipClassName, inShipClassName, VesselTypeEnum.CELL);
    assertNotNull("VesselClass is null", vesClass);
    final String[] unLocs = {"HKHKG", "SGSIN", "USOAK", "ZADUR", "NZLYT"};
    CarrierItinerary itinerary = InventoryTestUtils.findOrCreateItinerary("SBM Test", unLocs);
    assertNotNull("CarrierItinerary is null", itinerary);

    Vessel vessel = Vessel.findOrCreateVessel(inShipClassName, "LYD1008", null, inShipClassName, vesClass, getTestLineOp1(), StowageSchemeEnum.ISO);
    assertNotNull("Vessel is null", vessel);

    CarrierService service = CarrierService.findOrCreateCarrierService("LEE2", "LEE2", LocTypeEnum.VESSEL, itinerary);
    assertNotNull("CarrierService is null", service);

    Facility threadFacility = ContextHelper.getThreadFacility();
    assertNotNull(threadFacility);

    CarrierVisit carrierVisit = BaseArgoTestCase.createTestVesselVisit(inShipClassName, "POPEYE", threadFacility);
    assertNotNull("CarrierVisit is null", carrierVisit);

    try {
      VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(carrierVisit);
      assertNotNull("Vessel Visit Details is NULL", vvd);
      vvd.setFieldValue(VesselVisitField.VVD_VESSEL_CLASS, vesClass.getVesclassGkey());
      HibernateApi.getInstance().saveOrUpdate(vvd);
    } catch (Exception bv) {
      failOnException("no exception expected", bv);
    }

    UnitFacilityVisit ufv = null;
    try {
      Container cntr = Container.findOrCreateContainer("AGVL00002200", "2200", DataSourceEnum.TESTING);
      assertNotNull("Container is null", cntr);
      UnitManager unitManager = (UnitManager)Roastery.getBean("unitManager");
      Yard threadYard = ContextHelper.getThreadYard();
      LocPosition yardPos = LocPosition.createYardPosition(threadYard, "B231G.3", null, EquipBasicLengthEnum.BASIC20, false);
      ufv = unitManager.createYardBornUnit(cntr, yardPos, null);
      assertNotNull("UnitFacilityVisit is null", ufv);
    } catch (BizViolation bv) {
      LOGGER.error("Could not create Unit Facility Visit", bv);
    }

    // Slot "111684" on the visit becomes the unit's arrive position. It is saved before the caller
    // creates the work instruction.
    LocPosition locPosition = LocPosition.createLocPosition(carrierVisit, "111684", null);
    assert ufv != null;
    ufv.updateArrivePosition(locPosition);
    HibernateApi.getInstance().saveOrUpdate(ufv);
    return ufv;
  }

  /**
   * Create a new WorkInstruction Object for unit facility visit
   */
  private WorkInstruction createTestWorkInstruction(UnitFacilityVisit inUfv, final WiMoveKindEnum inMoveKindEnum, LocPosition inPosition, String inNqName) {
    // Finds or creates the named work queue in the thread yard, then creates a PLANNED work
    // instruction for the unit's visit to that yard. The given position is passed through
    // unchanged.
    Yard threadYard = ContextHelper.getThreadYard();
    assertNotNull(threadYard);

    WorkQueue wq = WorkQueue.findOrCreateWorkQueue(threadYard.getYrdGkey(), inNqName);

    WorkInstruction wi = InventoryTestUtils.createWorkInstruction(inUfv.getUyvForYard(threadYard), wq, inMoveKindEnum, WiMoveStageEnum.PLANNED, inPosition);
    wi.setEstimatedMoveTime(new Date());
    // Flushes pending changes so that the new work instruction is written within the caller's
    // session before its key is used.
    _hibernateApi.flush();
    return wi;
  }

  /**
   * Check PAIRFROM and PAIRINTO paired row values for cell section.
   */
  private void assertPairedAftAndFwdDataForSections(AbstractBlock inBlock, long inRowIndex, long inAsnRowPairedFrom, long inAsnRowPairedInto) {
    // Fails if the row has no section. Tests pass 0 for a direction that has no partner row.
    CellSection cellSectionForRow = CellSection.findCellSectionFromBlockAndRowIndex(inBlock, inRowIndex);
    assertNotNull(cellSectionForRow);
    assertEquals(cellSectionForRow.getAsnRowPairedFrom().longValue(), inAsnRowPairedFrom);
    assertEquals(cellSectionForRow.getAsnRowPairedInto().longValue(), inAsnRowPairedInto);
  }

  /*
      For each row of the block except the skipped ones, resolves the ship bay of the cell section and asserts that
      the groove columns of every lid in that bay lie within the max and min columns of the cell section.
   */
  private void assertShipBaysAndShipLidsForSections(ShipBlock inShipBlock, boolean inIsAboveDeck, List<Integer> inSkipRows) {

    // Logging is guarded, so the block's row, column and tier bounds are formatted only at DEBUG
    // level.
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Is Above deck?"+inIsAboveDeck);
      LOGGER.debug(String.format("Max Row-%d, Min Row-%d, Max Columns-%d, Min Columns-%d, Max Tier-%d, Min Tier-%d", inShipBlock.getMaxRow(), inShipBlock.getMinRow(), inShipBlock.getMaxColumn(), inShipBlock.getMinColumn(), inShipBlock.getMaxTier(), inShipBlock.getMinTier()));
    }

    // Iterate through each row, resolve shipbay from section k. resolve all lids in given shipbay and check whether all lids present lies
    // within specified grooves of cell section k.
    for (int rowIndex=1; rowIndex<=inShipBlock.getMaxRow(); rowIndex++) {
      // Rows run from 1 to the block's max row. A row in the skip list must have no section, and
      // the loop moves on without checking lids.
      CellSection cellSection = CellSection.findCellSectionFromBlockAndRowIndex(inShipBlock, rowIndex);
      if (inSkipRows.contains(rowIndex)) {
        assertNull(cellSection);
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("rowIndex-" + rowIndex + " with no cell section");
        }
        continue;
      }

      assertNotNull(cellSection);
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(String.format("Row Index-%d,Is Above deck?%s,Has Center Line?%s,Row Name Standard-%s,Row Name Alternate-%s,",
            rowIndex, inIsAboveDeck, cellSection.getCsnHasCenterlineStack(),  cellSection.getUserRowName(BinNameTypeEnum.STANDARD),
            cellSection.getUserRowName(BinNameTypeEnum.ALTERNATE)));
      }

      // Every section outside the skip list must belong to a ship bay, and the bay's lids are
      // fetched from it.
      ShipBay shipBay = cellSection.getCsnShipBay();
      assertNotNull(shipBay);
      List<ShipLid> shipLids = ShipLid.findShipLidsFromShipBay(shipBay);
      assertNotNull(shipLids);

      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Num Of Lids For Bay-" + shipLids.size());
      }

      // Lid indices are taken as 1 to the number of lids, and each lid is looked up by index. A
      // gap in the numbering therefore fails the non-null check.
      for (int index = 1 ; index <= shipLids.size(); index++) {

        ShipLid shipLid = ShipLid.findShipLidFromShipBayAndLidIndex(shipBay, index);
        assertNotNull(shipLid);

        if (inIsAboveDeck) {
          // groove2Column converts the lid's first and last above-deck grooves to columns of this
          // section. The two columns must differ, and both must lie within the section's minimum
          // and maximum columns.
          long adFirstCol = cellSection.groove2Column(shipLid.getSldGrooveAboveDeckFirst());
          long adLastCol = cellSection.groove2Column(shipLid.getSldGrooveAboveDeckLast());

          if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.valueOf(shipLid.getSldLogicalLidIndex()));
            LOGGER.debug(shipLid.getSldGrooveAboveDeckFirst() + " <=> " + adFirstCol);
            LOGGER.debug(shipLid.getSldGrooveAboveDeckLast() + " <=> " + adLastCol);
          }

          assertTrue(Math.abs(adFirstCol - adLastCol) > 0);
          assertTrue(cellSection.getMaxColumn() >= adFirstCol);
          assertTrue(cellSection.getMinColumn() <= adFirstCol);
          assertTrue(cellSection.getMaxColumn() >= adLastCol);
          assertTrue(cellSection.getMinColumn() <= adLastCol);
        } else {
          // Below deck applies the same rule to the lid's below-deck grooves.
          long bdFirstCol = cellSection.groove2Column(shipLid.getSldGrooveBelowDeckFirst());
          long bdLastCol = cellSection.groove2Column(shipLid.getSldGrooveBelowDeckLast());

          if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.valueOf(shipLid.getSldLogicalLidIndex()));
            LOGGER.debug(shipLid.getSldGrooveBelowDeckFirst() + " <=> " + bdFirstCol);
            LOGGER.debug(shipLid.getSldGrooveBelowDeckLast() + " <=> " + bdLastCol);
          }

          assertTrue(Math.abs(bdFirstCol - bdLastCol) > 0);
          assertTrue(cellSection.getMaxColumn() >= bdFirstCol);
          assertTrue(cellSection.getMinColumn() <= bdFirstCol);
          assertTrue(cellSection.getMaxColumn() >= bdLastCol);
          assertTrue(cellSection.getMinColumn() <= bdLastCol);
        }
      }
    }
  }

  /**
   * Sets up the test
   */
  @Override
  @SuppressWarnings("deprecation")
  protected void setUp() throws Exception {
    super.setUp();
    _userContext = getTestUserContextAtOpr1();
    // Every test raises the ship bin model reader's logger to DEBUG, so import details reach the
    // log.
    Logger.getLogger(ShipBinModelReader.class.getName()).setLevel(Level.DEBUG);
    LOGGER.debug("User Context" + _userContext);
  }

  /**
   * Teardown the test
   */
  @Override
  protected void tearDown() throws Exception {
    LOGGER.debug("Start to tear down");
    super.tearDown();
    // After the base teardown, a new yard session purges units of the test container created by
    // the unit helpers and the CGBO test. The class's bins are deleted after that.
    startHibernateAtYard1111();
    InventoryTestUtils.purgeUnitsByEqId("AGVL00002200", ContextHelper.getThreadComplex());
    endHibernate();

    if (_shipClassName != null) {
      deleteBins(_userContext, _shipClassName);
    }
  }

  /**
   * Writes to log the stacks with their row index, column name, lcg, tcg, stack polygon and section polygon
   */
  private void writeLogForStackAndSectionPolygons(ShipBinModel inShipBinModel) {

    // Without the stowage bin context there is nothing to walk, and the method logs nothing.
    BinContext stowageContext = BinContext.findBinContext("STOWAGE_CONTAINERS");
    if (stowageContext == null) {
      return;
    }

    List<AbstractBin> ownedBlocks = inShipBinModel.findOwnedBins(stowageContext);

    if (ownedBlocks == null) return;

    for (AbstractBin ownedBlock : ownedBlocks) {
      // Each owned bin of the model in this context is cast directly to ShipBlock. Sections are
      // then taken from each block, and stacks from each CellSection.
      ShipBlock shipBlock = (ShipBlock) ownedBlock;
      if (shipBlock == null) continue;
      List<AbstractBin> sectionAbns = shipBlock.findOwnedBins(stowageContext);
      if (sectionAbns == null) continue;

      for (AbstractBin sectionAbn : sectionAbns) {
        if (!AbstractBin.isBinInstanceOf(sectionAbn, CellSection.class)) {
          continue;
        }
        CellSection section = (CellSection) HibernateApi.getInstance().downcast(sectionAbn, CellSection.class);
        String sectionPolygon = "Section polygon is null";

        if (section.getAbnPolygon() != null) {
          sectionPolygon = section.getAbnPolygon().toString();
        }

        long rowIndex = section.getAsnRowIndex();
        List<AbstractBin> stackAbns = sectionAbn.findOwnedBins(stowageContext);
        if (stackAbns != null) {
          // Logs at ERROR level so that the lines appear under any logger threshold up to ERROR.
          LOGGER.error("STACKS DATA");
          for (AbstractBin stackAbn : stackAbns) {
            if (AbstractBin.isBinInstanceOf(stackAbn, CellStack.class)) {
              CellStack stack = (CellStack) HibernateApi.getInstance().downcast(stackAbn, CellStack.class);
              Coordinate[] coordinateStack = stack.getAbnPolygon().getCoordinates();
              // The centre is the midpoint of the polygon's first and third vertices. For example,
              // x values 100 and 340 give an lcg of 220, and the casts truncate toward zero.
              int tcg = (int) ((coordinateStack[0].y + coordinateStack[2].y) / 2);
              int lcg = (int) ((coordinateStack[0].x + coordinateStack[2].x) / 2);
              LOGGER.error(stack.getAbnName() + " , " + rowIndex + " , " + stack.getColumnName(BinNameTypeEnum.STANDARD) + " , " + lcg + " , " + tcg + " ,Stack Polygon " + stack.getAbnPolygon() + " Section Polygon" + sectionPolygon);
            }
          }
        }
      }
    }
  }


  private void doCompareStacks(String inXpsShipfileData, final String inClassName) {
    // The reference stack file is opened as a stream. A null stream fails the test before a
    // session is started.
    InputStream shipFile = ArgoUtils.getFileInputStream(inXpsShipfileData);
    assertFalse("Ship file is null", shipFile == null);
    startHibernate();
    startTransaction();
    // If no class has this id, areEqual stays false and the final assertion fails.
    VesselClass vesselClass = VesselClass.findVesselClassById(inClassName);
    LOGGER.debug("Vessel class for stack testing is=" + vesselClass);
    boolean areEqual = false;
    if (vesselClass != null) {
      AbstractBin abstractBin = vesselClass.getVesclassBinModel();
      assertNotNull("Ship bin model could not created.", abstractBin);

      areEqual = compareMyDataAndShipFileData(abstractBin, shipFile);

    }
    // The session is ended before the result is asserted, so a mismatch still closes it.
    endHibernate();
    assertTrue(areEqual);
  }

  /**
   * Compare ship file data and database data for ship file stacks
   */
  private boolean compareMyDataAndShipFileData(AbstractBin inAbstractbin, InputStream inShipFile) {
    boolean areEqual = false;
    List currentData = getCurrentData(inAbstractbin);
    List testData = getShipFileData(inShipFile);
    // The reference file's rows become ShipFileStack entries and the model's stacks become
    // CurrentTestStack entries.
    ShipFileStack[] olds = (ShipFileStack[]) testData.toArray(new ShipFileStack[testData.size()]);
    CurrentTestStack[] aNews = (CurrentTestStack[]) currentData.toArray(new CurrentTestStack[currentData.size()]);
    // Different counts mean unequal, with no sorting. With equal counts both arrays are sorted in
    // their own natural order before StackUtility compares them element by element.
    if (olds.length == aNews.length) {
      Arrays.sort(olds);
      Arrays.sort(aNews);
      areEqual = StackUtility.areRepsEquals(olds, aNews);

    }
    return areEqual;

  }

  /**
   * Get stack data from the system
   */
  private List<CurrentTestStack> getCurrentData(AbstractBin inAbstractBin) {
    List<CurrentTestStack> myData = new ArrayList<CurrentTestStack>();
    // Walks every section-type descendant of the model that is a CellSection, then every
    // stack-type descendant of that section that is a CellStack.
    List<AbstractBin> sectionAbns = inAbstractBin.findDescendantsOfBinType(BinType.findBinType("ABM_SECTION"));
    if (sectionAbns != null && !sectionAbns.isEmpty()) {
      HibernateApi hibernateApi = HibernateApi.getInstance();
      for (AbstractBin cellSection : sectionAbns) {
        if (AbstractBin.isBinInstanceOf(cellSection, CellSection.class)) {
          CellSection section = (CellSection) hibernateApi.downcast(cellSection, CellSection.class);
          long rowIndex = section.getAsnRowIndex();
          List<AbstractBin> stackAbns = cellSection.findDescendantsOfBinType(BinType.findBinType("ABM_STACK"));
          if (stackAbns != null) {
            for (AbstractBin stackAbn : stackAbns) {
              if (AbstractBin.isBinInstanceOf(stackAbn, CellStack.class)) {
                CellStack stack = (CellStack) hibernateApi.downcast(stackAbn, CellStack.class);
                int tcg = 0;
                int lcg = 0;
                if (stack != null) {
                  Geometry geometry = stack.getAbnPolygon();
                  if (geometry != null) {
                    Coordinate[] coordinateStack = geometry.getCoordinates();
                    if (coordinateStack != null) {
                      // lcg and tcg are the x and y midpoints of the first and third polygon
                      // vertices, cast to int. A missing polygon or coordinate array leaves both
                      // at 0.
                      lcg = (int) ((coordinateStack[0].x + coordinateStack[2].x) / 2);
                      // An infinite midpoint casts to Integer.MAX_VALUE and is reset to 0 here.
                      if (Math.abs(lcg) == Integer.MAX_VALUE) {
                        lcg = 0;
                      }
                      tcg = (int) ((coordinateStack[0].y + coordinateStack[2].y) / 2);
                      if (Math.abs(tcg) == Integer.MAX_VALUE) {
                        tcg = 0;
                      }
                    }
                  }
                }
                assert stack != null;
                // Field order matches the row built from the reference file: name, row index,
                // standard column name, tcg, lcg.
                CurrentTestStack currentTestStack = new CurrentTestStack(stack.getAbnName(), String.valueOf(rowIndex), stack.getColumnName(BinNameTypeEnum.STANDARD), String
                    .valueOf(tcg), String.valueOf(lcg));
                myData.add(currentTestStack);
              }
            }
          }
        }
      }
    }
    return myData;
  }

  /**
   * Get stack data from ship file
   */
  @SuppressWarnings("unchecked")
  private List getShipFileData(InputStream inShipFile) {
    List testData = new ArrayList(800);
    ShipFileStack shipFileStack;
    StringBuilder sBuffer = new StringBuilder();
    // Splits the stream on newline characters. Each line is trimmed before tokenizing, which drops
    // a trailing carriage return.
    Scanner scanFile = new Scanner(inShipFile).useDelimiter("\\n");
    while (scanFile.hasNext()) {
      sBuffer.append(scanFile.useDelimiter("\\n").next().trim());
      StringTokenizer sToken = new StringTokenizer(sBuffer.toString());
      // Only lines of exactly five whitespace-separated tokens become stacks. For example, "a b c
      // d e" is kept, while a blank line or a four-token header is skipped.
      if (sToken.countTokens() == 5) {
        shipFileStack = new ShipFileStack(sToken.nextToken(), sToken.nextToken(), sToken.nextToken(), sToken.nextToken(), sToken.nextToken());
        testData.add(shipFileStack);
      }
      // The buffer is emptied on every pass, so each line is tokenized on its own.
      sBuffer.delete(0, sBuffer.length());
    }
    // Closing the scanner also closes the underlying stream.
    scanFile.close();
    return testData;
  }

  /**
   * Assert that each bin name is created once for each bin belonging bin name type and all user bin names are created
   *
   * @param inBelongingBinName - enum which tells if asserting TIER or COLUMN bin names
   * @param inBinUserName      - user names expected in the bin name table
   */

  private void assertBinNameTableForLargeShips(@NotNull BelongingBinNameEnum inBelongingBinName, @NotNull Object[] inBinUserName) {
    startHibernateAtYard1111();
    Long binNameTableGkey = getGkeyforBinNameTable(inBelongingBinName);
    LOGGER.debug("binNameTableGkey=" + binNameTableGkey);
    assertNotNull("binNameTableGkey is null", binNameTableGkey);
    // Counts active BinName rows in the chosen naming table whose user name is among the expected
    // names.
    DomainQuery dq = QueryUtils.createDomainQuery("BinName")
        .addDqPredicate(PredicateFactory.eq(BinField.BNM_NAME_TABLE, binNameTableGkey))
        .addDqPredicate(PredicateFactory.eq(BinField.BNM_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
        .addDqPredicate(PredicateFactory.in(BinField.BNM_USER_NAME, inBinUserName));
    Serializable[] binNameGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
    assertNotNull("binNameTableGkeys is null", binNameGkeys);
    // The count must equal the number of expected names. With the shared ten column names, exactly
    // ten keys must come back.
    assertTrue(String.format("the size of the binNameTableGkeys(%s) is wrong. It should be(%s)", binNameGkeys.length, inBinUserName.length), binNameGkeys.length == inBinUserName.length);
    endHibernate();

  }

  private Long getGkeyforBinNameTable(@NotNull BelongingBinNameEnum inBelongingBinNameEnum) {
    ShipBlock shipBlock = getShipBlock(2);//above deck
    // The naming table is always read from above-deck row 1, whatever name kind is being checked.
    CellSection cellSection = CellSection.findCellSectionFromBlockAndRowIndex(shipBlock, 1L);
    assertNotNull("cellSection is null", cellSection);
    if (BelongingBinNameEnum.TIER.equals(inBelongingBinNameEnum)) {
      assertNotNull("getCsnConvIdTier is null", cellSection.getCsnConvIdTier());
      // TIER reads the tier convention table and COLUMN reads the column convention table.
      return cellSection.getCsnConvIdTier().getBntGkey();
    }
    else if (BelongingBinNameEnum.COLUMN.equals(inBelongingBinNameEnum)) {
      assertNotNull("getAsnConvIdCol is null", cellSection.getAsnConvIdCol());
      return cellSection.getAsnConvIdCol().getBntGkey();
    }
    // Reached only for an argument that matches neither constant.
    return null;
  }

  private void createAndAssertC10ShipFileWithVersion127And128(@NotNull String inShipFileLocation) {
    deleteBins(_userContext, _shipClassName);
    MessageCollector messageCollector = doShipModelReading(_userContext, inShipFileLocation, _shipClassName);
    // Both the version 127 and version 128 C10 files must raise the unsupported-slot-length
    // warning.
    assertTrue(messageCollector.containsMessageLevel(MessageLevel.WARNING));
    assertTrue(messageCollector.toString().contains(VesselPropertyKeys.UNSUPPORTED_SLOT_LENGTH.getKey()));
    String xpsStacFileLocation = "testdata/shipBinsC10.txt";
    doCompareStacks(xpsStacFileLocation, _shipClassName);

    startHibernateAtYard1111();
    ShipBlock shipBlock = getShipBlock(2);//above deck
    // Above deck, row 3 is paired into row 4 and row 6 is paired from row 5.
    assertPairedAftAndFwdDataForSections(shipBlock, 3L, 00L, 4L);
    assertPairedAftAndFwdDataForSections(shipBlock, 6L, 5L, 00L);
    endHibernate();
  }

  /**
   * Selects which naming table getGkeyforBinNameTable returns for assertBinNameTableForLargeShips.
   */
  @SuppressWarnings("unused")
  private enum BelongingBinNameEnum {
    TIER,
    COLUMN
  }

  private static final Logger LOGGER = Logger.getLogger(ShipBinModelSaTestSuite.class);
  /**
   * The expected column user names "00" to "09", shared by the large-ship column tests.
   */
  private static final Object[] BIN_USER_NAMES = new Object[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09"};

  static {
    // Sets the class logger to DEBUG once at class load, so the guarded debug output in the
    // helpers runs.
    LOGGER.setLevel(Level.DEBUG);
  }

}
