/*
 * Tests the binary ship file import and the SNX export of the ship bin model it builds.
 * minimalShipFile lays out a byte array sized from the schema factory's record sizes, with a few
 * fields set and the rest zero. importShipFile makes sure a vessel class with the given id exists,
 * passes the bytes to the ship bin model facade bean, and fails on any collected error. The tests
 * then look the model up by class code and check its blocks, cell section and bins, check that a
 * zero stack record is skipped, and check element names and attributes in the SNX export.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.snx.SnxUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.portal.IVesselShipBinModelBizFacade;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/** Job 5: the ship (binary) file import builds a ship bin model, and its SNX export carries it. */
public class ShipBinModelImportExportTest {

    /**
     * The system user context is used for every persistence call and the facade import.
     */
    private static final UserContext UC = UserContextUtils.getSystemUserContext();

    /**
     * Header (version 120); the general ship record naming the class with one stack and one step (tier) scheme,
     * bay 3 using tier scheme 1; one stack (row 3, below deck, column 1, tiers 2..6); the step scheme "T1"; zeros after.
     */
    private static byte[] minimalShipFile(String inClassId) {
        // Layout: two header bytes, one ship record, one stack record, one step scheme record,
        // then 64 spare zero bytes; record sizes come from the schemas, and the stack schema is
        // built for version 120 to match the header byte.
        int shipSize = ShipBinModelSchemaFactory.createShipFileDataSchema().getRecordSize();
        int stackSize = ShipBinModelSchemaFactory.createStackFileDataSchema(120).getRecordSize();
        byte[] file = new byte[2 + shipSize + stackSize + ShipBinModelSchemaFactory.getStepSchemeFileDataSchema().getRecordSize() + 64];
        file[1] = 120;                                   // ShipFileVersion
        putString(file, 2, inClassId);                   // ShipFileIOClass
        file[2 + 7] = 1;                                 // ShipFileStackCount
        file[2 + 11] = 1;                                // ShipFileStepSchemeCount
        file[2 + 28 + 2 * 34 + 9] = 1;                   // ShipFileBaysArray[2].ShipFileTierSchemeID (34-byte bay records from 28)
        // Start of the single stack record, right after the header and ship record.
        int stack = 2 + shipSize;
        file[stack + 1] = 3;                             // row
        file[stack + 3] = (byte) ShipBlock.BELOW_DECK_LEVEL; // level
        file[stack + 5] = 1;                             // column
        file[stack + 7] = 2;                             // first tier
        file[stack + 9] = 6;                             // last tier
        // The step scheme record follows the one stack record directly.
        putString(file, stack + stackSize, "T1");         // ShipFileStepSchemeTblName
        return file;
    }

    /**
     * Writes a length-prefixed string: one length byte (the cast keeps only its low eight bits),
     * then the text in ISO-8859-1, one byte per character.
     */
    private static void putString(byte[] inFile, int inAt, String inText) {
        inFile[inAt] = (byte) inText.length();
        System.arraycopy(inText.getBytes(StandardCharsets.ISO_8859_1), 0, inFile, inAt + 1, inText.length());
    }

    private static void importShipFile(final String inClassId) throws Exception {
        importShipFile(inClassId, minimalShipFile(inClassId));
    }

