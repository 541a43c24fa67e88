/*
 * Builds small binary ship files in memory, imports them through the ship bin model facade, and
 * checks the named bin model, the slots, the yard store index and the stowage that result.
 * shipFile lays out fixed-size records one after another, and putString writes each name as a
 * length byte followed by Latin-1 characters. importShipFile feeds a file to the facade and
 * returns its messages. Most tests first create a visit or class whose id matches the file's class
 * id; the import gives that class its bin model, whose key modelKey reads back.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.reference.Container;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.model.VesselSlot;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.util.StowContainerUtil;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.portal.IVesselShipBinModelBizFacade;
import com.talbero.vessel.portal.store.VesselBinModel;
import com.talbero.vessel.portal.store.VesselStoreIndexer;
import com.talbero.yard.portal.ILivePositionableCache;
import com.talbero.yard.portal.cache.IYardCacheProvider;
import com.talbero.yard.portal.yardbinstore.response.YardStoreBlock;
import org.junit.Test;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/** Ship bin model jobs: named models and slots from a ship file, generic models, the store index, ship file updates. */
public class ShipBinModelJobsTest {

    private static final UserContext UC = JobTestData.UC;
    /**
     * The yard key whose live cache the store indexer test fills and then clears.
     */
    private static final Long YARD = 17L;
    private static final int SHIP = 2;                 // the general ship record follows the 2-byte header
    private static final int STACK = SHIP + 1510;      // then the 74-byte stack records (version 120)

    /**
     * A version 120 ship file: bay 3 (index 2) named "13" for 20s and "14" for 40s; one stack record per given row
     * (below deck, column 1, tiers 2..4), its bay using tier scheme 1; one section record for row 3 with section scheme "C1";
     * column scheme "C1" naming columns 0..2 "00", "02", "04"; step scheme "T1" naming below-deck tiers 1..4
     * "02", "04", "06", "08"; an empty lids record; no layouts.
     */
    private static byte[] shipFile(String inClassId, int... inRows) {
        // Records follow each other with no gaps. With one row, STACK is 1512, the section record
        // starts at 1586, the column scheme at 1842 after 256 section bytes, and the step scheme
        // at 1926 after 84. The array is then 1926 + 184 + 24 = 2134 bytes, the last 24 being the
        // empty lids record. Each extra row shifts everything after the stack records by 74.
        int section = STACK + 74 * inRows.length;
        int column = section + 256;
        int step = column + 84;
        // A new byte array is zero-filled, so every field not written below reads as zero.
        byte[] file = new byte[step + 184 + 24];
        // Only the second header byte is set; the update test overwrites it with 100 to get a file
        // that must be refused.
        file[1] = 120;                                   // ShipFileVersion
        putString(file, SHIP, inClassId);                // ShipFileIOClass
        file[SHIP + 7] = (byte) inRows.length;           // ShipFileStackCount
        file[SHIP + 9] = 1;                              // ShipFileSectionCount
        file[SHIP + 11] = 1;                             // ShipFileStepSchemeCount
        file[SHIP + 13] = 1;                             // ShipFileColumnSchemeCount
        putString(file, SHIP + 20, "BS");                // ShipFileBaySchemeName
        // Bay entries are 34 bytes long from SHIP + 28, so index 2 starts 68 bytes in. Its 20s and
        // 40s names are what make the bin names B013 and B014 checked in the first test.
        int bay3 = SHIP + 28 + 2 * 34;                   // ShipFileBaysArray[2]
        putString(file, bay3 + 10, "13");                // ShipFile20BayName
        putString(file, bay3 + 14, "14");                // ShipFile40BayName
        for (int i = 0; i < inRows.length; i++) {
            // Row r marks bay entry r - 1: row 3 marks index 2, the named bay, while rows 5 and 7
            // mark the unnamed entries 4 and 6.
            file[SHIP + 28 + (inRows[i] - 1) * 34 + 9] = 1; // the row's bay: ShipFileTierSchemeID
            int stack = STACK + 74 * i;
            file[stack + 1] = (byte) inRows[i];           // row
            file[stack + 3] = (byte) ShipBlock.BELOW_DECK_LEVEL;
            file[stack + 5] = 1;                         // column
            file[stack + 7] = 2;                         // first tier
            file[stack + 9] = 4;                         // last tier
        }
        file[section + 1] = 3;                           // ShipFileSectionRow
        file[section + 3] = (byte) ShipBlock.BELOW_DECK_LEVEL;
        putString(file, section + 138, "C1");            // ShipFileSectionSchemeName
        putString(file, column, "C1");                   // ShipFileColSchemeTblName
        for (int i = 0; i < 3; i++) {
            // Column i is named "0" followed by 2 * i, so 0 gives "00", 1 gives "02" and 2 gives
            // "04". Each name takes a 4-byte slot from column + 8.
            putString(file, column + 8 + 4 * i, "0" + 2 * i);
        }
        putString(file, step, "T1");                     // ShipFileStepSchemeTblName
        for (int tier = 1; tier <= 4; tier++) {           // odd step indexes 1, 3, 5, 7: below-deck tiers 1..4
            // Tier t is written at step index 2t - 1, 4 bytes per index from step + 8, and named
            // with two digits of 2t. For example, tier 3 lands at step + 28 as "06".
            putString(file, step + 8 + 4 * (2 * tier - 1), String.format("%02d", 2 * tier));
        }
        return file;
    }