    private static void importShipFile(final String inClassId, byte[] inFile) throws Exception {
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The class must exist before import, which is given only its id string;
                // findOrCreate leaves an existing class as it is.
                VesselClass.findOrCreateVesselClass(inClassId, inClassId, VesselTypeEnum.CELL);
            }
        });
        IVesselShipBinModelBizFacade facade = (IVesselShipBinModelBizFacade) Roastery.getBean("vesselShipBinModelBizFacade");
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // Problems are reported into the collector, so the assert that follows is what turns them
        // into a test failure.
        facade.importBinaryShipFile(UC, mc, inFile, inClassId);
        assertFalse(mc.toString(), mc.hasError());
    }

    @Test
    public void minimalShipFileCreatesModelWithBlocksAndSection() throws Exception {
        importShipFile("SBIE1");
        // The lookups run in the current session, which the finally block closes whether the
        // asserts pass or fail.
        try {
            ShipBinModel model = ShipBinModel.findShipModelFromClassCode("SBIE1");
            assertNotNull(model);
            ShipBlock below = ShipBlock.findShipBlockFromModelAndLevel(model, ShipBlock.BELOW_DECK_LEVEL);
            // The above-deck block is expected even though the file has only a below-deck stack.
            assertNotNull(ShipBlock.findShipBlockFromModelAndLevel(model, ShipBlock.ABOVE_DECK_LEVEL));
            // The section is looked up in the below-deck block under row 3, the row written in the
            // stack record.
            CellSection section = CellSection.findCellSectionFromBlockAndRowIndex(below, 3);
            assertNotNull(section);
            assertEquals(1, section.findOwnedBins(null).size()); // the one stack
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
    }

    @Test
    public void stackOnNoDeckIsSkippedAndTheNextStackIsStillRead() throws Exception {
        byte[] one = minimalShipFile("SBIE3");
        // Offset of the first stack record, the same value minimalShipFile computes.
        int stack = 2 + ShipBinModelSchemaFactory.createShipFileDataSchema().getRecordSize();
        // The new array is one stack record longer than the single-stack file.
        byte[] file = new byte[one.length + ShipBinModelSchemaFactory.createStackFileDataSchema(120).getRecordSize()];
        System.arraycopy(one, 0, file, 0, stack);
        // Worked: with original length L and stack record size S, the tail lands at (L + S) − L +
        // stack = stack + S, leaving one zero-filled stack record before the original one.
        System.arraycopy(one, stack, file, file.length - one.length + stack, one.length - stack);
        // Raising the stack count to 2 makes the reader take the zero record first and the real
        // one second.
        file[2 + 7] = 2;                                 // a first stack of zeros: level 0, no deck
        importShipFile("SBIE3", file);
        try {
            ShipBlock below = ShipBlock.findShipBlockFromModelAndLevel(ShipBinModel.findShipModelFromClassCode("SBIE3"), ShipBlock.BELOW_DECK_LEVEL);
            // Exactly one bin in row 3 shows the zero record produced none and reading went on to
            // the next stack.
            assertEquals(1, CellSection.findCellSectionFromBlockAndRowIndex(below, 3).findOwnedBins(null).size());
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
    }

    @Test
    public void snxExportCarriesModelAndBlocks() throws Exception {
        importShipFile("SBIE2");
        final Element[] export = new Element[1];
        // The export runs inside a transaction so the model can be loaded; the Element leaves
        // through a one-element array.
        MessageCollector mc = new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                ShipBinModel model = ShipBinModel.findShipModelFromClassCode("SBIE2");
                export[0] = SnxUtil.getSnxExport("ShipBinModel", new Serializable[]{model.getAbnGkey()});
            }
        });
        assertFalse(mc.toString(), mc.hasError());
        // The serialized XML is the failure message for each assert below.
        String xml = new XMLOutputter().outputString(export[0]);
        List<?> elements = export[0].getChildren();
        assertEquals(xml, "ship-model", ((Element) elements.get(0)).getName());
        assertEquals(xml, "SBIE2", ((Element) elements.get(0)).getAttributeValue("name"));
        Set<String> blocks = new HashSet<String>();
        for (Element block : (List<Element>) export[0].getChildren("ship-block", export[0].getNamespace())) {
            // Recording each block as "name<parent-name" checks both block names and their owning
            // model in one set, whatever the element order.
            blocks.add(block.getAttributeValue("name") + "<" + block.getAttributeValue("parent-name"));
        }
        assertEquals(xml, new HashSet<String>(Arrays.asList("A<SBIE2", "B<SBIE2")), blocks);
        // getChild takes the first cell-section; its parent is "B", the below-deck block, and its
        // row index is 3.
        Element section = export[0].getChild("cell-section", export[0].getNamespace());
        assertEquals(xml, "B", section.getAttributeValue("parent-name"));
        assertEquals(xml, "3", section.getAttributeValue("row-index"));
    }
}