    /**
     * Every name written here has at most two characters, so with its length byte it fits the
     * 4-byte column and step slots.
     */
    private static void putString(byte[] inFile, int inAt, String inText) {
        inFile[inAt] = (byte) inText.length();
        System.arraycopy(inText.getBytes(StandardCharsets.ISO_8859_1), 0, inFile, inAt + 1, inText.length());
    }

    /** Imports the file as both ImportShipFileCommands do: through the ship bin model portal facade. */
    private static MessageCollector importShipFile(byte[] inFile, String inClassId) throws Exception {
        IVesselShipBinModelBizFacade facade = (IVesselShipBinModelBizFacade) Roastery.getBean("vesselShipBinModelBizFacade");
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // Import errors go into mc, which is returned so each test can assert on hasError,
        // including the tests that expect a refusal.
        facade.importBinaryShipFile(UC, mc, inFile, inClassId);
        return mc;
    }

    private static Long modelKey(final String inClassId) {
        // A one-element array carries the key out, because the lambda can only change the contents
        // of an effectively final local.
        final Long[] key = new Long[1];
        JobTestData.inTx(() -> key[0] = VesselClass.findVesselClassById(inClassId).getVesclassBinModel().getAbnGkey());
        return key[0];
    }

    @Test
    public void shipFileGivesNamedBinModelAndSlots() throws Exception {
        Serializable vvd = JobTestData.createVisit("SBJ1");
        MessageCollector imported = importShipFile(shipFile("SBJ1", 3), "SBJ1");
        assertFalse(imported.toString(), imported.hasError());

        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        VesselBinModel binModel = ((IVesselBizFacade) Roastery.getBean("vesselBizFacade")).getVesselBinModel(UC, mc, modelKey("SBJ1"));
        assertFalse(mc.toString(), mc.hasError());
        assertNotNull(binModel.findYardStoreBin("B013"));       // the section, by its 20s row name
        assertNotNull(binModel.findYardStoreBin("B01402"));     // the stack, by its 40s row name and its column name
        // B01302 is found by the 20s bay name 13 and the column name 02, and reports that same
        // name.
        assertEquals("B01302", binModel.findYardStoreBin("B01302").getBinName());
        // Slot 130204 reads as bay 13, column 02 and tier name 04, which is below-deck tier 2, the
        // stack's first tier, as named by step scheme T1.
        assertEquals("04", binModel.findCarrierSlot("130204").getTierName());

        final VesselSlot[] slots = new VesselSlot[2];
        // Slots are drawn in the visit's facility context; the two calls give tiers 2 and 3, named
        // 04 and 06.
        MessageCollector slotted = new PersistenceTemplate(JobTestData.facilityContext(vvd)).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                slots[0] = VesselSlotProvider.getInstance("SBJ1").nextSlot();
                slots[1] = VesselSlotProvider.getInstance("SBJ1").nextSlot();
            }
        });
        assertFalse(slotted.toString(), slotted.hasError());
        assertEquals("130204", slots[0].getRawSlot());
        assertEquals("130206", slots[1].getRawSlot());
    }

    @Test
    public void genericShipModelIsGenerated() {
        // Builds a model for class GEN1 with no ship file; the class must then point at the model
        // found by that class code.
        new ShipBinGenerator("generic").generateGenericShipBinModels("GEN1");
        JobTestData.inTx(() -> {
            ShipBinModel model = ShipBinModel.findShipModelFromClassCode("GEN1");
            assertEquals(model.getAbnGkey(), VesselClass.findVesselClassById("GEN1").getVesclassBinModel().getAbnGkey());
            assertEquals(Collections.singleton(model), model.findShipBlockFromLevel(ShipBlock.ABOVE_DECK_LEVEL).getAbnBinAncestorSet());
            List<?> stacks = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("CellStack")
                    .addDqPredicate(PredicateFactory.eq(BinField.ABN_NAME, "A03514")));  // above deck, row 35, column 14
            assertEquals(1, stacks.size());
            assertEquals(3, ((CellStack) stacks.get(0)).getAbnBinAncestorSet().size()); // section, block, model
        });
    }

    @Test
    public void storeIndexerAddsAndRemovesTheVisitBlocks() throws Exception {
        final Serializable vvd = JobTestData.createVisit("SBJ3");
        assertFalse(importShipFile(shipFile("SBJ3", 3), "SBJ3").hasError());
        final Long[] cv = new Long[1];
        JobTestData.inTx(() -> cv[0] = VesselVisitDetails.hydrate(vvd).getCvdCv().getCvGkey());
        VesselStoreIndexer indexer = (VesselStoreIndexer) Roastery.getBean(VesselStoreIndexer.BEAN_ID);
        Long model = indexer.getCarrierVisitAbnAndYardGKeyPair(UC, cv[0]).getFirst();
        ILivePositionableCache yard = ((IYardCacheProvider) Roastery.getBean("yardCacheProvider")).getLivePositionableCache(YARD, true).get();

        // Adding indexes the below-deck block B under the carrier visit's key, with section B013
        // as its first child. Removing by visit key then leaves no block named B.
        indexer.addCarrierBinModelBlocksToYardStoreIndexer(YARD, model, cv[0]);
        YardStoreBlock below = yard.findIndexedBlock("B");
        assertEquals(cv[0], below.getParentBinGKey());
        assertEquals("B013", below.getChildrenBins().iterator().next().getBinName());
        indexer.removeCarrierBinModelBlocksFromYardStoreIndexer(YARD, cv[0]);
        assertNull(yard.findIndexedBlock("B"));
    }

    @Test
    public void shipFileUpdatesItsModelAndFailedImportsLeaveNothing() throws Exception {
        // The class is created directly, without a visit, so the import attaches its model to a
        // class that already exists.
        JobTestData.inTx(() -> VesselClass.findOrCreateVesselClass("SBJ5", "SBJ5", VesselTypeEnum.CELL));
        assertFalse(importShipFile(shipFile("SBJ5", 3), "SBJ5").hasError());
        final Long model = modelKey("SBJ5");
        final Long[] section3 = new Long[1];
        // Keeps row 3's section key so that, after the update, that same entity can be found again
        // rather than a replacement.
        JobTestData.inTx(() -> section3[0] = CellSection.findCellSectionFromBlockAndRowIndex(
                ShipBinModel.hydrate(model).findShipBlockFromLevel(ShipBlock.BELOW_DECK_LEVEL), 3).getAbnGkey());

        assertFalse(importShipFile(shipFile("SBJ5", 3, 5), "SBJ5").hasError());     // an update: rows 3 and 5
        // A valid file that differs only in its version byte, set to 100, must be refused.
        byte[] oldVersion = shipFile("SBJ5", 7);
        oldVersion[1] = 100;
        assertTrue(importShipFile(oldVersion, "SBJ5").hasError());
        assertTrue(importShipFile(shipFile("SBJ6", 7), "SBJ5").hasError());        // a file of another class
        // After the update and the two refusals, the model key is unchanged and exactly one
        // ShipBinModel is named SBJ5. The model owns two bins, and the below-deck block holds
        // sections for rows 3 and 5 only, so row 7 from the refused files is absent. Row 3's
        // section still exists under its old key.
        JobTestData.inTx(() -> {
            ShipBinModel found = ShipBinModel.findShipModelFromClassCode("SBJ5");
            assertEquals(model, found.getAbnGkey());
            assertEquals(1, HibernateApi.getInstance().findCountByDomainQuery(QueryUtils.createDomainQuery("ShipBinModel")
                    .addDqPredicate(PredicateFactory.eq(BinField.ABN_NAME, "SBJ5"))));
            assertEquals(2, found.findOwnedBins(null).size());
            Set<Long> rows = new HashSet<Long>();
            for (AbstractBin section : found.findShipBlockFromLevel(ShipBlock.BELOW_DECK_LEVEL).findOwnedBins(null)) {
                rows.add(((CellSection) section).getAsnRowIndex());
            }
            assertEquals(new HashSet<Long>(Arrays.asList(3L, 5L)), rows);
            assertNotNull(HibernateApi.getInstance().get(CellSection.class, section3[0]));  // row 3 kept and merged
        });
    }

    @Test
    public void theShipsLastBayIsStowed() throws Exception {
        // Stowing one THROUGH unit into bay 13, the only bay named in the file, must create
        // container TRNTJ700001.
        stow("SBJ7", stowSpec("SBJ7", UnitCategoryEnum.THROUGH, 1));
        JobTestData.inTx(() -> assertNotNull(Container.findContainer("TRNTJ700001")));  // bay 13 is the only bay
    }

    @Test
    public void eachStowSpecificationNumbersItsUnitsFromItsOwnStart() throws Exception {
        // Two THROUGH units are followed by one IMPORT unit, each spec starting at index 1.
        stow("SBJ8", stowSpec("SBJ8", UnitCategoryEnum.THROUGH, 2), stowSpec("SBJ8", UnitCategoryEnum.IMPORT, 1));
        JobTestData.inTx(() -> assertNotNull(Container.findContainer("TESTJ800001")));  // the second spec starts again at 1
    }

    /** Creates the visit, gives its class a ship with the one bay 13 (below deck) and stows the specs into it. */
    private static void stow(final String inVvId, final StowSpecification... inSpecs) throws Exception {
        Serializable vvd = JobTestData.createVisit(inVvId);
        assertFalse(importShipFile(shipFile(inVvId, 3), inVvId).hasError());
        MessageCollector mc = new PersistenceTemplate(JobTestData.facilityContext(vvd)).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                StowContainerUtil.stowContainers(inVvId, Arrays.asList(inSpecs));
            }
        });
        assertFalse(mc.toString(), mc.hasError());
    }

    /** Units 1..inCount of the category, inbound, below deck in bay 13; routed, lined and serviced by the visit's own rows. */
    private static StowSpecification stowSpec(String inVvId, UnitCategoryEnum inCategory, int inCount) throws Exception {
        // Only the category and the count vary between specs: the bay list, start index, transit
        // state and every routing field are fixed, the routing fields all taking the visit id.
        return new StowSpecification.SpecificationBuilder().setCategory(inCategory).setBays(Collections.singletonList("13"))
                .setStartIndex(1).setCount(inCount).setPol(inVvId).setPod(inVvId).setCarrierService(inVvId).setLineOperator(inVvId)
                .setInBoundCarrierVisit(inVvId).setOutBoundCarrierVisit(inVvId).setTransitStateEnum(UfvTransitStateEnum.S20_INBOUND).build();
    }
}
